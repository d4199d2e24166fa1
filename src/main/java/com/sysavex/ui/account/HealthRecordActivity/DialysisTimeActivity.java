/*
 * Lets the user pick dialysis weekdays and a start time, shows the choice as text, and sends it
 * through AccountController. onCreate wires seven weekday checkboxes, a bottom panel opened from
 * tvDialog, and three wheels for period, hour and minute. The period and hour wheel listeners keep
 * each other in step and write the shared period, hour and minute fields. bt_sure only renders
 * those fields into tvDialog, while btn_makeSure encodes them, submits them, and closes the screen
 * on success.
 */
package com.sysavex.ui.account.HealthRecordActivity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案-血透-血透时间界面
 */
public class DialysisTimeActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button btCancel, btSure;
	private TextView btMakeSure, tvDialog;
	/**
	 * cb1 to cb7 stand for Monday to Sunday in this order, both in the day codes "1" to "7" sent
	 * by btn_makeSure and in the names shown by bt_sure.
	 */
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7;
	private View view;
	private LinearLayout dialogChooseDay;
	/**
	 * Labels of the period wheel; the listeners translate its index to and from hour positions.
	 */
	List<String> periods;
	private WheelView birth_date_day, birth_date_hour, birth_date_minutes;
	private String period = "上午";
	private StringBuilder sb;// 拼接复选框字符串
	/**
	 * Defaults equal the first value of each wheel range (hour 6, minute 0), and period starts at
	 * the first label, so the fields agree with the wheels before any wheel moves.
	 */
	private int hour = 6, minute = 0;
	private AccountController controller = AccountController.getInstance();// 控制器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dialysis_time);
		this.setTitle("透析时间");

		tvDialog = (TextView) findViewById(R.id.tvDialog);
		// Empties the shared static parameter map that the other record screens fill before
		// submitting.
		HealthRecord.params.clear();
		// init assigns cb1 to cb7, which both the btn_makeSure and bt_sure branches read.
		init();
		dialogChooseDay = (LinearLayout) findViewById(R.id.dialog_day_choose);
		btCancel = (Button) findViewById(R.id.bt_cancel);
		btSure = (Button) findViewById(R.id.bt_sure);
		btCancel.setOnClickListener(this);
		btSure.setOnClickListener(this);

		// 为滚轮初始化数据
		periods = new ArrayList<String>();
		periods.add("上午");
		periods.add("下午");
		periods.add("夜间");
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		btMakeSure.setOnClickListener(this);
		// 初始化滚轮
		birth_date_day = (WheelView) findViewById(R.id.birth_date_day);
		birth_date_hour = (WheelView) findViewById(R.id.birth_date_hour);
		birth_date_minutes = (WheelView) findViewById(R.id.birth_date_minute);
		tvDialog.setOnClickListener(this);
		birth_date_day.setAdapter(new ArrayWheelAdapter(
				(ArrayList<String>) periods));
		birth_date_day.setCyclic(false);
		birth_date_day.addChangingListener(wheelListener_day);
		// Hours run from 6 to 24, so wheel index i maps to hour i + 6 across 19 items.
		birth_date_hour.setAdapter(new NumericWheelAdapter(6, 24));
		birth_date_hour.addChangingListener(whellListener_hour);
		birth_date_minutes.setAdapter(new NumericWheelAdapter(0, 59));
		birth_date_minutes.addChangingListener(wheelListener_minutes);
	}

	/**
	 * 就诊时间上午/下午/夜间 滚轮滑动监听
	 */
	OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Indexes 0, 1 and 2 are morning, afternoon and night. The hour wheel moves to the
			// first hour of that band, index 0, 7 or 12, which gives hour 6, 13 or 18.
			period = periods.get(newValue);
			if (newValue == 0) {
				// 6-12
				birth_date_hour.setCurrentItem(0);
			}
			if (newValue == 1) {
				// 13-17
				birth_date_hour.setCurrentItem(7);
			}
			if (newValue == 2) {
				// 18-24
				birth_date_hour.setCurrentItem(12);
			}
			LogUtils.debug(period);
		}
	};
	/**
	 * 时滚轮
	 */
	OnWheelChangedListener whellListener_hour = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Removes the hour offset and picks the period band: 6 to 12 is morning, 13 to 17
			// afternoon, 18 to 24 night. For example, index 9 gives hour 15 and period index 1.
			hour = newValue + 6;
			if (hour >= 6 && hour <= 12) {
				birth_date_day.setCurrentItem(0);
			}
			if (hour > 12 && hour <= 17) {
				birth_date_day.setCurrentItem(1);
			}
			if (hour > 17 && hour <= 24) {
				birth_date_day.setCurrentItem(2);
			}
			LogUtils.debug(hour + "点");
		}
	};
	/**
	 * 分滚轮
	 */
	OnWheelChangedListener wheelListener_minutes = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The minute wheel has no offset, so its index is the minute itself.
			minute = newValue;
			LogUtils.debug(minute + "分");
		}
	};
	private String time;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// Builds the weekday code string. Each ticked day adds its number and a pipe, and the
			// trailing pipe is kept, so Monday and Wednesday give "1|3|" and no ticks give an
			// empty string.
			sb = new StringBuilder();
			if (cb1.isChecked()) {
				sb.append("1|");
			}
			if (cb2.isChecked()) {
				sb.append("2|");
			}
			if (cb3.isChecked()) {
				sb.append("3|");
			}if (cb4.isChecked()) {
				sb.append("4|");
			}if (cb5.isChecked()) {
				sb.append("5|");
			}if (cb6.isChecked()) {
				sb.append("6|");
			}if (cb7.isChecked()) {
				sb.append("7|");
			}
			// Pads single-digit minutes, so hour 9 and minute 5 become "9:05". Hours are not
			// padded, so six o'clock is "6:00".
			if (minute < 10) {
				time = hour + ":0" + minute;
			}
			else{
				time = hour + ":" + minute;
			}
			// Period is sent as the code from getTimeCode. On success the user sees a toast and
			// the screen closes; on failure the server message is shown and the screen stays open.
			controller.updateDialysisTime(sb.toString(), time, getTimeCode(period), new TaskListener<String>() {

				@Override
				public void onTaskStart() {
					
				}

				@Override
				public void onTaskSucess(String t) {
					
					UIUtils.toast("修改成功");
					finish();
				}

				@Override
				public void onTaskFilad(int errorCode, String errorMsg) {
					
					UIUtils.toast(errorMsg);
				}

				@Override
				public void onTaskFinish() {
					
				}
			});
			break;
		case R.id.tvDialog:
			// Shows the day panel with a slide-in animation. The weekday choice lives only in the
			// checkboxes until bt_sure or bt_cancel is pressed.
			dialogChooseDay.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in);
			dialogChooseDay.setAnimation(anim);
			break;
		case R.id.bt_cancel:
			// Cancel clears every weekday tick and restores the add label, so a later bt_sure or
			// btn_makeSure sees no days.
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
			// Seven ticked days collapse to "每天" (every day). Otherwise the day names are appended
			// in order, each followed by a space.
			if (cb1.isChecked() && cb2.isChecked() && cb3.isChecked()
					&& cb4.isChecked() && cb5.isChecked() && cb6.isChecked()
					&& cb7.isChecked()) {
				sb.append("每天 ");
			} else {
				if (cb1.isChecked()) {
					sb.append("周一 ");
				}
				if (cb2.isChecked()) {
					sb.append("周二 ");
				}
				if (cb3.isChecked()) {
					sb.append("周三 ");
				}
				if (cb4.isChecked()) {
					sb.append("周四 ");
				}
				if (cb5.isChecked()) {
					sb.append("周五 ");
				}
				if (cb6.isChecked()) {
					sb.append("周六 ");
				}
				if (cb7.isChecked()) {
					sb.append("周日 ");
				}
			}
			if (sb.length() > 0) {
				// Drops the final space, then appends period and time with no separator. For
				// example, Monday and Wednesday in the afternoon at 13:05 shows "周一 周三下午13:05".
				sb.deleteCharAt(sb.length() - 1);
				if (minute < 10) {
					String minutes = "0" + minute;
					tvDialog.setText(sb + period + hour + ":" + minutes);
				} else {
					tvDialog.setText(sb + period + hour + ":" + minute);
				}
			} else {
				// With nothing ticked, the text goes back to the add label.
				tvDialog.setText(R.string.label_add);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Binds the seven weekday checkboxes and routes their check changes to onCheckedChanged.
	 */
	private void init() {
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		cb7 = (CheckBox) findViewById(R.id.cb7);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cb7.setOnCheckedChangeListener(this);
	}

	// Adapter
	class ArrayWheelAdapter implements WheelAdapter {
		// data
		private ArrayList<String> data;

		/**
		 * Serves the period labels to the wheel by index; the item count follows the stored list's
		 * size.
		 */
		ArrayWheelAdapter(ArrayList<String> data) {
			this.data = data;
		}

		public int getItemsCount() {
			return data.size();
		}

		public String getItem(int index) {
			return data.get(index);
		}

		public int getMaximumLength() {
			return -1;
		}
	}

	private String getTimeCode(String period) {
		// Maps morning to "1", afternoon to "2", and any other label, including night, to "3".
		return period.equals("上午")?"1":period.equals("下午")?"2" : "3";
	}
}
