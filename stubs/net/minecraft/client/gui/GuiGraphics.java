// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Draws no pixels: it keeps each string drawn, with its position and colour, so that a caller can read back what
 * a screen shows. A string whose start lies outside the current scissor area is clipped away.
 */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {
    }

    private final List<DrawnString> strings = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public List<DrawnString> strings() {
        return strings;
    }

    /**
     * @return the strings drawn, a line for each height from top to bottom, joined left to right
     */
    public List<String> lines() {
        Map<Integer, List<DrawnString>> rows = new TreeMap<>();
        strings.forEach(drawn -> rows.computeIfAbsent(drawn.y(), y -> new ArrayList<>()).add(drawn));
        return rows.values().stream().map(row -> String.join("  ", row.stream()
            .sorted(Comparator.comparingInt(DrawnString::x)).map(DrawnString::text).toList())).toList();
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] area = scissors.peek();
        // Keeps a string whole or not at all by its start point; the game clips drawn pixels, so
        // part of a string can show.
        if (!text.isEmpty() && (area == null || (x >= area[0] && x < area[2] && y >= area[1] && y < area[3]))) {
            strings.add(new DrawnString(text, x, y, color));
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void enableScissor(int left, int top, int right, int bottom) {
        // Pushed as given; the game intersects it with the enclosing scissor area.
        scissors.push(new int[] {left, top, right, bottom});
    }

    public void disableScissor() {
        scissors.pop();
    }

    /**
     * Empty, as are the three below; the game draws these shapes.
     */
    public void fill(int left, int top, int right, int bottom, int color) {
    }

    public void hLine(int left, int right, int y, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void fillGradient(int left, int top, int right, int bottom, int topColor, int bottomColor) {
    }

    /**
     * Draws nothing, but fails for a texture that is not on the class path.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        if (GuiGraphics.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
    }
}
