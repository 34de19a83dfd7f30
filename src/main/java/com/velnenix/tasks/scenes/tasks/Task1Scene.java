/*
 * Shows a background and a play sprite, and touching play opens the win dialog. The sprite is
 * created and registered as a touch area in initTask, but it is only attached to the scene in
 * runTask, so it is drawn once the task runs.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task1Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;

    public Task1Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void runTask(){
        super.runTask();
        this.scene.attachChild(this.play);
    }

    @Override
    protected void initTask() {
        super.initTask();

        this.scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        this.play = new TaskSprite(90, 150, getTexture("play.png"), 1);
        this.scene.registerTouchArea(this.play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Only a press that lands on play counts; every other event returns false and is not
        // consumed.
        if (touchEvent.isActionDown() && play.equals(iTouchArea)) {
            showWinDialog();
            return true;
        }
        return false;
    }
}
