/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle.initializer;

public class VelocityInitializer implements IParticleInitializer {
    private final float mVelocityX, mVelocityY;

    public VelocityInitializer(float velocityX, float velocityY) {
        mVelocityX = velocityX;
        mVelocityY = velocityY;
    }
}
