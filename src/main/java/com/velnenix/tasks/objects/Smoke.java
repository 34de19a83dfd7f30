/*
 * Builds an upward-drifting smoke emitter at one point, whose coordinates are passed through
 * StagePosition. Particles use additive blending and start at speed 70 upward. Each gets a random
 * acceleration of -30 to 30 sideways and -30 to 0 vertically, and fades from full to zero alpha
 * over the 3 seconds before it expires.
 */
package com.velnenix.tasks.objects;

import com.velnenix.tasks.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Smoke extends ParticleSystem {

    /**
     * The rate range and particle cap go to ParticleSystem unchanged.
     */
    public Smoke(float centerX, float centerY, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, TextureRegion textureRegion, int pZIndex) {
        super(new PointParticleEmitter(StagePosition.applyH(centerX), StagePosition.applyV(centerY)), pRateMinimum, pRateMaximum, pParticlesMaximum, textureRegion);
        super.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        super.addParticleModifier(new ExpireModifier(3F));
        super.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        super.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 0, 3));

        super.addParticleInitializer(new VelocityInitializer(0,- 70.0f));
        super.addParticleInitializer(new AccelerationInitializer(-30, 30, -30, 0));
        this.setZIndex(pZIndex);


    }
}
