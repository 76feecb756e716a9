/*
 * NeoForge side of ClientPlatform: when a mod registers a config screen provider, that mod's
 * container gets a config screen factory which builds the screen through the provider.
 */
package empire.ewlib.neoforge;

import empire.ewlib.config.ui.ConfigScreenProviders;
import empire.ewlib.platform.ClientPlatform;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class NeoForgeClientPlatform implements ClientPlatform
{
	@Override
	public void onConfigScreenProviderRegistered(String modId)
	{
		// Does nothing if no loaded mod has this id.
		ModList.get().getModContainerById(modId).ifPresent(container ->
			container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) (modContainer, parent) -> {
				// The provider is looked up each time the screen opens, not at registration. If
				// none is found, the parent screen is returned unchanged.
				Function<Screen, Screen> provider = ConfigScreenProviders.get(modId);
				return (provider == null) ? parent : provider.apply(parent);
			})
		);
	}
}
