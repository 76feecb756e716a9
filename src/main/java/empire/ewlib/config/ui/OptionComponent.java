package empire.ewlib.config.ui;

import empire.ewlib.config.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Base class for the interactive widget row rendered for a single {@link Option}.
 *
 * <p>Concrete implementations own their editing widgets, report the value currently represented by those widgets,
 * and indicate whether the represented value is valid. Layout and rendering is shared here.
 */
public abstract class OptionComponent implements ConfigEntry {
    /**
     * The height of the component in pixels.
     */
    public static final int HEIGHT = 32;

    /**
     * The amount of padding to the screen bounds in pixels.
     */
    public static final int PADDING = 5;

    /**
     * The width of the value widget in pixels.
     */
    public static final int VALUE_WIDTH = 120;

    /**
     * The height of the control widget in pixels.
     */
    public static final int CONTROL_HEIGHT = 20;

    protected final Option<?> option;
    protected final Component name;
    protected final Font font;
    protected final List<AbstractWidget> widgets = new ArrayList<>();

    protected int x;
    protected int y;
    protected int width;

    protected OptionComponent(Option<?> option) {
        // The font is taken from the running client, so components can only be built once the
        // Minecraft instance exists.
        this.font = Minecraft.getInstance().font;
        this.option = option;
        this.name = Component.translatable(option.translationKey());
    }

    /**
     * The value currently represented by the editing widgets.
     *
     * @return The parsed value, or a fallback while parsing fails.
     */
    public abstract Object parsedValue();

    /**
     * Whether the widgets currently represent a valid value.
     *
     * @return True if the editing widgets can produce a valid value.
     */
    public abstract boolean isValid();

    /**
     * Positions the widget controls.
     *
     * @param right The x-coordinate where the control block should end.
     * @param centerY The y-coordinate the controls should be centred against.
     */
    protected abstract void layoutControls(int right, int centerY);

    /**
     * Text widgets contribute to search filtering.
     *
     * @return The searchable representation of the current value, used for matching search queries.
     */
    protected abstract String valueSearchText();

    /**
     * The represented option.
     *
     * @return The backing option.
     */
    public Option<?> option() {
        return option;
    }

    /**
     * Whether the widgets represent a different value than the config option's value.
     *
     * @return True if parsed value differ and can therefore be used to overwrite the config option's value.
     */
    public boolean hasChanged() {
        // Objects.equals also compares boxed types, so parsedValue must return the same wrapper
        // class as option.value(). An Integer never equals a Long.
        return !Objects.equals(option.value(), parsedValue());
    }

    /**
     * Registers a child widget.
     *
     * @param widget The child widget.
     * @param <W> The concrete widget type.
     * @return The supplied widget.
     */
    protected <W extends AbstractWidget> W addWidget(W widget) {
        // List order is also the drawing order.
        widgets.add(widget);
        return widget;
    }

    /**
     * Returns all child widgets.
     *
     * @return The list of child widgets.
     */
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /**
     * Decides if the given widget should currently be rendered.
     *
     * @param widget The child widget.
     * @return True if the widget is in the current row.
     */
    public boolean isWidgetShown(AbstractWidget widget) {
        // By default every widget counts as shown. Subclasses hide widgets that belong to an
        // inactive mode.
        return true;
    }

    /**
     * The height of each component.
     *
     * @return {@link #HEIGHT}
     */
    public int height() {
        return HEIGHT;
    }

    @Override
    public void layout(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        // Controls end PADDING pixels inside the row's right edge and are centred vertically. For
        // example, y = 100 gives a centre of 116.
        layoutControls(x + width - PADDING, y + HEIGHT / 2);
    }

    @Override
    public int x() {
        return x;
    }

    @Override
    public int y() {
        return y;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public void extract(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        int nameX = x + PADDING;
        // This falls back to the row's right edge when no widget is shown, so the name may then
        // use nearly the full width.
        int controlsLeft = x + width;

        for (AbstractWidget widget : widgets) {
            if (!isWidgetShown(widget)) continue;
            // Only shown widgets count, so a hidden widget never shortens the name.
            controlsLeft = Math.min(controlsLeft, widget.getX());
        }

        // truncate the name with an ellipsis when it would overlap the controls
        FormattedCharSequence renderedName = font.width(name) <= controlsLeft - 4 - nameX ? name.getVisualOrderText() :
            Language.getInstance().getVisualOrder(FormattedText.composite(new FormattedText[]{
                font.substrByWidth(name, controlsLeft - 4 - nameX - font.width("...")),
                FormattedText.of("...")
            }));
        // The name is vertically centred. With a line height of 9, the offset is (32 - 9) / 2 + 1
        // = 12. The colour -1 is opaque white, drawn with a shadow.
        graphics.drawString(font, renderedName, nameX, y + (HEIGHT - font.lineHeight) / 2 + 1, -1, true);
        // Drawing follows each widget's visible flag, whereas the name width above follows
        // isWidgetShown.
        for (AbstractWidget widget : widgets)
            if (widget.visible) widget.render(graphics, mouseX, mouseY, delta);
    }

    @Override
    public String searchText() {
        // Locale.ROOT keeps lowercasing independent of the user's default locale.
        return (name.getString() + " " + valueSearchText()).toLowerCase(Locale.ROOT);
    }

    protected static Button resetButton(Runnable action) {
        var font = Minecraft.getInstance().font;
        var reset = Component.literal("⇄");
        // The button is the glyph width plus 8 pixels wide and CONTROL_HEIGHT tall.
        return Button.builder(reset, button -> action.run()).size(font.width(reset) + 8, CONTROL_HEIGHT).build();
    }
}
