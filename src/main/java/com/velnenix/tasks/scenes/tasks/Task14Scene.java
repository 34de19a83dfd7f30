/*
 * Runs a sink puzzle. Two invisible valve buttons toggle cold and hot water, and a code panel must
 * report done before the play sprite gives the win dialog. initTask builds every sprite and
 * runTask attaches and registers them, so initTask has to run first. After each touch event, the
 * water sprite and water sound follow whether either valve is open. Turning hot water on or off
 * switches smoke spawning and fades the mirror in or out.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.CodePanel;
import com.velnenix.tasks.objects.Smoke;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Task14Scene extends TopTask implements Scene.IOnAreaTouchListener, Tasks {
    private static final String TAG = Task1Scene.class.getSimpleName();

    private TaskSprite sink;
    private TaskSprite mirror;
    private Smoke smoke;
    private TaskSprite play;
    private UnseenButton coldWaterValve;
    private UnseenButton hotWaterValve;

    private CodePanel codePanel;

    private TaskSprite water;

    /**
     * Code handed to the CodePanel. Its isDone() decides whether a tap on play wins.
     */
    private final String code = "1254";

    private boolean coldWaterOn = false;
    private boolean hotWaterOn = false;
    /**
     * Records the hot-water state last applied, so smoke and the mirror fade change only when
     * hotWaterOn flips.
     */
    private boolean smokeOn = false;

    public Task14Scene(GameScene scene) {
        super(scene, 512, 512);
    }

    @Override
    protected void runTask() {
        super.runTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        scene.attachChild(sink);
        scene.attachChild(mirror);
        scene.attachChild(water);
        scene.attachChild(smoke);
        scene.attachChild(coldWaterValve);
        scene.registerTouchArea(coldWaterValve);
        scene.attachChild(hotWaterValve);
        scene.registerTouchArea(hotWaterValve);

        scene.attachChild(play);
        scene.registerTouchArea(play);

    }

    @Override
    protected void initTask() {
        super.initTask();

        play = new TaskSprite(185, 475, getTexture("play.png"), 1);
        sink = new TaskSprite(0, 352, getTexture("sink.png"), 3);
        mirror = new TaskSprite(130, 9, getTexture("mirror.png"), 1);
        // The mirror starts fully transparent, and turning on hot water fades it in.
        mirror.setAlpha(0);
        water = new TaskSprite(223, 344, getTexture("water.png"), 1);
        water.setVisible(false);
        coldWaterValve = new UnseenButton(166, 330, 57, 44, 5);
        hotWaterValve = new UnseenButton(252, 330, 57, 44, 5);
        smoke = new Smoke(216, 393, 36, 100, 100, getTexture("smoke.png"), 2);
        // Smoke spawning stays off until hot water is turned on.
        smoke.setParticlesSpawnEnabled(false);
        codePanel = new CodePanel(scene,0,438,code);
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent,
                                 Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (touchEvent.isActionDown()) {
            // Every down event goes to the code panel first, whatever area was hit.
            codePanel.processTap(touchArea);
            if (coldWaterValve.equals(touchArea)) {
                coldWaterOn = !coldWaterOn;
            }
            if (hotWaterValve.equals(touchArea)) {
                hotWaterOn = !hotWaterOn;
            }
            // A tap on play falls through without winning until the panel reports isDone().
            if (play.equals(touchArea) && codePanel.isDone()) {
                showWinDialog();
                return true;
            }
        }
        // This block runs for every event reaching the listener, not only down events, so
        // WATER.play() is called again on move and up events while a valve is open.
        if (coldWaterOn || hotWaterOn) {
            SoundsEnum.WATER.play();
            water.setVisible(true);
        } else {
            SoundsEnum.WATER.pause();
            water.setVisible(false);
        }
        if (hotWaterOn) {
            if (!smokeOn) {
                smokeOn = true;
                smoke.setParticlesSpawnEnabled(true);
                mirror.setStop(true);
                // The fade in starts from the mirror's current alpha and ends at 1. If hot water
                // is switched off midway, the fade out starts from the partial value, not from 1.
                mirror.setAlpha(scene, 15f, mirror.getAlpha(), 1);
            }
        } else {
            if (smokeOn) {
                smokeOn = false;
                smoke.setParticlesSpawnEnabled(false);
                mirror.setStop(true);
                mirror.setAlpha(scene, 10f, mirror.getAlpha(), 0);
            }
        }
        return false;
    }
}
