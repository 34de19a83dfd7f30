/*
 * Runs a window puzzle of two taps and a drag: opening the closed curtain makes the holders
 * tappable, tapping the holders frees the glass, and dragging the glass upward slides the play
 * button into view. onAreaTouched handles the taps on action-down and passes every event to a
 * scroll detector, whose onScroll moves the glass. The flags isGlassReady and isPlayReady keep
 * each step from running before the one it depends on, or running more than once.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.Clouds;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task22Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks,
		ScrollDetector.IScrollDetectorListener {
	private static final String TAG = Task22Scene.class.getSimpleName();
	
	private Clouds clouds;
	
	private TaskSprite curtainLeft;
	private TaskSprite curtainRight;
	private TaskSprite curtainClosed;
	private TaskSprite back;
	private TaskSprite play;
	private TaskSprite glass;
	private TaskSprite holders;
	private TaskSprite cornice;

	private SurfaceScrollDetector mScrollDetector;
	
	private boolean isGlassReady = false;
	private boolean isPlayReady = false;

	public Task22Scene(GameScene mainScene) {
		super(mainScene, 1024, 1024);
	}

	@Override
	protected void initTask() {
		super.initTask();
		mScrollDetector = new SurfaceScrollDetector(this);
		scene.setBackground(new SpriteBackground(new TaskSprite(
				101f,
				101f,
				getBackgroundTexture("background.png"),
				0)));

		// Play starts at y -40 and does not become a touch area until the glass has been lifted.
		play = new TaskSprite(
				184f,
				-40f,
				getTexture("PlayButton.png"), 1);
		back = new TaskSprite(0f, 0f, getTexture("Back.png"), 2);
		curtainClosed = new TaskSprite(0f, 0f,
				getTexture("CurtainClosed.png"), 4);

		curtainLeft = new TaskSprite(20f, 68f,
				getTexture("CurtainLeft.png"), 5);
		curtainRight = new TaskSprite(335f, 68f,
				getTexture("CurtainRight.png"), 6);

		glass = new TaskSprite(142f, 103f,
				getTexture("Glass.png"), 1);
		holders = new TaskSprite(152f, 367f,
				getTexture("Holders.png"), 3);
		
		// The cloud group is built from the scene width, attached, and set moving here, separately
		// from the sprites attached below.
		clouds = new Clouds(scene, (int)Constants.CAMERA_WIDTH, 300f, 2,
				getTexture("cloud.png"));
		clouds.attachToScene();
		clouds.move();

		scene.attachChild(play);
		scene.attachChild(back);
		scene.attachChild(curtainClosed);
		scene.attachChild(curtainLeft);
		scene.attachChild(curtainRight);
		scene.attachChild(glass);
		scene.attachChild(holders);

		curtainLeft.setVisible(false);
		curtainRight.setVisible(false);

		// At first only the closed curtain is tappable; the holders are registered when it opens,
		// and play when the glass is raised. The glass itself is never registered, so its drag
		// arrives only through touches on registered areas such as the curtain.
		scene.registerTouchArea(curtainClosed);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		// Every event, not just action-down, goes to the detector so that drags are tracked.
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		if (pSceneTouchEvent.isActionDown()) {
			// The curtain stays registered after it is hidden, so the visibility check stops a
			// second opening.
			if (curtainClosed.equals(pTouchArea) && curtainClosed.isVisible()) {
				SoundsEnum.CURTAINS_OPENING.play();
				curtainClosed.setVisible(false);
				curtainLeft.setVisible(true);
				curtainRight.setVisible(true);
				scene.registerTouchArea(holders);
				return true;
			}
			if (holders.equals(pTouchArea) && isGlassReady == false) {
				SoundsEnum.TAP.play();
				isGlassReady = true;
				holders.hide();
				scene.unregisterTouchArea(holders);
				return true;
			}
			if (play.equals(pTouchArea)) {
				showWinDialog();
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void onScroll(ScrollDetector scrollDetector,
			TouchEvent pSceneTouchEvent, float pDistanceX, float pDistanceY) {
		// A negative pDistanceY is an upward drag. Downward drags are ignored, so the glass only
		// rises, and only while the touch point lies on it.
		if(pDistanceY<0 && isGlassReady && glass.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
			glass.setPosition(glass.getX(), glass.getY()+pDistanceY);
			// The first time the glass's bottom edge passes above scaled y 103, play slides down
			// to scaled y 187 and becomes tappable.
			if(glass.getY()+glass.getHeight()<StagePosition.applyV(103) && !isPlayReady){
				isPlayReady = true;
				play.moveYTaskSprite(scene, StagePosition.applyV(187), 5, 2);
				scene.registerTouchArea(play);
			}
		}
	}
	
}
