/*
 * Picks the year and month of a temporary dialysis catheter on two wheels. Confirm stores them as
 * "yyyy-MM" under medical_date_03 in HealthRecord.params, and both buttons then move to
 * HemodialysisMadeCollapsingTimeFragment. The wheel listeners update the year and month fields as
 * the wheels turn, and onClick only formats and stores what those fields hold at click time.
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
 * 档案管理-血透临时置管时间
 * 
 */
public class HemodialysisTemporaryTimeFragment extends BaseFragment implements
		View.OnClickListener {
	private WheelView birth_date_year, birth_date_month;
	private TextView btMakeSure;// 确定返回按钮
	private TextView btFroget;// 忘记返回按钮
	/**
	 * These values equal what the wheels show at start: the year adapter begins at 1970 with item
	 * 30 selected (2000), and the month wheel begins at item 0 (1).
	 */
	private int year = 2000;// 默认年
	private int month = 1;// 默认月份
	private String mon;// 月份容器---添加0后

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_hemodialysis_temporary_time, null);
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);// 确定部分组件初始化
		btFroget = (TextView) view.findViewById(R.id.btn_forget);// 忘记部分组件初始化
		btMakeSure.setOnClickListener(this);// 确定
		btFroget.setOnClickListener(this);// 忘记
		// 获取年月视图
		birth_date_year = (WheelView) view.findViewById(R.id.birth_date_year);
		birth_date_month =( WheelView) view.findViewById(R.id.birth_date_month);
		// 年
		birth_date_year.setLabel("年");
		birth_date_year.setAdapter(new NumericWheelAdapter(1970, 2100));
		birth_date_year.setCurrentItem(30);// 默认值
		birth_date_year.addChangingListener(wheelListener_year);// 监听
		// 月
		birth_date_month.setLabel("月");
		birth_date_month.setAdapter(new NumericWheelAdapter(1, 12));
		birth_date_month.setCurrentItem(0);// 默认
		birth_date_month.addChangingListener(wheelListener_month);
		return view;
	}

	/**
	 * mon is rebuilt on every click from the current month, adding a zero below 10, so month 3
	 * stores as "2000-03". Forget skips the put but still jumps.
	 */
	@Override
	public void onClick(View v) {
		// 判断是否小于10，然后加上0
		if (month < 10) {
			mon = "0" + month;
		} else
			mon = String.valueOf(month);
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// 保存信息
			HealthRecord.params.put("medical_date_03", year + "-" + mon);
			break;
		}
		// 跳转
		JumpToNextFrament(new HemodialysisMadeCollapsingTimeFragment(),
				(FragmentActivity) getAttachedActivity());

	}

	// 年
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		// The year wheel's index is an offset from 1970, so index 45 gives 2015 and the last
		// index, 130, gives 2100.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			year = newValue + 1970;
			LogUtils.debug("血透临时置管时间年" + year);
		}
	};

	// 月
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		// Adds 1 to the zero-based index so the field holds a calendar month from 1 to 12.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			month = newValue + 1;
			LogUtils.debug("血透临时置管时间月:" + month);
		}
	};
}// class
