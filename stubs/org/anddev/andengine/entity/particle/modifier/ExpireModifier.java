/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
    private final float mLifeTime;

    public ExpireModifier(float lifeTime) {
        mLifeTime = lifeTime;
    }
}
