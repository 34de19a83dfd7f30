/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Steps through tiles with engine time while it is in the scene. A loop count of 0 plays the frames once and
 * stays on the last one; a negative count or loop=true repeats until stopAnimation.
 */
public class AnimatedSprite extends TiledSprite {
    private long[] mFrameDurations;
    private int mFirstTile;
    private int mLoopsLeft;
    private boolean mAnimationRunning;
    private long mAnimationMs;

    public AnimatedSprite(float x, float y, TiledTextureRegion tiledTextureRegion) {
        super(x, y, tiledTextureRegion);
    }

    public AnimatedSprite(float x, float y, float tileWidth, float tileHeight, TiledTextureRegion tiledTextureRegion) {
        super(x, y, tileWidth, tileHeight, tiledTextureRegion);
    }

    public AnimatedSprite animate(long frameDurationEach) {
        return animate(frameDurationEach, -1);
    }

    public AnimatedSprite animate(long frameDurationEach, int loopCount) {
        long[] durations = new long[getTextureRegion().getTileCount()];
        Arrays.fill(durations, frameDurationEach);
        return animate(durations, 0, loopCount);
    }

    public AnimatedSprite animate(long[] frameDurations, int loopCount) {
        return animate(frameDurations, 0, loopCount);
    }

    public AnimatedSprite animate(long[] frameDurations, int firstTile, int lastTile, boolean loop) {
        // A duration array longer than the tile range is cut and a shorter one is padded with zero
        // durations, where AndEngine throws IllegalArgumentException unless its length is lastTile
        // - firstTile + 1.
        return animate(Arrays.copyOfRange(frameDurations, 0, lastTile - firstTile + 1), firstTile, loop ? -1 : 0);
    }

    private AnimatedSprite animate(long[] frameDurations, int firstTile, int loopCount) {
        mFrameDurations = frameDurations;
        mFirstTile = firstTile;
        mLoopsLeft = loopCount;
        mAnimationMs = 0;
        mAnimationRunning = true;
        setCurrentTileIndex(firstTile);
        return this;
    }

    public void stopAnimation(int tileIndex) {
        mAnimationRunning = false;
        setCurrentTileIndex(tileIndex);
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mAnimationRunning) {
            mAnimationMs += Math.round(secondsElapsed * 1000);
            long total = 0;
            for (long duration : mFrameDurations) {
                total += duration;
            }
            while (mAnimationMs >= total && mAnimationRunning) {
                if (mLoopsLeft == 0) {
                    mAnimationRunning = false;
                    setCurrentTileIndex(mFirstTile + mFrameDurations.length - 1);
                } else {
                    mLoopsLeft = mLoopsLeft > 0 ? mLoopsLeft - 1 : mLoopsLeft;
                    mAnimationMs -= Math.max(1, total);
                }
            }
            if (mAnimationRunning) {
                int frame = 0;
                for (long t = mFrameDurations[0]; t <= mAnimationMs; t += mFrameDurations[++frame]) {
                }
                setCurrentTileIndex(mFirstTile + frame);
            }
        }
        super.onUpdate(secondsElapsed);
    }
}
