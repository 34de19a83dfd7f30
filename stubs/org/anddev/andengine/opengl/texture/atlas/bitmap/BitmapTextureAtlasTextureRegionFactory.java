/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Places an asset image in an atlas; the region takes the image's real size, and a missing asset fails. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y) {
        int[] size = place(atlas, context, assetPath, x, y);
        return new TextureRegion(atlas, x, y, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y, int tileColumns, int tileRows) {
        int[] size = place(atlas, context, assetPath, x, y);
        return new TiledTextureRegion(atlas, x, y, size[0], size[1], tileColumns, tileRows);
    }

    private static int[] place(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y) {
        String path = sAssetBasePath + assetPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing asset throws here, while AndEngine's asset source logs the IOException and
            // goes on with a zero-sized image.
            throw new IllegalStateException("Failed loading asset " + path, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalStateException("Not an image: " + path);
        }
        atlas.addSource(path, x, y, options.outWidth, options.outHeight);
        return new int[]{options.outWidth, options.outHeight};
    }
}
