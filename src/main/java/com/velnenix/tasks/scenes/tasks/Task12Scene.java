/*
 * Runs a pump puzzle. Every touch goes through a full-screen touch area into a
 * SurfaceScrollDetector, which calls onScroll. A drag that starts on the handle, or continues one,
 * moves the handle between two bounds. Downward strokes add to a running distance that advances
 * the balloon's tile. Reaching the last of its eight tiles pops it and shows the play sprite,
 * which then bounces between the screen edges at random. Tapping play shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.TaskTiledSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task12Scene extends TopTask implements Scene.IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, Tasks {
	//region Fields
    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite pump;
    private TaskSprite pump_handle;
    private TaskTiledSprite balloon;
    private SurfaceScrollDetector mScrollDetector;
    /**
     * Total downward handle travel. It only grows, because upward strokes are not subtracted.
     */
    private float handleDistanceDone;
    private float handleUpperBound;
    /**
     * The handle may only move strictly between its starting y and this scaled limit.
     */
    private float handleLowerBound;
    /**
     * Keeps a drag active after the finger leaves the handle's hit box. It is cleared on touch-up.
     */
    private boolean handleTouched;
    /**
     * Set once the balloon pops, which stops all further pumping.
     */
    private boolean playButtonMoving;
    //endregion
    public Task12Scene(GameScene game) {
        super(game,1024,512);
    }

	@Override
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"),0)));
	    play = new TaskSprite(280, 278, getTexture("play.png"), 3);
	    play.setVisible(false);
	
	    pump = new TaskSprite(57, 256, getTexture("pump.png"), 2);
	
	    pump_handle = new TaskSprite(59, 141, getTexture("pump_handle.png"), 1);
	    
	    balloon = new TaskTiledSprite(247, 243, getTiledTexture("balloon.png", 4, 2),0, 4);
	    scene.attachChild(pump);
	    scene.attachChild(balloon);
	    scene.attachChild(pump_handle);
	    scene.registerTouchArea(pump_handle);
	    scene.attachChild(play);
	
	    mScrollDetector = new SurfaceScrollDetector(this);
	    playButtonMoving = false;
	    handleTouched = false;
	    handleUpperBound = pump_handle.getY();
	    handleLowerBound = StagePosition.applyV(226);
	    handleDistanceDone = 0;
	    // A touch area covering the whole screen ensures every touch reaches onAreaTouched and so
	    // the scroll detector.
	    scene.registerTouchArea(new Rectangle(0, 0 , Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
	}
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // Every event is passed to the detector, which turns drags into onScroll calls.
        mScrollDetector.onTouchEvent(touchEvent);
        if(touchEvent.isActionDown())
        {
            if(play.equals(pTouchArea))
            {
                showWinDialog();
                return true;
            }
        }
        else if(touchEvent.isActionUp())
        {
            handleTouched = false;
        }
		return false;
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
        // A drag starts only inside the handle's width and between the handle's top and the pump's
        // top.
        if(!playButtonMoving && ((pTouchEvent.getX() < pump_handle.getX() + pump_handle.getWidth() && pTouchEvent.getX() > pump_handle.getX()
                && pTouchEvent.getY() > pump_handle.getY() && pTouchEvent.getY() < pump.getY() || handleTouched)))
        {
            handleTouched = true;
            // A step that would reach or pass either bound is dropped entirely, not clamped.
            if(pump_handle.getY() + pDistanceY > handleUpperBound && pump_handle.getY() + pDistanceY < handleLowerBound) {
                    pump_handle.setPosition(pump_handle.getX(), pump_handle.getY() + pDistanceY);
                    if(pDistanceY > 0) {
                        SoundsEnum.PUMP.play();
                        handleDistanceDone += pDistanceY;
                    }
                    float tileIndex = balloon.getCurrentTileIndex();
                    // The threshold grows with the tile. Leaving tile n needs a total distance
                    // above (n+1)×250 scaled units; for tile 2 that is more than 750. At most one
                    // tile is gained per event.
                    if(handleDistanceDone / (balloon.getCurrentTileIndex() + 1) > StagePosition.applyH(250))
                        tileIndex = balloon.getCurrentTileIndex() + 1;

                    // The 4×2 sheet has tiles 0–7, so reaching tile 7 pops the balloon.
                    boolean isLastTile = tileIndex + 1 == 8;
                    balloon.setCurrentTileIndex((int)tileIndex);

                    if(isLastTile)
                    {
                        SoundsEnum.POPPING.play();
                        play.setVisible(true);
                        scene.registerTouchArea(play);
                        movePlayButton();
                        playButtonMoving = true;
                    }
            }


        }
	}
	private void movePlayButton()
    {
        // Limits for play's top-left corner, so the whole sprite stays inside the 480×600 scaled
        // area.
        final float width = StagePosition.applyH(480) - play.getWidth();
        final float height = StagePosition.applyV(600) - play.getHeight();
        final float speed = StagePosition.applyV(25);
        // The timer re-arms itself every 0.01 s and never stops. A new move is only issued once
        // the previous one has finished.
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            Random random = new Random();
            float nextX = 0;
            float nextY = 0;
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                if(play.isStop())
                {
                    // If the last target was on the top or bottom edge, which includes the
                    // starting point (0, 0), the next target is on the left or right edge at a
                    // random height, and a bounce sound plays. Otherwise the next target is on the
                    // top or bottom edge at a random x. The targets therefore alternate between
                    // the two pairs of edges.
                    if(nextY == 0 || nextY == height) {
                        SoundsEnum.BOUNCE.play();
                        nextX = random.nextBoolean() ? 0 : width;
                        nextY = random.nextFloat() * height;
                    }
                    else {
                        nextX = random.nextFloat() * width;
                        nextY = random.nextBoolean() ? 0 : height;
                    }
                    play.moveTaskSprite(scene, nextX, nextY, speed, 0);
                }
                timerHandler.reset();
            }
        }));
    }
}
