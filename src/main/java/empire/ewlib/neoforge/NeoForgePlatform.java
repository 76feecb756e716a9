/*
 * Gives EWLib the loader's config folder, reading FMLPaths.CONFIGDIR afresh on each call.
 */
package empire.ewlib.neoforge;

import empire.ewlib.platform.Platform;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class NeoForgePlatform implements Platform
{
	@Override
	public Path configDir()
	{
		return FMLPaths.CONFIGDIR.get();
	}
}
