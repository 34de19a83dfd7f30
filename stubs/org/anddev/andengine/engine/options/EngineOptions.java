/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();
    private boolean mNeedsMusic, mNeedsSound;

    /**
     * Only the camera is kept here; fullscreen, orientation and resolution policy are ignored,
     * whereas AndEngine's EngineOptions stores them.
     */
    public EngineOptions(boolean fullscreen, ScreenOrientation orientation, RatioResolutionPolicy resolutionPolicy, Camera camera) {
        mCamera = camera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public EngineOptions setNeedsMusic(boolean needsMusic) {
        mNeedsMusic = needsMusic;
        return this;
    }

    public EngineOptions setNeedsSound(boolean needsSound) {
        mNeedsSound = needsSound;
        return this;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }
}
