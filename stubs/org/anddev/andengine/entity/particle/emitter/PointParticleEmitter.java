/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
    private final float mX, mY;

    public PointParticleEmitter(float x, float y) {
        mX = x;
        mY = y;
    }
}
