package empire.ewlib.config.json5;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Builds structured JSON5 output consisting of objects, line comments and scalar values.
 *
 * <p>The writer exposes a fluent API that makes it possible to emit fully formatted JSON5. Depth handling happens
 * implicitly via indentation helpers.
 */
public final class Json5Writer {
    /**
     * Internal builder that keeps track of the current JSON5 representation.
     */
    private final StringBuilder builder = new StringBuilder();

    /**
     * Begins an object body and immediately moves onto a new line.
     *
     * @return The current writer instance for chaining convenience.
     */
    public Json5Writer beginObject() {
        // No indentation is written before the brace, because it follows a key on the same line or
        // opens the output; each entry supplies its own indentation.
        builder.append("{\n");
        return this;
    }

    /**
     * Writes a single JSON5 entry (key/value pair) together with an optional line comment.
     *
     * @param depth      The indentation depth for the entry.
     * @param comment    An optional comment written above the entry.
     * @param key        The JSON5 key.
     * @param value      The raw value to serialize.
     * @param lastEntry  Whether this entry is the last entry within its containing object.
     * @return The current writer instance for chaining convenience.
     */
    public Json5Writer entry(int depth, @Nullable String comment, String key, @Nullable Object value, boolean lastEntry) {
        // write the comment if present
        if (comment != null && !comment.isBlank()) {
            // A line comment ends at the newline, so each comment line gets its own "// " prefix.
            // For example, "a\nb" becomes two comment lines at the same depth.
            for (String commentLine : comment.split("\n"))
                indent(depth).append("// ").append(commentLine).append('\n');
        }

        // write the actual data
        indent(depth).append(quote(key))
            .append(": ");
        // Nested maps and collections start on the key's line. Depth is passed on so that a nested
        // object's entries sit one level deeper.
        value(depth, value);
        // The last entry gets no trailing comma, so callers must report lastEntry correctly for
        // every entry.
        if (!lastEntry)
            builder.append(',');
        builder.append('\n');

        return this;
    }

    /**
     * Closes the currently open JSON5 object.
     *
     * @param depth The indentation depth for the closing brace.
     * @return The current writer instance for chaining convenience.
     */
    public Json5Writer endObject(int depth) {
        indent(depth).append('}');
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * Writes a scalar or container value at the current position.
     *
     * @param depth The indentation depth of the surrounding structure.
     * @param value The raw Java object that should be represented as JSON5.
     */
    private void value(int depth, @Nullable Object value) {
        // NaN and infinities are written as the bare JSON5 literals NaN, Infinity and -Infinity.
        // The guarded Double and Float cases must stay above the Number case.
        switch (value) {
            case null -> builder.append("null");
            case Boolean bool -> builder.append(bool);
            case Double d when d.isNaN() -> builder.append("NaN");
            case Double d when d.isInfinite() -> builder.append(d > 0 ? "Infinity" : "-Infinity");
            case Float f when f.isNaN() -> builder.append("NaN");
            case Float f when f.isInfinite() -> builder.append(f > 0 ? "Infinity" : "-Infinity");
            case Number number -> builder.append(number);
            // Enums are written by name() rather than toString(), so the stored text is always the
            // constant's declared name.
            case Enum<?> enumValue -> builder.append(quote(enumValue.name()));
            case Map<?, ?> map -> {
                // An empty map is written inline as {} instead of an opened and closed block.
                if (map.isEmpty()) {
                    builder.append("{}");
                    return;
                }
                beginObject();
                int index = 0;
                for (var entry : map.entrySet()) {
                    String entryKey = String.valueOf(entry.getKey());
                    Object entryValue = entry.getValue();
                    index++;
                    // The index is counted before the call, so only the final entry sees index ==
                    // size and omits its comma.
                    entry(depth + 1, null, entryKey, entryValue, index == map.size());
                }
                // The closing brace goes at the parent's depth, one level left of the nested
                // entries.
                endObject(depth);
            }
            case Collection<?> collection -> {
                // Collections stay on one line with ", " between elements. Nested elements reuse
                // the same depth.
                builder.append('[');
                int index = 0;
                for (Object element : collection) {
                    if (index++ > 0)
                        builder.append(", ");
                    value(depth, element);
                }
                builder.append(']');
            }
            // Any other type is written as its quoted toString().
            default -> builder.append(quote(value.toString()));
        }
    }

    /**
     * Creates tab indentation in the builder.
     *
     * @param depth The indentation depth.
     * @return The current builder so formatting calls can be chained.
     */
    private StringBuilder indent(int depth) {
        // A depth of zero adds nothing. StringBuilder.repeat throws IllegalArgumentException for a
        // negative depth.
        return builder.repeat('\t', depth);
    }

    /**
     * Wraps the provided text in double quotes and escapes JSON control characters according to the JSON5 specification.
     *
     * @param text The raw text value.
     * @return A quoted representation that is safe to embed into JSON5.
     */
    public static String quote(String text) {
        var quoted = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\' -> quoted.append("\\\\");
                case '"' -> quoted.append("\\\"");
                case '\b' -> quoted.append("\\b");
                case '\f' -> quoted.append("\\f");
                case '\n' -> quoted.append("\\n");
                case '\r' -> quoted.append("\\r");
                case '\t' -> quoted.append("\\t");
                default -> {
                    if (c < 32)
                        quoted.append(String.format("\\u%04x", (int) c));
                    else
                        quoted.append(c);
                }
            }
        }
        return quoted.append('"').toString();
    }
}
