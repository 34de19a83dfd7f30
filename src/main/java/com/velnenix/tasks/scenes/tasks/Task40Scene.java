/*
 * Runs a sun-dragging code task. The first tap sends the sun toward the top of the screen; after
 * that it can be dragged sideways, and the background tile follows its x position. A CodePanel
 * built with the code 7931 receives every press, and the play button shows the win dialog only
 * once the panel reports isDone. onAreaTouched feeds touch events to the scroll detector, which
 * calls back onScroll for drags.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task40Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks, ScrollDetector.IScrollDetectorListener {
    private static final String TAG = Task40Scene.class.getSimpleName();
    private SurfaceScrollDetector mScrollDetector;
    private TaskTiledSprite bg;
    private TaskSprite play;
    private TaskSprite sun;
    private CodePanel codePanel;
    /**
     * Set once the sun has been sent up; dragging is allowed only after that.
     */
    private boolean sunIsOnPosition = false;
    /**
     * Unscaled x bounds of four drag zones. Zone i maps to tile 4 - i, so the leftmost zone shows
     * tile 4 and the rightmost tile 1.
     */
    private float[] xSunPositions = new float[]{-18, 69.5f, 157, 244.5f, 332};


    public Task40Scene(GameScene scene) {
        super(scene, 1024, 1024);
    }


    @Override
    protected void initTask() {
        super.initTask();
        mScrollDetector = new SurfaceScrollDetector(this);

        codePanel = new CodePanel(scene, 0, 448f, "7931");

        play = new TaskSprite(185, 465, getTexture("Play_Button.png"), 2);
        sun = new TaskSprite(332, 111, getTexture("sun.png"), 2);
        // A background of 3 x 2 tiles, starting on tile 0 and scaled by 2 from its top-left
        // corner.
        bg = new TaskTiledSprite(0, 0, getTiledTexture("bg.png",3, 2), 0, 1);

        bg.setScaleCenter(0, 0);
        bg.setScale(2);

        scene.attachChild(play);
        scene.attachChild(bg);
        scene.attachChild(sun);

        scene.registerTouchArea(sun);
        scene.registerTouchArea(play);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

        // Every event, not only presses, goes to the detector so it can follow a drag from down
        // through move to up.
        mScrollDetector.onTouchEvent(touchEvent);

        if (touchEvent.isActionDown()) {
            codePanel.processTap(iTouchArea);


            // Runs once: sunIsOnPosition blocks repeat moves, and the background switches to tile
            // 1.
            if (sun.equals(iTouchArea) && !sunIsOnPosition) {
                sun.moveTaskSprite(scene, StagePosition.applyH(326), StagePosition.applyV(-64), StagePosition.applyH(10), StagePosition.applyH(3));
                bg.setCurrentTileIndex(1);
                sunIsOnPosition = true;
            }

            if (play.equals(iTouchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float dx, float dy) {
        // A drag applies only while the finger is over the sun, after its first move has been
        // started and once that move has finished.
        if (sun.contains(touchEvent.getX(), touchEvent.getY()) && sunIsOnPosition && sun.isStop()) {
            // Clamps x to [applyH(-17), applyH(331)]; a step that would pass 331 pins the sun at
            // 331.
            if (sun.getX() + dx <= StagePosition.applyH(-17)) {
                sun.setPosition(StagePosition.applyH(-17), sun.getY());
            } else if (sun.getX() + dx >= StagePosition.applyH(331)) {
                sun.setPosition(StagePosition.applyH(331), sun.getY());
            } else {
                sun.setPosition(sun.getX() + dx, sun.getY());

            }

            // Finds the first zone containing x, and at a shared bound such as 157 the lower zone
            // wins, giving tile 3. A sun at scaled 200 lies in zone 2 (157 to 244.5) and gives
            // tile 5 - 3 = 2.
            int tileIndex = 0;
            for (int i = 0; i < xSunPositions.length - 1; i++) {
                if (sun.getX() >= StagePosition.applyH(xSunPositions[i]) && sun.getX() <= StagePosition.applyH(xSunPositions[i + 1])) {
                    tileIndex = 5 - (i + 1);
                    break;
                }
            }

            bg.setCurrentTileIndex(tileIndex);
        }
    }


}
