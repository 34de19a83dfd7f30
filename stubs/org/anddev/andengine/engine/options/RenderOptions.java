/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.options;

/** Nothing is rendered; the option is only kept. */
public class RenderOptions {
    private boolean mDisableExtensionVertexBufferObjects;

    public RenderOptions disableExtensionVertexBufferObjects() {
        mDisableExtensionVertexBufferObjects = true;
        return this;
    }
}
