package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The change of a non-final field marked with this annotation will result in the config screen prompting the user to
 * restart the game.
 *
 * <h2>Usage</h2>
 * <pre>{@code
 * public class ConfigOptions {
 *     @RestartRequired
 *     public int barRowHeight = 13;
 * }
 * }</pre>
 *
 * @see Comment
 * @see SectionHeader
 * @see RangeConstraint
 * @see Hook
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RestartRequired {
}
