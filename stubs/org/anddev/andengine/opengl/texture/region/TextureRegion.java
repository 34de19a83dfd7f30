/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** A rectangle of a texture; its size is the source image's or the atlas index's. */
public class TextureRegion {
    protected final ITexture mTexture;
    protected final int mX, mY, mWidth, mHeight;
    private boolean mFlippedHorizontal, mFlippedVertical;

    public TextureRegion(ITexture texture, int x, int y, int width, int height) {
        mTexture = texture;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(boolean flippedHorizontal) {
        mFlippedHorizontal = flippedHorizontal;
    }

    public void setFlippedVertical(boolean flippedVertical) {
        mFlippedVertical = flippedVertical;
    }

    public TextureRegion deepCopy() {
        TextureRegion copy = new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
        copy.mFlippedHorizontal = mFlippedHorizontal;
        copy.mFlippedVertical = mFlippedVertical;
        return copy;
    }
}
