// Stand-in for NeoForge's type of this name, which no registry serves: only what EWLib and its example call.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Resolved against the working folder here, not NeoForge's game folder.
     */
    CONFIGDIR(Path.of("config"));

    private Path path;

    FMLPaths(Path path) {
        this.path = path;
    }

    public Path get() {
        return path;
    }

    /**
     * The host's part: points this folder elsewhere.
     */
    public void set(Path path) {
        this.path = path;
    }
}
