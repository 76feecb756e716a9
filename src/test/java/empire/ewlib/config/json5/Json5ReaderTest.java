package empire.ewlib.config.json5;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Json5ReaderTest {
    @Test
    void readsWhatJson5WriterWritesAndWhatPeopleWrite() throws Exception {
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("inner", List.of(1L, "two"));
        nested.put("empty", Map.of());
        String written = new Json5Writer().beginObject()
            .entry(1, "a comment", "key with \"quotes\"", "\\ \" \b \f \n \r \t \u0001", false)
            .entry(1, null, "nested", nested, false)
            .entry(1, null, "special", List.of(Double.NaN, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY), true)
            .endObject(0).toString();
        assertEquals(Map.of("key with \"quotes\"", "\\ \" \b \f \n \r \t \u0001", "nested", nested,
            "special", List.of(Double.NaN, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY)), Json5Reader.readObject(written));

        Map<String, Object> read = Json5Reader.readObject("""
            // line comment
            { /* block
                 comment */ unquoted_$1: 'single "quoted"',
              numbers: [0x1F, -0XA, +5, .5, 5., 1e3, -2.5E-1, -0, 12,],
              escapes: "\\x41\\u00e9\\'\\v\\0 line \\
            continued",
              literals: [true, false, null, NaN, -Infinity, +Infinity],
              nested: {deep: {},},
            }""");
        assertEquals(Arrays.asList("unquoted_$1", "numbers", "escapes", "literals", "nested"), List.copyOf(read.keySet()));
        assertEquals("single \"quoted\"", read.get("unquoted_$1"));
        assertEquals(List.of(31L, -10L, 5L, 0.5, 5.0, 1000.0, -0.25, 0L, 12L), read.get("numbers"));
        assertEquals("Aé'\u000B\0 line continued", read.get("escapes"));
        assertEquals(Arrays.asList(true, false, null, Double.NaN, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), read.get("literals"));
        assertEquals(Map.of("deep", Map.of()), read.get("nested"));
    }

    @Test
    void refusesWhatIsNotOneObjectAndSaysWhere() {
        Map<String, String> errors = Map.of(
            "[1, 2]", "Expected '{' at the top level at line 1, column 1",
            "{a: 1} {}", "Unexpected text after the object at line 1, column 8",
            "{\n  a 1}", "Expected ':' but found '1' at line 2, column 5",
            "{a: 1 b: 2}", "Expected ',' or '}' but found 'b' at line 1, column 7",
            "{a: 'open}", "Unterminated string at line 1, column 5",
            "{a: \"line\nbreak\"}", "Line break in string at line 1, column 10",
            "{a: 1 /* open", "Unterminated comment at line 1, column 7",
            "{a: tru}", "Unknown value 'tru' at line 1, column 8",
            "{a: 1.2.3}", "Invalid number at line 1, column 5",
            "{a: [1, 2}", "Expected ',' or ']' but found '}' at line 1, column 10");
        errors.forEach((text, message) -> assertEquals(message,
            assertThrows(Json5Reader.Json5Exception.class, () -> Json5Reader.readObject(text), text).getMessage()));
    }
}
