/*
 * Wraps AndEngine's AnimatedSprite so scenes can place it, fade it out and slide it along one
 * axis. Both constructors scale position and size per axis through StagePosition, then pick the
 * starting frame and draw order. Each move registers its own TimerHandler on the given scene, and
 * that timer's callback keeps its own speed and direction.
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
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Animated sprite whose position and size arguments are in stage units and are scaled per axis
 * through StagePosition, as TaskTiledSprite's are. Its moves run at once, until they arrive.
 */
public class TaskAnimatedSprite extends AnimatedSprite {

    /**
     * Carried for callers only; nothing in this class reads it.
     */
    private ObjectData data;

    public TaskAnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frameIndex, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frameIndex);
        setZIndex(zIndex);
    }

    public TaskAnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frameIndex, int zIndex) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
        setCurrentTileIndex(frameIndex);
        setZIndex(zIndex);
        // super sizes the sprite to one tile of the region, so that size is scaled here
        // afterwards, per axis like the position.
        setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
    }

    public ObjectData getData() {
        return data;
    }

    /**
     * Returns this so construction and setData can be chained.
     */
    public TaskAnimatedSprite setData(ObjectData data) {
        this.data = data;
        return this;
    }

    /**
     * Fades from 1 to 0 over one second.
     */
    public void hide() {
        // Standard alpha blending, without which the falling alpha would not show.
        this.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier alphaModifier = new AlphaModifier(1f, 1f, 0f);
        alphaModifier.setRemoveWhenFinished(true);
        this.registerEntityModifier(alphaModifier);
    }

    /**
     * Speed grows by acceleration on each 0.01 s tick; the sprite snaps to y instead of
     * overshooting.
     */
    public void moveYTaskSprite(Scene scene, final float y, final float pSpeed, final float pAcceleration) {
        // The timer fires once after 0.01 s and again only when reset, so a tick that skips the
        // reset ends the move. The target y is passed to setPosition unscaled, in scene
        // coordinates.
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            // Fixed at the start: +1 toward larger y, -1 toward smaller, 0 when already at y,
            // where a positive speed makes the first tick snap and end.
            final float direction = Math.signum(y - TaskAnimatedSprite.this.getY());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Multiplying by direction makes one test serve both ways: would this step pass y?
                // Going up from 60 to 50 at speed 4 gives -60 + 4 = -56, not above -50, so the
                // sprite steps to 56.
                if (TaskAnimatedSprite.this.getY() * direction + speed > y * direction) {
                    TaskAnimatedSprite.this.setPosition(TaskAnimatedSprite.this.getX(), y);
                } else {
                    TaskAnimatedSprite.this.setPosition(TaskAnimatedSprite.this.getX(), TaskAnimatedSprite.this.getY() + speed * direction);
                    // Speed grows after each step: from 90 toward 100 at speed 4 with acceleration
                    // 1 the sprite goes to 94, then 99, then snaps to 100 because 99 + 6 > 100.
                    speed += pAcceleration;
                    pTimerHandler.reset();
                }
            }
        }));
    }

    /**
     * As moveYTaskSprite, along x.
     */
    public void moveXTaskSprite(Scene scene, final float x, final float pSpeed, final float pAcceleration) {
        scene.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
            float speed = pSpeed;
            final float direction = Math.signum(x - TaskAnimatedSprite.this.getX());

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if (TaskAnimatedSprite.this.getX() * direction + speed > x * direction) {
                    TaskAnimatedSprite.this.setPosition(x, TaskAnimatedSprite.this.getY());
                } else {
                    TaskAnimatedSprite.this.setPosition(TaskAnimatedSprite.this.getX() + speed * direction, TaskAnimatedSprite.this.getY());
                    speed += pAcceleration;
                    pTimerHandler.reset();
                }
            }
        }));
    }
}
