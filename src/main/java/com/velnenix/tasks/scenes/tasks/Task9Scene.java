/*
 * Runs a task where holding a finger on the tube drains liquid from a glass. The liquid starts a
 * downward slide and is paused at once. Each press on the tube resumes it with a suction sound,
 * and each release pauses it again. Once a release finds the liquid below stage Y 370, the play
 * button is registered, and tapping it shows the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import android.util.Log;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task9Scene extends TopTask implements IOnAreaTouchListener, Tasks, IOnSceneTouchListener {
	private static final String TAG = Task1Scene.class.getSimpleName();

	private TaskSprite play;
	private TaskSprite glass;
	private TaskSprite vanish;
	private TaskSprite liquid;
	private TaskSprite tube;
	private UnseenButton tubeUnseenButton;

	public Task9Scene(GameScene scene) {
		super(scene, 512, 1024);
	}

	protected void initTask() {
		super.initTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		//buttons
		play = new TaskSprite(115, 288, getTexture("Button.png"), 1);

		glass = new TaskSprite(101, 190, getTexture("Glass.png"), 4);
		vanish = new TaskSprite(0, 369, getTexture("Back_Bottom.png"), 3);
		liquid = new TaskSprite(115, 205, getTexture("Liquid.png"), 1);
		tube = new TaskSprite(193, 29, getTexture("Tube.png"), 2);

		// Touch region for the tube; it is the only touch area registered at start.
		tubeUnseenButton = new UnseenButton(386, 0, 100, 100, 10);


		scene.attachChild(play);
		scene.attachChild(glass);
		scene.attachChild(vanish);
		scene.attachChild(liquid);
		scene.attachChild(tube);
		scene.attachChild(tubeUnseenButton);
		scene.registerTouchArea(tubeUnseenButton);

		// Starts the liquid's slide toward stage Y 800 and pauses it immediately, so it moves only
		// while the tube is held.
		liquid.moveYTaskSprite(scene, StagePosition.applyV(800), 1, 0);
		liquid.setStop(true);
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		if (touchEvent.isActionDown()) {
			Log.i(TAG, "actionDown");
			if (tubeUnseenButton.equals(iTouchArea)) {
				// The sound plays only while the liquid is still at or above Y 370.
				if (liquid.getY() <= StagePosition.applyV(370)) {
					SoundsEnum.SUCK_UP.play();
				}
				liquid.setStop(false);
			}
			if (play.equals(iTouchArea)) {
				showWinDialog();
				return true;
			}
		}

		if (touchEvent.isActionUp()) {
			Log.i(TAG, "actionUp");
			SoundsEnum.SUCK_UP.stop();
			liquid.setStop(true);
			// levelComplete keeps later releases from registering play a second time.
			if (liquid.getY() > StagePosition.applyV(370) && !levelComplete) {
				levelComplete = true;
				scene.registerTouchArea(play);
			}
		}
		return false;
	}
}
