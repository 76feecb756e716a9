package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets the comment of a config option.
 *
 * <h2>Usage</h2>
 * <pre>{@code
 * public class ConfigOptions {
 *     @Comment("Show thirst bar")
 *     public boolean showThirstBar = true;
 * }
 * }</pre>
 *
 * @see RestartRequired
 * @see SectionHeader
 * @see RangeConstraint
 * @see Hook
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    /**
     * The comment to display on a config option.
     *
     * @return The comment of the annotated option.
     */
    String value();
}
