// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.network.chat;

/**
 * A piece of text. The stand-in keeps no styles, only the characters.
 */
@FunctionalInterface
public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }

    static FormattedText composite(FormattedText... parts) {
        return () -> {
            var builder = new StringBuilder();
            for (FormattedText part : parts) {
                builder.append(part.getString());
            }
            return builder.toString();
        };
    }
}
