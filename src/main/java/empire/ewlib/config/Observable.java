/*
 * Stores one value and a list of callbacks. set compares with Objects.equals, stores the new
 * value, then calls every callback in the order they were added.
 */
package empire.ewlib.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Holds a value and tells its observers whenever that value changes.
 *
 * @param <T> Type of the held value.
 */
public final class Observable<T> {
    private final List<Consumer<T>> observers = new ArrayList<>();
    private T value;

    private Observable(T initial) {
        this.value = initial;
    }

    /**
     * @return a new observable holding {@code initial}, with no observers.
     */
    public static <T> Observable<T> of(T initial) {
        return new Observable<>(initial);
    }

    /**
     * @return the current value.
     */
    public T get() {
        return this.value;
    }

    /**
     * Makes {@code value} the current value. Observers run only when it differs from the previous
     * one, so setting an equal value saves nothing.
     */
    public void set(T value) {
        // Objects.equals also handles null, so setting null over null is skipped, while null over
        // a value still notifies.
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (Consumer<T> observer : this.observers) {
            observer.accept(value);
        }
    }

    /**
     * Adds an observer that runs with the new value on every change.
     */
    public void observe(Consumer<T> observer) {
        // Nothing in this class removes an observer, and adding the same one twice makes it run
        // twice per change.
        this.observers.add(observer);
    }
}
