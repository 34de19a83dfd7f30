/*
 * Runs a snail-race puzzle in which tapping a snail moves it right by a step stored as its data
 * code, and a code panel must be solved before the play button wins. initTask builds the panel and
 * the four snails; runTask sets the background, attaches them, and registers the play button and
 * the snails as touch areas. onAreaTouched sends each action-down touch to the panel, then the
 * snails, then play, in that order.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.TaskAnimatedSprite;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task23Scene extends TopTask implements Scene.IOnAreaTouchListener,
		Tasks {
	private static final String TAG = Task23Scene.class.getSimpleName();
	private ArrayList<TaskAnimatedSprite> snails;
	private CodePanel codePanel;
	private TaskSprite play;
	/**
	 * Unscaled x that a snail's right edge may not pass; a step that would cross it sends the
	 * snail off to the right instead.
	 */
	private int finishLine = 378;

	public Task23Scene(GameScene mainScene) {
		super(mainScene, 1024, 256);
	}

	@Override
	protected void initTask() {
		super.initTask();
		codePanel = new CodePanel(scene, -20, 438, "5473");
		play = new TaskSprite(185, 465f,
				getTexture("Play_Button.png"), 1);
		snails = new ArrayList<TaskAnimatedSprite>() {
			{
				add(new TaskAnimatedSprite(30, 17, getTiledTexture(
						"snail1.png", 2, 1), 0, 1)
						.setData(new ObjectData("40")));
				add(new TaskAnimatedSprite(30, 120, getTiledTexture(
						"snail2.png", 2, 1), 0, 1)
						.setData(new ObjectData("50")));
				add(new TaskAnimatedSprite(30, 229, getTiledTexture(
						"snail3.png", 2, 1), 0, 1)
						.setData(new ObjectData("30")));
				add(new TaskAnimatedSprite(30, 333, getTiledTexture(
						"snail4.png", 2, 1), 0, 1)
						.setData(new ObjectData("65")));
			}
		};
	}

	@Override
	protected void runTask() {
		super.runTask();
		scene.setBackground(new SpriteBackground(new TaskSprite(
				0f,
				0f,
				getBackgroundTexture("background.jpg"),
				0)));
		scene.attachChild(play);
		scene.registerTouchArea(play);
		for (TaskAnimatedSprite obj : snails) {
			scene.attachChild(obj);
			scene.registerTouchArea(obj);
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
		if (pSceneTouchEvent.isActionDown()) {
			// Every action-down touch goes to the panel, whichever area was hit.
			codePanel.processTap(pTouchArea);
			
			for (TaskAnimatedSprite obj : snails) {
				if (obj.equals(pTouchArea)) {
					obj.animate(100L,0);
					SoundsEnum.SNAIL_MOVING.play();
					// The data code is the step in unscaled units and must parse as an integer.
					int step = Integer.parseInt(obj.getData().getObjectCode());
					// Worked example with applyH as identity: a snail whose right edge is at 350
					// and whose step is 40 would reach 390, which is past 378, so it runs to 800
					// plus its width. With a step of 20 it would simply move to x + 20.
					if (obj.getX() + obj.getWidth() + StagePosition.applyH(step) > StagePosition.applyH(finishLine)) {
						obj.moveXTaskSprite(scene, StagePosition.applyH(800) + obj.getWidth(), 5, 1);
					} else {
						obj.moveXTaskSprite(scene, obj.getX() + StagePosition.applyH(step), 5, 1);
					}
				}
			}
			
			// Play wins only after the panel reports done; before that, a tap on it does nothing.
			if (play.equals(pTouchArea) && codePanel.isDone()) {
				showWinDialog();
				return true;
			}
			return false;
		}
		return false;
	}
}
