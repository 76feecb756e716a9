package empire.ewlib.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a config class.
 *
 * @see Comment
 * @see SectionHeader
 * @see RestartRequired
 * @see RangeConstraint
 * @see Hook
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    /**
     * The mod's identifier.
     *
     * @return The identifier of the wrapped mod.
     */
    String name();

    /**
     * The mod's name, used when displaying config info.
     *
     * @return The wrapped mod's name.
     */
    String wrapperName();

    /**
     * Whether to save the config when a value on this class is modified.
     *
     * @return Whether a config save should be triggered on modification.
     */
    boolean saveOnModification() default true;

    /**
     * Whether the annotated class contains the config fields and implements {@link empire.ewlib.config.Config}.
     *
     * @return Whether the main config implementation is located in the annotated class.
     */
    boolean defaultHook() default false;
}
