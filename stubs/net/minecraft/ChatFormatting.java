// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft;

/**
 * Text styles. The stand-in draws no styles, so these only name them.
 */
public enum ChatFormatting {
    /**
     * The game's enum has many more constants.
     */
    BOLD, UNDERLINE, YELLOW, GRAY
}
