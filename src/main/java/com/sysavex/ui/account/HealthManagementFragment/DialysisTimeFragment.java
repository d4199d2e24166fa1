/*
 * Collects the weekdays and time of day of dialysis, writes them into HealthRecord.params and
 * moves on to HospitalTypeFragment. Seven day checkboxes sit in a panel opened by tvDialog;
 * bt_sure closes it and writes a readable summary into tvDialog, while bt_cancel clears the boxes.
 * Three wheels pick period, hour and minute, and their listeners copy the picks into the period,
 * hour and minute fields, with the period and hour wheels moving each other so they agree.
 * btn_makeSure reads the checkboxes and those fields directly, so the summary step is optional;
 * btn_forget jumps without storing anything.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DialysisTimeFragment extends BaseFragment implements
		OnClickListener, OnCheckedChangeListener {

	private LinearLayout dialogChooseDay;
	private TextView btMakeSure,btFroget,tvDialog;
	private Button btCancel, btSure;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7;
	private View view;
	private StringBuilder sb;
	private WheelView birth_date_day, birth_date_hour, birth_date_minutes;
	/**
	 * Wheel labels in index order; getTimeCode and the period listener both depend on this order.
	 */
	List<String> periods;
	/**
	 * These defaults match index 0 of each wheel's adapter: the first period, hour 6 and minute 0.
	 */
	private String period = "上午";
	private int hour = 6,minute=0;
	OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Moving the period wheel sends the hour wheel to the first hour of that period: index
			// 0 to item 0 (hour 6), index 1 to item 7 (hour 13), index 2 to item 12 (hour 18).
			period = periods.get(newValue);
			if(newValue==0)
				birth_date_hour.setCurrentItem(0);
			if (newValue==1) 
				birth_date_hour.setCurrentItem(7);		//下午
			if (newValue==2) 
				birth_date_hour.setCurrentItem(12);		//晚上
			LogUtils.debug(period);
		}
	};
	 OnWheelChangedListener whellListener_hour = new OnWheelChangedListener(){
	
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The hour wheel runs 6..24, so index 8 gives hour 14, which falls in 13..17 and moves
			// the period wheel to index 1.
			hour=newValue+6;
			if(hour>=6 && hour <=12)
				birth_date_day.setCurrentItem(0);
			if(hour>12 && hour <=17)
				birth_date_day.setCurrentItem(1);
			if(hour>17 && hour <=24)
				birth_date_day.setCurrentItem(2);
			LogUtils.debug(hour+"点");
		}
	};
	OnWheelChangedListener wheelListener_minutes = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			minute=newValue;
			LogUtils.debug(minute+"分");
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dialysis_time, null);
		tvDialog=(TextView)view.findViewById(R.id.tvDialog);
		// init reads the view field, so it must run after the inflate above assigns it.
		init();
		dialogChooseDay = (LinearLayout) view.findViewById(R.id.dialog_day_choose);
		btCancel = (Button) view.findViewById(R.id.bt_cancel);
		btSure = (Button) view.findViewById(R.id.bt_sure);
		btCancel.setOnClickListener(this);
		btSure.setOnClickListener(this);
		periods = new ArrayList<String>();
		periods.add("上午");
		periods.add("下午");
		periods.add("夜间");
		
		btMakeSure=(TextView)view.findViewById(R.id.btn_makeSure);
		btFroget=(TextView)view.findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		
		birth_date_day = (WheelView) view.findViewById(R.id.birth_date_day);
		birth_date_hour = (WheelView) view.findViewById(R.id.birth_date_hour);
		birth_date_minutes = (WheelView) view.findViewById(R.id.birth_date_minute);
		
		tvDialog.setOnClickListener(this);

		
		birth_date_day.setAdapter(new ArrayWheelAdapter(
				(ArrayList<String>) periods));
		birth_date_day.setCyclic(false);
		birth_date_day.addChangingListener(wheelListener_day);

		birth_date_hour.setAdapter(new NumericWheelAdapter(6, 24));
		birth_date_hour.addChangingListener(whellListener_hour);
		
		birth_date_minutes.setAdapter(new NumericWheelAdapter(0, 59));
		birth_date_minutes.addChangingListener(wheelListener_minutes);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// Each checked box adds its day number and a pipe; boxes 1 and 3 give "1|3|" with the
			// trailing pipe kept, and no boxes gives an empty string.
			sb = new StringBuilder();
			if (cb1.isChecked()) {
				sb.append(("1|"));
			}
			if (cb2.isChecked()) {
				sb.append(("2|"));
			}
			if (cb3.isChecked()) {
				sb.append(("3|"));
			}
			if (cb4.isChecked()) {
				sb.append(("4|"));
			}
			if (cb5.isChecked()) {
				sb.append(("5|"));
			}
			if (cb6.isChecked()) {
				sb.append(("6|"));
			}
			if (cb7.isChecked()) {
				sb.append(("7|"));
				}
			HealthRecord.params.put("assess_week", sb.toString());			
			// Minutes are padded to two digits: hour 9, minute 5 gives "9:05"; hours are not
			// padded.
			if(minute<10)
				HealthRecord.params.put("assess_time", hour+":0"+minute);
			else
				HealthRecord.params.put("assess_time", hour+":"+minute);
			HealthRecord.params.put("assess_time_code", getTimeCode(period));
			JumpToNextFrament(new HospitalTypeFragment(),(FragmentActivity)this.getAttachedActivity());
			
			break;
		case R.id.btn_forget:
			JumpToNextFrament(new HospitalTypeFragment(),(FragmentActivity)this.getAttachedActivity());
			break;
		case R.id.tvDialog:
			dialogChooseDay.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_bottom_in);
			dialogChooseDay.setAnimation(anim);
			break;
		case R.id.bt_cancel:
			cb1.setChecked(false);
			cb2.setChecked(false);
			cb3.setChecked(false);
			cb4.setChecked(false);
			cb5.setChecked(false);
			cb6.setChecked(false);
			cb7.setChecked(false);
			dialogChooseDay.setVisibility(View.GONE);
			tvDialog.setText(R.string.label_add);
			break;
		case R.id.bt_sure:
			sb = new StringBuilder();
			dialogChooseDay.setVisibility(View.GONE);
			// All seven boxes collapse into a single all-days label; otherwise each checked day is
			// added with a trailing space.
			if (cb1.isChecked() && cb2.isChecked() && cb3.isChecked() && cb4.isChecked() && cb5.isChecked() && cb6.isChecked() && cb7.isChecked()) {
				sb.append(("每天 "));
			}else{
				if (cb1.isChecked()) {
					sb.append(("周一 "));
				}
				if (cb2.isChecked()) {
					sb.append(("周二 "));
				}
				if (cb3.isChecked()) {
					sb.append(("周三 "));
				}
				if (cb4.isChecked()) {
					sb.append(("周四 "));
				}
				if (cb5.isChecked()) {
					sb.append(("周五 "));
				}
				if (cb6.isChecked()) {
					sb.append(("周六 "));
				}
				if (cb7.isChecked()) {
					sb.append(("周日 "));
				}
			}
			String minutes;
			if(sb.length()>0){
				// Drops the last trailing space before the period and time are appended; Monday
				// and Wednesday at 下午 14:05 give "周一 周三下午14:05".
				sb.deleteCharAt(sb.length()-1);
				if(minute<10){
					minutes="0"+minute;
					tvDialog.setText(sb+period+hour+":"+minutes);
				}else{
					tvDialog.setText(sb+period+hour+":"+minute);
				}
			}else{
				// With no day checked the placeholder label comes back, whatever the wheels show.
				tvDialog.setText(R.string.label_add);
			}
			break;
		}
	}

	/**
	 * Item i is data.get(i), so a wheel index is also the periods index used by the listeners.
	 */
	class ArrayWheelAdapter implements WheelAdapter {
		private ArrayList<String> data;

		ArrayWheelAdapter(ArrayList<String> data) {
			this.data = data;
		}

		@Override
		public int getItemsCount() {
			return data.size();
		}

		@Override
		public String getItem(int index) {
			return data.get(index);
		}

		@Override
		public int getMaximumLength() {
			return -1;
		}
	}

	/**
	 * Left empty; the boxes' state is read only when bt_sure or btn_makeSure is clicked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
	
	
	private void init() {
		cb1 = (CheckBox) view.findViewById(R.id.cb1);
		cb2 = (CheckBox) view.findViewById(R.id.cb2);
		cb3 = (CheckBox) view.findViewById(R.id.cb3);
		cb4 = (CheckBox) view.findViewById(R.id.cb4);
		cb5 = (CheckBox) view.findViewById(R.id.cb5);
		cb6 = (CheckBox) view.findViewById(R.id.cb6);
		cb7 = (CheckBox) view.findViewById(R.id.cb7);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cb7.setOnCheckedChangeListener(this);
	}
	
	private String getTimeCode(String period){
		// Maps the period label to a code: the first periods entry gives "1", the second "2",
		// anything else "3".
		return period.equals("上午")?"1": period.equals("下午")?"2":"3";
	}
}
