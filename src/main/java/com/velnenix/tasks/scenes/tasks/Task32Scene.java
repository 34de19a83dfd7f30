/*
 * A code-entry scene: a `CodePanel` created with the code "1475" receives every tap, and tapping
 * play shows the win dialog only once the panel reports that it is done.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task32Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private final String code;
    private CodePanel codePanel;

    public Task32Scene(GameScene scene) {
        super(scene, 1024, 256);

        // Set in the constructor so that `initTask` can pass it to the panel.
        code = "1475";
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(185, 465, getTexture("play.png"), 1);
        codePanel = new CodePanel(scene, -62, 438, code);

        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            // The panel sees every down tap first, including taps on play. It updates its state
            // before `isDone` is checked.
            codePanel.processTap(iTouchArea);
            if (play.equals(iTouchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            }
        }
        // Returning false leaves the touch unconsumed for the engine.
        return false;
    }
}
