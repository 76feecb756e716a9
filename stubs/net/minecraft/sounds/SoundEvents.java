// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "ui.button.click"));

    private SoundEvents() {
    }
}
