/* Stand-in for the AndEngine GLES1 engine (no registry serves it): only the members this game calls. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
    final ArrayList<Sound> mSounds = new ArrayList<Sound>();
}
