package empire.ewlib.config.json5;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON5 text, as written by {@link Json5Writer} or by hand, into plain Java values.
 *
 * <p>Objects become {@code Map<String, Object>} with keys in file order, arrays become {@code List<Object>},
 * integer literals (decimal or hexadecimal) become {@link Long}, other numbers {@link Double}.
 */
public final class Json5Reader {
    /**
     * The text being read.
     */
    private final String text;
    /**
     * Index of the next character to read.
     */
    private int pos;

    private Json5Reader(String text) {
        this.text = text;
    }

    /**
     * Reads text that holds exactly one JSON5 object.
     *
     * @param text The JSON5 text.
     * @return The object's entries, in file order.
     * @throws Json5Exception If the text is not one JSON5 object.
     */
    public static Map<String, Object> readObject(String text) throws Json5Exception {
        var reader = new Json5Reader(text);
        reader.skipBlank();
        if (reader.peek() != '{')
            throw reader.error("Expected '{' at the top level");
        var object = reader.readMap();
        reader.skipBlank();
        if (reader.pos < text.length())
            throw reader.error("Unexpected text after the object");
        return object;
    }

    private Object readValue() throws Json5Exception {
        char c = peek();
        return switch (c) {
            case '{' -> readMap();
            case '[' -> readList();
            case '"', '\'' -> readString();
            default -> {
                // NaN and Infinity are numbers too, read with their signed forms.
                if (c == '+' || c == '-' || c == '.' || c == 'N' || c == 'I' || Character.isDigit(c))
                    yield readNumber();
                String word = readIdentifier();
                yield switch (word) {
                    case "true" -> true;
                    case "false" -> false;
                    case "null" -> null;
                    default -> throw error(word.isEmpty() ? "Unexpected " + describe(c) : "Unknown value '" + word + "'");
                };
            }
        };
    }

    private Map<String, Object> readMap() throws Json5Exception {
        pos++; // '{'
        var map = new LinkedHashMap<String, Object>();
        skipBlank();
        while (peek() != '}') {
            // Keys are quoted strings or bare identifiers.
            String key = (peek() == '"' || peek() == '\'') ? readString() : readIdentifier();
            if (key.isEmpty())
                throw error("Expected a key but found " + describe(peek()));
            skipBlank();
            expect(':');
            skipBlank();
            map.put(key, readValue());
            // A comma may also follow the last entry.
            if (!afterElement('}'))
                break;
        }
        pos++; // '}'
        return map;
    }

    private List<Object> readList() throws Json5Exception {
        pos++; // '['
        var list = new ArrayList<>();
        skipBlank();
        while (peek() != ']') {
            list.add(readValue());
            if (!afterElement(']'))
                break;
        }
        pos++; // ']'
        return list;
    }

    /**
     * Reads the comma or closing bracket after an element.
     *
     * @return True if another element may follow.
     */
    private boolean afterElement(char close) throws Json5Exception {
        skipBlank();
        if (peek() == ',') {
            pos++;
            skipBlank();
            return true;
        }
        if (peek() != close)
            throw error("Expected ',' or '" + close + "' but found " + describe(peek()));
        return false;
    }

    private String readString() throws Json5Exception {
        int start = pos;
        char quote = text.charAt(pos++);
        var builder = new StringBuilder();
        while (true) {
            if (pos >= text.length())
                throw error("Unterminated string", start);
            char c = text.charAt(pos++);
            if (c == quote)
                return builder.toString();
            if (c == '\n' || c == '\r')
                throw error("Line break in string", pos - 1);
            if (c != '\\') {
                builder.append(c);
                continue;
            }
            if (pos >= text.length())
                throw error("Unterminated string", start);
            char escaped = text.charAt(pos++);
            switch (escaped) {
                case 'b' -> builder.append('\b');
                case 'f' -> builder.append('\f');
                case 'n' -> builder.append('\n');
                case 'r' -> builder.append('\r');
                case 't' -> builder.append('\t');
                case 'v' -> builder.append('\u000B');
                case '0' -> builder.append('\0');
                case 'x' -> builder.append((char) readHex(2));
                case 'u' -> builder.append((char) readHex(4));
                // An escaped line break continues the string on the next line.
                case '\n', '\u2028', '\u2029' -> { }
                case '\r' -> {
                    if (pos < text.length() && text.charAt(pos) == '\n')
                        pos++;
                }
                // Any other escaped character stands for itself, such as \" \' \\ and \/.
                default -> builder.append(escaped);
            }
        }
    }

