/*
 * Runs a clock puzzle in which dragging the minute hand sets the hour hand, moves the sun along an
 * arc and changes how dark a sky overlay is. The minute hand is the only touch area at the start.
 * onAreaTouched sets isMinuteTouched when it is pressed, and onSceneTouchEvent then handles moves
 * anywhere on the scene. Each move turns the hand, counts full turns in hours by spotting wraps
 * past twelve, and derives the sun angle from both values. Past a threshold sun angle the play
 * sprite fades in and becomes touchable, which stops any further dragging.
 */
package com.velnenix.tasks.scenes.tasks;

import android.graphics.Point;

import com.velnenix.tasks.objects.TaskSprite;
import com.velnenix.tasks.scenes.GameScene;
import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.MathUtils;

public class Task25Scene extends TopTask implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener, Tasks {
    private static final String TAG = Task25Scene.class.getSimpleName();
    private TaskSprite clock, pole, sun, minute, hour, play;

    private float touchX;
    private float touchY;
    private float directionX;
    private float directionY;
    private float angle;
    private float rotationAngle;
    /**
     * Hand angle from the last move, compared with the new one to detect a pass over twelve;
     * because it starts at 0, a first move that lands above 180 counts as a backward crossing.
     */
    private float previousAngle = 0;
    private int hours = 0;

    private boolean isMinuteTouched = false;
    private Rectangle sky;
    private boolean isPlayReady = false;
    private boolean isRoosterSing = false;

    public Task25Scene(GameScene scene) {
        super(scene, 512, 1024);
    }

    @Override
    protected void initTask() {
        super.initTask();
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, getBackgroundTexture("background.jpg"), 0)));
        play = new TaskSprite(24, 218, getTexture("play.png"), 10);
        play.setAlpha(0);
        clock = new TaskSprite(0, 308, getTexture("GroundWatch.png"), 2);
        pole = new TaskSprite(36, 243, getTexture("Pole.png"), 3);
        sun = new TaskSprite(484, 322, getTexture("sunshine.png"), 1);
        sun.setRotationCenter(StagePosition.applyH(279), StagePosition.applyV(324));
        minute = new TaskSprite(232, 408, getTexture("Minute.png"), 4);
        // onSceneTouchEvent adds the same 13 and 80 offsets to the hand's position to find its
        // pivot, so these values must change together.
        minute.setRotationCenter(StagePosition.applyH(13), StagePosition.applyV(80));
        hour = new TaskSprite(227, 418, getTexture("Hour.png"), 3);
        hour.setRotationCenter(StagePosition.applyH(19), StagePosition.applyV(69));
        sky = new Rectangle(0, 0, StagePosition.applyH(480), StagePosition.applyV(600));
        sky.setZIndex(1);
        sky.setColor(0, 0, 0, 0.45854065f);

        scene.attachChild(play);
        scene.attachChild(clock);
        scene.attachChild(pole);
        scene.attachChild(sun);
        scene.attachChild(minute);
        scene.attachChild(hour);
        scene.attachChild(sky);
        scene.registerTouchArea(minute);
        scene.setOnAreaTouchListener(this);
        scene.setOnSceneTouchListener(this);
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
        // Lifting the finger lets go of the minute hand; the next drag must grab it again.
        if (pSceneTouchEvent.isActionUp()) {
            isMinuteTouched = false;
        }
        if (pSceneTouchEvent.isActionMove() && isMinuteTouched && !isPlayReady) {
            touchX = pSceneTouchEvent.getX();
            touchY = pSceneTouchEvent.getY();
            directionX = touchX - (minute.getX() + StagePosition.applyH(13));
            directionY = touchY - (minute.getY() + StagePosition.applyV(80));
            angle = (float) Math.atan2(directionY, directionX);
            // atan2 measures from the positive x axis and, with y growing downward, increases
            // clockwise. Adding 90 moves zero to straight up, and results at or below zero get 360
            // added, giving (0, 360]. For example, a touch straight above the pivot gives -90 + 90
            // = 0, stored as 360; a touch to the right gives 90 and one below gives 180.
            rotationAngle = MathUtils.radToDeg(angle) + 90 <= 0 ? MathUtils.radToDeg(angle) + 90 + 360 : MathUtils.radToDeg(angle) + 90;
            // a jump of more than half a turn means the minute hand crossed twelve
            if (Math.abs(previousAngle - rotationAngle) > 180) {
                // A jump from a small angle to a large one, such as 10 to 350, means the hand went
                // back over twelve, so an hour is taken off; the opposite jump adds one.
                if (previousAngle < rotationAngle)
                    hours--;
                else
                    hours++;
            }
            minute.setRotation(rotationAngle);
            // hours*4 + rotationAngle/90 grows by exactly 4 per turn with no jump at twelve, so
            // the sun moves smoothly. For example, hours 2 with the hand at 180 gives -(8 + 2 +
            // 35) = -45, the rooster point.
            float sunAngle = -(hours * 4 + rotationAngle / 90 + 35);
            final Point sunPosition = spin(sun, StagePosition.applyH(246), StagePosition.applyV(684),
                    StagePosition.applyV(443), sunAngle);

            // Alpha is zero at a sun angle of -90 and rises on either side; at -45 it is 45*3/360
            // = 0.375.
            sky.setAlpha(Math.abs((sunAngle + 90) * 3) / 360);

            if (sunAngle <= -45 && !isRoosterSing) {
                isRoosterSing = true;
                SoundsEnum.ROOSTER.play();
            }
            
            // isPlayReady also blocks the move branch above, so this runs once and the clock
            // freezes.
            if (sunAngle <= -112.624794) {
                isPlayReady = true;
                play.setAlpha(scene, 1, 0, 1);
                this.scene.registerTouchArea(play);
            }

            sun.setPosition(sunPosition.x, sunPosition.y);
            // Each full minute turn adds 30 degrees; for example, hours 1 with the hand at 180
            // gives 30 + 15 = 45.
            hour.setRotation(hours * 30 + rotationAngle / 12);
            previousAngle = rotationAngle;

        }

        return false;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (pSceneTouchEvent.isActionDown()) {
            // The flag holds until the finger is lifted, so moves anywhere on the scene keep
            // turning the hand during this drag.
            if (minute.equals(pTouchArea))
                isMinuteTouched = true;

            // play becomes a touch area only inside onSceneTouchEvent, so this branch cannot fire
            // before the threshold is passed.
            if (play.equals(pTouchArea)) {
                showWinDialog();
                return true;
            }
        }
        return false;
    }

    // position of the sprite's top-left corner on a circle of radius r around (x0, y0)
    private Point spin(TaskSprite sprite, float x0, float y0, float r, float alpha) {
        float alphaRad = MathUtils.degToRad(alpha);
        float x = (float) (r * Math.cos(alphaRad));
        float y = (float) (r * Math.sin(alphaRad));
        // Subtracting half the width and height centres the sprite on the circle point, and the
        // int casts truncate toward zero.
        return new Point((int) (x - sprite.getWidth() / 2 + x0), (int) (y - sprite.getHeight() / 2 + y0));
    }
}
