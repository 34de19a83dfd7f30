/*
 * Prepares two 512 by 1024 bilinear texture atlases for the menu and loads the menu background
 * into one of them. The other atlas starts empty and is reused by getTexture, which places one
 * image at a time and reloads the atlas. The static init must run before getTexture or
 * clearAtlases, or those methods hit a null atlas.
 */
package com.velnenix.tasks.vo.enums;

import com.velnenix.tasks.vo.Constants;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class TexturesEnum {

    public static TextureRegion backgroundTextureRegion;
    
    /**
     * Starts with no images in it. Images placed through getTexture share its 512 by 1024 area, so
     * callers must choose positions that keep regions apart.
     */
    private static BitmapTextureAtlas atlas;    //recyclable atlas for single loads
    private static BitmapTextureAtlas backAtlas;
    
    public static void init() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT + "menu/");
        atlas = new BitmapTextureAtlas(512,1024, TextureOptions.BILINEAR);
        backAtlas = new BitmapTextureAtlas(512,1024, TextureOptions.BILINEAR);
        // The background is placed at the top left of backAtlas and must fit within 512 by 1024.
        // Its file name resolves under Constants.ASSETS_PLACEMENT plus menu/.
        backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backAtlas, Constants.defaultContext, "menu_back.jpg",  0,0);
        // atlas is loaded while still empty, so later getTexture calls only add sources to a
        // texture the manager already holds.
        Constants.defaultEngine.getTextureManager().loadTexture(atlas);
        Constants.defaultEngine.getTextureManager().loadTexture(backAtlas);
    }

    protected TextureRegion getTexture(String textureName, int posX, int posY) {
    	// Adds the image at (posX, posY) in the shared atlas. The atlas is then reloaded so the
    	// new pixels reach the GPU.
    	TextureRegion result = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, Constants.defaultContext, textureName,  posX, posY);
    	Constants.defaultEngine.getTextureManager().loadTexture(atlas);
    	return result;
    }
    
    /**
     * Removes every image source from both atlases. Regions returned earlier, including
     * backgroundTextureRegion, still point at their old positions in these atlases.
     */
    public void clearAtlases() {
        atlas.clearTextureAtlasSources();
        backAtlas.clearTextureAtlasSources();
    }

}
