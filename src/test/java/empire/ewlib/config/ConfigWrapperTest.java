/*
 * Checks how a ConfigWrapper binds a model class: which fields become options and in what order,
 * how setting an option writes the field and saves, what a save writes, and which models the
 * constructor refuses. Each test first points the config folder at a fresh temporary directory.
 * Each model uses its own config name, since a wrapper's name is registered globally and a second
 * wrapper with a taken name is refused.
 */
package empire.ewlib.config;

import static org.junit.jupiter.api.Assertions.*;

import empire.ewlib.config.annotation.Comment;
import empire.ewlib.config.annotation.Config;
import empire.ewlib.config.annotation.RangeConstraint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigWrapperTest {
    @TempDir
    Path dir;

    @BeforeEach
    void pointConfigDir() {
        // The config subfolder does not exist yet, and the save tests read their files back from
        // it, so saving has to create missing folders.
        FMLPaths.CONFIGDIR.set(dir.resolve("config"));
    }

    /** A mod author's wrapper: a subclass naming its model class. */
    static class Wrapper<C> extends ConfigWrapper<C> {
        Wrapper(Class<C> clazz) {
            super(clazz);
        }
    }

    public enum Speed { SLOW, FAST }

    /**
     * The static and the transient fields are left out, so the seven remaining fields give seven
     * options in declaration order.
     */
    @Config(name = "wrapper_bind", wrapperName = "Bind")
    public static class BindModel {
        public static int ignoredStatic = 1;
        public transient int ignoredTransient = 2;
        public boolean first = true;
        public int second = 5;
        public String third = "x";
        public Speed fourth = Speed.FAST;
        public ResourceLocation fifth = ResourceLocation.fromNamespaceAndPath("a", "b");
        public List<Integer> sixth = new ArrayList<>(List.of(1, 2));
        public Set<String> seventh = Set.of("s");
    }

    @Test
    void bindingBuildsOneOptionPerFieldInOrder() {
        var config = new Wrapper<>(BindModel.class);

        assertSame(config, ConfigWrapper.byName("wrapper_bind"));
        assertEquals("wrapper_bind", config.name());
        assertEquals(List.of("first", "second", "third", "fourth", "fifth", "sixth", "seventh"),
                config.allOptions().keySet().stream().map(Option.Key::asString).toList());
        List<Object> defaults = new ArrayList<>();
        config.forEachOption(option -> defaults.add(option.value()));
        // Each option starts from the field's initial value, boxed, with lists and sets compared
        // as equal collections.
        assertEquals(List.of(true, 5, "x", Speed.FAST, ResourceLocation.fromNamespaceAndPath("a", "b"), List.of(1, 2), Set.of("s")), defaults);

        Option<Integer> second = config.optionForKey(new Option.Key("second"));
        // clazz reports the field's primitive type, not the boxed type of its value.
        assertEquals(int.class, second.clazz());
        assertEquals("text.config.wrapper_bind.option.second", second.translationKey());
        assertEquals("second", config.fieldForKey(new Option.Key("second")).getName());
        assertNull(config.optionForKey(new Option.Key("ignoredTransient")));
        assertEquals(dir.resolve("config/wrapper_bind.json5"), config.fileLocation());
    }

    @Config(name = "wrapper_set", wrapperName = "Set")
    public static class SetModel {
        public int count = 1;
    }

    @Config(name = "wrapper_nosave", wrapperName = "No save", saveOnModification = false)
    public static class NoSaveModel {
        public int count = 1;
    }

    @Test
    void setWritesTheFieldAndSavesOnARealChange() throws Exception {
        var config = new Wrapper<>(SetModel.class);
        Option<Integer> count = config.optionForKey(new Option.Key("count"));

        // SetModel leaves saveOnModification at its default, and the change from 1 to 4 writes the
        // file at once.
        count.set(4);
        assertEquals(4, count.value());
        assertEquals(4, config.instance.count);
        assertTrue(Files.readString(config.fileLocation()).contains("\"count\": 4"));

        // With the file gone, setting the same value again must not recreate it, because
        // Observable skips equal values and so no save runs.
        Files.delete(config.fileLocation());
        count.set(4);
        assertFalse(Files.exists(config.fileLocation()), "an equal value saves nothing");

        // With saveOnModification false the field still changes, but no file appears.
        var unsaved = new Wrapper<>(NoSaveModel.class);
        unsaved.<Integer>optionForKey(new Option.Key("count")).set(9);
        assertEquals(9, unsaved.instance.count);
        assertFalse(Files.exists(unsaved.fileLocation()));
    }

    @Config(name = "wrapper_save", wrapperName = "Save")
    public static class SaveModel {
        @Comment("Shown first\non two lines")
        public boolean first = true;
        public Speed second = Speed.SLOW;
        public ResourceLocation third = ResourceLocation.fromNamespaceAndPath("a", "b");
        public Set<Double> fourth = Set.of(Double.NaN);
    }

    @Test
    void saveWritesEveryOptionInOrderWithItsComment() throws Exception {
        // Saving unchanged defaults shows the format: tab indents, each comment line as its own //
        // line, enums by name, ResourceLocation as namespace:path, sets as arrays with NaN written
        // bare, no comma after the last entry and no newline at the end.
        new Wrapper<>(SaveModel.class).save();

        assertEquals("""
                {
                	// Shown first
                	// on two lines
                	"first": true,
                	"second": "SLOW",
                	"third": "a:b",
                	"fourth": [NaN]
                }""", Files.readString(dir.resolve("config/wrapper_save.json5")));
    }

    public static class NoAnnotation {
        public int a;
    }

    @Config(name = "wrapper_taken", wrapperName = "Taken")
    public static class Taken {
        public int a;
    }

    @Config(name = "wrapper_private", wrapperName = "Private")
    public static class PrivateField {
        int a;
    }

    @Config(name = "wrapper_final", wrapperName = "Final")
    public static class FinalField {
        public final int a = 1;
    }

    @Config(name = "wrapper_unsupported", wrapperName = "Unsupported")
    public static class Unsupported {
        public Map<String, String> a;
    }

    @Config(name = "wrapper_range", wrapperName = "Range")
    public static class RangeOnString {
        @RangeConstraint(min = 0, max = 1)
        public String a = "";
    }

    @Config(name = "wrapper_constructor", wrapperName = "Constructor")
    public static class NoDefaultConstructor {
        public int a;

        public NoDefaultConstructor(int a) {
            this.a = a;
        }
    }

    @Test
    void badModelsAreRefused() {
        // This first Taken wrapper claims the name, so the second Taken in the list fails as a
        // duplicate.
        new Wrapper<>(Taken.class);
        // In order, these have no @Config, a taken name, a non-public field, a final field, an
        // unsupported Map type, a range on a String, and no no-argument constructor. Each must
        // throw IllegalStateException.
        List<Supplier<Object>> bad = List.of(
                () -> new Wrapper<>(NoAnnotation.class),
                () -> new Wrapper<>(Taken.class),
                () -> new Wrapper<>(PrivateField.class),
                () -> new Wrapper<>(FinalField.class),
                () -> new Wrapper<>(Unsupported.class),
                () -> new Wrapper<>(RangeOnString.class),
                () -> new Wrapper<>(NoDefaultConstructor.class));
        for (Supplier<Object> model : bad) {
            assertThrows(IllegalStateException.class, model::get);
        }
        // The name is claimed only once construction succeeds, so a model that fails leaves byName
        // returning null for its name.
        assertNull(ConfigWrapper.byName("wrapper_constructor"), "a model that cannot be built does not take its name");
    }
}
