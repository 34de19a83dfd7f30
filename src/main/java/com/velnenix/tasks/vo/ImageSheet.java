/*
 * Loads a sprite sheet made of a text index in the assets folder, which lists each image's name
 * and rectangle, and a matching PNG. The constructor first parses the index into a map keyed by
 * lowercase name. It then places the PNG at the origin of a new atlas and loads that atlas into
 * the engine's texture manager. getTexture and getTiledTexture cut regions out of that single
 * atlas by name, and getAtlas exposes the atlas so it can be queued for unloading.
 */
package com.velnenix.tasks.vo;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ImageSheet {
    private BitmapTextureAtlas textureAtlas;

    class TextureData {
        int pX, pY;
        int width, height;

        TextureData(int pX, int pY, int width, int height) {
            this.pX = pX;
            this.pY = pY;
            this.width = width;
            this.height = height;
        }
    }

    public ITexture getAtlas() {
        return textureAtlas;
    }

    private Map<String, TextureData> map = new HashMap<String, TextureData>();

    public ImageSheet(String borderFile, int sizeX, int sizeY) {
        // The image name is the index name with its last six characters, ".atlas", replaced, so
        // "menu.atlas" gives "menu.png".
        String sourceName = borderFile.substring(0, borderFile.length() - ".atlas".length()) + ".png";
        Log.i("TAG", sourceName);
        // The index is closed however the reading ends.
        try (InputStream is = Constants.defaultResources.getAssets().open("gfx/" + borderFile);
             Scanner sc = new Scanner(is)) {
            // The first index line is a header and is skipped. Each later line holds a name
            // followed by x, y, width and height, and the trailing nextLine drops anything else on
            // that line.
            sc.nextLine();
            while (sc.hasNextLine() && sc.hasNext()) {
                String imageFileName = sc.next();
                int x, y, w, h;
                x = sc.nextInt();
                y = sc.nextInt();
                w = sc.nextInt();
                h = sc.nextInt();
                map.put(imageFileName.toLowerCase(), new TextureData(x, y, w, h));
                sc.nextLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        textureAtlas = new BitmapTextureAtlas(sizeX, sizeY, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, Constants.defaultContext, sourceName, 0, 0);
        Constants.defaultEngine.getTextureManager().loadTexture(textureAtlas);
    }

    public TextureRegion getTexture(String name) {
        // Lookup ignores case because the keys were lowercased. A name absent from the index
        // yields null data, and reading its fields throws NullPointerException.
        TextureData data = map.get(name.toLowerCase());
        return new TextureRegion(textureAtlas, data.pX, data.pY, data.width, data.height);
    }

    public TiledTextureRegion getTiledTexture(String name, int amountX, int amountY) {
        TextureData data = map.get(name.toLowerCase());
        return new TiledTextureRegion(textureAtlas, data.pX, data.pY, data.width, data.height, amountX, amountY);
    }

}
