/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
    final ArrayList<Music> mMusics = new ArrayList<Music>();
}
