/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
    private final float mFromAlpha, mToAlpha, mFromTime, mToTime;

    public AlphaModifier(float fromAlpha, float toAlpha, float fromTime, float toTime) {
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
        mFromTime = fromTime;
        mToTime = toTime;
    }
}
