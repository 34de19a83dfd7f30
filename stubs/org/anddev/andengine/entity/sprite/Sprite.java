/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A sprite takes the region's size unless given one. */
public class Sprite extends BaseSprite {
    public Sprite(float x, float y, TextureRegion textureRegion) {
        super(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion);
    }

    public Sprite(float x, float y, float width, float height, TextureRegion textureRegion) {
        super(x, y, width, height, textureRegion);
    }
}
