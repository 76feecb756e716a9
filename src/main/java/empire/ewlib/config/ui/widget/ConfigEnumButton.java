/*
 * Cycles through the constants of an option's enum type, going forward on a left click and
 * backward on a right click or with shift held, and wrapping at both ends. mouseClicked records
 * which button was used before the base Button handling reaches onPress. onPress then moves the
 * index, refreshes the label and runs the onChange callback. Labels come from a per-option
 * translation key when one exists, and otherwise from a shared per-enum key.
 */
package empire.ewlib.config.ui.widget;

import empire.ewlib.config.ConfigTypes;
import empire.ewlib.config.Option;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.StringUtils;

public class ConfigEnumButton extends Button
{
	protected final Option<?> option;
	protected final Enum<?>[] values;
	protected int selectedIndex;
	protected boolean wasRightClicked = false;
	protected Runnable onChange = () -> {};

	public ConfigEnumButton(int width, int height, Option<?> option, Enum<?> selected)
	{
		super(0, 0, width, height, Component.empty(), button -> {}, Button.DEFAULT_NARRATION);
		this.option = option;
		// The declaration order of the constants sets the cycling order.
		this.values = (Enum<?>[]) option.clazz().getEnumConstants();
		select(selected);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button)
	{
		// The button is recorded here because onPress receives no button argument.
		this.wasRightClicked = (button == 1);

		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	protected boolean isValidClickButton(int button)
	{
		// Adds right click (button 1) to the buttons the base accepts, so right clicks also reach
		// onPress.
		return (button == 1 || super.isValidClickButton(button));
	}

	@Override
	public void onPress()
	{
		int direction = this.wasRightClicked || Screen.hasShiftDown() ? -1 : 1;
		// floorMod wraps in both directions: with 3 values, index 0 minus 1 gives 2, and index 2
		// plus 1 gives 0.
		this.selectedIndex = Math.floorMod(this.selectedIndex + direction, this.values.length);
		// Cleared so that a later press which does not pass through mouseClicked does not reuse a
		// stale right click.
		this.wasRightClicked = false;
		updateMessage();
		this.onChange.run();
	}

	public void onChange(Runnable onChange)
	{
		this.onChange = onChange;
	}

	public void select(Enum<?> value)
	{
		// If value matches no constant, selectedIndex keeps its previous value, which is 0 on
		// construction.
		for (int i = 0; i < this.values.length; i ++)
		{
			if (this.values[i] == value)
				this.selectedIndex = i;
		}
		updateMessage();
	}

	public Enum<?> selected()
	{
		return this.values[this.selectedIndex];
	}

	protected void updateMessage()
	{
		String enumName = StringUtils.uncapitalize(this.option.clazz().getSimpleName());
		String valueName = ConfigTypes.enumValueName(selected());
		String optionValueKey = this.option.translationKey() + ".value." + valueName;
		// Example: for option key "a.b" and value name "fast", "a.b.value.fast" is used if it
		// exists. Otherwise "text.config.<configName>.enum.<enumName>.fast" is used, where an enum
		// class named Speed gives "speed".
		setMessage(I18n.exists(optionValueKey) ? Component.translatable(optionValueKey) : Component.translatable("text.config." + this.option.configName() + ".enum." + enumName + "." + valueName));
	}
}
