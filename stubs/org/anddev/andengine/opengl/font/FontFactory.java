/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/** Reads a font from the assets; a missing file fails. */
public class FontFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Font createFromAsset(ITexture texture, Context context, String assetPath, float size, boolean antiAlias, int color) {
        return new Font(texture, Typeface.createFromAsset(context.getAssets(), sAssetBasePath + assetPath), size, color);
    }
}
