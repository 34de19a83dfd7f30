/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls back once when its seconds have passed; reset() arms it again for a full period. */
public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mTimerCallback;
    private float mSecondsPassed;
    private boolean mTriggered;

    public TimerHandler(float timerSeconds, ITimerCallback timerCallback) {
        mTimerSeconds = timerSeconds;
        mTimerCallback = timerCallback;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (!mTriggered) {
            mSecondsPassed += secondsElapsed;
            if (mSecondsPassed >= mTimerSeconds) {
                mTriggered = true;
                mTimerCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        mTriggered = false;
        mSecondsPassed = 0;
    }
}
