/*
 * Drives the pack screen after seeding saved progress and checks its sprites' tiles, positions and
 * fields. The screen covers the star counter, the planets with their unlock labels, paging dots,
 * swiping, zooming into a planet's level table, the share and home buttons, and the next planet
 * unlocking. progress writes the static Constants that the assertions depend on, so each test that
 * checks progress-dependent tiles calls it before openPacks or setPackagesScene. Tests share these
 * statics, so a test that skips progress sees whatever an earlier test left.
 */
package com.velnenix.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.MenuScene;
import com.velnenix.tasks.scenes.PackScene;
import com.velnenix.tasks.scenes.tasks.Task1Scene;
import com.velnenix.tasks.vo.Constants;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;

/** The pack screen: stars, planets, the swipe, a planet's level table, home, share and the unlock. */
public class PackSceneTest extends GameTest {

    /** Progress as Saver would load it: stars spread 3 a level, then the completed count. */
    static void progress(int stars, int completed) {
        for (int i = 0; i < Constants.NUMBER_OF_LEVELS; i++) {
            // Fills levels in order with 3 stars each until the total runs out. For example, stars
            // 37 gives levels 0 to 11 three each, level 12 gets 37 - 36 = 1, and level 13 gets
            // max(0, -2) = 0. The sum equals stars only while stars is at most 3 *
            // NUMBER_OF_LEVELS.
            Constants.numberOfStarsForLevels[i] = Math.max(0, Math.min(3, stars - 3 * i));
        }
        // The completed count is set on its own and need not match the stars, as in the 29-star,
        // 45-level case below.
        Constants.COMPLETED_LEVELS = completed;
    }

    static List<IEntity> children(Object entity) {
        // Returns the entity's mChildren list itself, so callers index children by their position
        // in it.
        return field(entity, "mChildren");
    }

    static int tile(Object sprite) {
        // Throws ClassCastException for anything that is not a TaskTiledSprite.
        return ((TaskTiledSprite) sprite).getCurrentTileIndex();
    }

    private Scene scene() {
        return activity.getEngine().getScene();
    }

    private PackScene openPacks() {
        // Taps the menu's pack button and lets one second of engine time pass. The cast then fails
        // unless the engine has switched to a PackScene.
        tap(h(240), v(237));
        run(1);
        return (PackScene) scene();
    }

    @Test
    public void starsPlanetsRequirementsAndTheSwipe() {
        // With 37 stars and 13 completed levels, only planet 0 is open. This fits every case in
        // this class: open planets = 1 + min(stars / 30, levels / 15) = 1 + min(1, 0).
        progress(37, 13);
        PackScene packs = openPacks();
        List<IEntity> top = children(packs);
        assertEquals(1, tile(top.get(0)));
        // The first three children are the star counter. Child 1 holds the ones digit 7 and child
        // 2 the tens digit 3, and the tens digit sits to the left.
        assertEquals(7, tile(top.get(1)));
        assertEquals(3, tile(top.get(2)));
        assertTrue(top.get(2).getX() < top.get(1).getX());

        List<TaskTiledSprite> planets = field(packs, "planets");
        int[] requirement = {0, 30, 60, 90};
        for (int i = 0; i < 5; i++) {
            // Tile 1 is a locked planet; planets 1 to 3 carry a requirement label.
            assertEquals("planet " + i, i >= 1 && i <= 3 ? 1 : 0, planets.get(i).getCurrentTileIndex());
            if (i >= 1 && i <= 3) {
                List<IEntity> label = children(planets.get(i));
                // Label child 1 is the ones digit and child 2 the tens digit. For 60 that is 0 and
                // 6.
                assertEquals(requirement[i] % 10, tile(label.get(1)));
                assertEquals(requirement[i] / 10, tile(label.get(2)));
            }
        }
        List<TaskTiledSprite> dots = field(packs, "dots");
        assertEquals(5, dots.size());
        assertEquals(0, dots.get(0).getCurrentTileIndex());

        // A 50-unit swipe leaves planet 0 at x 0, so the page does not change.
        drag(h(400), v(350), h(350), v(350), 5);
        run(1);
        assertEquals(0f, planets.get(0).getX(), 0.01f);

        // A 150-unit swipe pages one full CAMERA_WIDTH to the left, putting planet 1 at x 0.
        drag(h(400), v(350), h(250), v(350), 5);
        run(1);
        assertEquals(-Constants.CAMERA_WIDTH, planets.get(0).getX(), 0.01f);
        assertEquals(0f, planets.get(1).getX(), 0.01f);
        // The dot for the page in view switches to tile 0, and the previous dot goes to tile 1.
        assertEquals(1, dots.get(0).getCurrentTileIndex());
        assertEquals(0, dots.get(1).getCurrentTileIndex());
        // A locked planet does not open.
        tap(h(240), v(350));
        assertFalse((Boolean) field(packs, "onPlanet"));
    }

