// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * A font in which every character is {@link #CHAR_WIDTH} pixels wide.
 */
public class Font {
    /**
     * Every character is 6 wide here; the game's glyphs vary in width.
     */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /**
     * @return the longest start of {@code text} that fits in {@code maxWidth}
     */
    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String characters = text.getString();
        return FormattedText.of(characters.substring(0, Mth.clamp(maxWidth / CHAR_WIDTH, 0, characters.length())));
    }

    /**
     * Breaks {@code text} at its line breaks, and where a line is wider than {@code maxWidth}.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String line : text.getString().split("\n", -1)) {
            // Cuts lines in mid-word; the game's font prefers to break at spaces.
            do {
                String part = line.substring(0, Math.min(perLine, line.length()));
                lines.add(() -> part);
                line = line.substring(part.length());
            } while (!line.isEmpty());
        }
        return lines;
    }
}
