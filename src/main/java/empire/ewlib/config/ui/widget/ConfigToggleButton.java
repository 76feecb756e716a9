/*
 * A button holding a boolean. Its label shows a check mark or a cross in grey brackets, followed
 * by translated enabled or disabled text. A press flips the state, swaps the label and then runs
 * onToggle. enabled(boolean) sets the state and the label without running the callback.
 */
package empire.ewlib.config.ui.widget;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfigToggleButton extends Button
{
	/**
	 * Both messages are built once and shared by every instance. Their mark colours match
	 * ConfigTextBox's valid and invalid colours, without the alpha byte.
	 */
	protected static final Component ENABLED_MESSAGE = Component.empty().append(Component.literal("[").withStyle(ChatFormatting.GRAY)).append(Component.literal("\u2714").withColor(0x28FFBF)).append(Component.literal("]").withStyle(ChatFormatting.GRAY)).append(" ").append(Component.translatable("text.ewlib.config.boolean_toggle.enabled"));
	protected static final Component DISABLED_MESSAGE = Component.empty().append(Component.literal("[").withStyle(ChatFormatting.GRAY)).append(Component.literal("\u274c").withColor(0xEB1D36)).append(Component.literal("]").withStyle(ChatFormatting.GRAY)).append(" ").append(Component.translatable("text.ewlib.config.boolean_toggle.disabled"));

	protected boolean enabled;
	protected Runnable onToggle = () -> {};

	public ConfigToggleButton(int width, int height, boolean enabled)
	{
		super(0, 0, width, height, Component.empty(), button -> {}, DEFAULT_NARRATION);
		// Sets the real starting label, since super was given an empty message.
		enabled(enabled);
	}

	@Override
	public void onPress()
	{
		enabled(!this.enabled);
		// Runs after the flip, so the callback reads the new state through enabled().
		this.onToggle.run();
	}

	public void onToggle(Runnable onToggle)
	{
		this.onToggle = onToggle;
	}

	public void enabled(boolean enabled)
	{
		this.enabled = enabled;
		setMessage(enabled ? ENABLED_MESSAGE : DISABLED_MESSAGE);
	}

	public boolean enabled()
	{
		return this.enabled;
	}
}