    @Test
    public void anOpenPlanetZoomsToItsLevelTableAndAnOpenLevelStartsItsTask() {
        progress(2, 1);
        PackScene packs = openPacks();
        TaskTiledSprite planet = ((List<TaskTiledSprite>) field(packs, "planets")).get(0);
        tap(h(240), v(350));
        run(1.5);
        // After 1.5 seconds the zoom has finished: the open planet sits at this point with scale
        // 1.4.
        assertEquals(v(333), planet.getY(), 0.01f);
        assertEquals(h(-3), planet.getX(), 0.01f);
        assertEquals(1.4f, planet.getScaleX(), 0.001f);
        assertEquals("gfx/menu/packs/background_nature.jpg", MenuTest.backgroundImage(packs));

        List<TaskSprite> levels = field(packs, "levels");
        assertEquals(15, levels.size());
        // Level 1 is logic, level 2 fun, the rest locked (atlas x of logic 242, fun 0, locked 363).
        int[] iconX = {242, 0, 363};
        for (int i = 0; i < 3; i++) {
            // Reads each level icon's texture region x to tell the icon kinds apart.
            assertEquals(iconX[i], (int) field(levels.get(i).getTextureRegion(), "mX"));
        }
        List<IEntity> first = children(levels.get(0));
        assertEquals(1, tile(first.get(0)));
        assertEquals(1, tile(first.get(1)));
        assertEquals(1, tile(first.get(2)));
        assertEquals(0, tile(first.get(3)));
        assertEquals(2, tile(children(levels.get(1)).get(0)));
        // A locked level icon has no children.
        assertTrue(children(levels.get(2)).isEmpty());

        tap(levels.get(2));
        // Tapping a locked level leaves the pack scene in place.
        run(0.5);
        assertSame(packs, scene());
        tap(levels.get(0));
        run(1.5);
        assertTrue(currentTask() instanceof Task1Scene);
        // Levels are zero-based: the first icon sets CURRENT_LEVEL to 0.
        assertEquals(0, Constants.CURRENT_LEVEL);
    }

    @Test
    public void shareOpensTheChooserAndHomeGoesToTheMenu() {
        // Calls no progress because only the top bar's share and home buttons are used.
        openPacks();
        tap(h(440), v(54));
        // getNextStartedActivity returns null if nothing was started, so the next line would then
        // fail with a NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        tap(h(54), v(54));
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void aPackOpensWithThirtyStarsAPackAndFifteenLevelsAPack() {
        int[][] cases = {{29, 45, 1}, {30, 15, 2}, {95, 40, 3}, {150, 50, 4}};
        for (int[] c : cases) {
            progress(c[0], c[1]);
            // Rebuilds the scene straight from the scene manager for each case, so each case
            // checks fresh planets. For example, 95 stars and 40 levels gives 1 + min(3, 2) = 3
            // open planets.
            Constants.sceneManager.setPackagesScene();
            List<TaskTiledSprite> planets = field(scene(), "planets");
            for (int i = 0; i < 4; i++) {
                // Tile 0 is open and tile 1 is locked, so the first c[2] planets must be open.
                assertEquals(c[0] + " stars, " + c[1] + " levels, planet " + i,
                        i < c[2] ? 0 : 1, planets.get(i).getCurrentTileIndex());
            }
        }
    }

    @Test
    public void finishingThePackShowsTheNextPlanetUnlocking() {
        // 42 stars and 14 levels leave pack 2 closed; winning one more level reaches 15 levels.
        progress(42, 14);
        openPacks();
        GameFrameTest.winAs(this, 14);
        GameFrameTest.press(this, "nextBtn");
        // After three seconds the flow has returned to the pack scene, now with the second pack
        // unlocked and current.
        run(3);
        PackScene packs = (PackScene) scene();
        assertEquals(1, Constants.CURRENT_PACK);
        assertEquals(2, Constants.NUMBER_OF_UNLOCKED_PACKS);
        TaskTiledSprite planet = ((List<TaskTiledSprite>) field(packs, "planets")).get(1);
        TaskTiledSprite cover = null;
        for (IEntity child : children(packs)) {
            // Finds the lock cover by its z index 6; if several children match, the last one is
            // kept.
            if (child instanceof TaskTiledSprite && ((TaskTiledSprite) child).getZIndex() == 6) {
                cover = (TaskTiledSprite) child;
            }
        }
        assertNotNull("locked cover", cover);
        assertEquals(1, cover.getCurrentTileIndex());
        assertEquals(0, planet.getCurrentTileIndex());
        assertEquals(0f, planet.getX(), 0.01f);
        // The cover is still fading at this point; another 2.5 seconds bring its alpha to 0.
        assertTrue(cover.getAlpha() < 1);
        run(2.5);
        assertEquals(0f, cover.getAlpha(), 0.01f);
        tap(h(240), v(350));
        run(1);
        // Planet 1 is now open, so tapping the centre zooms into it.
        assertTrue((Boolean) field(packs, "onPlanet"));
    }
}
