/*
 * Feeds a list of strings to a wheel view and reports zero items for a null list.
 */
package com.sysavex.ui.dialyze;

import com.android.widget.wheelview.WheelAdapter;

import java.util.List;

public class TimeAddAdapter implements WheelAdapter {
	private List<String> time;
	public TimeAddAdapter(List<String> time) {
		this.time = time;
	}

	@Override
	public int getItemsCount() {
		return time != null ? time.size() : 0;
	}


	@Override
	public String getItem(int index) {
		return time.get(index);
	}

	@Override
	public int getMaximumLength() {
		// Returns the item count, not a string length.
		return time.size();
	}

}
