/*
 * Plays task 1 and the scenes around it through GameTest's taps and clock. The tests check the
 * status bar's press counter and stars, the win dialog and its buttons, the step to the pack
 * screen after the last level, and progress that a new activity reloads. The helpers winAs and
 * press are static and take the test as an argument. Private fields are read by reflection through
 * field. Waits such as run(1.5) let slides and scene changes finish before the asserts.
 */
package com.velnenix.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.velnenix.tasks.objects.StatusBar;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.scenes.MenuScene;
import com.velnenix.tasks.scenes.PackScene;
import com.velnenix.tasks.scenes.tasks.Task1Scene;
import com.velnenix.tasks.scenes.tasks.Task2Scene;
import com.velnenix.tasks.scenes.tasks.TopTask;
import com.velnenix.tasks.vo.Constants;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The game frame (status and taps bars), the win dialog, the pack ends and the saved progress. */
public class GameFrameTest extends GameTest {

    /** Opens task 1 and wins it by its play button as if it were the given level. */
    static void winAs(GameTest t, int level) {
        // The task is opened as level 0 first; only afterwards are the level and pack overridden,
        // so the win is booked for the given level while task 1 stays on screen. The pack is found
        // by integer division.
        t.startTask(0);
        Constants.CURRENT_LEVEL = level;
        Constants.CURRENT_PACK = level / Constants.NUMBER_OF_LEVELS_IN_PACK;
        // This play-button tap wins task 1. The 1.5 s wait lets the win dialog finish sliding in.
        t.tap(h(240), v(225));
        t.run(1.5);
    }

    /** Presses one of the win dialog's buttons. */
    static void press(GameTest t, String button) {
        // Looks the button up on the current task's winDialog and taps its centre, so the dialog
        // must be up and settled.
        t.tap((RectangularShape) field(field(t.currentTask(), "winDialog"), button));
    }

    private GameScene game() {
        return (GameScene) activity.getEngine().getScene();
    }

    private void tapAboveTheBar(int times) {
        for (int i = 0; i < times; i++) {
            // Each tap at this spot is counted as a press.
            tap(h(240), v(450));
        }
    }

    @Test
    public void theFrameCountsPressesAboveTheBarAndLosesStarsPastTheThresholds() {
        startTask(0);
        StatusBar bar = game().getStatusBar();
        TaskSprite name = field(bar, "taskName");
        // The task name sprite is a direct child of the game scene and is drawn from pack 0's
        // task-name sheet.
        assertTrue(((List<?>) field(game(), "mChildren")).contains(name));
        List<String> sheet = field(field(name.getTextureRegion(), "mTexture"), "mSources");
        assertEquals("gfx/menu/tasknames_pack0.png", sheet.get(0));
        List<TaskSprite> stars = field(bar, "stars");
        List<TaskTiledSprite> digits = field(field(bar, "tapsBar"), "digits");
        List<TaskTiledSprite> threshold = field(field(bar, "tapsBar"), "starDigits");
        assertEquals(2, threshold.get(0).getCurrentTileIndex());
        // The threshold is shown with one digit; the second digit sprite is hidden.
        assertFalse(threshold.get(1).isVisible());

        tapAboveTheBar(3);
        // This tap is not counted, so the counter still shows 3.
        tap(h(240), v(760));
        assertEquals(3, digits.get(0).getCurrentTileIndex());
        // Three presses cost one star. By five presses, none is left.
        assertEquals(2, Constants.CURRENT_LEVEL_STARS);
        assertFalse(stars.get(0).isVisible());
        assertTrue(stars.get(1).isVisible());
        tapAboveTheBar(2);
        assertEquals(0, Constants.CURRENT_LEVEL_STARS);
        assertFalse(stars.get(2).isVisible());

        TopTask before = currentTask();
        // This spot restarts the task: a new task object, three stars again, and the counter back
        // at 0.
        tap(h(51), v(650));
        run(1.5);
        assertNotSame(before, currentTask());
        assertEquals(3, Constants.CURRENT_LEVEL_STARS);
        assertTrue(stars.get(0).isVisible() && stars.get(2).isVisible());
        assertEquals(0, digits.get(0).getCurrentTileIndex());

        // This spot on the frame leads straight to the menu.
        tap(h(430), v(650));
        assertTrue(activity.getEngine().getScene() instanceof MenuScene);
    }

