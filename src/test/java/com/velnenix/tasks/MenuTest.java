/*
 * Presses the main menu at stage coordinates through GameTest and checks where each spot leads.
 * Play leads to the preloader and pack screen, how-to-play opens its screen and returns, and exit
 * opens its dialog. Two hidden areas open pages through ACTION_VIEW intents, and a tap beside the
 * buttons does nothing. Robolectric shadows supply the latest alert dialog and the next started
 * activity. backgroundImage reads texture sources by reflection to tell which image a scene shows.
 */
package com.velnenix.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import com.velnenix.tasks.scenes.HowToPlayScene;
import com.velnenix.tasks.scenes.MenuScene;
import com.velnenix.tasks.scenes.PackScene;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu's buttons and hidden areas, pressed on the 1080x1920 display. */
public class MenuTest extends GameTest {

    /** The asset of the image a scene shows as its background. */
    static String backgroundImage(Scene scene) {
        // Follows the background to its sprite, region and texture. The last source in the
        // texture's list is the one returned.
        Object sprite = field(field(scene, "mBackground"), "mSprite");
        List<String> sources = field(field(field(sprite, "mTextureRegion"), "mTexture"), "mSources");
        return sources.get(sources.size() - 1);
    }

    private Scene scene() {
        return activity.getEngine().getScene();
    }

    @Test
    public void playShowsItsPressedTileThenThePreloaderAndPackZero() {
        Scene menu = scene();
        TiledSprite play = field(menu, "playButton");
        // Starts from a non-zero pack so the later assert proves that play resets it to 0.
        Constants.CURRENT_PACK = 2;
        // The tap count is static and outlives one test, so only its increase is checked.
        int taps = field(SoundsEnum.BUTTON_TAP, "mPlayCount");
        touch(MotionEvent.ACTION_DOWN, h(240), v(237));
        // The pressed tile shows on the down touch alone, before release.
        assertEquals(1, play.getCurrentTileIndex());
        touch(MotionEvent.ACTION_UP, h(240), v(237));
        run(1);
        assertEquals(taps + 1, (int) field(SoundsEnum.BUTTON_TAP, "mPlayCount"));
        // The menu scene object still exists and shows the preloader while the pack screen loads.
        assertEquals("gfx/menu/preloader.jpg", backgroundImage(menu));
        assertTrue(scene() instanceof PackScene);
        assertEquals(0, Constants.CURRENT_PACK);
    }

    @Test
    public void howToPlayOpensTheHelpScreenAndItsHomeAreaReturns() {
        tap(h(240), v(476));
        assertTrue(scene() instanceof HowToPlayScene);
        assertEquals("gfx/menu/how_to_play.jpg", backgroundImage(scene()));
        // Same spot that leaves the game frame for the menu.
        tap(h(430), v(650));
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void exitShowsTheExitDialogAndNoDismissesIt() {
        tap(h(240), v(569));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(0.1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hiddenHelpAreaAsksThenYesOpensThePage() {
        tap(h(240), v(34));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We will HELP you!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0.1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.social.example/GamePage", intent.getDataString());
    }

    @Test
    public void hiddenRateUsAreaOpensTheStorePage() {
        tap(h(382), v(661));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.velnenix.tasks", intent.getDataString());
        // On a phone with no app for store links the tap does nothing and the menu runs on.
        Scene menu = scene();
        // With this on, Robolectric throws when no activity resolves an intent, as on a phone
        // without a store app.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(h(382), v(661));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(menu, scene());
    }

    @Test
    public void aClickBesideEveryButtonDoesNothing() {
        Scene menu = scene();
        // A spot left of every button.
        tap(h(40), v(400));
        run(1);
        assertSame(menu, scene());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
