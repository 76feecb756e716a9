package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instructs the default config implementation to exclude the annotated option from the generated screen.
 *
 * @see Comment
 * @see RestartRequired
 * @see SectionHeader
 * @see RangeConstraint
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExcludeFromScreen {
}
