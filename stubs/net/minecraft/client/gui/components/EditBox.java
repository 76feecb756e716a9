// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A one-line text field. A click places the cursor; while focused it takes typed characters and Backspace, and
 * tells its responder of every change.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private @Nullable String suggestion;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = this.value.length();
        changed();
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setSuggestion(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void moveCursorToStart(boolean select) {
        // Ignores select; the game extends the selection when it is true.
        cursor = 0;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        cursor = font.substrByWidth(FormattedText.of(value), (int) mouseX - textX()).getString().length();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Handles only Backspace; the game's box also handles arrows, Delete, Home, End, selection
        // and the clipboard.
        if (!isFocused() || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (cursor > 0) {
            value = value.substring(0, cursor - 1) + value.substring(cursor);
            cursor--;
            changed();
        }
        return true;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!isFocused() || character < ' ') {
            return false;
        }
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + character + value.substring(cursor);
            cursor++;
            changed();
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        // Draws the whole value with no border, cursor or scrolling; the game clips the text to
        // the box and scrolls it with the cursor.
        int end = graphics.drawString(font, value, textX(), textY, textColor, true);
        if (suggestion != null) {
            graphics.drawString(font, suggestion, end, textY, 0xFF808080, true);
        }
    }

    private int textX() {
        return bordered ? getX() + 4 : getX();
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
