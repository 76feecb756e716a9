// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.util;

/**
 * Text ready to draw. The stand-in keeps it as its plain characters.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
