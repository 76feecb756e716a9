// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/**
 * The stand-in has no sound device: a played sound is dropped.
 */
public class SoundManager {
    public void play(SimpleSoundInstance sound) {
    }
}
