package empire.ewlib.platform;

import java.nio.file.Path;
import java.util.ServiceLoader;

/**
 * The first implementation on the class path wins; with none, first use of the interface fails
 * with IllegalStateException.
 */
public interface Platform
{
	/**
	 * The active instance, looked up once through {@link ServiceLoader}.
	 */
	Platform INSTANCE = ServiceLoader.load(Platform.class, Platform.class.getClassLoader())
		.findFirst()
		.orElseThrow(() -> new IllegalStateException("No EWLIB platform implementation found"));

	/**
	 * The loader's folder for config files.
	 */
	Path configDir();
}
