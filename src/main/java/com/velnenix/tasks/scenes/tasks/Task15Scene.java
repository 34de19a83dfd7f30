/*
 * Runs a roof puzzle. Dragging upward on the roof slides it up, and the first such drag plays a
 * falling sound and tilts the two side columns 20 degrees in opposite directions. A code panel
 * checks taps against "5315", and the play sprite shows the win dialog only after the panel is
 * done. initTask creates the sprites and scroll detector and runTask attaches them, so initTask
 * must run before runTask.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task15Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks, ScrollDetector.IScrollDetectorListener {
    private static final String TAG = Task1Scene.class.getSimpleName();

    private SurfaceScrollDetector mScrollDetector;
    private TaskSprite play;
    private TaskSprite roof;
    private TaskSprite columns;
    private TaskSprite leftColumn;
    private TaskSprite rightColumn;
    private CodePanel codePanel;
    /**
     * Makes the falling sound and the column tilt a one-time event, on the first upward drag only.
     */
    private boolean isSoundPlayed = false;

    public Task15Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void runTask() {
        super.runTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        scene.attachChild(play);
        scene.attachChild(roof);
        scene.attachChild(columns);
        scene.attachChild(leftColumn);
        scene.attachChild(rightColumn);
        scene.registerTouchArea(play);
        scene.registerTouchArea(roof);
    }

    @Override
    protected void initTask() {
        super.initTask();
        // The detector reports drags back to onScroll on this scene, because it is given this as
        // its listener.
        mScrollDetector = new SurfaceScrollDetector(this);

        play = new TaskSprite(185, 465, getTexture("Play_Button.png"), 1);
        roof = new TaskSprite(0, 39, getTexture("Roof.png"), 2);
        columns = new TaskSprite(39, 167, getTexture("Kolumns.png"), 1);
        leftColumn = new TaskSprite(-1, 180, getTexture("KolLeft.png"), 1);
        rightColumn = new TaskSprite(373, 181, getTexture("KolRight.png"), 1);
        codePanel = new CodePanel(scene,0,438,"5315");
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent,
                                 Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Every event of any action that reaches this listener is fed to the scroll detector. Area
        // touch events arrive only for registered areas, which are the roof and play.
        mScrollDetector.onTouchEvent(touchEvent);

        if (touchEvent.isActionDown()) {
            codePanel.processTap(touchArea);
            if (play.equals(touchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector,
                         TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
        // A negative pDistanceY is an upward drag, and the roof moves only up and only while the
        // touch point, in scene coordinates, lies inside it. For example, a step of -12 moves the
        // roof from y to y - 12.
        if (pDistanceY < 0 && roof.contains(pTouchEvent.getX(), pTouchEvent.getY())) {
            roof.setPosition(roof.getX(), roof.getY() + pDistanceY);
            if (!isSoundPlayed) {
                isSoundPlayed = true;
                SoundsEnum.FALL.play();
                // The left column pivots on its bottom-right corner at -20 degrees and the right
                // one on its bottom-left at 20, and each is shifted horizontally to applyH(10) and
                // applyH(365).
                leftColumn.setRotationCenter(leftColumn.getWidth(), leftColumn.getHeight());
                leftColumn.setRotation(-20);
                leftColumn.setPosition(StagePosition.applyH(10), leftColumn.getY());
                rightColumn.setRotationCenter(0, rightColumn.getHeight());
                rightColumn.setPosition(StagePosition.applyH(365), rightColumn.getY());
                rightColumn.setRotation(20);
            }
        }
    }

}
