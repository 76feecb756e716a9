package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Hooks a config option into a config element that may or may not be used in a mod.
 *
 * <h2>Usage</h2>
 * <pre>{@code
 * public class ConfigOptions {
 *     @Hook
 *     public boolean broadcastThirst = true;
 * }
 * }</pre>
 *
 * @see Comment
 * @see RestartRequired
 * @see RangeConstraint
 * @see SectionHeader
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Hook {
}
