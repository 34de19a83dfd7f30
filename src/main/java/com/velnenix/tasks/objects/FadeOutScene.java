/*
 * A full-screen black rectangle that starts opaque and fades to transparent over one second,
 * revealing what is drawn beneath it.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeOutScene extends Rectangle {
    public FadeOutScene() {
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // Z index 10000 keeps it above a FadeInScene at 9999 when both are present.
        setZIndex(10000);
        setColor(0,0,0);
        setAlpha(1.0f);
        registerEntityModifier(new AlphaModifier(1f, 1f, 0f,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    // Nothing happens on completion; the rectangle is not removed here and remains
                    // at zero alpha.
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                }));

    }
}
