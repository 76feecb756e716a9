/*
 * Binds a config model object to a JSON5 file named after its @Config annotation. The constructor
 * instantiates the model, registers the wrapper by name, and builds one Option per eligible public
 * field, recording the field's initial value as that option's default. save writes every option in
 * map order with its @Comment, and load reads the file back through the ConfigTypes conversions
 * and any range constraint. The loading flag is shared state that stops the observer-driven saves
 * from rewriting the file while it is being read.
 */
package empire.ewlib.config;

import empire.ewlib.EWLib;
import empire.ewlib.config.annotation.Comment;
import empire.ewlib.config.annotation.Config;
import empire.ewlib.config.annotation.RangeConstraint;
import empire.ewlib.config.json5.Json5Reader;
import empire.ewlib.config.json5.Json5Writer;
import empire.ewlib.platform.Platform;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps a config model class and handles reading/writing the corresponding config file.
 *
 * @param <C> Class to which the config file will be bound.
 */
public abstract class ConfigWrapper<C> {
    /**
     * Static registry shared by every wrapper; the constructor throws if a second wrapper claims a
     * name already present, and byName looks wrappers up here.
     */
    private static final Map<String, ConfigWrapper<?>> KNOWN_CONFIGS = new HashMap<>();

    protected final String name;
    protected final C instance;
    /**
     * True only inside load, so that observer callbacks fired by Option.set do not call save
     * against a half-applied file.
     */
    protected boolean loading = false;

    /**
     * Insertion order is kept, so save writes entries in the order initializeOptions registered
     * them.
     */
    protected final Map<Option.Key, Option<?>> options = new LinkedHashMap<>();
    protected final Map<Option.Key, Option<?>> optionsView = Collections.unmodifiableMap(options);

    protected ConfigWrapper(Class<C> clazz) {
        Config configAnnotation = clazz.getAnnotation(Config.class);
        if (configAnnotation == null) {
            throw new IllegalStateException("Config model class " + clazz.getName() + " must be annotated with @Config");
        }
        this.name = configAnnotation.name();

        // The model is constructed before the name check, so a failing constructor leaves no
        // registry entry.
        this.instance = instantiate(clazz);

        if (KNOWN_CONFIGS.containsKey(this.name)) {
            throw new IllegalStateException("Config name '" + this.name + "' is already taken by " + KNOWN_CONFIGS.get(this.name).getClass().getName());
        }
        KNOWN_CONFIGS.put(this.name, this);

        initializeOptions(configAnnotation.saveOnModification());
    }

