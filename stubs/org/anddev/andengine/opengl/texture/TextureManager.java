/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/** Keeps the set of loaded textures; loading twice or unloading an unloaded texture does nothing. */
public class TextureManager {
    private final HashSet<ITexture> mLoaded = new HashSet<ITexture>();

    public boolean loadTexture(ITexture texture) {
        return mLoaded.add(texture);
    }

    public void loadTextures(ITexture... textures) {
        for (ITexture texture : textures) {
            loadTexture(texture);
        }
    }

    public boolean unloadTexture(ITexture texture) {
        return mLoaded.remove(texture);
    }
}
