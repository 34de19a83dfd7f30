/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.options;

/** Touches are always handled on the main Looper, which is also the update thread here. */
public class TouchOptions {
    private boolean mRunOnUpdateThread;

    public TouchOptions setRunOnUpdateThread(boolean runOnUpdateThread) {
        mRunOnUpdateThread = runOnUpdateThread;
        return this;
    }
}
