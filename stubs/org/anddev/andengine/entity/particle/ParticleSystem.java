/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Particles are only drawn, and nothing is drawn here: the system keeps its settings and spawn state. */
public class ParticleSystem extends Entity {
    private final PointParticleEmitter mEmitter;
    private final TextureRegion mTextureRegion;
    private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
    private final ArrayList<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();
    private boolean mParticlesSpawnEnabled = true;

    public ParticleSystem(PointParticleEmitter emitter, float rateMinimum, float rateMaximum, int particlesMaximum, TextureRegion textureRegion) {
        mEmitter = emitter;
        mTextureRegion = textureRegion;
    }

    public void addParticleInitializer(IParticleInitializer initializer) {
        mInitializers.add(initializer);
    }

    public void addParticleModifier(IParticleModifier modifier) {
        mModifiers.add(modifier);
    }

    public void setParticlesSpawnEnabled(boolean particlesSpawnEnabled) {
        mParticlesSpawnEnabled = particlesSpawnEnabled;
    }
}
