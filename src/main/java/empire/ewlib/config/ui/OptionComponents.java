/*
 * Builds the standard option rows. A shared reset-capable base places a value widget and a reset
 * button from the right edge. Boolean, enum and text rows extend it, and a separate range row
 * switches between a slider and a text box. Each concrete row's constructor registers its widgets
 * in drawing order, hooks the widget's change callback to onValueChanged, and then calls
 * onValueChanged once so the reset button's active state matches the starting value. Values come
 * from the live widgets through parsedValue, so the option itself is untouched until the screen
 * applies changes.
 */
package empire.ewlib.config.ui;

import empire.ewlib.config.ConfigTypes;
import empire.ewlib.config.Option;
import empire.ewlib.config.annotation.RangeConstraint;
import empire.ewlib.config.ui.widget.ConfigEnumButton;
import empire.ewlib.config.ui.widget.ConfigSlider;
import empire.ewlib.config.ui.widget.ConfigTextBox;
import empire.ewlib.config.ui.widget.ConfigToggleButton;
import empire.ewlib.config.ui.widget.FlatButton;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Built-in editing row implementations for common config values.
 */
public final class OptionComponents {
    private OptionComponents() {}

    /**
     * Common behavior for rows that compare against a default value and expose a reset button.
     */
    public static abstract class WithReset extends OptionComponent {
        protected final Button resetButton;

        protected WithReset(Option<?> option) {
            super(option);
            // The reset button is created here but not registered; subclasses add it after their
            // value widget, so it is drawn after the editor.
            this.resetButton = resetButton(this::resetToDefault);
        }

        /**
         * The primary value editor.
         *
         * @return The value editor widget.
         */
        protected abstract AbstractWidget valueWidget();

        /**
         * Restores the default value in all child widgets.
         */
        protected abstract void resetToDefault();

        /**
         * Disables the reset button when the parsed value equals the default.
         * Should be invoked when the value changes.
         */
        protected void onValueChanged() {
            // Reset stays enabled only while the widget differs from the default. For example,
            // with a default of true and the toggle on, it is disabled.
            resetButton.active = !Objects.equals(parsedValue(), option.defaultValue());
        }

        @Override
        protected void layoutControls(int right, int centerY) {
            // Positions run right to left. With right = 300 and a reset button 20 wide, reset sits
            // at x = 275 and a 120-wide value widget at x = 150, both centred on centerY.
            resetButton.setPosition(right - PADDING - resetButton.getWidth(), centerY - resetButton.getHeight() / 2);
            var valueWidget = valueWidget();
            valueWidget.setPosition(resetButton.getX() - PADDING - valueWidget.getWidth(),
                centerY - valueWidget.getHeight() / 2);
        }
    }

    /**
     * Toggle row for boolean options.
     */
    public static class BooleanToggle extends WithReset {
        protected final ConfigToggleButton toggle;

        public BooleanToggle(Option<Boolean> option) {
            super(option);
            // The toggle starts at the option's current value, not its default, so a previously
            // changed option shows an active reset button.
            this.toggle = addWidget(new ConfigToggleButton(VALUE_WIDTH, CONTROL_HEIGHT, option.value()));
            toggle.onToggle(this::onValueChanged);
            addWidget(resetButton);
            onValueChanged();
        }

        @Override
        protected AbstractWidget valueWidget() {
            return toggle;
        }

        @Override
        protected void resetToDefault() {
            toggle.enabled((Boolean) option.defaultValue());
            onValueChanged();
        }

        @Override
        public Object parsedValue() {
            return toggle.enabled();
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        protected String valueSearchText() {
            return toggle.getMessage().getString();
        }
    }

    /**
     * Cycle-button row for enum options.
     */
    public static class EnumCycle extends WithReset {
        protected final ConfigEnumButton button;

        public EnumCycle(Option<? extends Enum<?>> option) {
            super(option);
            this.button = addWidget(new ConfigEnumButton(VALUE_WIDTH, CONTROL_HEIGHT, option, option.value()));
            button.onChange(this::onValueChanged);
            addWidget(resetButton);
            onValueChanged();
        }

