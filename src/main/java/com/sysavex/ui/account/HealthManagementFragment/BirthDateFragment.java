/*
 * Picks a birth date on three wheels, stores it as date_of_birth in the shared HealthRecord.params
 * map and sends the whole map through AccountController. The wheel listeners keep year, month and
 * day in step with the wheels. They rebuild the day wheel's range whenever the month changes, or
 * the year changes while February is selected. On confirm, onClick zero-pads the parts and calls
 * noBethuneRegiest. Only on success does it open KidneyTimeFragment and empty the map, so a
 * failure keeps every value for another try.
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
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.User;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BirthDateFragment extends BaseFragment implements View.OnClickListener {

	private WheelView birth_date_year;
	private WheelView birth_date_month;
	private WheelView birth_date_day;

	private TextView btMakeSure;

	/**
	 * Defaults match the wheels' starting items: year item 100 is 1900 + 100 = 2000, and item 0 on
	 * the month and day wheels gives 1.
	 */
	private int year = 2000;
	private int month = 1;
	private int day = 1;

	private String mon;
	private String dayString;

	// 大小月月份并将其转换为list,方便之后的判断
	String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
	String[] months_little = { "4", "6", "9", "11" };

	/**
	 * Membership is tested with String.valueOf(month), so the lists hold month numbers as strings;
	 * February is in neither list and falls to the leap-year branch.
	 */
	final List<String> list_big = Arrays.asList(months_big);
	final List<String> list_little = Arrays.asList(months_little);

	AccountController controller = AccountController.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_birth_date, null);

		birth_date_year = (WheelView) view.findViewById(R.id.birth_date_year);
		birth_date_month = (WheelView) view.findViewById(R.id.birth_date_month);
		birth_date_day = (WheelView) view.findViewById(R.id.birth_date_day);
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btMakeSure.setOnClickListener(this);
		
		birth_date_year.setLabel("年");
		// The adapter spans 1900 to 2100, so item index plus 1900 gives the year, as
		// wheelListener_year computes.
		birth_date_year.setAdapter(new NumericWheelAdapter(1900, 2100));
		birth_date_year.setCurrentItem(100);
		birth_date_year.addChangingListener(wheelListener_year);

		birth_date_month.setLabel("月");
		birth_date_month.setAdapter(new NumericWheelAdapter(1, 12));
		birth_date_month.setCurrentItem(0);
		birth_date_month.addChangingListener(wheelListener_month);

		birth_date_day.setLabel("日");
		birth_date_day.setAdapter(new NumericWheelAdapter(1, 31));
		birth_date_day.setCurrentItem(0);
		birth_date_day.addChangingListener(whellListener_day);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Pads to two digits, so month 3 and day 7 in 1985 give "1985-03-07".
		if(month < 10){
			mon = "0" + month;
		} else {
			mon = String.valueOf(month);
		}
		if(day < 10){
			dayString = "0" + day;
		} else {
			dayString = String.valueOf(day);
		}
		HealthRecord.params.put("date_of_birth", year + "-" + mon + "-" + dayString);//生日信息
		// The raw cast needs params to be a HashMap at runtime, otherwise a ClassCastException is
		// thrown.
		controller.noBethuneRegiest((HashMap) HealthRecord.params, new TaskListener<User>() {
			public void onTaskStart() {
				
			}
			public void onTaskSucess(User user) {
				JumpToNextFrament(new KidneyTimeFragment(),(FragmentActivity) getAttachedActivity());
				// Clearing resets the map for the next record; on failure only a toast shows and
				// the map keeps its values.
				HealthRecord.params.clear();//清除所有参数
			}
			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
				UIUtils.toast(errorMsg);
			}
			@Override
			public void onTaskFinish() {

			}
		});

	}
	
	/**
	 * 年的监听
	 */
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			year = newValue + 1900;
			LogUtils.debug(year + "");
			// February's day range follows the year, so it is rebuilt for the new one.
			if (month == 2)
				wheelListener_month.onChanged(birth_date_month, 1, 1);
		}
	};

	/**
	 * 月的监听
	 */
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			month = newValue + 1;
			LogUtils.debug(month + "");
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month))) {
				birth_date_day.setAdapter(new NumericWheelAdapter(1, 31));
			} else if (list_little.contains(String.valueOf(month))) {
				birth_date_day.setAdapter(new NumericWheelAdapter(1, 30));
			} else {
				// Gregorian rule: 2000 is divisible by 400 and gets 29 days, while 1900 is
				// divisible by 100 but not by 400 and gets 28.
				if (((year % 4 == 0) && (year % 100 != 0))
						|| (year % 400 == 0))
					birth_date_day.setAdapter(new NumericWheelAdapter(1, 29));
				else
					birth_date_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	};

	/**
	 * 日的监听
	 */
	OnWheelChangedListener whellListener_day = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// Offsets the zero-based item, so item 30 gives day 31.
			day = newValue + 1;
			LogUtils.debug(day + "");

		}
	};

}
