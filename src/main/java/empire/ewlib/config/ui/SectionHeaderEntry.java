/*
 * Draws a section heading in a config list: the title, styled yellow and bold, centred between two
 * thin gradient lines below a fixed gap. The list calls layout to give it a position and width
 * before extract draws with them, and height reports the 30 pixels it takes up. searchText gives
 * the lowercased plain title for matching.
 */
package empire.ewlib.config.ui;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SectionHeaderEntry implements ConfigEntry
{
	/**
	 * TOP_MARGIN is empty space above the header, and HEIGHT is the band in which the lines and
	 * the title are centred.
	 */
	protected static final int TOP_MARGIN = 10;
	protected static final int HEIGHT = 20;

	protected final Component title;
	protected final Component styledTitle;
	protected int x;
	protected int y;
	protected int width;

	public SectionHeaderEntry(Component title)
	{
		this.title = title;
		// The styled copy is built once, so the original title stays unstyled for title() and
		// searchText.
		this.styledTitle = title.copy().withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
	}

	public Component title()
	{
		return this.title;
	}

	@Override
	public int height()
	{
		return TOP_MARGIN + HEIGHT;
	}

	@Override
	public void layout(int x, int y, int width)
	{
		this.x = x;
		this.y = y;
		this.width = width;
	}

	@Override
	public int x()
	{
		return this.x;
	}

	@Override
	public int y()
	{
		return this.y;
	}

	@Override
	public int width()
	{
		return this.width;
	}

	@Override
	public void extract(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks)
	{
		Font font = Minecraft.getInstance().font;

		final int textColor = 0xFFFFFFFF;

		// Worked example: width 200 gives lineWidth 70. With textWidth 40, totalWidth is
		// 70+5+40+5+70 = 190, so startX is x + 5. A title wide enough to push totalWidth past
		// width moves startX left of x.
		int lineWidth = (int) (this.width * 0.35f);
		int textWidth = font.width(this.styledTitle);
		int totalWidth = lineWidth + 5 + textWidth + 5 + lineWidth;
		int startX = this.x + (this.width - totalWidth) / 2;

		// The centre of the band below the margin, for example y + 10 + 10 = y + 20.
		int lineY = this.y + TOP_MARGIN + HEIGHT / 2;

		// Lines fade in towards the title on the left and out again on the right
		ConfigRendering.horizontalGradient(graphics, startX, lineY - 1, startX + lineWidth, lineY + 1, 0, textColor);
		// The text is drawn 4 pixels above the line centre, between the two lines with a 5 pixel
		// gap on each side.
		graphics.drawString(font, this.styledTitle, startX + lineWidth + 5, lineY - 4, textColor, true);
		int lineEnd = startX + lineWidth + 5 + textWidth + 5;
		ConfigRendering.horizontalGradient(graphics, lineEnd, lineY - 1, lineEnd + lineWidth, lineY + 1, textColor, 0);
	}

	@Override
	public String searchText()
	{
		// Locale.ROOT keeps the lowercasing the same whatever the user's locale is.
		return this.title.getString().toLowerCase(Locale.ROOT);
	}
}
