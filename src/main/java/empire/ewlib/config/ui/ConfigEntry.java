package empire.ewlib.config.ui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Represents a single row presented in the config screen.
 */
public interface ConfigEntry {
    /**
     * The vertical pixel height of this entry within the config list.
     *
     * @return The rendered height in pixels.
     */
    int height();

    /**
     * Applies the entry's absolute position and width. Called before {@link #extract(GuiGraphics, int, int, float)}
     * whenever the owning list re-lays out.
     *
     * @param x     The left-most x-coordinate of the entry.
     * @param y     The top-most y-coordinate of the entry.
     * @param width The horizontal space allocated to the entry.
     */
    void layout(int x, int y, int width);

    /**
     * The x-position of this entry's row.
     *
     * @return The left-most x-coordinate of the entry.
     */
    int x();

    /**
     * The y-position of this entry's row
     *
     * @return The top-most y-coordinate of the entry.
     */
    int y();

    /**
     * The width this entry's row occupies.
     *
     * @return The rendered width in pixels.
     */
    int width();

    /**
     * Draws this entry at its laid-out position.
     *
     * @param graphics The Minecraft graphics interface.
     * @param mouseX   The mouse's x-position on the screen
     * @param mouseY   The mouse's y-position on the screen.
     * @param delta    The delta between renders.
     */
    void extract(GuiGraphics graphics, int mouseX, int mouseY, float delta);

    /**
     * The widgets that should be registered in this parent screen.
     *
     * @return The shown child widgets.
     */
    default List<AbstractWidget> widgets() {
        // Rows without interactive children keep this default. List.of() is immutable, so callers
        // must never add to the returned list. Implementations that have widgets return their own
        // list, and the screen registers those widgets.
        return List.of();
    }

    /**
     * The searchable text used by the config list filtering.
     *
     * @return A lowercase searchable string for this entry.
     */
    String searchText();
}