        @Override
        protected AbstractWidget valueWidget() {
            return button;
        }

        @Override
        protected void resetToDefault() {
            // A raw Enum cast is needed because the option's wildcard type cannot be named here.
            button.select((Enum) option.defaultValue());
            onValueChanged();
        }

        @Override
        public Object parsedValue() {
            return button.selected();
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        protected String valueSearchText() {
            return button.getMessage().getString();
        }
    }

    /**
     * Text-box row for simple text-backed values.
     *
     * @param <T> The option value type.
     */
    public static class TextBox<T> extends WithReset {
        protected final ConfigTextBox textBox;
        protected final Function<T, String> toString;
        protected final Function<String, @Nullable T> parser;

        public TextBox(Option<T> option, Function<T, String> toString, Function<String, @Nullable T> parser) {
            super(option);
            this.toString = toString;
            this.parser = parser;
            this.textBox = addWidget(new ConfigTextBox(VALUE_WIDTH, CONTROL_HEIGHT));
            // The box is seeded with the current value's text form, and the cursor is placed at
            // the start.
            textBox.setValue(this.toString.apply(option.value()));
            textBox.moveCursorToStart(false);
            // Text counts as valid only when the parser returns non-null and the option's
            // constraint, if one exists, accepts the parsed value. For the identifier factory,
            // text that tryParse rejects gives null and so is invalid.
            textBox.validator(s -> {
                T value = this.parser.apply(s);
                Option.Constraint constraint = this.option.constraint();
                return value != null && (constraint == null || constraint.test(value));
            });
            textBox.onChanged(s -> onValueChanged());
            addWidget(resetButton);
            onValueChanged();
        }

        @Override
        protected AbstractWidget valueWidget() {
            return textBox;
        }

        @Override
        protected void resetToDefault() {
            textBox.setValue(toString.apply((T) option.defaultValue()));
            textBox.moveCursorToStart(false);
        }

        @Override
        protected void onValueChanged() {
            // This compares text rather than parsed values. Unparsable text therefore still
            // enables reset, and for a numeric default of 1.5 the text "1.50" enables reset even
            // though it parses equal.
            resetButton.active = !Objects.equals(textBox.getValue(), defaultText());
        }

        private String defaultText() {
            return toString.apply((T) option.defaultValue());
        }

        @Override
        public Object parsedValue() {
            // This can return null for unparsable text, which hasChanged then treats as different
            // from the option's value.
            return parser.apply(textBox.getValue());
        }

        @Override
        public boolean isValid() {
            return textBox.isValid();
        }

        @Override
        protected String valueSearchText() {
            return textBox.getValue();
        }
    }

    /**
     * Range-aware row that switches between a slider and a text box, defined by {@link RangeConstraint}.
     */
    public static class Range extends OptionComponent {
        protected static final Component EDIT_AS_TEXT = Component
            .translatable("text.ewlib.config.button.range.edit_as_text");
        protected static final Component EDIT_WITH_SLIDER = Component
            .translatable("text.ewlib.config.button.range.edit_with_slider");

        protected final ConfigSlider slider;
        protected final ConfigTextBox textBox;
        protected final FlatButton modeToggle;
        protected final Button resetButton;
        protected final int decimalPlaces;

        protected boolean textMode = false;

        public Range(Option<? extends Number> option) {
            super(option);
            // The factory only builds this row when the backing field carries RangeConstraint, so
            // the annotation is expected to be present.
            var annotation = option.backingField().field().getAnnotation(RangeConstraint.class);
            // Integer types always use zero decimal places, whatever the annotation says.
            this.decimalPlaces = ConfigTypes.isFloatingPointType(option.clazz()) ? annotation.decimalPlaces() : 0;
            // The mode toggle is half the row height (16 pixels) tall and as wide as its glyph
            // plus 8.
            this.modeToggle = addWidget(new FlatButton(font.width("✎") + 8, HEIGHT / 2, Component.literal("✎"),
                button -> toggleMode()));
            modeToggle.setTooltip(Tooltip.create(EDIT_AS_TEXT));
            this.slider = addWidget(new ConfigSlider(VALUE_WIDTH, CONTROL_HEIGHT, annotation.min(), annotation.max(),
                decimalPlaces, option.value().doubleValue()));
            slider.onChange(this::onValueChanged);
            this.textBox = addWidget(new ConfigTextBox(VALUE_WIDTH, CONTROL_HEIGHT));
            textBox.setValue(option.value().toString());
            textBox.validator(s -> {
                Object value = ConfigTypes.parseNumber(s, this.option.clazz());
                Option.Constraint constraint = this.option.constraint();
                return value != null && (constraint == null || constraint.test(value));
            });
            textBox.onChanged(s -> onValueChanged());
            // The row opens in slider mode, so the text box starts hidden.
            textBox.visible = false;
            this.resetButton = addWidget(resetButton(this::resetToDefault));
            onValueChanged();
        }

