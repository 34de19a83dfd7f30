/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates. */
public class TouchEvent {
    private final int mAction;
    private final float mX, mY;

    public TouchEvent(int action, float x, float y) {
        mAction = action;
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == MotionEvent.ACTION_UP;
    }

    public boolean isActionMove() {
        return mAction == MotionEvent.ACTION_MOVE;
    }
}
