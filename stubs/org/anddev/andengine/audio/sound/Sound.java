/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.sound;

/** No audio device is rebuilt: a sound keeps its state and how often it was played. */
public class Sound {
    private final String mAssetPath;
    private float mVolume = 1;
    private boolean mLooping;
    private boolean mPlaying;
    private int mPlayCount;

    Sound(String assetPath) {
        mAssetPath = assetPath;
    }

    public void play() {
        mPlaying = true;
        mPlayCount++;
    }

    public void stop() {
        mPlaying = false;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }
}
