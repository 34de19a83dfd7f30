/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground {
    private final BaseSprite mSprite;

    public SpriteBackground(BaseSprite sprite) {
        mSprite = sprite;
    }
}
