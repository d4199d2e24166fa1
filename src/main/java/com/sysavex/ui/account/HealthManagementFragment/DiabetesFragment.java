/*
 * Records a yes/no diabetes answer and, for yes, a number of years into the shared
 * HealthRecord.params map, then moves on to GlycemicControlFragment. Choosing no stores
 * med_past_011 as "0" and leaves at once. Choosing yes stores "1" and reveals the year wheel and
 * its buttons, and either button stores med_past_012 and leaves. The wheel listener keeps the year
 * field in step with the wheel, and onClick reads that field.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;

public class DiabetesFragment extends BaseFragment implements OnClickListener,OnCheckedChangeListener {

	private RadioGroup rgDiabetes;
	private LinearLayout llWheel;
	private TextView btMakeSure,btFroget;
	private WheelView birth_date_year;
	private RadioButton rbNo;
	/**
	 * Starts at 3 to match the wheel's initial item 2 set in onCreateView, so confirming without
	 * scrolling stores "3".
	 */
	private int year=3;
	private RelativeLayout rl_jump;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_diabetes, null);
		birth_date_year = (WheelView) view.findViewById(R.id.birth_date_year);
		rgDiabetes=(RadioGroup)view.findViewById(R.id.rg_diabetes);
		llWheel=(LinearLayout)view.findViewById(R.id.ll_wheel);
		rl_jump=(RelativeLayout)view.findViewById(R.id.rl_jump);
		btMakeSure=(TextView) view.findViewById(R.id.btn_makeSure);
		btFroget=(TextView) view.findViewById(R.id.btn_forget);
		rbNo=(RadioButton)view.findViewById(R.id.rbNo);
		
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		rgDiabetes.setOnCheckedChangeListener(this);
		birth_date_year.setLabel("年");
		// Index i shows value i+1 across 1..99, which is why the listener adds one;
		// setCurrentItem(2) below therefore shows 3.
		birth_date_year.setAdapter(new NumericWheelAdapter(1, 99));
		birth_date_year.setCurrentItem(2);
        birth_date_year.addChangingListener(whellListener_year);

		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbYes:
			llWheel.setVisibility(View.VISIBLE);
			rl_jump.setVisibility(View.VISIBLE);
			HealthRecord.params.put("med_past_011", "1");
			break;
		case R.id.rbNo:
			// Unchecks the no button before leaving so the group shows no answer if the user comes
			// back; the key is already written by the next line either way.
			rbNo.setChecked(false);
			HealthRecord.params.put("med_past_011", "0");
			JumpToNextFrament(new GlycemicControlFragment(), (FragmentActivity) this.getAttachedActivity());
		}
	}
	OnWheelChangedListener whellListener_year = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Converts wheel index to years: index 0 is 1 year, index 98 is 99 years.
			year=newValue+1;
			LogUtils.debug("患糖尿病"+year+"年");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			HealthRecord.params.put("med_past_012", String.valueOf(year));
			break;
		case R.id.btn_forget:
			// The forget button stores this fixed text instead of a number under the same key.
			HealthRecord.params.put("med_past_012", "忘记啦");
			break;
		}
		// Runs after both cases, so a click on either button ends in the jump whichever value was
		// stored.
		JumpToNextFrament(new GlycemicControlFragment(), getActivity());
	}
}