    @Test
    public void aWinSavesTheStarsSlidesTheDialogInAndNextStartsTheNextTask() {
        startTask(0);
        tapAboveTheBar(3);
        tap(h(240), v(225));
        assertWon(0);
        assertEquals(2, Constants.numberOfStarsForLevels[0]);
        Object dialog = field(currentTask(), "winDialog");
        TaskSprite[] stars = field(dialog, "stars");
        assertTrue(stars[1].isVisible());
        assertFalse(stars[2].isVisible());
        // Right after the win nothing can be touched, because the dialog is still sliding in.
        assertTrue(game().getTouchAreas().isEmpty());
        run(1.5);
        TaskSprite frame = field(dialog, "mainFrame");
        // Once settled, the 260-unit-high frame is vertically centred.
        assertEquals((Constants.CAMERA_HEIGHT - v(260)) / 2, frame.getY(), 0.01f);
        assertEquals(3, game().getTouchAreas().size());

        press(this, "nextBtn");
        run(2);
        assertEquals(1, Constants.CURRENT_LEVEL);
        assertTrue(currentTask() instanceof Task2Scene);
    }

    @Test
    public void resetReplaysTheTaskStarsOnlyRiseAndHomeGoesToTheMenu() {
        winAs(this, 0);
        TopTask first = currentTask();
        press(this, "resetBtn");
        run(1.5);
        assertTrue(currentTask() instanceof Task1Scene);
        assertNotSame(first, currentTask());
        assertNull(field(currentTask(), "winDialog"));

        // The first win had no presses and gave 3 stars. This replay has five presses and 0 stars,
        // yet the saved value stays 3 and the completed count stays 1.
        tapAboveTheBar(5);
        tap(h(240), v(225));
        run(1.5);
        assertEquals(3, Constants.numberOfStarsForLevels[0]);
        assertEquals(1, Constants.COMPLETED_LEVELS);
        // Winning the level again counts its stars once in the total.
        press(this, "resetBtn");
        run(1.5);
        tap(h(240), v(225));
        run(1.5);
        assertEquals(3, Constants.totalSumOfStars);
        press(this, "homeBtn");
        assertTrue(activity.getEngine().getScene() instanceof MenuScene);
    }

    @Test
    public void theLastLevelEndsOnTheLastPlanet() {
        // Level 49 is the last. Pressing next leads to the pack screen with pack 4 selected, not
        // to another task.
        winAs(this, 49);
        press(this, "nextBtn");
        run(3);
        PackScene packs = (PackScene) activity.getEngine().getScene();
        assertEquals(4, Constants.CURRENT_PACK);
        List<TaskTiledSprite> planets = field(packs, "planets");
        assertEquals(0f, planets.get(4).getX(), 0.01f);
        assertEquals(0, ((List<TaskTiledSprite>) field(packs, "dots")).get(4).getCurrentTileIndex());
    }

    @Test
    public void aNewStartShowsTheSavedStarsAndOpenLevels() {
        PackSceneTest.progress(37, 13);
        winAs(this, 13);
        press(this, "homeBtn");
        // A copy is needed because the fill below clears this same array.
        int[] saved = Constants.numberOfStarsForLevels.clone();
        assertEquals(3, saved[13]);

        // The app is closed; a new process has no static progress until Saver loads it.
        controller.pause().stop().destroy();
        Arrays.fill(Constants.numberOfStarsForLevels, 0);
        Constants.COMPLETED_LEVELS = 0;
        Constants.NUMBER_OF_UNLOCKED_PACKS = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The wait lets the new activity load the saved progress before the arrays are compared.
        run(1);
        assertArrayEquals(saved, Constants.numberOfStarsForLevels);
        assertEquals(14, Constants.COMPLETED_LEVELS);

        // The menu's play button, then the first pack, opens the level list checked below.
        tap(h(240), v(237));
        run(1);
        PackScene packs = (PackScene) activity.getEngine().getScene();
        List<Object> top = field(packs, "mChildren");
        assertEquals(0, PackSceneTest.tile(top.get(1)));
        assertEquals(4, PackSceneTest.tile(top.get(2)));
        tap(h(240), v(350));
        run(1.5);
        List<TaskSprite> levels = field(packs, "levels");
        assertEquals(1, PackSceneTest.tile(PackSceneTest.children(levels.get(13)).get(3)));
        assertEquals(4, PackSceneTest.children(levels.get(14)).size());
    }
}
