package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies a range constraint to a numeric option.
 *
 * @see RestartRequired
 * @see SectionHeader
 * @see Comment
 * @see Hook
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RangeConstraint {
    /**
     * The range minimum, inclusive.
     *
     * @return The minimum part of the range constraint.
     */
    double min();

    /**
     * The range maximum, inclusive.
     *
     * @return The maximum part of the range constraint.
     */
    double max();

    /**
     * The amount of decimal places to allow for decimal ranges, given that the annotated value is not an integer.
     *
     * @return The amount of decimal places below one to allow. E.g.: 2 allows values like 1.74.
     */
    int decimalPlaces() default 2;
}
