/*
 * Checks that the game opens on the main menu with three touch areas, and that the stage scales
 * are 1080 / 480 = 2.25 and 1920 / 800 = 2.4. It also checks that theme music stops on pause and
 * starts again on resume, read through the sound's private flag.
 */
package com.velnenix.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenix.tasks.scenes.MenuScene;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.junit.Test;

public class MainActivityTest extends GameTest {

    @Test
    public void startShowsTheMainMenuWithItsMusicUntilPaused() {
        assertTrue(activity.getEngine().getScene() instanceof MenuScene);
        assertEquals(3, activity.getEngine().getScene().getTouchAreas().size());
        assertEquals(2.25f, Constants.STAGE_SCALE_X, 1e-6);
        assertEquals(2.4f, Constants.STAGE_SCALE_Y, 1e-6);
        assertTrue((Boolean) field(SoundsEnum.THEME_MUSIC, "mPlaying"));

        controller.pause();
        assertFalse((Boolean) field(SoundsEnum.THEME_MUSIC, "mPlaying"));
        controller.resume();
        assertTrue((Boolean) field(SoundsEnum.THEME_MUSIC, "mPlaying"));
    }
}
