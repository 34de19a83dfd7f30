/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/** Takes its content from a layout that holds the engine's RenderSurfaceView. */
public abstract class LayoutGameActivity extends BaseGameActivity {
    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        setContentView(getLayoutID());
        ((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setRenderer(mEngine);
    }
}
