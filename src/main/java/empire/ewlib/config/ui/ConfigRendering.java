package empire.ewlib.config.ui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Small drawing helpers shared by the config screen rows.
 */
public final class ConfigRendering {
    /**
     * This class holds only static helpers and is never instantiated.
     */
    private ConfigRendering() {}

    /**
     * Fills a rectangle with a horizontal gradient.
     *
     * @param graphics The graphics context.
     * @param left The left-most x-coordinate, inclusive.
     * @param top The top-most y-coordinate, inclusive.
     * @param right The right-most x-coordinate, exclusive.
     * @param bottom The bottom-most y-coordinate, exclusive.
     * @param leftColour The gradient colour at the left edge.
     * @param rightColour The gradient colour at the right edge.
     */
    public static void horizontalGradient(GuiGraphics graphics, int left, int top, int right, int bottom,
                                          int leftColour, int rightColour) {
        int width = right - left;
        // An empty or inverted rectangle draws nothing.
        if (width <= 0) return;
        for (int x = 0; x < width; x++) {
            // Progress runs from 0 to 1 inclusive, so the last column gets exactly rightColour.
            // For example, width 5 gives 0, 0.25, 0.5, 0.75 and 1. Width 1 uses the left colour
            // and avoids dividing by zero.
            float progress = width == 1 ? 0f : (float) x / (width - 1);
            graphics.fill(left + x, top, left + x + 1, bottom, lerpArgb(progress, leftColour, rightColour));
        }
    }

    /**
     * Blends two ARGB colours channel-by-channel.
     *
     * @param progress The blend progress between {@code from} and {@code to}.
     * @param from The colour at progress zero.
     * @param to The colour at progress one.
     * @return The blended ARGB colour.
     */
    public static int lerpArgb(float progress, int from, int to) {
        // An unsigned shift keeps alpha in 0..255. For example, 0x80FFFFFF gives 128, not a
        // negative value. The other channels are masked with 0xFF instead.
        int a = lerpChannel(progress, from >>> 24, to >>> 24);
        int r = lerpChannel(progress, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
        int g = lerpChannel(progress, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
        int b = lerpChannel(progress, from & 0xFF, to & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Interpolates one colour channel.
     *
     * @param progress The blend progress.
     * @param from The start channel value.
     * @param to The end channel value.
     * @return The interpolated channel value.
     */
    private static int lerpChannel(float progress, int from, int to) {
        return Math.round(from + (to - from) * progress);
    }

    /**
     * Eases a progress value with a cubic ease-in-out curve.
     *
     * @param x The linear progress.
     * @return The eased progress.
     */
    public static float easeCubic(float x) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1. For example, 0.25 eases to 0.0625.
        return x < 0.5f ? 4f * x * x * x : 1f - (float) Math.pow(-2 * x + 2, 3) / 2f;
    }
}
