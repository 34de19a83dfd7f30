/*
 * Runs a puzzle in which a button is dragged into one of three pipes. Only the red button can be
 * dragged at first. Dropping a button into its matching pipe slides it down that pipe, and one
 * second later the sprite waiting under the pipe is pushed out and becomes the next draggable
 * piece. The chain is red into the left pipe, which frees black; black into the right pipe, which
 * frees white; and white into the middle pipe, which frees play, whose tap shows the win dialog.
 * Each freed sprite's touch area is registered as the button before it is detached and
 * unregistered.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task8Scene extends TopTask implements IOnAreaTouchListener, Tasks {
	private static final String TAG = Task1Scene.class.getSimpleName();

	private TaskSprite play;
	private TaskSprite red_button;
	private TaskSprite white_button;
	private TaskSprite black_button;
	private TaskSprite pipe1;
	private TaskSprite pipe2;
	private TaskSprite pipe3;
	private UnseenButton pipe1UnseenButton;
	private UnseenButton pipe2UnseenButton;
	private UnseenButton pipe3UnseenButton;
	private TaskSprite black_circle;
	private TaskSprite triangle;
	private TaskSprite white_circle;

	/**
	 * Asks TopTask for a 256 by 512 image sheet for this task's textures.
	 */
	public Task8Scene(GameScene scene) {
		super(scene, 256, 512);
	}

	/**
	 * TopTask's background loader calls this; super.initTask() must run first because it creates
	 * the image sheet that getTexture reads.
	 */
	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		//buttons
		play = new TaskSprite(190, 210, getTexture("play.png"), 2);
		red_button = new TaskSprite(190, 35, getTexture("red_button.png"), 5);
		white_button = new TaskSprite(358, 210, getTexture("white_button.png"), 2);
		black_button = new TaskSprite(28, 210, getTexture("black_button.png"), 2);
		//pipes
		pipe1 = new TaskSprite(15, 134, getTexture("pipe.png"), 3);
		// Drop zone for the left pipe, used only through contains() on the released button's
		// center.
		pipe1UnseenButton = new UnseenButton(15, 84, 127, 249, 3);
		black_circle = new TaskSprite(58, 266, getTexture("black_circle.png"), 4);
		pipe2 = new TaskSprite(175, 134, getTexture("pipe.png"), 3);
		pipe2UnseenButton = new UnseenButton(175, 84, 127, 299, 3);
		triangle = new TaskSprite(226, 265, getTexture("triangle.png"), 4);
		pipe3 = new TaskSprite(341, 134, getTexture("pipe.png"), 3);
		pipe3UnseenButton = new UnseenButton(341, 84, 127, 299, 3);
		white_circle = new TaskSprite(388, 266, getTexture("white_circle.png"), 4);

		scene.attachChild(play);
		scene.attachChild(red_button);
		scene.attachChild(white_button);
		scene.attachChild(pipe1);
		scene.attachChild(pipe1UnseenButton);
		scene.attachChild(black_circle);
		scene.attachChild(pipe2);
		scene.attachChild(pipe2UnseenButton);
		scene.attachChild(triangle);
		scene.attachChild(pipe3);
		scene.attachChild(pipe3UnseenButton);
		scene.attachChild(white_circle);
		
		scene.attachChild(black_button);
		// Only the red button accepts touches at first; the other buttons are registered in the
		// drop callbacks below.
		scene.registerTouchArea(red_button);
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Lets TopTask route win-dialog and status-bar clicks before the puzzle logic; its return
		// value is not used here.
		super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		// applyV(430) is the Y that the push-out slide targets, so a button resting there is
		// raised to z 5 and the children re-sorted so it draws above the pipes.
		if (black_button.getY() == StagePosition.applyV(430)) {
			black_button.setZIndex(5);
			scene.sortChildren();
		}
		if (white_button.getY() == StagePosition.applyV(430)) {
			white_button.setZIndex(5);
			scene.sortChildren();
		}
		if (touchEvent.isActionDown()) {
			if (red_button.equals(iTouchArea)) {
				SoundsEnum.PICK.play();
			}
			if (black_button.equals(iTouchArea)) {
				SoundsEnum.PICK.play();
			}
			if (white_button.equals(iTouchArea)) {
				SoundsEnum.PICK.play();
			}
			// play becomes a touch area only after the white button's drop, so this tap ends the
			// task; unregistering it first keeps it from firing again.
			if (play.equals(iTouchArea)&&play.isVisible()) {
				scene.unregisterTouchArea(play);
				showWinDialog();
				return true;
			}
		}

		if (touchEvent.isActionMove()) {
			if (red_button.equals(iTouchArea)) {
				// Centers the sprite on the finger, so a 100-wide button touched at x 250 goes to
				// x 200.
				red_button.setPosition(touchEvent.getX() - (red_button.getWidth() / 2), touchEvent.getY() - (red_button.getHeight() / 2));
			}
			if (black_button.equals(iTouchArea)) {
				black_button.setPosition(touchEvent.getX() - (black_button.getWidth() / 2), touchEvent.getY() - (black_button.getHeight() / 2));
			}
			if (white_button.equals(iTouchArea)) {
				white_button.setPosition(touchEvent.getX() - (white_button.getWidth() / 2), touchEvent.getY() - (white_button.getHeight() / 2));
			}

		}

		// On release, each check tests the released button against its own pipe.
		if (touchEvent.isActionUp()) {
			// Tests the red button's center point, so at least half of the button must overlap the
			// pipe region.
			if (red_button.equals(iTouchArea) && pipe1UnseenButton.contains(red_button.getX() + red_button.getWidth() / 2, red_button.getY() + red_button.getHeight() / 2)) {
				// Dropping to z 1 and re-sorting lets the button draw behind the pipe as it moves
				// down from the pipe's top.
				red_button.setZIndex(1);
				red_button.setPosition(StagePosition.applyH(28), StagePosition.applyV(37));
				scene.sortChildren();
				red_button.moveYTaskSprite(scene, black_button.getY(), 2, 0.1f);
				// Waits one second after the slide starts before pushing the black button out of
				// the bottom of the pipe.
				scene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						black_button.setZIndex(5);
						black_button.moveYTaskSprite(scene, StagePosition.applyV(430), 2, 0.1f);
						// Polls every 0.01 s: reset() re-arms the timer until the black button
						// reports it has stopped, then the drop sound plays once and the timer is
						// not re-armed.
						scene.registerUpdateHandler(new TimerHandler(0.01F, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if (black_button.isStop()) {
									SoundsEnum.DROP.play();
								} else {
									pTimerHandler.reset();
								}
							}
						}));
						// Swapping touch areas here makes the freed black button the only
						// draggable piece.
						scene.detachChild(red_button);
						scene.unregisterTouchArea(red_button);
						scene.registerTouchArea(black_button);
					}
				}));

			}
			// White goes into the middle pipe and pushes out play, which then becomes tappable.
			if (white_button.equals(iTouchArea) && pipe2UnseenButton.contains(white_button.getX() + white_button.getWidth() / 2, white_button.getY() + white_button.getHeight() / 2)) {
				white_button.setZIndex(1);
				white_button.setPosition(StagePosition.applyH(190), StagePosition.applyV(37));
				scene.sortChildren();
				white_button.moveYTaskSprite(scene, play.getY(), 2, 0.1f);
				scene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						play.moveYTaskSprite(scene, StagePosition.applyV(430), 2, 0.1f);
						scene.registerUpdateHandler(new TimerHandler(0.01F, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if (play.isStop()) {
									SoundsEnum.DROP.play();
								} else {
									pTimerHandler.reset();
								}
							}
						}));
						scene.detachChild(white_button);
						scene.unregisterTouchArea(white_button);
						scene.registerTouchArea(play);
					}
				}));
			}
			// Black goes into the right pipe and pushes out the white button.
			if (black_button.equals(iTouchArea) && pipe3UnseenButton.contains(black_button.getX() + black_button.getWidth() / 2, black_button.getY() + black_button.getHeight() / 2)) {
				black_button.setZIndex(1);
				black_button.setPosition(StagePosition.applyH(358), StagePosition.applyV(37));
				scene.sortChildren();
				black_button.moveYTaskSprite(scene, white_button.getY(), 2, 0.1f);
				scene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						white_button.moveYTaskSprite(scene, StagePosition.applyV(430), 2, 0.1f);
						scene.registerUpdateHandler(new TimerHandler(0.01F, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if (white_button.isStop()) {
									SoundsEnum.DROP.play();
								} else {
									pTimerHandler.reset();
								}
							}
						}));
						scene.detachChild(black_button);
						scene.unregisterTouchArea(black_button);
						scene.registerTouchArea(white_button);
					}
				}));
			}
		}
		// Returning false marks the event unhandled, so the scene touch listener can still count
		// the tap.
		return false;
	}

}
