package com.velnenix.tasks.objects;

import android.opengl.GLES10;

import com.velnenix.tasks.utils.StagePosition;
import com.velnenix.tasks.vo.ObjectData;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Sprite whose position and size arguments are in stage units and are scaled per axis through
 * StagePosition. Unlike TaskTiledSprite, every move, rotate, shake and polarSpin clears stop
 * and runs at once; the moves pause while stop is set and set it on arrival, so callers detect
 * the end through isStop; a new move replaces the one before. Rotation centres are taken in
 * screen pixels.
 */
public class TaskSprite extends Sprite {

    private ObjectData data;
    /**
     * Starts true, so a sprite that was never moved reports itself as stopped.
     */
    private boolean stop = true;
    /**
     * Counts the moves started; a move ends for good once a newer one has started.
     */
    private int moves;

    public TaskSprite(float pX, float pY, TextureRegion pTextureRegion, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTextureRegion);
        setZIndex(zIndex);
        setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }

    public TaskSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
        setZIndex(zIndex);
    }

    public ObjectData getData() {
        return data;
    }

    public TaskSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    /**
     * Fades from 1 to 0 over one second. The sprite stays a touch area.
     */
    public void hide() {
        this.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(1f, 1f, 0f);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    /**
     * Ticks every 0.1 s from the current alpha, as TaskTiledSprite.setAlpha does, and snaps to
     * toAlpha at the end, when the handler unregisters itself.
     */
    public void setAlpha(Scene scene, float duration, final float fromAlpha, final float toAlpha) {
        final float alphaStep = (toAlpha - fromAlpha) / (duration * 10);

        scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                TaskSprite.this.setAlpha(TaskSprite.this.getAlpha() + alphaStep);
                if (Math.signum(toAlpha - fromAlpha) * TaskSprite.this.getAlpha() >= Math.signum(toAlpha - fromAlpha) * toAlpha) {
                    TaskSprite.this.setAlpha(toAlpha);
                    scene.unregisterUpdateHandler(pTimerHandler);
                } else {
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Adds speed degrees about the given centre every 0.01 s until stop is set; then it ends for
     * good.
     */
    public void rotate(Scene scene, final float pSpeed, final float centerX, final float centerY) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskSprite.this.setRotationCenter(centerX, centerY);
                    TaskSprite.this.setRotation(TaskSprite.this.getRotation() + pSpeed);
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Alternates minus and plus speed every 0.1 s about the centre until stop is set; then it
     * ends for good.
     */
    public void shake(Scene scene, final float pSpeed) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            boolean check = false;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    TaskSprite.this.setRotationCenter(TaskSprite.this.getWidth() / 2, TaskSprite.this.getHeight() / 2);
                    TaskSprite.this.setRotation(TaskSprite.this.getRotation() + (check ? pSpeed : -pSpeed));
                    check = !check;
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Moves the sprite's centre round the circle, speed radians every 0.01 s, until stop is set;
     * then it ends for good.
     */
    public void polarSpin(Scene scene, final float centerX, final float centerY, final float radius, final float speed) {
        stop = false;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float angle = 0;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (!stop) {
                    angle += speed;
                    TaskSprite.this.setPosition(centerX + radius * (float) Math.cos(angle) - TaskSprite.this.getWidth() / 2,
                            centerY + radius * (float) Math.sin(angle) - TaskSprite.this.getHeight() / 2);
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * Speed grows by acceleration on each 0.01 s tick and the sprite snaps to y instead of
     * overshooting. The move pauses while stop is set and sets it on arrival.
     */
    public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        stop = false;
        final int move = ++moves;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            final float direction = Math.signum(y - TaskSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (move != moves) {
                    return;
                }
                if (!stop) {
                    if (TaskSprite.this.getY() * direction + speed > y * direction) {
                        TaskSprite.this.setPosition(TaskSprite.this.getX(), y);
                        stop = true;
                        return;
                    }
                    TaskSprite.this.setPosition(TaskSprite.this.getX(), TaskSprite.this.getY() + speed * direction);
                    speed += pAcceleration;
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * As moveYTaskSprite, along x.
     */
    public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        final int move = ++moves;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            final float direction = Math.signum(x - TaskSprite.this.getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (move != moves) {
                    return;
                }
                if (!stop) {
                    if (TaskSprite.this.getX() * direction + speed > x * direction) {
                        TaskSprite.this.setPosition(x, TaskSprite.this.getY());
                        stop = true;
                        return;
                    }
                    TaskSprite.this.setPosition(TaskSprite.this.getX() + speed * direction, TaskSprite.this.getY());
                    speed += pAcceleration;
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * As moveXTaskSprite, rolling the sprite like a wheel of radius 80 stage units, as
     * TaskTiledSprite does.
     */
    public void moveXTaskSpriteWithRotation(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        stop = false;
        final int move = ++moves;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            final float direction = Math.signum(x - TaskSprite.this.getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (move != moves) {
                    return;
                }
                if (!stop) {
                    float position = TaskSprite.this.getX();
                    boolean arrived = TaskSprite.this.getX() * direction + speed > x * direction;
                    TaskSprite.this.setPosition(arrived ? x : TaskSprite.this.getX() + speed * direction, TaskSprite.this.getY());
                    speed += pAcceleration;
                    TaskSprite.this.setRotation(TaskSprite.this.getRotation() + (float) (-360f * (position - TaskSprite.this.getX()) / (2d * 3.14 * StagePosition.applyH(80))));
                    if (arrived) {
                        stop = true;
                        return;
                    }
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * Splits speed and acceleration over the axes as TaskTiledSprite.moveTaskSprite does. It
     * ends as soon as either axis reaches its target and then sets stop.
     */
    public void moveTaskSprite(Scene scene, final float x, final float y, final float speed, final float acceleration) {
        stop = false;
        final int move = ++moves;
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float steps = (float) Math.sqrt((x - TaskSprite.this.getX()) * (x - TaskSprite.this.getX()) + (y - TaskSprite.this.getY()) * (y - TaskSprite.this.getY())) / speed;
            float speedX = StagePosition.applyH(Math.abs(x - TaskSprite.this.getX()) / steps);
            float speedY = StagePosition.applyH(Math.abs(y - TaskSprite.this.getY()) / steps);
            final float accelerationX = speedX * acceleration / speed;
            final float accelerationY = speedY * acceleration / speed;
            final float directionX = Math.signum(x - TaskSprite.this.getX());
            final float directionY = Math.signum(y - TaskSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (move != moves) {
                    return;
                }
                if (!stop) {
                    boolean arrived = false;
                    // A move to where the sprite already is has no steps and arrives at once.
                    if (steps == 0 || TaskSprite.this.getX() * directionX + speedX > x * directionX) {
                        TaskSprite.this.setPosition(x, TaskSprite.this.getY());
                        arrived = true;
                    } else {
                        TaskSprite.this.setPosition(TaskSprite.this.getX() + speedX * directionX, TaskSprite.this.getY());
                    }
                    if (steps == 0 || TaskSprite.this.getY() * directionY + speedY > y * directionY) {
                        TaskSprite.this.setPosition(TaskSprite.this.getX(), y);
                        arrived = true;
                    } else {
                        TaskSprite.this.setPosition(TaskSprite.this.getX(), TaskSprite.this.getY() + speedY * directionY);
                    }
                    if (arrived) {
                        stop = true;
                        return;
                    }
                    speedX += accelerationX;
                    speedY += accelerationY;
                }
                pTimerHandler.reset();
            }
        }));
    }

    /**
     * One-shot: fires once after delay seconds.
     */
    public void setVisibleWithDelay(Scene scene, final boolean visible, final float delay) {
        scene.registerUpdateHandler(new TimerHandler(delay, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                TaskSprite.this.setVisible(visible);
            }
        }));
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
