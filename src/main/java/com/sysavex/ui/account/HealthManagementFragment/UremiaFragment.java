/*
 * Lets the user pick a year and a month on two wheels and keeps the picked values in fields that
 * the wheel listeners update. The confirm button writes a "year-month" entry into the shared
 * HealthRecord.params map, and both buttons then move on to HemodialysisTemporaryTimeFragment. The
 * fields start at the same values the wheels are set to, so a tap without scrolling still stores a
 * date.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;

/**
 * 尿毒症
 * 
 */
public class UremiaFragment extends BaseFragment implements View.OnClickListener{
	private TextView btMakeSure;
	private TextView btFroget;
	private String mon;
	private WheelView birth_date_year;
	private WheelView birth_date_month;

	/**
	 * These defaults match the starting wheel positions: item 30 of the 1970–2100 year wheel is
	 * 2000, and item 0 of the 1–12 month wheel is 1.
	 */
	private int year = 2000;
	private int month = 1;
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uremia, null);
	
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		
		birth_date_year = (WheelView)view.findViewById(R.id.birth_date_year);
		birth_date_month = (WheelView)view.findViewById(R.id.birth_date_month);
		birth_date_year.setLabel("年");
		birth_date_year.setAdapter(new NumericWheelAdapter(1970,2100));
		birth_date_year.setCurrentItem(30);
		birth_date_year.addChangingListener(wheelListener_year);
		birth_date_month.setLabel("月");
		birth_date_month.setAdapter(new NumericWheelAdapter(1,12));
		birth_date_month.setCurrentItem(0);
		birth_date_month.addChangingListener(wheelListener_month);
		return view;
	};
	
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel index maps back to a year by adding the adapter's start, so index 45 gives
			// 2015.
			year = newValue+1970;
			LogUtils.debug("尿毒症时间年"+year);
		}
	};
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Index 0..11 becomes month 1..12.
			month = newValue+1;
			LogUtils.debug("尿毒症时间月:"+month);
		}
	};
	
	@Override
	public void onClick(View v) {
		// Single-digit months are zero-padded, so the stored value reads 2000-03 rather than
		// 2000-3.
		if (month<10) {
			mon = "0"+month;
		}else {
			mon = String.valueOf(month);
		}
		
		switch (v.getId()) {
		case R.id.btn_makeSure:
			HealthRecord.params.put("medical_date_02", year+"-"+mon);
			break;

		default:
			break;
		}
		// This runs for every click, so the forget button also moves on, just without storing a
		// date.
		JumpToNextFrament(new HemodialysisTemporaryTimeFragment(), (FragmentActivity)getAttachedActivity());
	}

}