    /**
     * Save the config file from the current values of the options.
     */
    public void save() {
        if (this.loading) {
            return;
        }

        Json5Writer writer = new Json5Writer().beginObject();
        int index = 0;
        for (Option<?> option : this.options.values()) {
            Comment comment = option.backingField().field().getAnnotation(Comment.class);
            // The last argument flags the final entry: with three options, only the third call
            // sees ++index equal to 3 and passes true; entries are written at indent level 1.
            writer.entry(1, comment == null ? null : comment.value(), option.key().asString(), ConfigTypes.toFile(option.value()), ++index == this.options.size());
        }
        writer.endObject(0);

        try {
            // Creates the config directory on first save so writeString does not fail for a
            // missing parent.
            Files.createDirectories(fileLocation().getParent());
            Files.writeString(fileLocation(), writer.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Write failures are only logged; callers get no exception.
            EWLib.LOGGER.warn("Could not save config {}", this.name, e);
        }
    }

    /**
     * Reads the config file, assigning values to matching options. Missing options are assigned
     * their default value; options with invalid values (including values violating their constraints)
     * are left unchanged.
     */
    public void load() {
        // A missing file is created from the current values, which on first run are the field
        // defaults.
        if (!Files.exists(fileLocation())) {
            save();
            return;
        }

        boolean missingOptions = false;
        try {
            // Set inside the try so the finally block always clears it, including on read or parse
            // errors.
            this.loading = true;
            Map<String, Object> configObject = Json5Reader.readObject(Files.readString(fileLocation(), StandardCharsets.UTF_8));

            for (Option<?> option : this.options.values()) {
                String key = option.key().asString();

                // An absent key resets the option to its default and flags a rewrite so the file
                // gains that key.
                if (!configObject.containsKey(key)) {
                    ((Option) option).set(option.defaultValue());
                    missingOptions = true;
                    continue;
                }

                Object newValue;
                try {
                    newValue = ConfigTypes.fromFile(configObject.get(key), option.backingField().field().getGenericType());
                } catch (IllegalArgumentException e) {
                    // A value ConfigTypes cannot convert is skipped, leaving the option's current
                    // value in place.
                    EWLib.LOGGER.warn("Ignoring invalid value for option {} in config {}: {}", key, this.name, e.getMessage());
                    continue;
                }

                // A file null is rejected for primitive fields; for boxed fields it means default,
                // unless a range constraint exists, since those constraints return false for null
                // and the current value is kept.
                if ((newValue == null && option.clazz().isPrimitive()) || !((Option) option).verifyConstraint(newValue)) {
                    // Incompatible or prohibited value, keep current value
                    continue;
                }
                ((Option) option).set(newValue == null ? option.defaultValue() : newValue);
            }
        } catch (IOException | Json5Reader.Json5Exception e) {
            // A parse error keeps the current values and skips the rewrite; options set earlier in
            // the loop stay set.
            EWLib.LOGGER.warn("Could not load config {}", this.name, e);
            return;
        } finally {
            this.loading = false;
        }

        // Runs after loading is cleared, otherwise save would return without writing.
        if (missingOptions) {
            save();
        }
    }

    /**
     * @return the name the config is known by, used for the filename.
     */
    public String name() {
        return this.name;
    }

    /**
     * @return full path (including file name) to the config file.
     */
    public Path fileLocation() {
        // For a config named "client" this resolves to the platform config directory plus
        // "client.json5".
        return Platform.INSTANCE.configDir().resolve(this.name + ".json5");
    }

    /**
     * @return the option bound to the default config instance by the given key.
     */
    @SuppressWarnings("unchecked")
    public <T> @Nullable Option<T> optionForKey(Option.Key key) {
        return (Option<T>) this.options.get(key);
    }

    /**
     * @return the field bound by the given key in the default config instance.
     */
    public @Nullable Field fieldForKey(Option.Key key) {
        Option<?> option = this.options.get(key);
        return option == null ? null : option.backingField().field();
    }

    /**
     * @return unmodifiable map of config options.
     */
    public Map<Option.Key, Option<?>> allOptions() {
        return this.optionsView;
    }

    /**
     * Iterates over all registered options.
     */
    public void forEachOption(Consumer<Option<?>> action) {
        this.options.values().forEach(action);
    }

    /**
     * @return the registered config with the given name, or null if no such config exists.
     */
    public static @Nullable ConfigWrapper<?> byName(String name) {
        return KNOWN_CONFIGS.get(name);
    }

    // Internal helpers

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initializeOptions(boolean saveOnModification) {
        // Only fields declared on the model class itself are scanned; inherited fields are not
        // options.
        for (Field field : this.instance.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Static and transient fields are silently excluded, while any other field must meet
            // the checks below or construction fails.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            if (!Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)) {
                throw new IllegalStateException("Config option " + field.getName() + " in " + this.name + " must be public and not final");
            }
            if (!ConfigTypes.isSupported(field.getGenericType())) {
                throw new IllegalStateException("Config option " + field.getName() + " in " + this.name + " has unsupported type " + field.getGenericType().getTypeName());
            }

            Option.Key key = new Option.Key(field.getName());
            Option.BoundField<Object> boundField = new Option.BoundField<>(this.instance, field);
            // The default is whatever the freshly constructed instance holds, i.e. the field
            // initializer.
            Object defaultValue = boundField.getValue();
            Observable<Object> observable = Observable.of(defaultValue);
            if (saveOnModification) {
                // Each change saves the whole file; save itself returns early while loading is
                // set.
                observable.observe(value -> save());
            }

            this.options.put(key, new Option(
                    this.name,
                    key,
                    defaultValue,
                    observable,
                    boundField,
                    constraintFor(field)
            ));
        }
    }

    private static Option.@Nullable Constraint constraintFor(Field field) {
        RangeConstraint range = field.getAnnotation(RangeConstraint.class);
        if (range == null) {
            return null;
        }

        Class<?> type = field.getType();
        if (!ConfigTypes.isNumberType(type)) {
            throw new IllegalStateException("@RangeConstraint can only be applied to numeric fields, but " + field.getName() + " is " + type.getSimpleName());
        }
        // Long values are compared through longValue instead of being widened to double like the
        // other types.
        if (type == long.class || type == Long.class) {
            return new Option.Constraint(
                    "Range from " + range.min() + " to " + range.max(),
                    o -> o != null && ((Long) o).longValue() >= range.min() && ((Long) o).longValue() <= range.max()
            );
        }
        // Other numeric types widen to double: an int 5 against min 0 and max 10 checks 5.0 and
        // passes.
        return new Option.Constraint(
                "Range from " + range.min() + " to " + range.max(),
                o -> o != null && ((Number) o).doubleValue() >= range.min() && ((Number) o).doubleValue() <= range.max()
        );
    }

    private static <C> C instantiate(Class<C> clazz) {
        try {
            Constructor<C> constructor = clazz.getDeclaredConstructor();
            // Allows a non-public no-arg constructor to be used.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Config model class " + clazz.getName() + " must provide a zero-args constructor", e);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not instantiate config model class " + clazz.getName(), e);
        }
    }
}
