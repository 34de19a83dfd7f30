/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Opens the asset, so a missing file fails as it would on a phone. */
public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String assetPath) throws IOException {
        context.getAssets().open(sAssetBasePath + assetPath).close();
        Sound sound = new Sound(sAssetBasePath + assetPath);
        soundManager.mSounds.add(sound);
        return sound;
    }
}
