/*
 * Declares a mod's config model and hooks it to EWLib. The static wrapper binds each public field
 * of Options as an option when the class initialises. The constructor then loads the saved file
 * into those fields and registers a provider that builds the config screen over whatever parent
 * the mod list passes.
 */
package example;

import empire.ewlib.config.ConfigWrapper;
import empire.ewlib.config.annotation.Comment;
import empire.ewlib.config.annotation.Config;
import empire.ewlib.config.annotation.ExcludeFromScreen;
import empire.ewlib.config.annotation.RangeConstraint;
import empire.ewlib.config.annotation.RestartRequired;
import empire.ewlib.config.annotation.SectionHeader;
import empire.ewlib.config.ui.ConfigScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.Mod;

/**
 * A mod that uses EWLib, as a mod author writes one: it binds its config and offers its config screen.
 */
@Mod("examplemod")
public class ExampleMod {
    public static final ExampleConfig CONFIG = new ExampleConfig();

    public ExampleMod() {
        CONFIG.load();
        ConfigScreen.registerProvider("examplemod", parent -> ConfigScreen.create(CONFIG, parent));
    }

    public static class ExampleConfig extends ConfigWrapper<Options> {
        public ExampleConfig() {
            super(Options.class);
        }
    }

    /**
     * The name picks the file, examplemod.json5 in the config folder, and the middle of each
     * translation key, such as text.config.examplemod.option.opacity.
     */
    @Config(name = "examplemod", wrapperName = "Example Mod")
    public static class Options {
        @SectionHeader("display")
        @Comment("Draws the overlay in the corner of the screen")
        public boolean showOverlay = true;
        public Mode mode = Mode.FAST;
        /**
         * A value loaded from the file outside 0 to 1 is ignored, and the current value is kept.
         */
        @RangeConstraint(min = 0, max = 1)
        public double opacity = 0.75;

        @SectionHeader("network")
        public String greeting = "Hello";
        @RestartRequired
        public int cacheSize = 64;
        public ResourceLocation server = ResourceLocation.fromNamespaceAndPath("examplemod", "main");
        @ExcludeFromScreen
        public int launches = 0;
        public List<String> favourites = new ArrayList<>(List.of("apple", "pear"));
    }

    public enum Mode {
        FAST, FANCY
    }
}
