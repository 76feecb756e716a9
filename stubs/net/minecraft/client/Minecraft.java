// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

import org.jetbrains.annotations.Nullable;

/**
 * The client, with no window: it keeps the open screen, at a fixed size of {@link #WIDTH} by {@link #HEIGHT}.
 */
public class Minecraft {
    /**
     * Fixed here; the game reads the GUI size from its window and scale setting.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public @Nullable Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Closes the open screen, with {@link Screen#removed()}, and opens {@code screen}, if any.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
