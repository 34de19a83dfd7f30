/*
 * Runs a code-entry puzzle with three digit buttons and a switcher whose tile flips all of them
 * between two states. Each digit press adds two characters to input, and after every touch event
 * input is compared with winCode. An input that is no longer a prefix of winCode is cleared. An
 * exact match fades in the play sprite, fades out the switcher and clears input. play opens the
 * win dialog only after it has been faded in.
 */
package com.velnenix.tasks.scenes.tasks;

import android.util.Log;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task50Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();

    private ArrayList<TaskTiledSprite> digits;
    private TaskSprite play;
    private TaskTiledSprite switcher;
    /**
     * Pairs of characters, one pair per digit press, checked against winCode after every touch.
     */
    private String input = "";
    /**
     * Sixteen characters, so a full entry is eight digit presses.
     */
    private String winCode = "1031101120212011";

    public Task50Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(64, 84, getTexture("play.png"), 1);
        play.setAlpha(0);
        switcher = new TaskTiledSprite(62, 56, getTiledTexture("switch.png", 2, 1), 0, 1);
        digits = new ArrayList<TaskTiledSprite>() {{
            add(new TaskTiledSprite(342, 40, getTiledTexture("one.png", 2, 1), 0, 1));
            add(new TaskTiledSprite(334, 205, getTiledTexture("two.png", 2, 1), 0, 1));
            add(new TaskTiledSprite(334, 377, getTiledTexture("three.png", 2, 1), 0, 1));
        }};

        for (TaskTiledSprite sprite : digits) {
            scene.attachChild(sprite);
            scene.registerTouchArea(sprite);
        }
        scene.attachChild(switcher);
        scene.registerTouchArea(switcher);
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        if (touchEvent.isActionDown()) {
            if (play.equals(iTouchArea)) {
                // play sits invisible at alpha 0 until the code is entered, and taps on it are
                // ignored until then.
                if (play.getAlpha() != 0) {
                    showWinDialog();
                    return true;
                }
            }

            if (switcher.equals(iTouchArea)) {
                SoundsEnum.SWITCHER.play();
                for (TaskTiledSprite sprite : digits) {
                    // Tile indexes toggle between 0 and 1, and the switcher flips with the digits
                    // so all four always show the same state.
                    sprite.setCurrentTileIndex((sprite.getCurrentTileIndex() + 1) % 2);
                }
                switcher.setCurrentTileIndex((switcher.getCurrentTileIndex() + 1) % 2);
            }

            // Each press appends the digit and the current tile index of its sprite
            for (int i = 0; i < 3; i++) {
                if (digits.get(i).equals(iTouchArea)) {
                    SoundsEnum.TAP.play();
                    // For example, pressing the second digit while the tiles are at index 1
                    // appends "21".
                    input = input + (i + 1) + digits.get(i).getCurrentTileIndex();
                    Log.i(TAG, "INPUT : " + input);
                }
            }
        }
        // This check runs for every touch event on a registered area, not only presses.
        if (input.equals(winCode)) {
            play.setAlpha(scene, 1f, 0, 1f);
            switcher.setAlpha(scene, 1f, 1f, 0);
            input = "";
        } else {
            // A press that breaks the prefix clears all of input, including that press, so entry
            // restarts from the beginning.
            if (!winCode.startsWith(input)) {
                input = "";
            }
        }

        return false;
    }

}
