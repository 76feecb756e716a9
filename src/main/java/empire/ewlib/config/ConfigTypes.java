package empire.ewlib.config;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Static helpers to deal with the supported types for config options.
 *
 * <p>Supported types are: {@code boolean}, numbers, {@code String},
 * {@link ResourceLocation Identifier}, enums and lists/sets thereof.</p>
 */
public final class ConfigTypes {
    private ConfigTypes() {
    }

    /**
     * @return true if {@code clazz} is a numeric type (primitive or boxed).
     */
    public static boolean isNumberType(Class<?> clazz) {
        // Only the six primitive number types and their boxes count, so BigInteger or BigDecimal
        // fields are not supported.
        return clazz == int.class || clazz == Integer.class ||
                clazz == long.class || clazz == Long.class ||
                clazz == float.class || clazz == Float.class ||
                clazz == double.class || clazz == Double.class ||
                clazz == short.class || clazz == Short.class ||
                clazz == byte.class || clazz == Byte.class;
    }

    /**
     * @return true if {@code clazz} is a floating point type (primitive or boxed).
     */
    public static boolean isFloatingPointType(Class<?> clazz) {
        return clazz == float.class || clazz == Float.class ||
                clazz == double.class || clazz == Double.class;
    }

    /**
     * Converts a {@link Number} to the given (primitive or boxed) number type.
     */
    public static Object convertNumber(Number number, Class<?> target) {
        if (target == int.class || target == Integer.class) {
            // Narrowing truncates and wraps without error: 3.9 becomes 3, and 300 as a byte
            // becomes 44.
            return number.intValue();
        } else if (target == long.class || target == Long.class) {
            return number.longValue();
        } else if (target == float.class || target == Float.class) {
            return number.floatValue();
        } else if (target == double.class || target == Double.class) {
            return number.doubleValue();
        } else if (target == short.class || target == Short.class) {
            return number.shortValue();
        } else if (target == byte.class || target == Byte.class) {
            return number.byteValue();
        }
        throw new IllegalArgumentException(target + " is not a number type");
    }

    /**
     * Tries to parse a string into a number of the given type.
     *
     * @return the parsed number, or null if the string is not a valid number
     */
    public static @Nullable Object parseNumber(String input, Class<?> target) {
        try {
            if (target == int.class || target == Integer.class) {
                // Decimals such as "1.5" and out-of-range input such as "3000000000" throw here
                // and end up as null.
                return Integer.parseInt(input);
            } else if (target == long.class || target == Long.class) {
                return Long.parseLong(input);
            } else if (target == float.class || target == Float.class) {
                return Float.parseFloat(input);
            } else if (target == double.class || target == Double.class) {
                return Double.parseDouble(input);
            } else if (target == short.class || target == Short.class) {
                return Short.parseShort(input);
            } else if (target == byte.class || target == Byte.class) {
                return Byte.parseByte(input);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // A target that is not a number type also yields null, the same result as unparsable
        // input.
        return null;
    }

    /**
     * @return true if the given type is supported by the config system.
     */
    public static boolean isSupported(Type type) {
        if (type instanceof ParameterizedType parameterizedType) {
            // Only List and Set are accepted, and only the first type argument is checked,
            // recursively, so List<List<String>> passes.
            Class<?> raw = (Class<?>) parameterizedType.getRawType();
            return (raw == List.class || raw == Set.class) && isSupported(parameterizedType.getActualTypeArguments()[0]);
        } else if (type instanceof Class<?> clazz) {
            return clazz == boolean.class || clazz == Boolean.class ||
                    clazz == String.class ||
                    clazz.isEnum() ||
                    clazz == ResourceLocation.class ||
                    isNumberType(clazz);
        }
        return false;
    }

    /**
     * Converts raw value from config file to the appropriate type.
     */
    public static @Nullable Object fromFile(@Nullable Object value, Type type) {
        if (value == null) {
            return null;
        }

        if (type instanceof ParameterizedType parameterizedType) {
            Class<?> raw = (Class<?>) parameterizedType.getRawType();
            Type elementType = parameterizedType.getActualTypeArguments()[0];
            if (value instanceof List<?> list) {
                // The file always holds an array. A Set keeps the file order, and duplicates
                // collapse to one entry.
                Collection<Object> result = raw == Set.class ? new LinkedHashSet<>() : new ArrayList<>();
                for (Object element : list) {
                    // A null element stays null in the resulting collection.
                    result.add(fromFile(element, elementType));
                }
                return result;
            }
            throw new IllegalArgumentException("Expected a list but got " + value);
        }

        // Callers pass only types accepted by isSupported, and those are a Class or a
        // ParameterizedType.
        Class<?> clazz = (Class<?>) type;
        if (clazz == boolean.class || clazz == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw new IllegalArgumentException("Expected true or false but got " + value);
        } else if (isNumberType(clazz)) {
            if (value instanceof Number number) {
                // Numbers are narrowed to the field type, so 2.7 read into an int field gives 2.
                return convertNumber(number, clazz);
            }
            throw new IllegalArgumentException("Expected a number but got " + value);
        } else if (clazz == String.class) {
            // Any non-null value is accepted as a string, so the number 5 becomes "5".
            return value.toString();
        } else if (clazz == ResourceLocation.class) {
            // tryParse returns null instead of throwing on a malformed identifier.
            ResourceLocation identifier = ResourceLocation.tryParse(value.toString());
            if (identifier == null) {
                throw new IllegalArgumentException("Invalid identifier " + value);
            }
            return identifier;
        } else if (clazz.isEnum()) {
            String name = value.toString();
            for (Object enumConstant : clazz.getEnumConstants()) {
                // Matching ignores case, so "Fast" and "FAST" select the same constant.
                if (((Enum<?>) enumConstant).name().equalsIgnoreCase(name)) {
                    return enumConstant;
                }
            }
            throw new IllegalArgumentException("Unknown value '" + name + "' for " + clazz.getSimpleName());
        }
        throw new IllegalArgumentException("Unsupported config type " + clazz.getName());
    }

    /**
     * Converts a config value to a type understood by the JSON5 writer.
     */
    public static @Nullable Object toFile(@Nullable Object value) {
        // Sets become lists and identifiers become strings, reversing the conversions done by
        // fromFile.
        if (value instanceof Collection<?> collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : collection) {
                list.add(toFile(element));
            }
            return list;
        } else if (value instanceof ResourceLocation identifier) {
            return identifier.toString();
        }
        return value;
    }

    /**
     * @return the config file representation of an enum constant.
     */
    public static String enumValueName(Enum<?> value) {
        // Locale.ROOT keeps lowercasing independent of the default locale, for example a Turkish
        // dotless i.
        return value.name().toLowerCase(Locale.ROOT);
    }
}
