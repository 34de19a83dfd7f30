/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
    private final ITexture mTexture;
    private final Typeface mTypeface;
    private final float mSize;
    private final int mColor;

    Font(ITexture texture, Typeface typeface, float size, int color) {
        mTexture = texture;
        mTypeface = typeface;
        mSize = size;
        mColor = color;
    }
}
