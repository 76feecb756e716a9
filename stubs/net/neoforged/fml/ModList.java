// Stand-in for NeoForge's type of this name, which no registry serves: only what EWLib and its example call.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The loaded mods, which the host's part adds.
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * The host's part: adds a loaded mod.
     */
    public ModContainer add(String modId) {
        return mods.computeIfAbsent(modId, id -> new ModContainer());
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
