package empire.ewlib.config;

import static org.junit.jupiter.api.Assertions.*;

import empire.ewlib.config.annotation.Config;
import empire.ewlib.config.annotation.RangeConstraint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoadTest {
    @TempDir
    Path dir;

    @BeforeEach
    void pointConfigDir() {
        FMLPaths.CONFIGDIR.set(dir);
    }

    static class Wrapper<C> extends ConfigWrapper<C> {
        Wrapper(Class<C> clazz) {
            super(clazz);
        }
    }

    public enum Mode { OFF, LOW, HIGH }

    @Config(name = "load_hand", wrapperName = "Hand")
    public static class HandModel {
        public boolean enabled = false;
        public Mode mode = Mode.OFF;
        @RangeConstraint(min = 0, max = 10)
        public int level = 1;
        public long big = 0;
        public String name = "a";
        public float ratio = 0.5f;
        public int missing = 7;
    }

    @Test
    void loadReadsAHandWrittenFileAndAddsMissingKeys() throws Exception {
        var config = new Wrapper<>(HandModel.class);
        Files.writeString(config.fileLocation(), """
                /* edited by hand */
                {
                  enabled: true, // unquoted key
                  'mode': 'high',
                  "level": 99,
                  big: 0x10,
                  name: 42,
                  ratio: "half",
                }
                """);

        config.load();

        assertTrue(config.instance.enabled);
        assertEquals(Mode.HIGH, config.instance.mode);
        assertEquals(1, config.instance.level, "out of range keeps the current value");
        assertEquals(16L, config.instance.big);
        assertEquals("42", config.instance.name);
        assertEquals(0.5f, config.instance.ratio, "a wrong type keeps the current value");
        assertEquals(7, config.instance.missing);
        assertTrue(Files.readString(config.fileLocation()).contains("\"missing\": 7"), "the missing key is written back");
    }

    @Config(name = "load_round", wrapperName = "Round", saveOnModification = false)
    public static class RoundModel {
        public boolean flag = true;
        public byte smallest = 1;
        public short small = 2;
        public int number = 3;
        public long large = 4;
        public float single = 5.5f;
        public double precise = Double.NEGATIVE_INFINITY;
        public String text = "";
        public Mode mode = Mode.LOW;
        public ResourceLocation id = ResourceLocation.fromNamespaceAndPath("mod", "path/to");
        public List<String> list = new ArrayList<>(List.of("a", "b"));
        public Set<Mode> set = Set.of(Mode.HIGH);
        public Integer boxed = null;
    }

    @Test
    void saveThenLoadGivesBackEveryType() {
        var config = new Wrapper<>(RoundModel.class);
        List<Object> saved = List.of(false, (byte) -3, (short) 300, -40, 5_000_000_000L, 0.25f, Double.NaN,
                "\\\"'\b\f\r\t\n\u0007 x", Mode.HIGH, ResourceLocation.fromNamespaceAndPath("other", "id"), List.of("c"), Set.of(Mode.OFF, Mode.LOW), 12);
        var options = new ArrayList<>(config.allOptions().values());
        for (int i = 0; i < saved.size(); i++) {
            ((Option) options.get(i)).set(saved.get(i));
        }
        config.save();
        options.forEach(option -> ((Option) option).set(option.defaultValue()));

        config.load();

        assertEquals(saved, options.stream().map(Option::value).toList());
        assertEquals(saved.get(12), config.instance.boxed);
    }

    @Config(name = "load_bad", wrapperName = "Bad")
    public static class BadModel {
        public int value = 1;
    }

    @Test
    void aMalformedFileIsLeftUntouched() throws Exception {
        var config = new Wrapper<>(BadModel.class);
        String broken = "{ value: 5, oops }";
        Files.writeString(config.fileLocation(), broken);

        config.load();

        assertEquals(1, config.instance.value);
        assertEquals(broken, Files.readString(config.fileLocation()));
    }
}
