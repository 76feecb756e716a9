// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
