/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/** Reports each move as the distance from the previous event it was fed; a repeated event moves nothing. */
public class ScrollDetector {
    private final IScrollDetectorListener mListener;
    private boolean mTracking;
    private float mLastX, mLastY;

    public ScrollDetector(IScrollDetectorListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(TouchEvent touchEvent) {
        if (touchEvent.isActionDown() || !mTracking) {
            mTracking = !touchEvent.isActionUp();
        } else {
            float dx = touchEvent.getX() - mLastX, dy = touchEvent.getY() - mLastY;
            if (dx != 0 || dy != 0) {
                mListener.onScroll(this, touchEvent, dx, dy);
            }
            mTracking = !touchEvent.isActionUp();
        }
        mLastX = touchEvent.getX();
        mLastY = touchEvent.getY();
        return true;
    }

    public interface IScrollDetectorListener {
        void onScroll(ScrollDetector scrollDetector, TouchEvent touchEvent, float distanceX, float distanceY);
    }
}
