/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(IScrollDetectorListener listener) {
        super(listener);
    }
}
