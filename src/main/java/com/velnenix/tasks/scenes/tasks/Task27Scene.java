/*
 * Runs a puzzle in which tapping a rock uncovers a button, pressing the button unlocks the bridge,
 * and pushing the bridge upward sends two shapes sliding and then shows play. onAreaTouched
 * handles taps and also feeds every area touch to a SurfaceScrollDetector, whose onScroll moves
 * the bridge. The button's tile index is the state that lets scrolling start: 0 is unpressed, 1 is
 * pressed. showPlay starts the shape moves once, then polls with a timer until both have stopped
 * before fading play in and making it touchable.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task27Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks, ScrollDetector.IScrollDetectorListener {
    private static final String TAG = Task27Scene.class.getSimpleName();
    private TaskSprite rock, bridge, cover, round, triangle, grass, play;
    private TaskTiledSprite button;

    private boolean isRockTouched = false;
    private boolean isPlayShown = false;

    private TimerHandler timerHandler;
    private SurfaceScrollDetector mScrollDetector;

    public Task27Scene(GameScene scene) {
        super(scene, 1024, 512);
    }

    @Override
    protected void initTask() {
        super.initTask();
        this.mScrollDetector = new SurfaceScrollDetector(this);
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        play = new TaskSprite(175, 26, getTexture("play.png"), 11);
        bridge = new TaskSprite(150, 460, getTexture("Bridge.png"), 2);
        cover = new TaskSprite(151, 525, getTexture("cover.png"), 3);
        rock = new TaskSprite(4, 441, getTexture("Rock.png"), 6);
        // Not touchable until the rock is tapped; tile index 1 marks it pressed, which onScroll
        // checks.
        button = new TaskTiledSprite(7, 440, getTiledTexture("Button.png", 2, 1), 0, 4);
        grass = new TaskSprite(-20, 100, getTexture("grass.png"), 10);
        triangle = new TaskSprite(329, 44, getTexture("Triangle.png"), 9);
        round = new TaskSprite(6, 21, getTexture("Circle.png"), 8);

        play.setAlpha(0);
        scene.attachChild(play);
        scene.attachChild(bridge);
        scene.attachChild(cover);
        scene.attachChild(rock);
        scene.attachChild(button);
        scene.attachChild(grass);
        scene.attachChild(triangle);
        scene.attachChild(round);
        scene.registerTouchArea(rock);
        scene.registerTouchArea(bridge);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Every area touch goes to the detector, including touches on the rock, button and play,
        // but onScroll reacts only to drags over the bridge.
        mScrollDetector.onTouchEvent(pSceneTouchEvent);

        if (pSceneTouchEvent.isActionDown()) {
            // isRockTouched stops a second tap from registering the button again or replaying the
            // crack sound.
            if (rock.equals(pTouchArea) && !isRockTouched) {
                rock.hide();
                scene.registerTouchArea(button);
                isRockTouched = true;
                SoundsEnum.CRACK.play();
            }

            // Only the change from tile 0 to tile 1 is made, so the button stays pressed for the
            // rest of the scene.
            if (button.equals(pTouchArea) && button.getCurrentTileIndex() == 0) {
                button.setCurrentTileIndex(1);
                SoundsEnum.TAP.play();
            }

            if (play.equals(pTouchArea)) {
                showWinDialog();
                return true;
            }

        }
        return false;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {
        // Only upward steps over the bridge count, and each moves it by the full drag distance.
        // Once its y is above the scaled 145 line, further upward steps call showPlay instead of
        // moving it.
        if (pDistanceY < 0 && button.getCurrentTileIndex() == 1 &&
                bridge.contains(pTouchEvent.getX(), pTouchEvent.getY()))
            if (bridge.getY() < StagePosition.applyV(145))
                showPlay();
            else
                bridge.setPosition(bridge.getX(), bridge.getY() + pDistanceY);
    }

    public void showPlay() {
        // Runs once: later upward scrolls past the threshold leave the shapes and play alone.
        if (isPlayShown) return;
        isPlayShown = true;
        round.moveXTaskSprite(scene, StagePosition.applyH(160), 2, 1);
        triangle.moveXTaskSprite(scene, StagePosition.applyH(180), 2, 1);
        // poll until both shapes have stopped moving, then reveal the play button
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // The handler fires every 0.01 seconds; reset re-arms it, so it keeps checking
                // until both shapes report they have stopped.
                if (round.isStop() && triangle.isStop()) {
                    play.setAlpha(scene, 1, 0, 1);
                    scene.registerTouchArea(play);
                } else
                    timerHandler.reset();
            }
        }));
    }
}
