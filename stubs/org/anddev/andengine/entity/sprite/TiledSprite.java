/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Shows one tile of its region; the current tile is kept by the region, as a flip is. */
public class TiledSprite extends BaseSprite {
    public TiledSprite(float x, float y, TiledTextureRegion tiledTextureRegion) {
        super(x, y, tiledTextureRegion.getTileWidth(), tiledTextureRegion.getTileHeight(), tiledTextureRegion);
    }

    public TiledSprite(float x, float y, float tileWidth, float tileHeight, TiledTextureRegion tiledTextureRegion) {
        super(x, y, tileWidth, tileHeight, tiledTextureRegion);
    }

    @Override
    public TiledTextureRegion getTextureRegion() {
        return (TiledTextureRegion) mTextureRegion;
    }

    public int getCurrentTileIndex() {
        return getTextureRegion().getCurrentTileIndex();
    }

    public void setCurrentTileIndex(int tileIndex) {
        getTextureRegion().setCurrentTileIndex(tileIndex);
    }
}
