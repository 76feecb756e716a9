package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a config option as the start of a new section.
 *
 * <h2>Usage</h2>
 * <pre>{@code
 * public class ConfigOptions {
 *     @SectionHeader("Program behaviour")
 *     @Comment("If more logs should be thrown in the console")
 *     public boolean debugLogging = false;
 *
 *     @Comment("How often the program loop should run")
 *     public int programLoopIntervalInMilliseconds = 100;
 * }
 * }</pre>
 *
 * @see Comment
 * @see RestartRequired
 * @see RangeConstraint
 * @see Hook
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SectionHeader {
    /**
     * The title of the section that begins at the annotated option, as shown in its usage example.
     */
    String value();
}
