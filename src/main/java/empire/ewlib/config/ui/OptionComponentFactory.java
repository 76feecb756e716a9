package empire.ewlib.config.ui;

import empire.ewlib.config.ConfigTypes;
import empire.ewlib.config.Option;
import empire.ewlib.config.annotation.RangeConstraint;

import net.minecraft.resources.ResourceLocation;

/**
 * Builds editing widgets for an option type.
 *
 * @param <T> The option value type.
 */
@FunctionalInterface
public interface OptionComponentFactory<T> {
    OptionComponentFactory<Boolean> BOOLEAN = OptionComponents.BooleanToggle::new;
    /**
     * Numbers with a RangeConstraint get a slider row. Other numbers get a text box that parses
     * into the option's own class.
     */
    OptionComponentFactory<? extends Number> NUMBER = option -> {
        if (option.backingField().hasAnnotation(RangeConstraint.class)) return new OptionComponents.Range(option);
        return new OptionComponents.TextBox<>(option, Object::toString,
            value -> (Number) ConfigTypes.parseNumber(value, option.clazz()));
    };
    OptionComponentFactory<String> STRING = option -> new OptionComponents.TextBox<>(option, value -> value,
        value -> value);
    /**
     * tryParse yields null for malformed text, which the text box treats as invalid.
     */
    OptionComponentFactory<ResourceLocation> IDENTIFIER = option -> new OptionComponents.TextBox<>(option,
        ResourceLocation::toString, ResourceLocation::tryParse);
    /**
     * Enums get a button that cycles through the constants.
     */
    OptionComponentFactory<? extends Enum<?>> ENUM = option -> new OptionComponents.EnumCycle(option);

    /**
     * Creates a row component for the option.
     *
     * @param option The option that owns the editing widgets.
     * @return The created row component.
     */
    OptionComponent make(Option<T> option);
}
