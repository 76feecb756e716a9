// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

/**
 * An identifier {@code namespace:path}; the namespace holds {@code [a-z0-9_.-]}, the path also {@code /}.
 */
public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Invalid identifier " + namespace + ":" + path);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /**
     * @return the identifier, with namespace {@code minecraft} when none is given, or null when malformed.
     */
    public static @Nullable ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        try {
            return new ResourceLocation(colon < 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean valid(String part, boolean path) {
        return part.chars().allMatch(c -> (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '.' || c == '-' || (path && c == '/'));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
