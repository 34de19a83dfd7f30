/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mX, mY, mWidth, mHeight;

    public Camera(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
