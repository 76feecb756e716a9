/*
 * NeoForge entry point for mod id "ewlib"; constructing it only logs a debug line.
 */
package empire.ewlib.neoforge;

import empire.ewlib.EWLib;

import net.neoforged.fml.common.Mod;

@Mod("ewlib")
public class EWLibNeoForge
{
	public EWLibNeoForge()
	{
		EWLib.LOGGER.debug("EWLIB loaded");
	}
}
