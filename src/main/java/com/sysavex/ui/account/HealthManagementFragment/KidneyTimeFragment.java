/*
 * Lets the user pick a year and month on two wheels and, on confirm, stores them as a "YYYY-MM"
 * string under medical_date_01 in the shared HealthRecord.params map, then moves on to
 * UremiaFragment. The wheel listeners turn each selected index back into a calendar value and keep
 * it in the year and month fields, which onClick reads. The forget button moves on without writing
 * anything. onCreateView casts the host to HealthManagementActivity, so the fragment must be
 * hosted by that activity or the cast throws.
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
import com.sysavex.ui.account.HealthManagementActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

public class KidneyTimeFragment extends BaseFragment implements View.OnClickListener{
	private TextView btMakeSure,btFroget;
	private WheelView  birth_date_year,birth_date_month;
	
	 private String mon;
	 /**
	  * These start at 2000 and 1 to match the wheels' initial items, so confirming without
	  * touching either wheel still stores 2000-01.
	  */
	 private int year = 2000;
	 private int month = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kidney_time, null);
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);

		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		getActivity().setTitle(R.string.title_basic_healthrecord);
		HealthManagementActivity mActivity = (HealthManagementActivity) getActivity();
		mActivity.showJumpToHomePage();
        birth_date_year=(WheelView) view.findViewById(R.id.birth_date_year);
		birth_date_month =(WheelView) view.findViewById(R.id.birth_date_month);
		
		//添加"年"监听
		birth_date_year.setLabel("年");
		birth_date_year.setAdapter(new NumericWheelAdapter(1970, 2100));// 设置"年"的显示数据
		//添加默认日期为2000年1月
		birth_date_year.setCurrentItem(30);
		
		
		birth_date_year.addChangingListener(wheelListener_year);
		//添加"月"监听
		birth_date_month.setLabel("月");
		birth_date_month.setAdapter(new NumericWheelAdapter(1,12));// 设置"月"的显示数据
		birth_date_month.setCurrentItem(0);
		birth_date_month.addChangingListener(wheelListener_month);
		return view;
		
		
	}
	
	/**
	 * 返回选择的年
	 */
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int Year_num = newValue + 1970;
			year=Year_num;
			LogUtils.debug("慢性肾脏病时间年"+Year_num);
		}
	};
	
	/**
	 * 返回选择的月	
	 */
	OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The month adapter starts at 1, so index 0 is January and index 11 is December.
			int month_num = newValue + 1;
			month=month_num;
			LogUtils.debug("慢性肾脏病时间月:"+month_num);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
		{
			// Pads single-digit months so the stored value has a fixed width: year 2003 and month
			// 7 give "2003-07", while month 11 gives "2003-11".
			if(month<10){
				
				mon = "0"+month;
			}else{
				mon = String.valueOf(month);
			}
			
			HealthRecord.params.put("medical_date_01", year+"-"+mon);
			JumpToNextFrament(new UremiaFragment(),(FragmentActivity)getAttachedActivity());
		}	
		break;
		case R.id.btn_forget:
			JumpToNextFrament(new UremiaFragment(),(FragmentActivity)getAttachedActivity());
			break;
		case R.id.bt_jump_homePage:
			UIUtils.toast("点击了跳转到首页");
		default:
			break;
		}
	}

}
