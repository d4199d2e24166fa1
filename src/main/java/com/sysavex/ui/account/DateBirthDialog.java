/*
 * Birth-date picker with year (1900–2200), month (1–12) and day wheels. Each wheel's change
 * listener turns its index into the year, month or day field as index plus the range start. The
 * month listener rebuilds the day wheel with 31, 30, 29 or 28 entries. Confirm formats the fields
 * as year-MM-dd, passes the text to the listener and dismisses; cancel only dismisses.
 */
package com.sysavex.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class DateBirthDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	/**
	 * These values are used until a wheel reports a change. 2000 is 1900 plus the starting year
	 * index 100.
	 */
	private int year = 2000, month = 1, day = 1;
	private TextView tvCancel, tvMakeSure;
	private WheelView wheelYear, wheelMonth, wheelDay;
	private OnChooseFinishListener listener;
	private String mon;
	private String dayString;

	public interface OnChooseFinishListener {
		public void onChooseFinish(String date);
	}

	public DateBirthDialog(Context context, OnChooseFinishListener listener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_birth_date);
		this.listener = listener;
		tvCancel = (TextView) findViewById(R.id.btn_cancel);
		tvMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		tvCancel.setOnClickListener(this);
		tvMakeSure.setOnClickListener(this);
		wheelYear = (WheelView) findViewById(R.id.wheel_year);
		wheelYear.addChangingListener(wheelListener_year);
		wheelYear.setAdapter(new NumericWheelAdapter(1900, 2200));
		// Index 100 from a base of 1900 selects 2000.
		wheelYear.setCurrentItem(100);
		wheelMonth = (WheelView) findViewById(R.id.wheel_month);
		wheelMonth.addChangingListener(wheelListener_month);
		wheelMonth.setAdapter(new NumericWheelAdapter(1, 12));
		wheelDay = (WheelView) findViewById(R.id.wheel_day);
		wheelDay.addChangingListener(whellListener_day);
		// The wheel starts with 30 entries and is rebuilt each time the month wheel changes.
		wheelDay.setAdapter(new NumericWheelAdapter(1, 30));
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// 月小于10的话在前一位补0
			if (month < 10)
				mon = "0" + month;
			else
				mon = String.valueOf(month);
			// 日小于10的话在前一位补0
			if (day < 10)
				dayString = "0" + day;
			else
				dayString = String.valueOf(day);
			listener.onChooseFinish(year + "-" + mon + "-" + dayString);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
	
	
	/**
	 * Month numbers are kept as strings because lookups use String.valueOf(month). A month in
	 * neither list is February.
	 */
	String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
	String months_little[] = { "4", "6", "9", "11" };

	final List<String> list_big = Arrays.asList(months_big);
	final List<String> list_little = Arrays.asList(months_little);
	
	
	
	
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Index to year, for example index 124 gives 2024.
			year = newValue + 1900;
			LogUtils.debug(year+"");
			// February's day range follows the year, so it is rebuilt for the new one.
			if (month == 2)
				wheelListener_month.onChanged(wheelMonth, 1, 1);
			
		}
	};
	
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Index to month: index 0 is January.
			month = newValue + 1;
			LogUtils.debug(month+"");
			// Each branch replaces the day wheel's adapter. The day field keeps its last value
			// until the day wheel reports a change.
			if (list_big.contains(String.valueOf(month))) {
				wheelDay.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month))) {
				wheelDay.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// Leap rule: divisible by 4 but not by 100, or by 400. For example, 2000 has 29
				// days and 1900 has 28. A year change runs this again while February is chosen.
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
					wheelDay.setAdapter(new NumericWheelAdapter(1, 29));
				else
					wheelDay.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	};
	OnWheelChangedListener whellListener_day = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Index to day: index 0 is day 1.
			day = newValue + 1;
			LogUtils.debug(day+"");
			
		}
	 };
}
