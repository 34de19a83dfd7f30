/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/** A down followed by an up is a click. */
public class ClickDetector {
    private final IClickDetectorListener mListener;
    private boolean mDown;

    public ClickDetector(IClickDetectorListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(TouchEvent touchEvent) {
        if (touchEvent.isActionDown()) {
            mDown = true;
        } else if (touchEvent.isActionUp() && mDown) {
            mDown = false;
            mListener.onClick(this, touchEvent);
        }
        return true;
    }

    public interface IClickDetectorListener {
        void onClick(ClickDetector clickDetector, TouchEvent touchEvent);
    }
}
