/*
 * Runs a puzzle in three stages. First the player drags five stars onto a drop area above the hat.
 * Each star released inside it is marked as dropped and falls off screen. Once all five are
 * marked, the wand becomes touchable. Releasing a touch on the wand reveals a play sprite.
 * Dragging that sprite up to a fixed height registers a hidden button below it, and tapping that
 * button shows the win dialog. All stages run inside onAreaTouched and share state through the
 * fields and each star's ObjectData flag.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.PointF;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Task10Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	//region Fields
    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite wand;
    private UnseenButton playButton;
    /**
     * Starts true in the constructor and turns false only when play has been dragged up to
     * upperBound. It gates the win tap on playButton.
     */
    private boolean playIsHidden;
    private TaskSprite hat;
    private UnseenButton dropArea;
    private ArrayList<TaskSprite> stars;
    /**
     * Recounted from zero on every touch-up, from the dropped flag in each star's data.
     */
    private int starCntr = 0;
    private float upperBound;
    /**
     * Finger position at the last down or move on play. Each move measures its upward step from
     * this point.
     */
    private PointF playTouchPoint;
    //endregion
    public Task10Scene(GameScene game) {
        super(game, 512, 1024);
        playIsHidden = true;
    }
    @Override
    protected void initTask() {
    	super.initTask();
    	scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"),0)));
        wand = new TaskSprite(22, 166, getTexture("wand.png"), 3);
        play = new TaskSprite(152, 367, getTexture("play.png"), 1);
        play.setVisible(false);
        playButton = new UnseenButton(152, 567, 150, 100, 1);
        hat = new TaskSprite(0, 367, getTexture("bottom.png"), 3);
        dropArea = new UnseenButton(133, 252, 185, 118, 4);
        playTouchPoint = new PointF(0, 0);
        upperBound = StagePosition.applyV(66);
        final TextureRegion starTexture = getTexture("star.png");
        // The first star uses the loaded region and the other four use deep copies. Every star
        // starts with ObjectData(false), meaning not yet dropped.
        stars = new ArrayList<TaskSprite>() {{
                add(new TaskSprite(324, 76, starTexture, 4).setData(new ObjectData(false)));
                add(new TaskSprite(66, 22, starTexture.deepCopy(),4).setData(new ObjectData(false)));
                add(new TaskSprite(356, 256, starTexture.deepCopy(),4).setData(new ObjectData(false)));
                add(new TaskSprite(196, 129, starTexture.deepCopy(), 4).setData(new ObjectData(false)));
                add(new TaskSprite(2, 166, starTexture.deepCopy(), 4).setData(new ObjectData(false)));
            }};

        for (TaskSprite t : stars)
        {
            scene.attachChild(t);
            scene.registerTouchArea(t);
        }
        scene.attachChild(hat);
        scene.attachChild(dropArea);
        scene.attachChild(wand);
        scene.attachChild(play);
        scene.registerTouchArea(play);
        scene.attachChild(playButton);
    }

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		if(touchEvent.isActionDown()) {
            for (final TaskSprite t : stars) {
                if (t.equals(pTouchArea)) {
                    SoundsEnum.PICK.play();
                }
            }
            if (play.equals(pTouchArea)) 
                playTouchPoint.set(touchEvent.getX(), touchEvent.getY());


            if(playButton.equals(pTouchArea) && !playIsHidden)
            {
                showWinDialog();
                return true;
            }
        }
        if(touchEvent.isActionMove())
        {
            if(play.isVisible() && play.equals(pTouchArea))
            {
                // Only upward finger motion moves play. For example, a move from y 500 to y 480
                // gives a step of 20, so play rises 20 if it stays above upperBound. Downward
                // motion is ignored.
                if(playTouchPoint.y - touchEvent.getY() > 0)
                {
                    if(play.getY() - (playTouchPoint.y - touchEvent.getY()) > upperBound)
                    {
                        play.setPosition(play.getX(), play.getY() - (playTouchPoint.y - touchEvent.getY()));
                        playButton.setPosition(play.getX(), play.getY() + StagePosition.applyH(200));
                    }
                    else {
                        playIsHidden = false;
                        scene.registerTouchArea(playButton);
                    }
                }

                // The reference point is updated after every move on play, so each step is
                // measured from the previous event and not from the start of the drag.
                playTouchPoint.set(touchEvent.getX(), touchEvent.getY());
            }
            for(final TaskSprite t : stars)
            {
                if(t.equals(pTouchArea))
                {
                    // Centres the star under the finger.
                    t.setPosition(touchEvent.getX() - t.getWidth()/2, touchEvent.getY() - t.getHeight()/2);
                }
            }
        }
        if(touchEvent.isActionUp()) {
            starCntr = 0;
            for (final TaskSprite t : stars) {
                // A star counts as dropped only when both its left-middle point and its
                // bottom-right corner lie inside dropArea.
                if (dropArea.contains(t.getX(), t.getY() + t.getHeight() / 2)
                        &&
                        dropArea.contains(t.getX() + t.getWidth(), t.getY() + t.getHeight())
                        ) {
                    t.setData(new ObjectData(true));
                    t.setZIndex(2);
                    scene.sortChildren();
                    // Raising the z-index and re-sorting draws the falling star above the other
                    // children while it moves below the bottom of the screen.
                    t.moveYTaskSprite(scene, Constants.CAMERA_HEIGHT + 200, 1, 2);
                    // Polls every 0.01 s by re-arming the timer, and plays the drop sound once the
                    // star has stopped moving.
                    scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler timerHandler) {
                            if (t.isStop())
                                SoundsEnum.DROP.play();
                            else {
                                timerHandler.reset();
                            }

                        }
                    }));

                }
                starCntr += t.getData().getBoolean() ? 1 : 0;
            }
            // The wand only becomes touchable after all five stars carry the dropped flag.
            if(starCntr == 5) {

               scene.registerTouchArea(wand);
            }
            // Acts only while play is still hidden. Once play has been made visible, later
            // releases on the wand do nothing.
            if (wand.equals(pTouchArea)  && !play.isVisible())
            {
                SoundsEnum.MAGIC.play();
                wand.shake(scene, 15);
                scene.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						wand.setStop(true);							
					}
				}));
                wand.shake(scene, 15);
                play.moveYTaskSprite(scene ,  play.getY() - StagePosition.applyV(35), 1, 3);
                play.setVisible(true);
            }
        }
		// Returns false except for the win tap, so other touch areas under the finger still
		// receive the event.
		return false;
	}


}
