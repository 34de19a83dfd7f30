/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

/** Opens the asset, so a missing file fails as it would on a phone. */
public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Music createMusicFromAsset(MusicManager musicManager, Context context, String assetPath) throws IOException {
        context.getAssets().open(sAssetBasePath + assetPath).close();
        Music music = new Music(sAssetBasePath + assetPath);
        musicManager.mMusics.add(music);
        return music;
    }
}