    private int readHex(int digits) throws Json5Exception {
        if (pos + digits > text.length())
            throw error("Incomplete escape");
        try {
            int value = Integer.parseInt(text.substring(pos, pos + digits), 16);
            pos += digits;
            return value;
        } catch (NumberFormatException e) {
            throw error("Invalid escape");
        }
    }

    private Object readNumber() throws Json5Exception {
        int start = pos;
        boolean negative = peek() == '-';
        if (peek() == '+' || peek() == '-')
            pos++;
        if (Character.isLetter(peek())) {
            String word = readIdentifier();
            return switch (word) {
                case "Infinity" -> negative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                case "NaN" -> Double.NaN;
                default -> throw error("Invalid number", start);
            };
        }
        if (text.startsWith("0x", pos) || text.startsWith("0X", pos)) {
            pos += 2;
            int digits = pos;
            while (Character.digit(peek(), 16) >= 0)
                pos++;
            try {
                long value = Long.parseLong(text.substring(digits, pos), 16);
                return negative ? -value : value;
            } catch (NumberFormatException e) {
                throw error("Invalid hexadecimal number", start);
            }
        }
        int digits = pos;
        boolean integer = true;
        while (Character.isDigit(peek()) || peek() == '.' || peek() == 'e' || peek() == 'E'
            || ((peek() == '+' || peek() == '-') && (text.charAt(pos - 1) == 'e' || text.charAt(pos - 1) == 'E'))) {
            integer &= Character.isDigit(peek());
            pos++;
        }
        String number = text.substring(digits, pos);
        // Java would take a trailing type letter such as 1d, which JSON5 does not.
        if (number.isEmpty() || number.equals(".") || Character.isLetterOrDigit(peek()))
            throw error("Invalid number", start);
        try {
            if (integer) {
                long value = Long.parseLong(number);
                return negative ? -value : value;
            }
            double value = Double.parseDouble(number);
            return negative ? -value : value;
        } catch (NumberFormatException e) {
            throw error("Invalid number", start);
        }
    }

    private String readIdentifier() {
        int start = pos;
        while (pos < text.length() && (pos == start ? Character.isJavaIdentifierStart(peek()) : Character.isJavaIdentifierPart(peek())))
            pos++;
        return text.substring(start, pos);
    }

    /**
     * Skips whitespace, {@code //} line comments and {@code /* *}{@code /} block comments.
     */
    private void skipBlank() throws Json5Exception {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\uFEFF') {
                pos++;
            } else if (text.startsWith("//", pos)) {
                while (pos < text.length() && text.charAt(pos) != '\n')
                    pos++;
            } else if (text.startsWith("/*", pos)) {
                int end = text.indexOf("*/", pos + 2);
                if (end < 0)
                    throw error("Unterminated comment");
                pos = end + 2;
            } else {
                return;
            }
        }
    }

    private void expect(char expected) throws Json5Exception {
        if (peek() != expected)
            throw error("Expected '" + expected + "' but found " + describe(peek()));
        pos++;
    }

    /**
     * @return The next character, or {@code 0} at the end of the text.
     */
    private char peek() {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private static String describe(char c) {
        return c == 0 ? "the end of the text" : "'" + c + "'";
    }

    private Json5Exception error(String message) {
        return error(message, pos);
    }

    private Json5Exception error(String message, int at) {
        int line = 1;
        int lineStart = 0;
        for (int i = 0; i < at && i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                line++;
                lineStart = i + 1;
            }
        }
        return new Json5Exception(message + " at line " + line + ", column " + (at - lineStart + 1));
    }

    /**
     * Thrown when text is not one valid JSON5 object.
     */
    public static final class Json5Exception extends Exception {
        public Json5Exception(String message) {
            super(message);
        }
    }
}
