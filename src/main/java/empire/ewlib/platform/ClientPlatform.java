package empire.ewlib.platform;

import java.util.ServiceLoader;

/**
 * The first implementation on the class path wins; with none, first use of the interface fails
 * with IllegalStateException.
 */
public interface ClientPlatform
{
	/**
	 * The active instance, looked up once through {@link ServiceLoader}.
	 */
	ClientPlatform INSTANCE = ServiceLoader.load(ClientPlatform.class, ClientPlatform.class.getClassLoader())
		.findFirst()
		.orElseThrow(() -> new IllegalStateException("No EWLIB client platform implementation found"));

	/**
	 * Hooks a mod id up to the loader's config screen entry for that mod,
	 * if the loader has one.
	 */
	void onConfigScreenProviderRegistered(String modId);
}
