/*
 * Runs a puzzle in which the player taps out four bolts, the cap then falls away, and the four
 * play-button pieces beneath must be turned to the right angles to reveal the play button.
 * screwBolt turns a bolt and, on a timer, drops it; once all four bolts are out, it drops the cap
 * and registers the pieces. onAreaTouched sends action-down touches to the bolts, then the pieces,
 * then play, and checkString tests the piece angles after each turn. The bolts' data flags,
 * isCapDropped and isPlayReady carry progress between these callbacks.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task24Scene extends TopTask implements Scene.IOnAreaTouchListener,
		Tasks {
	private static final String TAG = Task24Scene.class.getSimpleName();
	private ArrayList<TaskSprite> bolts;
	private ArrayList<TaskSprite> parts;
	private TaskSprite cap;
	private TaskSprite play;
	/**
	 * Degrees added to a piece on each tap.
	 */
	private int rotation = 90;
	private boolean isPlayReady = false;
	/**
	 * The pieces' integer rotations joined in list order. Since each rotation is 0, 90, 180 or
	 * 270, the string can only read as 270, 180, 90, 180.
	 */
	private String winCode = "27018090180";
	private boolean isCapDropped = false;

	public Task24Scene(GameScene mainScene) {
		super(mainScene, 512, 1024);
	}

	@Override
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(
				0f,
				0f,
				getBackgroundTexture("background.jpg"),
				0)));
		cap = new TaskSprite(88, 151, getTexture("cap.png"), 5);
		scene.attachChild(cap);
		// Play sits at the first piece's position and stays hidden; it is registered now, but taps
		// on it count only once it is visible.
		play = new TaskSprite(131, 192, getTexture("play_button.png"), 20);
		play.setVisible(false);
		// Each bolt's boolean data stays false until its timer has dropped it.
		bolts = new ArrayList<TaskSprite>() {
			{
				add(new TaskSprite(106, 169, getTexture("Bolt.png")
						.deepCopy(), 6).setData(new ObjectData(false)));
				add(new TaskSprite(344, 169, getTexture("Bolt.png")
						.deepCopy(), 7).setData(new ObjectData(false)));
				add(new TaskSprite(106, 406, getTexture("Bolt.png")
						.deepCopy(), 8).setData(new ObjectData(false)));
				add(new TaskSprite(344, 406, getTexture("Bolt.png")
						.deepCopy(), 9).setData(new ObjectData(false)));
			}
		};
		parts = new ArrayList<TaskSprite>() {
			{
				add(new TaskSprite(131, 192, getTexture("Playpart2.png")
						.deepCopy(), 1).setData(new ObjectData(false)));
				add(new TaskSprite(240, 194, getTexture("Playpart1.png")
						.deepCopy(), 2).setData(new ObjectData(false)));
				add(new TaskSprite(131, 301, getTexture("Playprt3.png")
						.deepCopy(), 3).setData(new ObjectData(false)));
				add(new TaskSprite(240, 299, getTexture("PlayPart4.png")
						.deepCopy(), 4).setData(new ObjectData(false)));
			}
		};
		for(TaskSprite obj: bolts){
			obj.setRotationCenter(obj.getWidth()/2,obj.getHeight()/2);
			scene.attachChild(obj);
			scene.registerTouchArea(obj);
		}
		for (TaskSprite obj : parts) {
			obj.setRotationCenter(obj.getWidth()/2,obj.getHeight()/2);
			// Pieces are attached here but become touch areas only when the cap drops.
			scene.attachChild(obj);
		}
		scene.attachChild(play);
		scene.registerTouchArea(play);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		if (pSceneTouchEvent.isActionDown()) {
			for (TaskSprite obj : bolts) {
				if (obj.equals(pTouchArea)){
					if(!obj.getData().getBoolean()){
						screwBolt(obj);
						return true;
					}
				}
			}
			// Once the win string has matched, isPlayReady stops any further turning.
			if (!isPlayReady) {
				for (TaskSprite obj : parts) {
					if (obj.equals(pTouchArea)) {
						SoundsEnum.TAP.play();
						// Turning wraps at 360, so a piece at 270 goes back to 0. If a piece
						// starts at rotation 0, the win needs 3, 2, 1 and 2 taps on the four
						// pieces in list order.
						float tempRotation = (obj.getRotation() + rotation) % 360;
						obj.setRotation(tempRotation);
						checkString();
						return true;
					}
				}
			}
			if (play.equals(pTouchArea) && play.isVisible()) {
				showWinDialog();
				return true;
			}
			return false;
		}
		return false;
	}

	private void checkString() {
		String checkString = "";
		for (TaskSprite obj : parts) {
			// The int cast drops any fraction, to match the whole-degree win code.
			checkString+=""+ (int)obj.getRotation();
		}
		if(checkString.equals(winCode)){
			// On a match, play is shown and the pieces are hidden in its place.
			isPlayReady = true;
			play.setVisible(true);
			for (TaskSprite obj : parts) {
				obj.setVisible(false);
			}
		}
	}

	private void screwBolt(final TaskSprite sprite) {
		SoundsEnum.TAP.play();
		// The bolt turns now, but it falls and counts as removed only after 2.5 s. It takes no
		// more taps meanwhile.
		scene.unregisterTouchArea(sprite);
		sprite.rotate(scene, -10, sprite.getWidth()/2, sprite.getHeight()/2);
		this.scene.registerUpdateHandler(new TimerHandler(2.5f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						sprite.setData(new ObjectData(true));
						sprite.moveYTaskSprite(scene, StagePosition.applyV(800), 5, 2);
						sprite.setData(new ObjectData(true));
						boolean isCapReady = true;
						// The cap can drop only when every bolt's data is true, which first
						// happens in the timer of the last bolt to finish.
						for(TaskSprite obj: bolts){
							if(!obj.getData().getBoolean()){
								isCapReady = false;
								break;
							}
							
						}
						// isCapDropped makes sure the cap falls, and the pieces are registered,
						// only once.
						if(isCapReady && !isCapDropped){
							isCapDropped = true;
							cap.moveYTaskSprite(scene, StagePosition.applyV(800), 5, 3);
							for (TaskSprite obj: parts){
								scene.registerTouchArea(obj);
							}
							// Poll until the cap has stopped falling, then play the fall sound
							scene.registerUpdateHandler(new TimerHandler(0.5f,
									new ITimerCallback() {
								@Override
								public void onTimePassed(final TimerHandler pTimerHandler) {
									// Resetting re-arms the one-shot timer, so the check repeats
									// every 0.5 s and the sound plays once the cap reports
									// stopped.
									if(cap.isStop()){
										SoundsEnum.FALL.play();
									}else{
										pTimerHandler.reset();
									}
								}
							}));
						}
					}
				}));
	}
}
