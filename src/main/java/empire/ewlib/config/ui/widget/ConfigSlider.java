/*
 * A slider that maps the base widget's 0 to 1 position onto min to max, rounded to decimalPlaces.
 * setDiscreteValue turns a real value into a position, and discreteValue turns the position back
 * with half-up rounding; the label shows that rounded value. With 0 decimal places, applyValue
 * snaps the position to the nearest whole step before running onChange.
 */
package empire.ewlib.config.ui.widget;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ConfigSlider extends AbstractSliderButton
{
	protected final double min;
	protected final double max;
	protected final int decimalPlaces;
	protected Runnable onChange = () -> {};

	public ConfigSlider(int width, int height, double min, double max, int decimalPlaces, double initial)
	{
		super(0, 0, width, height, Component.empty(), 0);
		this.min = min;
		this.max = max;
		this.decimalPlaces = decimalPlaces;
		setDiscreteValue(initial);
	}

	public void onChange(Runnable onChange)
	{
		this.onChange = onChange;
	}

	public double discreteValue()
	{
		// Example: with min 0, max 10 and position 0.37, raw is 3.7. That gives 3.7 at 1 place, or
		// 4.0 at 0 places, because HALF_UP rounds 3.5 and above up.
		double raw = this.min + this.value * (this.max - this.min);
		return BigDecimal.valueOf(raw).setScale(this.decimalPlaces, RoundingMode.HALF_UP).doubleValue();
	}

	public void setDiscreteValue(double discreteValue)
	{
		// When min equals max the position is pinned at 0 to avoid dividing by zero. Values
		// outside the range are clamped to the ends.
		this.value = (this.max == this.min) ? 0 : Mth.clamp((discreteValue - this.min) / (this.max - this.min), 0, 1);
		updateMessage();
	}

	@Override
	protected void updateMessage()
	{
		double value = discreteValue();
		// At 0 places the label shows no ".0". Otherwise toPlainString keeps trailing zeros, so 2
		// places shows "3.70".
		setMessage(Component.literal(this.decimalPlaces == 0 ? String.valueOf((long) value) : BigDecimal.valueOf(value).setScale(this.decimalPlaces, RoundingMode.HALF_UP).toPlainString()));
	}

	@Override
	protected void applyValue()
	{
		if (this.decimalPlaces == 0)
		{
			double snapped = discreteValue();
			// On the range 0 to 10, a drag to 0.37 becomes 4 / 10 = 0.4, so the handle jumps onto
			// the step.
			this.value = (this.max == this.min) ? 0 : (snapped - this.min) / (this.max - this.min);
		}
		this.onChange.run();
	}
}
