/*
 * A full-screen black rectangle that fades from transparent to opaque over one second; once fully
 * black it sets Constants.isLevelComplete and clears the textures listed in TexturesUnloader.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.vo.Constants;
import com.velnenix.tasks.vo.TexturesUnloader;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle {
    public FadeInScene() {
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // Z index 9999 places it above game entities once the parent sorts its children, and just
        // below FadeOutScene's 10000.
        setZIndex(9999);
        setColor(0,0,0);
        setAlpha(0.0f);
        registerEntityModifier(new AlphaModifier(1f, 0f, 1f,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        Constants.isLevelComplete = true;
                        TexturesUnloader.clear();
                    }
                }));

    }
}
