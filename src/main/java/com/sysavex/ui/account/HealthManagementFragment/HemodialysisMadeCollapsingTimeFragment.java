/*
 * Lets the user pick a year and a month on two wheels. On confirm it stores them as "yyyy-MM"
 * under medical_date_04 in HealthRecord.params, then moves to KidneyConcurrentFragment. The wheel
 * listeners keep the year and month fields in step with the wheels, and onClick only reads those
 * fields. The forget button skips storing but still moves on.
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
 * 档案管理-血透造瘘时间
 * 
 */
public class HemodialysisMadeCollapsingTimeFragment extends BaseFragment implements View.OnClickListener{
	private WheelView birth_date_year,birth_date_month ;
	private TextView btMakeSure;//确定返回按钮
	private TextView btFroget;//忘记返回按钮
	/**
	 * These defaults match the wheels' starting items (year index 30, month index 0), so
	 * confirming without turning either wheel stores "2000-01".
	 */
	private int year=2000;//默认年
	private int month=1;//默认月份
	private String mon;//月份容器---添加0后

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hemodialysis_made_collapsing_time, null);
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);//确定部分组件初始化
		btFroget = (TextView) view.findViewById(R.id.btn_forget);//忘记部分组件初始化
		btMakeSure.setOnClickListener(this);//确定
		btFroget.setOnClickListener(this);//忘记
		// 获取年月视图
		birth_date_year = (WheelView) view.findViewById(R.id.birth_date_year);
		birth_date_month = (WheelView) view.findViewById(R.id.birth_date_month);
		//年
		birth_date_year.setLabel("年");
		birth_date_year.setAdapter(new NumericWheelAdapter(1970, 2100));
		birth_date_year.setCurrentItem(30);//默认值
		birth_date_year.addChangingListener(wheelListener_year);//监听
		//月
		birth_date_month.setLabel("月");
		birth_date_month.setAdapter(new NumericWheelAdapter(1, 12));
		birth_date_month.setCurrentItem(0);//默认
		birth_date_month.addChangingListener(wheelListener_month);
		return view;
	}

	/**
	 * The month is padded first, so month 7 becomes "07" while 11 stays "11". Only btn_makeSure
	 * then stores the date, and every click, forget included, jumps to the next page.
	 */
	@Override
	public void onClick(View v) {
		//判断是否小于10，然后加上0
		if (month<10) {
			 mon = "0"+month;
		}else 
			mon =String.valueOf(month);
		switch (v.getId()) {
		case R.id.btn_makeSure:
			//保存信息
			HealthRecord.params.put("medical_date_04", year+"-"+mon);
			break;
		}
		//跳转
		JumpToNextFrament(new KidneyConcurrentFragment(),
				(FragmentActivity) getAttachedActivity());
		
	}

	
	//年
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		// These listeners are field initializers, so they already exist when onCreateView
		// registers them. Wheel indices start at 0, so index n is year 1970 + n, and index 30
		// gives 2000.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			year = newValue + 1970;
			LogUtils.debug("患血液造萎年"+year);
		}
	};
	
	//月
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		// Index 0 to 11 maps to months 1 to 12; for example, index 6 gives 7.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			month = newValue + 1;
			LogUtils.debug("患血液造萎月:"+month);
		}
	};
}// class
