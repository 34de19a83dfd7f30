/*
 * Presents a code-entry task in which four clouds each drop a shape sprite toward the bottom of
 * the camera view. A CodePanel built with the code 5789 receives every press. The play button
 * shows the win dialog only once the panel reports isDone. A cloud restarts its drop only when its
 * shape reports isStop, so a shape already falling is never reset mid-fall.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ObjectData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task39Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();
    private final String code = "5789";
    private TaskSprite play;
    private TaskSprite purpleCloud;
    private TaskSprite redCloud;
    private TaskSprite orangeCloud;
    private TaskSprite yellowCloud;
    private TaskSprite grass;
    private TaskSprite mix;
    private TaskSprite circles;
    private TaskSprite rectangles;
    private TaskSprite triangles;
    private CodePanel codePanel;

    public Task39Scene(GameScene scene) {
        super(scene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();

        scene.setBackground(new SpriteBackground( new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(185, 465, getTexture("play.png"), 3);
        // Each cloud carries an ObjectData flag that becomes true once its shape has been dropped.
        purpleCloud = new TaskSprite(325, -45, getTexture("purple_cloud.png"), 3);
        purpleCloud.setData(new ObjectData(false));
        redCloud = new TaskSprite(-10, 50, getTexture("red_cloud.png"), 2);
        redCloud.setData(new ObjectData(false));
        orangeCloud = new TaskSprite(203, 16, getTexture("orange_cloud.png"), 3);
        orangeCloud.setData(new ObjectData(false));
        yellowCloud = new TaskSprite(64, -45, getTexture("yellow_cloud.png"), 2);
        yellowCloud.setData(new ObjectData(false));
        // Shapes are not touch areas and move only through their clouds. Their start coordinates
        // are repeated in the reset branches below, so changing one needs the other changed too.
        triangles = new TaskSprite(93, -47, getTexture("triangle.png"), 1);
        rectangles = new TaskSprite(12, 68, getTexture("box.png"), 1);
        circles = new TaskSprite(225, 32, getTexture("ball.png"), 1);
        mix = new TaskSprite(353, -60, getTexture("all.png"), 1);
        grass = new TaskSprite(0, 411, getTexture("grass.png"), 2);

        codePanel = new CodePanel(scene, 0, 438, code);


        // Clouds are attached before the shapes, then grass and play; this attach order decides
        // what is drawn over what.
        scene.attachChild(purpleCloud);
        scene.registerTouchArea(purpleCloud);
        scene.attachChild(redCloud);
        scene.registerTouchArea(redCloud);
        scene.attachChild(orangeCloud);
        scene.registerTouchArea(orangeCloud);
        scene.attachChild(yellowCloud);
        scene.registerTouchArea(yellowCloud);

        scene.attachChild(triangles);
        scene.attachChild(rectangles);
        scene.attachChild(circles);
        scene.attachChild(mix);
        scene.attachChild(grass);
        scene.attachChild(play);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        if (touchEvent.isActionDown()) {
            // Every press goes to the panel before any other check, whichever area was hit.
            codePanel.processTap(iTouchArea);

            // The else-if chain handles at most one area per press. A cloud tap whose shape is
            // still moving falls through and does nothing.
            if (play.equals(iTouchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            } else if (orangeCloud.equals(iTouchArea) && circles.isStop()) {
                orangeCloud.setData(new ObjectData(true));
                // Resets the shape to its scaled start point, so a repeat drop starts at the cloud
                // and not where the last drop ended.
                circles.setPosition(StagePosition.applyH(225), StagePosition.applyV(32));
                // The target is the raw camera height, not passed through StagePosition, so the
                // shape heads to the bottom of the camera view.
                circles.moveYTaskSprite(scene, Constants.CAMERA_HEIGHT, 1, 0.25f);

            } else if (purpleCloud.equals(iTouchArea) && mix.isStop()) {
                purpleCloud.setData(new ObjectData(true));
                mix.setPosition(StagePosition.applyH(353), StagePosition.applyV(-60));
                mix.moveYTaskSprite(scene, Constants.CAMERA_HEIGHT, 1, 0.25f);

            } else if (redCloud.equals(iTouchArea) && rectangles.isStop()) {
                redCloud.setData(new ObjectData(true));
                rectangles.setPosition(StagePosition.applyH(12), StagePosition.applyV(68));
                rectangles.moveYTaskSprite(scene, Constants.CAMERA_HEIGHT, 1, 0.25f);

            } else if (yellowCloud.equals(iTouchArea) && triangles.isStop()) {
                yellowCloud.setData(new ObjectData(true));
                triangles.setPosition(StagePosition.applyH(93), StagePosition.applyV(-47));
                triangles.moveYTaskSprite(scene, Constants.CAMERA_HEIGHT, 1, 0.25f);

            }
        }
        return false;
    }
    /**
     * Places the sprite at scaled (x, y), moves it to the scaled targetY with the same timing
     * arguments as the cloud branches, and registers a one-second timer.
     */
    private void dropSprite(final TaskSprite sprite, float x, float y, float targetY) {

        sprite.setPosition(StagePosition.applyH(x), StagePosition.applyV(y));
        sprite.moveYTaskSprite(scene, StagePosition.applyV(targetY), 1, 0.25f);
        scene.registerUpdateHandler(new TimerHandler(1,
                new ITimerCallback() {

                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                    }

                }));
    }
}
