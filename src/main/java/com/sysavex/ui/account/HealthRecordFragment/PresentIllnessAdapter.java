/*
 * Binds each PresentIllness in the list to a row that shows its illness name and its state text.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.PresentIllness;

import java.util.List;

/**
 * Rows of the present-illness list: the symptom's name and its current answer.
 */
public class PresentIllnessAdapter extends ArrayAdapter<PresentIllness> {

	public PresentIllnessAdapter(Context context, List<PresentIllness> data) {
		// The same row layout is handed to the base adapter and inflated in getView.
		super(context, R.layout.item_present_illness, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and a new one is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_present_illness, parent, false);
		}
		// Both texts are set on every bind, so a recycled row never keeps a previous item's
		// values.
		PresentIllness item = getItem(position);
		((TextView) convertView.findViewById(R.id.tvIllness)).setText(item.getIllness());
		((TextView) convertView.findViewById(R.id.tv_states)).setText(item.getState());
		return convertView;
	}
}
