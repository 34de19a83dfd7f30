/*
 * Shows a paint sprite that falls when tapped, after which tapping play wins. initTask builds the
 * sprites and makes only paint touchable, and runTask attaches them. The first tap on paint drops
 * it, polls until the drop ends to play a fall sound, and registers play, so a later tap on play
 * opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task2Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	//тэг для дебага
	private static final String TAG = Task2Scene.class.getSimpleName();
	
	
	private TaskSprite play;
	private TaskSprite paint;
	private TaskSprite effect;
	private TimerHandler timerHandler;
	
	private boolean readytoDown = false;
	
	public Task2Scene(GameScene scene) {
		super(scene, 512, 1024);
	}

	
	@Override
	protected void runTask() {
		super.runTask();
		
		// Sprites are created in initTask but only added to the scene here, so runTask must follow
		// initTask.
		scene.attachChild(play);
		scene.attachChild(effect);
		scene.attachChild(paint);
	}

	
	@Override
	protected void initTask() {
		super.initTask();
				

		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		
		play = new TaskSprite(166, 206, getTexture("play.png"), 1);
		paint = new TaskSprite(100, 100, getTexture("paint.png"), 2);
		effect = new TaskSprite(0, 0, getTexture("light.png"), 3);
		
		// play is not registered here, so it ignores touches until paint has been tapped.
		scene.registerTouchArea(paint);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pSceneTouchEvent.isActionDown()){
			
			if (paint.equals(pTouchArea)) {
				// The first tap on the paint starts the drop and the poll; the paint then takes no
				// more touches.
				scene.unregisterTouchArea(paint);
				// Drops paint toward applyV(800); the timer below reads isStop() to learn when
				// this move has ended.
				paint.moveYTaskSprite(scene, StagePosition.applyV(800), 5, 1);
				scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						// While the move is running, reset keeps this handler polling every 0.01
						// s; once it reports stopped, the sound plays and the handler is not
						// reset, so the sound plays once.
						if (paint.isStop()){
							SoundsEnum.FALL.play();
						} else {
						
							pTimerHandler.reset();
						}
					}
				}));
				// play becomes tappable as soon as the drop starts, not when it lands.
				scene.registerTouchArea(play);
			}
							
			//обработка клика play
			if (play.equals(pTouchArea)){
				showWinDialog();
				return true;
			}
		}
		return false;
	}
	

}
