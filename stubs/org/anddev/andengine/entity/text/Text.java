/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** A line of text; nothing is drawn, the text is kept. */
public class Text extends Entity {
    private final Font mFont;
    private final String mText;

    public Text(float x, float y, Font font, String text) {
        super(x, y);
        mFont = font;
        mText = text;
    }
}
