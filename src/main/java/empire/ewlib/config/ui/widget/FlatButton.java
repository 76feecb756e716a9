/*
 * A button drawn without a background texture: it shows only a translucent dark fill while active
 * and hovered or focused, then its label.
 */
package empire.ewlib.config.ui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class FlatButton extends Button
{
	public FlatButton(int width, int height, Component message, OnPress onPress)
	{
		super(0, 0, width, height, message, onPress, DEFAULT_NARRATION);
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks)
	{
		if (this.active && isHoveredOrFocused())
			graphics.fill(getX(), getY(), getRight(), getBottom(), 0x77000000);

		// The label is white, with the alpha byte taken from the widget alpha: 1.0 gives 255
		// (0xFFFFFFFF), and 0.5 gives ceil(127.5) = 128.
		renderString(graphics, Minecraft.getInstance().font, 0xFFFFFF | (Mth.ceil(this.alpha * 255.0f) << 24));
	}
}
