/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/** A texture of a fixed size that holds the asset images placed in it. */
public class BitmapTextureAtlas implements ITexture {
    private final int mWidth, mHeight;
    private final ArrayList<String> mSources = new ArrayList<String>();

    public BitmapTextureAtlas(int width, int height, TextureOptions textureOptions) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    void addSource(String assetPath, int x, int y, int width, int height) {
        if (x < 0 || y < 0 || x + width > mWidth || y + height > mHeight) {
            throw new IllegalArgumentException(assetPath + " (" + width + "x" + height + " at " + x + "," + y + ") exceeds the " + mWidth + "x" + mHeight + " texture");
        }
        mSources.add(assetPath);
    }

    public void clearTextureAtlasSources() {
        mSources.clear();
    }
}
