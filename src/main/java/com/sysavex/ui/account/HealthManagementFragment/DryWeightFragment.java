/*
 * Picks a dry weight from two wheels, whole kilograms and one decimal digit, stores it as a string
 * under "dry_weight" in HealthRecord.params and jumps to BirthDateFragment on confirm.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;

public class DryWeightFragment extends BaseFragment implements OnClickListener{

	private WheelView wheel_integer,wheel_point;
	private int interger=60,point=0;
	private TextView btMakeSure;
	private String weight;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_dry_weight, null);
		wheel_integer=(WheelView)view.findViewById(R.id.wheel_integer);
		wheel_point=(WheelView)view.findViewById(R.id.wheel_point);
		btMakeSure=(TextView)view.findViewById(R.id.btn_makeSure);
		btMakeSure.setOnClickListener(this);
		wheel_integer.setLabel(".");
		// Index i shows i+20 over 20..200, so item 40 starts the wheel at 60, matching the
		// interger field's default.
		wheel_integer.setAdapter(new NumericWheelAdapter(20, 200));
		wheel_integer.setCurrentItem(40);
		
		wheel_point.setLabel("KG");
		// The second wheel holds only the single decimal digit 0..9, its index equal to its value.
		wheel_point.setAdapter(new NumericWheelAdapter(0, 9));
		wheel_point.setCurrentItem(0);		
		return view;
	}
	@Override
	public void onClick(View v) {
		// Reads the wheel positions at click time rather than tracking changes: integer index 45
		// and point index 3 give "65.3".
		interger=wheel_integer.getCurrentItem()+20;
		point=wheel_point.getCurrentItem();
		weight=interger + "."+point;
		HealthRecord.params.put("dry_weight", weight);
		JumpToNextFrament(new BirthDateFragment(), (FragmentActivity)this.getAttachedActivity());
	}
	
}
