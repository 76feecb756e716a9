/*
 * Maps mod ids to functions that build a config screen from a parent screen. register stores one
 * and then tells the client platform; get hands it back for opening.
 */
package empire.ewlib.config.ui;

import empire.ewlib.platform.ClientPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the config screen provider of each mod id, which the loader's mod list calls to open that
 * mod's config screen over the given parent.
 */
public final class ConfigScreenProviders {
	private static final Map<String, Function<Screen, ? extends Screen>> PROVIDERS = new HashMap<>();

	private ConfigScreenProviders() {}

	/**
	 * Register a screen provider for the given mod id, replacing any earlier one, and hook it up to
	 * the loader's config screen entry for that mod.
	 *
	 * @param modId    ID associated with the screen provider
	 * @param provider provider for screen
	 * @param <S>      type of screen
	 */
	public static <S extends Screen> void register(String modId, Function<Screen, S> provider) {
		PROVIDERS.put(modId, provider);
		// The platform is told after the map update, so a get for this id made from that callback
		// already finds the new provider.
		ClientPlatform.INSTANCE.onConfigScreenProviderRegistered(modId);
	}

	/**
	 * @return the provider registered for the mod id, or null if none is
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public static Function<Screen, Screen> get(String modId) {
		// Widening the result type to Screen only loses detail, since every stored provider
		// returns some Screen subtype.
		return (Function<Screen, Screen>) PROVIDERS.get(modId);
	}
}
