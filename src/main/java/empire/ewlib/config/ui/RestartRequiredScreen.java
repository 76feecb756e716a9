package empire.ewlib.config.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Prompts the user to exit the game or cancel the restart request after restart-required values changed.
 *
 * <p>Restart-required fields can be written to disk and edited in the UI, but changing them while the game is
 * running needs a restart to become properly effective.
 */
public class RestartRequiredScreen extends Screen {
    @Nullable
    protected final Screen parent;

    /**
     * Creates a restart prompt for the given parent config screen.
     *
     * @param parent The screen restored when the restart request is ignored.
     */
    public RestartRequiredScreen(@Nullable Screen parent) {
        super(Component.translatable("text.ewlib.config.must_restart"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        var exitGame = Component.translatable("text.ewlib.config.button.exit_minecraft");
        var ignore = Component.translatable("text.ewlib.config.button.ignore_restart");
        int exitButtonWidth = font.width(exitGame) + 10;
        int ignoreButtonWidth = font.width(ignore) + 10;
        // The buttons sit 39 pixels (9 + 25 + 5) below the title's y-position of height / 2 - 16.
        int y = height / 2 - 16 + 9 + 25 + 5;
        // This centres both buttons with a 10 pixel gap. For example, width 400 with buttons 80
        // and 60 wide gives (400 - 160) / 2 + 5 = 125.
        int halfXSpace = (width - (exitButtonWidth + 10 + ignoreButtonWidth + 10)) / 2 + 5;

        // Stops the whole client instead of returning to a screen.
        addRenderableWidget(Button.builder(exitGame, button -> minecraft.stop())
            .bounds(halfXSpace, y, exitButtonWidth, 20).build());
        addRenderableWidget(Button.builder(ignore, button -> onClose())
            .bounds(halfXSpace + exitButtonWidth + 10, y, ignoreButtonWidth, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 16, -1);
    }

    @Override
    public void onClose() {
        // A null parent closes this screen without opening another.
        minecraft.setScreen(parent);
    }
}
