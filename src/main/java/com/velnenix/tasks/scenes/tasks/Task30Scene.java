/*
 * Runs a crane game: the crane, cable and telpher slide back and forth, the cart, box and play
 * slide in the opposite direction, and tapping the telpher drops the crane to try to catch the
 * box. Each sprite's sweep runs on its own move timer. moveY and scaleY animate the crane's drop
 * and the cable's stretch and report completion through the shared stopMoveY and stopScaleY flags,
 * which releaseCrane's watcher timers poll. A catch stops all sweeping, lifts the box and makes
 * play tappable; a miss waits for the crane to return and then allows another drop.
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

public class Task30Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
	
	//тэг для дебага
	@SuppressWarnings("unused")
	private static final String TAG = Task30Scene.class.getSimpleName();
	
	private TaskSprite play;
	private TaskSprite cart;
	private TaskSprite box;
	private TaskSprite cable;
	private TaskSprite crane;
	private TaskSprite telpher;
	private TimerHandler timerHandler;
	
	private boolean isCraneReady = true; 	//флаг готовности telpher и crane
											//принимает значение false после отпускания
											//cable, значение true после возвращения crane
											//в начальное положение
	
	
	private boolean stopMove = false;
	/**
	 * True means no moveY run is active; moveY clears it on start and sets it when its sprite
	 * reaches the target. One flag serves every moveY run.
	 */
	private boolean stopMoveY = true;
	/**
	 * Same role as stopMoveY, for scaleY runs.
	 */
	private boolean stopScaleY = true;
	
	public Task30Scene(GameScene scene) {
		super(scene, 256, 512);
	}

	@Override
	protected void initTask() {
		super.initTask();		
		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
		
		play = new TaskSprite(207, 445, getTexture("play.png"), 4);
		cart = new TaskSprite(188, 505, getTexture("cart.png"), 3);
		box = new TaskSprite(193, 431, getTexture("box.png"), 5);
		cable = new TaskSprite(218, 96, getTexture("cable.png"), 2);		
		// 160.25 is also the height releaseCrane raises the crane back to.
		crane = new TaskSprite(184, 160.25f, getTexture("crane.png"), 6);
		telpher = new TaskSprite(183, 51, getTexture("telpher.png"), 2);
		
	//позиционируем точку масштабирования cable, чтобы он тянулся вниз
		cable.setScaleCenter(cable.getWidth()/2, 0);
		// 0.25 is the rest length: releaseCrane stretches the cable to 1 and shrinks it back to
		// 0.25.
		cable.setScaleY(0.25f);
		
		//объекты перемещаются влево-вправо
		move(StagePosition.applyH(78), StagePosition.applyH(339), play, false);
		move(StagePosition.applyH(59), StagePosition.applyH(320), cart, false);
		move(StagePosition.applyH(64), StagePosition.applyH(325), box, false);
		// The crane group starts with direction true and the load group with false, so on the
		// first sweep they head opposite ways; every pair of borders here is 261 apart before
		// applyH.
		move(StagePosition.applyH(59), StagePosition.applyH(320), crane, true);
		move(StagePosition.applyH(94), StagePosition.applyH(355), cable, true);
		move(StagePosition.applyH(59), StagePosition.applyH(320), telpher, true);

		
		scene.attachChild(play);
		scene.attachChild(cart);
		scene.attachChild(box);
		scene.attachChild(cable);
		scene.attachChild(crane);
		scene.attachChild(telpher);
		
		//мы можем пользоваться телфером
		scene.registerTouchArea(telpher);
	}
	
	//метод перемещения спрайтов в определенных границах
	private void move(final float leftBorder, final float rightBorder, final TaskSprite sprite, final boolean pDirection){
		
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			// Each timer keeps its own direction, flipped each time a sweep is started.
			boolean direction = pDirection;
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// isStop() signals that the previous moveXTaskSprite has finished, so a new sweep
				// toward the other border starts only then.
				if (sprite.isStop()){
					if (direction)
						//движение вправо
						sprite.moveXTaskSprite(scene, rightBorder, 5, 0);
					else
						//движение влево
						sprite.moveXTaskSprite(scene, leftBorder, 5, 0);
					
					//смена направления движения
					direction = !direction;
				}
				// Once stopMove is set, the timer is not reset, ending the sweep loop, and the
				// sprite is marked stopped.
				if (!stopMove)
					pTimerHandler.reset();
				else
					sprite.setStop(true);
			}
		}));	
	}
	
	private void moveY(final TaskSprite sprite, final float pStep, final float moveTo){
		stopMoveY = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Multiplying both sides by signum(pStep) lets one test serve both directions:
				// with a positive step it checks that the next position stays below the target,
				// with a negative one that it stays above. When the next step would reach or pass
				// it, the sprite is put exactly on the target and the flag is set.
				if (Math.signum(pStep) * (sprite.getY() + StagePosition.applyV(pStep)) < 
						Math.signum(pStep) * StagePosition.applyV(moveTo))
					sprite.setPosition(sprite.getX(), sprite.getY() + pStep);
				else{
					sprite.setPosition(sprite.getX(), StagePosition.applyV(moveTo));
					stopMoveY = true;
				}
				if (!stopMoveY)
					pTimerHandler.reset();
			}
		}));	
	}
	
	private void scaleY(final TaskSprite sprite, final float pStep, final float moveTo){
		stopScaleY = false;
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Example: from 0.25 with step 0.025, each tick adds 0.025 until the next value
				// would reach 1, then the scale is set to exactly 1, after about 30 ticks.
				if (Math.signum(pStep) * (sprite.getScaleY() + pStep) < 
						Math.signum(pStep) * moveTo)
					sprite.setScaleY(sprite.getScaleY() + pStep);
				else{
					sprite.setScaleY(moveTo);
					stopScaleY = true;
				}					
				if (!stopScaleY)
					pTimerHandler.reset();
			}
		}));	
	}
	
	private void releaseCrane(){
		
		isCraneReady = false;
		// This is the same 0.025 fraction of the cable height that scaleY adds each tick, so the
		// crane moves with the cable's lower end.
		final float craneStep = 0.025f*cable.getHeight();
		moveY(crane, craneStep, 374f);
		scaleY(cable, 0.025f, 1f);
		//звук опускания троса
		SoundsEnum.TELPHER.play();
		
		scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Waits until both the drop and the stretch report completion, then starts the
				// return and decides between catch and miss.
				if (!stopMoveY || !stopScaleY){
					pTimerHandler.reset();
					return;
				}
				
				moveY(crane, -craneStep, 160.25f);
				scaleY(cable, -0.025f, 0.25f);
				
				
				// Measured while the crane is at the bottom of its drop; the sweeps keep running
				// during the drop, so this is where the crane happened to stop relative to the
				// box.
				float distance = Math.abs(
						(crane.getX()+crane.getWidth()/2) - (box.getX()+box.getWidth()/2));
				
				
				// Catch when the centres are within applyH(20). stopMove ends every move timer on
				// its next tick; the box is snapped under the crane and lifted with the same step
				// to 217.25, and play becomes tappable. isCraneReady stays false, so the telpher
				// no longer responds.
				if (distance < StagePosition.applyH(20)){
					stopMove = true;
					box.setPosition(crane.getX()+StagePosition.applyH(9), box.getY());
					moveY(box, -craneStep, 217.25f);
					scene.registerTouchArea(play);
				} else 
					scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							if (!stopMoveY || !stopScaleY){
								pTimerHandler.reset();
								return;
							}
							isCraneReady = true;
						}
					}));
				
			}
		}));	
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pSceneTouchEvent.isActionDown()){

			// isCraneReady keeps a second drop from starting while one is in progress.
			if (telpher.equals(pTouchArea) && isCraneReady){
				releaseCrane();
			}
			
			//после возвращения груза (box) мы сможем нажать play
			if (play.equals(pTouchArea)){
				showWinDialog();
				return true;
			}
		}
		return false;
	}
	

}
