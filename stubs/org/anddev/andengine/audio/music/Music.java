/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.music;

/** No audio device is rebuilt: music keeps whether it plays; play while playing goes on, pause while stopped does nothing. */
public class Music {
    private final String mAssetPath;
    private float mVolume = 1;
    private boolean mLooping;
    private boolean mPlaying;

    Music(String assetPath) {
        mAssetPath = assetPath;
    }

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }
}