        protected void toggleMode() {
            // Leaving text mode copies the typed number into the slider only when it is valid;
            // otherwise the slider keeps its previous value. Entering text mode rewrites the box
            // from the slider, formatted in the option's numeric type.
            if (textMode) {
                if (textBox.isValid()) slider.setDiscreteValue(((Number) parsedValue()).doubleValue());
            } else {
                textBox.setValue(formatValue(slider.discreteValue()));
                textBox.moveCursorToStart(false);
            }

            textMode = !textMode;
            modeToggle.setTooltip(Tooltip.create(textMode ? EDIT_WITH_SLIDER : EDIT_AS_TEXT));
        }

        @Override
        public boolean isWidgetShown(AbstractWidget widget) {
            // Only the active editor counts as shown. That matters because extract uses the shown
            // widgets to find where the name must be cut short.
            if (widget == slider) return !textMode;
            if (widget == textBox) return textMode;
            return true;
        }

        protected void resetToDefault() {
            var defaultValue = ((Number) option.defaultValue()).doubleValue();
            slider.setDiscreteValue(defaultValue);
            textBox.setValue(formatValue(defaultValue));
            textBox.moveCursorToStart(false);
            onValueChanged();
        }

        protected void onValueChanged() {
            // Reset stays enabled while the text is invalid, and is disabled only when the value
            // equals the default.
            resetButton.active = !isValid() || !Objects.equals(parsedValue(), option.defaultValue());
        }

        protected String formatValue(double discreteValue) {
            return ConfigTypes.convertNumber(discreteValue, option.clazz()).toString();
        }

        @Override
        protected void layoutControls(int right, int centerY) {
            // Heights use CONTROL_HEIGHT directly, and the editors get one extra pixel of gap.
            // With right = 300 and reset 20 wide, reset is at 275, both editors are at 275 - 5 - 1
            // - 120 = 149, and the mode toggle is 3 pixels further left than its own width.
            resetButton.setPosition(right - PADDING - resetButton.getWidth(), centerY - CONTROL_HEIGHT / 2);
            int controlX = resetButton.getX() - PADDING - 1 - VALUE_WIDTH;
            slider.setPosition(controlX, centerY - CONTROL_HEIGHT / 2);
            textBox.setPosition(controlX, centerY - CONTROL_HEIGHT / 2);
            modeToggle.setPosition(controlX - 1 - 2 - modeToggle.getWidth(), centerY - modeToggle.getHeight() / 2);
        }

        @Override
        public Object parsedValue() {
            if (textMode) {
                var value = ConfigTypes.parseNumber(textBox.getValue(), option.clazz());
                // When the text does not parse, the option's current value is returned instead, so
                // hasChanged reports no change rather than a null value.
                return value == null ? option.value() : value;
            }
            // In slider mode, the slider's discrete double is converted to the option's own number
            // class, so the equality checks against the option's value compare like types.
            return ConfigTypes.convertNumber(slider.discreteValue(), option.clazz());
        }

        @Override
        public boolean isValid() {
            // Slider mode is always valid because the slider cannot leave its range.
            return !textMode || textBox.isValid();
        }

        @Override
        protected String valueSearchText() {
            // Search text follows the parsed value, so while the text is invalid, the option's
            // current value is searched instead.
            return String.valueOf(parsedValue());
        }
    }
}
