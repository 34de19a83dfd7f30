/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** A region cut into columns x rows tiles; it keeps the tile currently shown. */
public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns, mTileRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(ITexture texture, int x, int y, int width, int height, int tileColumns, int tileRows) {
        super(texture, x, y, width, height);
        mTileColumns = tileColumns;
        mTileRows = tileRows;
    }

    public int getTileWidth() {
        return mWidth / mTileColumns;
    }

    public int getTileHeight() {
        return mHeight / mTileRows;
    }

    public int getTileCount() {
        return mTileColumns * mTileRows;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int tileIndex) {
        if (tileIndex < 0 || tileIndex >= getTileCount()) {
            throw new IndexOutOfBoundsException("Tile " + tileIndex + " of " + getTileCount());
        }
        mCurrentTileIndex = tileIndex;
    }

    @Override
    public TiledTextureRegion deepCopy() {
        TiledTextureRegion copy = new TiledTextureRegion(mTexture, mX, mY, mWidth, mHeight, mTileColumns, mTileRows);
        copy.setFlippedHorizontal(isFlippedHorizontal());
        copy.mCurrentTileIndex = mCurrentTileIndex;
        return copy;
    }
}
