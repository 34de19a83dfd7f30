/*
 * Runs a puzzle where tapping any of four planets changes its size, and one set combination of
 * sizes wins. After every touch-down the planets' X scales are joined in list order and compared
 * with winCode. On the first match, planet taps stop changing anything and the play sprite fades
 * in and becomes tappable; tapping it opens the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task29Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {

	
	//тэг для дебага
	@SuppressWarnings("unused")
	private static final String TAG = Task29Scene.class.getSimpleName();

	//массив планет
	private ArrayList<TaskSprite> planets;
	//кнопка play, сработает при правильном нажатии на планеты
	private TaskSprite play;
	//готовность нажатия кнопки play
	private boolean isPlayReady = false;
	//выигрышная комбинация масштабов планет
	private String winCode = "0.751.00.8750.625"; 

	public Task29Scene(GameScene scene) {
		super(scene, 512, 512);
	}

	@Override
	protected void initTask() {
		super.initTask();

		scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

		// List order fixes the order of scales in scaleCode, so reordering these adds changes
		// which sizes match winCode.
		planets = new ArrayList<TaskSprite>() {
			{
				add(new TaskSprite(21, 41, getTexture("Mars.png"), 2));
				add(new TaskSprite(265, 22, getTexture("Jupiter.png"), 3));
				add(new TaskSprite(28, 410, getTexture("Earth.png"), 4));
				add(new TaskSprite(295, 411, getTexture("Moon.png"), 5));
			}
		};
		
		play = new TaskSprite(184, 244, getTexture("play.png"), 1);
		// Starts invisible, and play is not a touch area until the matching combination registers
		// it.
		play.setAlpha(0f);
		
		for (TaskSprite obj : planets) {
			scene.attachChild(obj);
			scene.registerTouchArea(obj);
		}
		
		scene.attachChild(play);
		
		
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pSceneTouchEvent.isActionDown()){
			
			for (TaskSprite obj: planets) {
			
				// Once isPlayReady is set, taps on planets no longer change their scale, so the
				// winning sizes stay fixed.
				if(obj.equals(pTouchArea) && !isPlayReady) {
					// Scale cycles 1, 0.875, 0.75, 0.625, then back to 1; steps of 0.125 are exact
					// binary fractions, so the == test against 0.625f is not thrown off by
					// rounding.
					obj.setScale((obj.getScaleX() == 0.625f ? 1 : obj.getScaleX() - 0.125f));
					SoundsEnum.TAP.play();
				}
			}
			
			//формируем комбинацию масштабов
			String scaleCode = new String();
			for (TaskSprite obj: planets) {
				// Each float is appended in Float.toString form, so a planet at scale 1 adds
				// "1.0"; winCode has to be written in the same form.
				scaleCode += obj.getScaleX();
			}
			//если комбинация совпала с winCode, готовим к нажатию кнопку play
			if (!isPlayReady && scaleCode.equals(winCode)) {
				// The isPlayReady check makes this block run once, so the fade and the touch-area
				// registration are not repeated.
				isPlayReady = true;
				play.setAlpha(scene, 1f, 0f, 1f);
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
