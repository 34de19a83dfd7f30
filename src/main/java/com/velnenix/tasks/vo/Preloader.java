/*
 * Prepares and shows the loading-screen image. init creates a 512 by 1024 atlas, registers it with
 * the engine's texture manager and places menu/preloader.jpg at its origin. showPreloader then
 * sets that image, wrapped in a new sprite at 0,0, as the scene's background. init must run first,
 * because showPreloader reads the static region that init fills.
 */
package com.velnenix.tasks.vo;

import com.velnenix.tasks.objects.TaskSprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Preloader {
    private static TextureRegion preloader;
    private static BitmapTextureAtlas backgroundAtlas;

    public static void init() {
        backgroundAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        Constants.defaultEngine.getTextureManager().loadTexture(backgroundAtlas);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        preloader = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, Constants.defaultContext, "menu/preloader.jpg", 0, 0);
    }

    public static void showPreloader(Scene scene) {
        scene.setBackground(new SpriteBackground(new TaskSprite(0, 0, preloader, 0)));
    }
}
