/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    void onUpdate(float secondsElapsed, IEntity entity);

    boolean isRemoveWhenFinished();

    void setRemoveWhenFinished(boolean removeWhenFinished);

    interface IEntityModifierListener {
        void onModifierStarted(IModifier<IEntity> modifier, IEntity entity);

        void onModifierFinished(IModifier<IEntity> modifier, IEntity entity);
    }
}
