package com.ab.view.wheel;

/** Stand-in for AbFrame's AbNumericWheelAdapter: the whole numbers from min to max as the items of an AbWheelView. */
public class AbNumericWheelAdapter {
	private final int min;
	private final int max;

	public AbNumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	/** The item's text, or null when index is out of range. */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(min + index);
	}
}
