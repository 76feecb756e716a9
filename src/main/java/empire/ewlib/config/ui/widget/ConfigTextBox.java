/*
 * A text field whose text colour shows whether the current value passes a validator: green when it
 * passes, red when it fails. The one responder set in the constructor recolours the text and then
 * passes the new value to each listener added through onChanged, in the order they were added. The
 * default validator accepts any text.
 */
package empire.ewlib.config.ui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ConfigTextBox extends EditBox
{
	public static final int VALID_COLOR = 0xFF28FFBF;
	public static final int INVALID_COLOR = 0xFFEB1D36;

	private final List<Consumer<String>> listeners = new ArrayList<>();
	private Predicate<String> validator = s -> true;

	public ConfigTextBox(int width, int height)
	{
		super(Minecraft.getInstance().font, width, height, Component.empty());
		// Integer.MAX_VALUE lifts the base EditBox length limit.
		setMaxLength(Integer.MAX_VALUE);
		setResponder(value -> {
			updateColor();
			for (Consumer<String> listener : this.listeners)
				listener.accept(value);
		});
	}

	public ConfigTextBox validator(Predicate<String> validator)
	{
		this.validator = validator;
		// Recolours at once, so a new rule applies to the existing text without waiting for an
		// edit.
		updateColor();
		return this;
	}

	public void onChanged(Consumer<String> listener)
	{
		this.listeners.add(listener);
	}

	public boolean isValid()
	{
		return this.validator.test(getValue());
	}

	private void updateColor()
	{
		setTextColor(isValid() ? VALID_COLOR : INVALID_COLOR);
	}
}
