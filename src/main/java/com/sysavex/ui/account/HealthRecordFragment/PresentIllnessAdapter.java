package com.sysavex.ui.account.HealthRecordFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.PresentIllness;

import java.util.List;

/**
 * Rows of the present-illness list: the symptom's name and its current answer.
 */
public class PresentIllnessAdapter extends BaseAdapter {

	private Context context;
	private List<PresentIllness> data;

	public PresentIllnessAdapter(Context context, List<PresentIllness> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_present_illness, parent, false);
		}
		PresentIllness item = data.get(position);
		((TextView) convertView.findViewById(R.id.tvIllness)).setText(item.getIllness());
		((TextView) convertView.findViewById(R.id.tv_states)).setText(item.getState());
		return convertView;
	}
}
