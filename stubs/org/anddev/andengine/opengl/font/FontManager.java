/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
    private final ArrayList<Font> mFonts = new ArrayList<Font>();

    public void loadFont(Font font) {
        mFonts.add(font);
    }
}
