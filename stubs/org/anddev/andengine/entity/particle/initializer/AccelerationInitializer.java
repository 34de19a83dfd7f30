/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle.initializer;

public class AccelerationInitializer implements IParticleInitializer {
    private final float mMinX, mMaxX, mMinY, mMaxY;

    public AccelerationInitializer(float minX, float maxX, float minY, float maxY) {
        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;
    }
}
