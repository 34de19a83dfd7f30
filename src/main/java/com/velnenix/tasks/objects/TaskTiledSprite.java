/*
 * Extends AndEngine's TiledSprite with stage-scaled construction and timer-driven effects: alpha
 * fades, spinning, shaking, straight or rolling moves with acceleration, and a move that also
 * scales. Each effect registers a TimerHandler on the scene it is given and re-arms it with
 * reset() on every tick until it is done. The stop field is shared by all of them. rotate, shake,
 * moveYTaskSprite and moveXTaskSpriteWithRotation act only while stop is false and never change
 * it. moveXTaskSprite, moveTaskSprite and moveWithScaleTaskSprite clear it when started and set it
 * on arrival. As a result, the first group does nothing until a caller clears stop, and an
 * arriving move from the second group halts the first group on the same sprite.
 */
package com.velnenix.tasks.objects;

import android.opengl.GLES10;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TaskTiledSprite extends TiledSprite {

    /**
     * Caller-owned slots that nothing in this class reads; their setters return this so calls can
     * be chained, as in setData(d).setIndex(2).
     */
    private ObjectData data;
    private int index;
    private ObjectData extraData;
    private int extraIndex;
    /**
     * Holds the handler most recently registered by rotate, shake, moveYTaskSprite,
     * moveXTaskSpriteWithRotation or moveTaskSprite. Their callbacks reset their own handler.
     */
    TimerHandler timerHandler;
    /**
     * Starts true, so the effects that only read this flag stay idle until setStop(false) or
     * switchStop is called. While it is true, moveYTaskSprite and moveXTaskSpriteWithRotation keep
     * re-arming and resume when it clears.
     */
    private boolean stop = true;


    /**
     * Position and tile size are given in stage units and pass through StagePosition.applyH/applyV
     * before reaching the sprite; frameIndex picks the tile shown first.
     */
    public TaskTiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frameIndex, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frameIndex);
        setZIndex(zIndex);
    }

    /**
     * Same as the constructor above, then turns the sprite by rotation degrees about its current
     * rotation centre.
     */
    public TaskTiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frameIndex, int zIndex, float rotation) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frameIndex);
        setZIndex(zIndex);
        setRotation(rotation);
    }

    /**
     * Takes its size from the texture region, then passes that size through applyH/applyV, so the
     * region's size is scaled the same way as the position.
     */
    public TaskTiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frameIndex, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
        setCurrentTileIndex(frameIndex);
        setZIndex(zIndex);
        setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }

    /**
     * Callers give the centre in stage units, so (40, 40) reaches the engine as applyH(40),
     * applyV(40).
     */
    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        super.setRotationCenter(StagePosition.applyH(pRotationCenterX), StagePosition.applyV(pRotationCenterY));
    }

    public ObjectData getData() {
        return data;
    }

    public TaskTiledSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    /**
     * Fades from alpha 1 to 0 over one second, whatever the current alpha is. The blend function
     * is set first so that alpha affects drawing. The modifier removes itself when done, leaving
     * alpha at 0 while the sprite stays visible.
     */
    public void hide() {
        this.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(1f, 1f, 0f);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    /**
     * As hide(), but over the given number of seconds.
     */
    public void hide(float duration) {
        this.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(duration, 1f, 0f);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    /**
     * Reverse of hide(duration): alpha starts at 0, so a visible sprite first drops out and then
     * fades in to 1.
     */
    public void show(float duration) {
        this.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(duration, 0f, 1f);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    /**
     * Ticks every 0.1 s, starting from the current alpha. fromAlpha only sets the step size and
     * direction. For example, 0 to 1 over 2 s gives a step of 0.05 across 20 ticks. The local stop
     * shadows the field, so setStop has no effect here. At the end the handler unregisters itself.
     */
    public void setAlpha(Scene scene, float duration, final float fromAlpha, final float toAlpha){
        //change alpha one step every 0.1 sec

        final float alphaStep = (toAlpha - fromAlpha)/(duration * 10);

        ITimerCallback timerCallback = new ITimerCallback() {

            boolean stop;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {

                // The step is applied and the timer re-armed before the end test, so the last step
                // may pass toAlpha. The test then clamps the value and unregisters the handler,
                // and float rounding can cost one tick more than duration * 10.
                if (!stop) {
                    TaskTiledSprite.this.setAlpha(TaskTiledSprite.this.getAlpha() + alphaStep);
                    pTimerHandler.reset();
                }

                // Multiplying both sides by the sign makes this alpha >= toAlpha for a rise and
                // alpha <= toAlpha for a fall. With a duration of 0 the step is infinite, so the
                // first tick overshoots and the clamp jumps straight to toAlpha.
                if (Math.signum(toAlpha - fromAlpha) * TaskTiledSprite.this.getAlpha() >= Math.signum(toAlpha - fromAlpha) * toAlpha){
                    TaskTiledSprite.this.setAlpha(toAlpha);
                    stop = true;
                    scene.unregisterUpdateHandler(pTimerHandler);
                }
            }


        };

        scene.registerUpdateHandler(new TimerHandler(0.1f, timerCallback));

    }

    public int getIndex() {
        return index;
    }

    public TaskTiledSprite setIndex(int index) {
        this.index = index;
        return this;
    }

    public ObjectData getExtraData() {
        return extraData;
    }

    public TaskTiledSprite setExtraData(ObjectData extraData) {
        this.extraData = extraData;
        return this;
    }

    public int getExtraIndex() {
        return extraIndex;
    }

    public TaskTiledSprite setExtraIndex(int extraIndex) {
        this.extraIndex = extraIndex;
        return this;
    }

    /**
     * Adds speed degrees every 0.01 s. When stop is seen true the handler is not reset, so the
     * rotation ends for good, and clearing stop later does not restart it. The centre, half the
     * size in pixels, is set past the override above, which would scale it again.
     */
    public void rotate(Scene scene, final float pSpeed){
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop){
                    // The centre is recomputed from the current size on every tick, so a resize
                    // while spinning keeps the turn about the middle.
                    TaskTiledSprite.super.setRotationCenter(TaskTiledSprite.this.getWidth() / 2, TaskTiledSprite.this.getHeight() / 2);
                    TaskTiledSprite.this.setRotation(TaskTiledSprite.this.getRotation() + speed);
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Every 0.1 s turns the sprite by speed degrees about its middle, alternating direction. check
     * starts false, so from rotation r it goes to r - speed, back to r, and so on. Like rotate, it
     * ends for good once a tick sees stop true, possibly leaving the sprite at r - speed.
     */
    public void shake(Scene scene, final float pSpeed){
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.1f, new ITimerCallback() {
            float speed = pSpeed;
            boolean check = false;
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskTiledSprite.super.setRotationCenter(TaskTiledSprite.this.getWidth() / 2, TaskTiledSprite.this.getHeight() / 2);
                    if (check) {
                        TaskTiledSprite.this.setRotation(TaskTiledSprite.this.getRotation() + speed);
                    } else {
                        TaskTiledSprite.this.setRotation(TaskTiledSprite.this.getRotation() - speed);
                    }
                    check = !check;
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Steps toward y in scene coordinates every 0.01 s, adding acceleration to the speed after
     * each step, with the direction fixed when the handler is created. A step that would pass y
     * snaps to y and ends the move: from 0 to 10 with speed 3 and acceleration 1 it goes 3, 7,
     * then 10. An exact landing takes one extra tick, because the test is strict.
     */
    public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(y - TaskTiledSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    if (TaskTiledSprite.this.getY() * direction + speed > y * direction) {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), y);
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), TaskTiledSprite.this.getY() + speed * direction);
                        speed += acceleration;
                    }
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Moves horizontally like moveYTaskSprite and turns the sprite by the distance covered, as if
     * rolling on a circle of radius applyH(80). Covering 2 * 3.14 * applyH(80) pixels adds 360
     * degrees; rotation increases when moving right and decreases when moving left.
     */
    public void moveXTaskSpriteWithRotation(Scene scene, final float x, final float pSpeed, final float pAcceleration){
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
            float position;
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - TaskTiledSprite.this.getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    // Keeps the X before this tick's step, so the turn below uses the distance
                    // actually moved, including a shortened final snap.
                    position = TaskTiledSprite.this.getX();
                    if (TaskTiledSprite.this.getX() * direction + speed > x * direction) {
                        TaskTiledSprite.this.setPosition(x, TaskTiledSprite.this.getY());
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX() + speed * direction, TaskTiledSprite.this.getY());
                        speed += acceleration;
                    }
                    TaskTiledSprite.this.setRotation(TaskTiledSprite.this.getRotation() + (float)(-360f * (position - TaskTiledSprite.this.getX()) / (2d * 3.14 * StagePosition.applyH(80))));
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Steps along X like moveYTaskSprite, but clears stop on start and sets it on arrival, so
     * isStop() tells callers that the move has ended. setStop(true) pauses the move meanwhile, and
     * clearing stop resumes it. It is not kept in timerHandler.
     */
    public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            float acceleration = pAcceleration;
            boolean stopMove = false;
            final float direction = Math.signum(x - TaskTiledSprite.this.getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    if (TaskTiledSprite.this.getX() * direction + speed > x * direction) {
                        TaskTiledSprite.this.setPosition(x, TaskTiledSprite.this.getY());
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX() + speed * direction, TaskTiledSprite.this.getY());
                        speed += acceleration;
                    }
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    stop = true;
                }
            }
        }));
    }

    /**
     * Splits speed over the axes so both cover their distance in the same number of ticks. From
     * (0,0) to (30,40) at speed 5, the distance is 50, giving 10 steps, with 3 and 4 per tick
     * before scaling. Both are scaled by the horizontal stage scale, so the axes still arrive on
     * the same tick. Acceleration is added to the speed each tick, split over the axes likewise.
     * The move ends as soon as either axis reaches its target.
     */
    public void moveTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration) {
        stop = false;
        scene.registerUpdateHandler(timerHandler = new TimerHandler(0.01f, new ITimerCallback() {
            float steps = (float) Math.sqrt((x - TaskTiledSprite.this.getX())*(x - TaskTiledSprite.this.getX()) + (y - TaskTiledSprite.this.getY())*(y - TaskTiledSprite.this.getY())) / speed;
            // When steps is 0 both speeds are 0/0, which is NaN, but stopMove is already true so
            // they are never used.
            float speedX =  StagePosition.applyH(Math.abs(x - TaskTiledSprite.this.getX()) / steps);
            float speedY = StagePosition.applyH(Math.abs(y - TaskTiledSprite.this.getY()) / steps);
            final float accelerationX = speedX * acceleration / speed;
            final float accelerationY = speedY * acceleration / speed;
            // A move to where the sprite already is has no steps and ends on its first tick.
            boolean stopMove = steps == 0;
            final float directionX = Math.signum(x - TaskTiledSprite.this.getX());
            final float directionY = Math.signum(y - TaskTiledSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // An axis with no distance has speed 0 and direction 0, so its test reads 0 > 0
                // and never ends the move. A purely horizontal move therefore ends only when x is
                // reached, and Y stays put.
                if (!stop && !stopMove) {
                    if (TaskTiledSprite.this.getX() * directionX + speedX > x * directionX) {
                        TaskTiledSprite.this.setPosition(x, TaskTiledSprite.this.getY());
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX() + speedX * directionX, TaskTiledSprite.this.getY());
                    }
                    if (TaskTiledSprite.this.getY() * directionY + speedY > y * directionY) {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), y);
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), TaskTiledSprite.this.getY() + speedY * directionY);
                    }
                    speedX += accelerationX;
                    speedY += accelerationY;
                }
                if (!stopMove) {
                    pTimerHandler.reset();
                } else {
                    stop = true;
                }
            }
        }));
    }

    /**
     * Scale changes linearly per tick: from 1 to 2 over 10 steps gives 0.1 per tick before
     * scaling, and is scaled by the horizontal stage scale as the moves are. This move ignores
     * stop while running, and sets it and the requested scale on the tick after arrival.
     */
    public void moveWithScaleTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration, final float scale) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float steps = (float) Math.sqrt((x - TaskTiledSprite.this.getX())*(x - TaskTiledSprite.this.getX()) + (y - TaskTiledSprite.this.getY())*(y - TaskTiledSprite.this.getY())) / speed;
            float speedX = StagePosition.applyH(Math.abs(x - TaskTiledSprite.this.getX()) / steps);
            float speedY = StagePosition.applyH(Math.abs(y - TaskTiledSprite.this.getY()) / steps);
            float scaleFactor = StagePosition.applyH((scale - TaskTiledSprite.this.getScaleX()) / steps);
            // A move to where the sprite already is has no steps and ends on its first tick.
            boolean stopMove = steps == 0;
            final float directionX = Math.signum(x - TaskTiledSprite.this.getX());
            final float directionY = Math.signum(y - TaskTiledSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stopMove) {
                    // Reads scaleX but sets both axes, so unequal X and Y scales become uniform on
                    // the first tick.
                    TaskTiledSprite.this.setScale(TaskTiledSprite.this.getScaleX() + scaleFactor);
                    if (TaskTiledSprite.this.getX() * directionX + speedX > x * directionX) {
                        TaskTiledSprite.this.setPosition(x, TaskTiledSprite.this.getY());
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX() + speedX * directionX, TaskTiledSprite.this.getY());
                    }
                    if (TaskTiledSprite.this.getY() * directionY + speedY > y * directionY) {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), y);
                        stopMove = true;
                    } else {
                        TaskTiledSprite.this.setPosition(TaskTiledSprite.this.getX(), TaskTiledSprite.this.getY() + speedY * directionY);
                    }
                    // Re-arming even on the arrival tick gives that extra tick. The exact scale
                    // then replaces the summed steps, which a shortened final step or rounding can
                    // leave off target.
                    pTimerHandler.reset();
                } else {
                    TaskTiledSprite.this.setScale(scale);
                    stop = true;
                }
            }
        }));
    }

    /**
     * Fires once, delay seconds after registration, because the callback never calls reset(); it
     * does not read stop.
     */
    public void setVisibleWithDelay(Scene scene, final boolean visible, final float delay){
        scene.registerUpdateHandler(new TimerHandler(delay, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                TaskTiledSprite.this.setVisible(visible);
            }
        }));
    }

    /**
     * True before any move and after an arrival of moveXTaskSprite, moveTaskSprite or
     * moveWithScaleTaskSprite; false while one of those runs, unless a caller changed it.
     */
    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void switchStop() {
        stop = !stop;
    }

}
