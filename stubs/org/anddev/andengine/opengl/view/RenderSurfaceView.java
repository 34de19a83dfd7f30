/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** The engine's surface. It draws nothing (no renderer is rebuilt) and hands its touches to the engine. */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Engine engine) {
        mEngine = engine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mEngine != null && mEngine.onTouch(this, event);
    }
}
