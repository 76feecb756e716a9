/*
 * Plays the host's part in one run: it points the config folder at a path, registers and
 * constructs EWLib and the example mod, then opens the example's config screen the way the mod
 * list's Config button would and prints what one frame of it draws. Every mod id is added to the
 * mod list before any mod is constructed. The config folder is set before either step, because the
 * example's constructor loads its config file from that folder.
 */
package example;

import empire.ewlib.neoforge.EWLibNeoForge;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The host's part, which NeoForge and the game do: loads EWLib and the example mod, opens the example's config
 * screen from the mod list, and prints what one frame of it draws.
 */
public final class ExampleHost {
    public static void main(String[] args) throws ReflectiveOperationException {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        FMLPaths.CONFIGDIR.set(Path.of(args.length > 0 ? args[0] : "run/config"));

        List<Class<?>> modClasses = List.of(EWLibNeoForge.class, ExampleMod.class);
        modClasses.forEach(modClass -> ModList.get().add(modClass.getAnnotation(Mod.class).value()));
        for (Class<?> modClass : modClasses)
            modClass.getConstructor().newInstance();

        // The mod list's Config button of the example mod.
        Screen modList = new Screen(Component.literal("Mods")) {};
        Minecraft.getInstance().setScreen(modList);
        // Either orElseThrow ends the run if the example's container or its config screen factory
        // is absent.
        ModContainer container = ModList.get().getModContainerById("examplemod").orElseThrow();
        Minecraft.getInstance().setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, modList));

        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.renderWithTooltip(graphics, 0, 0, 0);
        graphics.lines().forEach(System.out::println);
    }
}
