// Stand-in for NeoForge's type of this name, which no registry serves: only what EWLib and its example call.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/**
 * Makes a mod's config screen; the mod list's Config button calls it with the mod list as the parent.
 */
@FunctionalInterface
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
