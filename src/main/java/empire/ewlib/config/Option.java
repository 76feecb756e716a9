/*
 * Ties an option's identity, its config name and field key, to its value. The value lives in an
 * Observable whose observers react to changes, and it mirrors a field of the model object that set
 * writes through reflection before notifying. The optional Constraint is only consulted when a
 * caller uses verifyConstraint; set itself writes any value it is given.
 */
package empire.ewlib.config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/**
 * A single config option, bound to one field of the config model object.
 *
 * @param <T> Type of the option's value.
 */
public final class Option<T> {
    private final String configName;
    private final Key key;
    private final T defaultValue;
    private final Observable<T> observable;
    private final BoundField<T> backingField;
    private final @Nullable Constraint constraint;

    public Option(String configName, Key key, T defaultValue, Observable<T> observable, BoundField<T> backingField, @Nullable Constraint constraint) {
        this.configName = configName;
        this.key = key;
        this.defaultValue = defaultValue;
        this.observable = observable;
        this.backingField = backingField;
        this.constraint = constraint;
    }

    public String configName() {
        return this.configName;
    }

    public Key key() {
        return this.key;
    }

    public T defaultValue() {
        return this.defaultValue;
    }

    public BoundField<T> backingField() {
        return this.backingField;
    }

    public @Nullable Constraint constraint() {
        return this.constraint;
    }

    /**
     * @return the current value.
     */
    public T value() {
        return this.observable.get();
    }

    /**
     * Makes {@code value} the current value. The model object's field is written first, so it
     * holds the new value by the time the observers (such as a save) run.
     */
    public void set(T value) {
        // The field is written even when the value equals the current one, though the observers
        // then stay silent.
        this.backingField.setValue(value);
        this.observable.set(value);
    }

    /**
     * @return the declared type of the backing field, primitive where the field is.
     */
    @SuppressWarnings("unchecked")
    public Class<T> clazz() {
        // For an int field this yields int.class rather than Integer.class, even though value()
        // returns the boxed Integer, so callers comparing types must allow for primitives.
        return (Class<T>) this.backingField.field().getType();
    }

    /**
     * @return true if the option has no constraint or {@code value} satisfies it.
     */
    public boolean verifyConstraint(Object value) {
        return this.constraint == null || this.constraint.test(value);
    }

    /**
     * @return the translation key of the option's name, for example {@code text.config.mymod.option.showBar}.
     */
    public String translationKey() {
        return "text.config." + this.configName + ".option." + this.key.asString();
    }

    @Override
    public String toString() {
        // With config name wrapper_bind and key second this gives wrapper_bind.second, without the
        // text.config prefix.
        return this.configName + "." + this.key.asString();
    }

    /**
     * Identifies an option within its config by the name of its field.
     */
    public record Key(String name) {
        public String asString() {
            return this.name;
        }
    }

    /**
     * A field of the config model object that holds an option's value.
     */
    public record BoundField<F>(Object instance, Field field) {
        @SuppressWarnings("unchecked")
        public F getValue() {
            try {
                // A primitive field comes back boxed. The cast is unchecked, so a mismatched F
                // shows up only where the caller uses the value.
                return (F) this.field.get(this.instance);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not read config field " + this.field.getName(), e);
            }
        }

        public void setValue(F value) {
            try {
                // Field.set unboxes into primitive fields. It throws IllegalArgumentException,
                // which is not caught here, for null into a primitive or for a value of the wrong
                // type.
                this.field.set(this.instance, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not write config field " + this.field.getName(), e);
            }
        }

        public boolean hasAnnotation(Class<? extends Annotation> annotation) {
            return this.field.isAnnotationPresent(annotation);
        }
    }

    /**
     * A rule that an option's value must satisfy, with a readable description such as
     * "Range from 0.0 to 10.0".
     */
    public record Constraint(String description, Predicate<Object> predicate) {
        /**
         * The predicate receives the raw Object, so it has to cope with values of any type itself.
         */
        public boolean test(Object value) {
            return this.predicate.test(value);
        }
    }
}
