/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {
    private final float mRed, mGreen, mBlue;

    public ColorBackground(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }
}
