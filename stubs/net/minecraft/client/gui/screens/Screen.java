// Stand-in for the game's class of this name, which no registry serves: only what EWLib and its example call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A screen hands a click to the first child widget that takes it, which then has the focus; Escape closes the
 * screen, other keys and typed characters go to the focused widget.
 */
public abstract class Screen {
    private static boolean controlDown;
    private static boolean shiftDown;

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private @Nullable AbstractWidget focused;
    private boolean dragging;
    private @Nullable List<FormattedCharSequence> tooltip;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * The host's part: holds Control and Shift down, or lets them go.
     */
    public static void holdKeys(boolean control, boolean shift) {
        controlDown = control;
        shiftDown = shift;
    }

    /**
     * Returns only the flag last set by holdKeys, unlike the game's Screen, which reads the
     * keyboard's live state.
     */
    public static boolean hasControlDown() {
        return controlDown;
    }

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /**
     * Called by {@link Minecraft#setScreen} when the screen opens.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        renderables.clear();
        setFocused(null);
        init();
    }

    protected <T extends AbstractWidget> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        renderBackground(graphics, mouseX, mouseY, delta);
        for (AbstractWidget widget : renderables) {
            widget.render(graphics, mouseX, mouseY, delta);
        }
    }

    /**
     * The host's frame: the screen, then the tooltip that it asked for, a line each below the mouse.
     */
    public void renderWithTooltip(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        tooltip = null;
        render(graphics, mouseX, mouseY, delta);
        if (tooltip != null) {
            for (int i = 0; i < tooltip.size(); i++) {
                graphics.drawString(font, tooltip.get(i), mouseX + 12, mouseY + 12 + i * (font.lineHeight + 1), -1, true);
            }
        }
    }

    /**
     * Draws nothing in this stub, unlike the game's Screen, which draws the menu background or
     * darkens the world behind.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
    }

    public void setTooltipForNextRenderPass(Component text) {
        setTooltipForNextRenderPass(font.split(text, Math.max(width / 2, 200)));
    }

    public void setTooltipForNextRenderPass(List<FormattedCharSequence> lines) {
        tooltip = lines;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean wasDragging = dragging;
        dragging = false;
        return wasDragging && focused != null && focused.mouseReleased(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return dragging && focused != null && focused.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Always returns false here, unlike the game's Screen, which passes the scroll to the child
     * under the mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here, unlike the game's Screen, which first asks shouldCloseOnEsc
        // and also moves focus on Tab and arrow keys.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char character, int modifiers) {
        return focused != null && focused.charTyped(character, modifiers);
    }

    public void setFocused(@Nullable AbstractWidget widget) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    public @Nullable AbstractWidget getFocused() {
        return focused;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    /**
     * Called by {@link Minecraft#setScreen} when another screen replaces this one.
     */
    public void removed() {
    }
}
