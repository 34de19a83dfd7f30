/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;

/** Moves an entity's alpha from one value to another over its duration, telling its listener at start and end. */
public class AlphaModifier implements IEntityModifier {
    private final float mDuration, mFrom, mTo;
    private final IEntityModifierListener mListener;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished, mRemoveWhenFinished = true;

    public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
        this(duration, fromAlpha, toAlpha, null);
    }

    public AlphaModifier(float duration, float fromAlpha, float toAlpha, IEntityModifierListener listener) {
        mDuration = duration;
        mFrom = fromAlpha;
        mTo = toAlpha;
        mListener = listener;
    }

    @Override
    public void onUpdate(float secondsElapsed, IEntity entity) {
        if (mFinished) {
            return;
        }
        if (!mStarted) {
            mStarted = true;
            ((Entity) entity).setAlpha(mFrom);
            if (mListener != null) {
                mListener.onModifierStarted(this, entity);
            }
        }
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + secondsElapsed);
        ((Entity) entity).setAlpha(mDuration <= 0 ? mTo : mFrom + (mTo - mFrom) * mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            if (mListener != null) {
                mListener.onModifierFinished(this, entity);
            }
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean isRemoveWhenFinished() {
        return mRemoveWhenFinished;
    }

    @Override
    public void setRemoveWhenFinished(boolean removeWhenFinished) {
        mRemoveWhenFinished = removeWhenFinished;
    }
}
