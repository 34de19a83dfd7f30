/*
 * Runs a toaster puzzle as a chain of unlocks. Touching the switch removes the dark overlay and
 * makes the jack touchable; touching the jack swaps the unplugged cable for the plugged one and
 * registers the lever. The dial turns 30 degrees per tap up to 150. Only then does dragging the
 * lever down lower both lever and toast; the drag is caught by a scroll detector fed from
 * onAreaTouched. Reaching the bottom starts the smoke, and thirteen seconds later play slides in
 * and becomes touchable, opening the win dialog.
 */
package com.velnenix.tasks.scenes.tasks;

import com.velnenix.tasks.objects.Smoke;
import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.objects.UnseenButton;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

public class Task20Scene extends TopTask implements Scene.IOnAreaTouchListener,
        ScrollDetector.IScrollDetectorListener, Tasks {

    private static final String TAG = Task1Scene.class.getSimpleName();
    private TaskSprite play;
    private TaskSprite toaster;
    private TaskSprite toast;
    private TaskSprite controller;
    private UnseenButton jack;
    private TaskSprite lever;
    private TaskSprite switch_on;
    private TaskSprite switch_off;
    private TaskSprite cable_on;
    private TaskSprite cable_off;
    private TaskSprite shadow;
    private Smoke smoke;
    private Rectangle rect;

    private SurfaceScrollDetector mScrollDetector;
    private int leverLimit;

    private int leverStart;
    private ArrayList<Object> objects;

    public Task20Scene(GameScene scene) {
        super(scene, 1024, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();

        mScrollDetector = new SurfaceScrollDetector(this);

        this.scene.setBackground(new SpriteBackground(
                new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));

        this.play = new TaskSprite(35, 263, getTexture("play.png"), 2);
        this.play.setVisible(true);
        this.scene.attachChild(this.play);

        this.toaster = new TaskSprite(17, 255, getTexture("toaster.png"), 3);
        this.scene.attachChild(this.toaster);

        this.toast = new TaskSprite(32, 105, getTexture("toast.png"), 2);
        this.scene.attachChild(this.toast);

        this.switch_on = new TaskSprite(323, 46, getTexture("turn_on.png"), 2);
        this.switch_on.setVisible(false);
        this.scene.attachChild(this.switch_on);
        this.switch_off = new TaskSprite(323, 46, getTexture("turn_off.png"), 2);
        this.scene.attachChild(this.switch_off);
        this.scene.registerTouchArea(this.switch_off);

        this.cable_off = new TaskSprite(228, 425, getTexture("cable_off.png"), 3);
        this.scene.attachChild(this.cable_off);
        this.cable_on = new TaskSprite(240, 368, getTexture("cable_on.png"), 3);
        this.cable_on.setVisible(false);
        this.scene.attachChild(this.cable_on);

        this.controller = new TaskSprite(91, 341, getTexture("controller.png"), 4);
        this.controller.setRotationCenter(StagePosition.applyH(66), StagePosition.applyV(46));
        this.scene.attachChild(this.controller);
        this.scene.registerTouchArea(this.controller);

        this.lever = new TaskSprite(258, 300, getTexture("lever.png"), 1);

        // Both values are in StagePosition-scaled units. 300 matches the y given to the lever
        // above, so leverStart is where the lever returns after the toast pops, and leverLimit
        // lies 80 units lower.
        leverStart = (int)StagePosition.applyV(300);
        leverLimit = (int)StagePosition.applyV(380);

        this.scene.attachChild(this.lever);


        this.shadow = new TaskSprite(0, 0, getTexture("shadow.png"), 11);
        this.shadow.setVisible(false);
        this.scene.attachChild(shadow);
        // A 110 by 110 touch target for the jack; it is attached now but registered only after the
        // switch is touched.
        jack = new UnseenButton(349, 341, 110, 110, 10);
        this.scene.attachChild(jack);

        // A half-transparent black rectangle over the top 600 scaled units, at the highest z index
        // used here. It covers the scene until the switch is touched and it is detached.
        rect =new Rectangle(0, 0, Constants.CAMERA_WIDTH, StagePosition.applyV(600));
        rect.setColor(0, 0, 0, 0.5f);
        rect.setZIndex(12);
        this.scene.attachChild(rect);
        leverLimit = (int) StagePosition.applyV(380);

        smoke = new Smoke(150, 410, 36, 100, 100, getTexture("particle.png"), 1);
        smoke.setVisible(false);
        this.scene.attachChild(smoke);

    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(touchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        // The detector is fed only from here, so onScroll sees drags only on registered touch
        // areas. The lever is registered only after the jack step, which is why dragging it does
        // nothing earlier.
        this.mScrollDetector.onTouchEvent(touchEvent);
        if (touchEvent.isActionDown())  {
            if (play.equals(iTouchArea)) {
                showWinDialog();
                return true;
            }
            // Play is checked first, but it only becomes a touch area after the smoke timer. The
            // switch and the jack each unregister themselves, so each fires once.
            if (switch_off.equals(iTouchArea)) {
                SoundsEnum.SWITCHER.play();

                scene.detachChild(rect);
                switch_off.setVisible(false);
                shadow.setVisible(true);
                switch_on.setVisible(true);
                this.scene.registerTouchArea(jack);
                this.scene.unregisterTouchArea(switch_off);
                return true;
            }
            if (jack.equals(iTouchArea)) {
                SoundsEnum.TAP.play();
                scene.detachChild(cable_off);
                cable_on.setVisible(true);

                this.scene.registerTouchArea(lever);
                this.scene.unregisterTouchArea(jack);
                return true;
            }
            if (controller.equals(iTouchArea)) {
                // Each tap adds 30 degrees until the rotation equals 150; from 0 that takes five
                // taps (30, 60, 90, 120, 150). At 150, taps are still consumed but the dial stays
                // put, which is the angle onScroll requires.
                if (controller.getRotation() != 150) {
                    SoundsEnum.TAP.play();
                    controller.setRotation(controller.getRotation() + 30);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScroll(ScrollDetector scrollDetector, TouchEvent event, float dx, float dy) {
        // The lever moves only downward, only while the touch is on it, and only with the
        // controller at 150°. The check against leverLimit stops dragging after it reaches the
        // bottom, and the lever is then unregistered, so letItSmoke runs once.
        if ((lever.getY() != leverLimit) && lever.contains(event.getX(), event.getY()) && (dy > 0) && (controller.getRotation() == 150)) {
            // The toast moves twice as far as the lever, so a 10-unit drag lowers the lever by 10
            // and the toast by 20. A step that would reach or pass leverLimit is clamped to it
            // instead.
            if (lever.getY() + dy < leverLimit) {
                lever.setPosition(lever.getX(), lever.getY() + dy);
                toast.setPosition(toast.getX(), toast.getY() + 2 * dy);
            } else {
                lever.setPosition(lever.getX(), leverLimit);
                scene.detachChild(toast);
                this.scene.unregisterTouchArea(lever);
                letItSmoke();
            }
        }
    }

    /**
     * Shows the smoke and schedules a one-shot 13-second timer. When it fires, play slides to y
     * 116, the lever glides back to leverStart, the toast sound plays, play becomes touchable and
     * the smoke is detached.
     */
    private void letItSmoke() {
        smoke.setVisible(true);
        this.scene.registerUpdateHandler(new TimerHandler(13, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                play.moveYTaskSprite(scene, StagePosition.applyV(116), 1, 3);
                lever.moveYTaskSprite(scene, leverStart, 3, 3);
                SoundsEnum.TOAST_COMING.play();
                scene.registerTouchArea(play);
                scene.detachChild(smoke);
            }
        }));
    }
}
