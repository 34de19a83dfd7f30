/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseSprite extends RectangularShape {
    protected final TextureRegion mTextureRegion;

    public BaseSprite(float x, float y, float width, float height, TextureRegion textureRegion) {
        super(x, y, width, height);
        mTextureRegion = textureRegion;
    }

    public TextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    /** The flip belongs to the region, so every sprite drawn from it shows it. */
    public void setFlippedHorizontal(boolean flippedHorizontal) {
        mTextureRegion.setFlippedHorizontal(flippedHorizontal);
    }
}
