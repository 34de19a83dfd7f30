/*
 * Loads single images from assets into textures. Each call creates its own fresh atlas, places the
 * image at the origin or at posX,posY, and loads that atlas into the engine's texture manager.
 * Atlases are 512 by 512 for the plain methods and larger for the Big ones. The two failure paths
 * differ: the untiled methods swallow any exception and return null, while the tiled methods
 * rethrow it wrapped in a RuntimeException.
 */
package com.velnenix.tasks.vo;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureFactory {
    /**
     * Returns null if the asset cannot be loaded, so callers must check the result before building
     * sprites from it.
     */
    public static TextureRegion getTexture(String name) {
        TextureRegion result = null;
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            BitmapTextureAtlas mTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
            result = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture,
                    Constants.defaultContext, name, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * posX and posY place the image inside the atlas, and tileX and tileY give the number of
     * columns and rows. For example, 4 and 2 split the image into eight equal tiles.
     */
    public static TiledTextureRegion getTiledTexture(String name, int posX, int posY, int tileX, int tileY) {
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            BitmapTextureAtlas mTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
            TiledTextureRegion result = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,
                    Constants.defaultContext, name, posX, posY, tileX, tileY);
            Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same steps as getTexture, but with a 512 by 1024 atlas, and it also returns null on failure.
     */
    public static TextureRegion getBigTexture(String name) {
        TextureRegion result = null;
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            BitmapTextureAtlas mTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
            result = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture,
                    Constants.defaultContext, name, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same steps as getTiledTexture, but with a 1024 by 1024 atlas.
     */
    public static TiledTextureRegion getBigTiledTexture(String name, int posX, int posY, int tileX, int tileY) {
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
            BitmapTextureAtlas mTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR);
            TiledTextureRegion result = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,
                    Constants.defaultContext, name, posX, posY, tileX, tileY);
            Constants.defaultEngine.getTextureManager().loadTexture(mTexture);
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
