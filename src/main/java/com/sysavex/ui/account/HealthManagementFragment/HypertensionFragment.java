/*
 * Asks whether the user has hypertension and, if so, for how many years. Checking rbNo stores
 * med_past_021 "0" and moves straight to CardiovascularFragment. Checking rbYes stores "1" and
 * reveals the year wheel and the confirm/forget row, leaving the page open. onClick then stores
 * med_past_022, either the wheel's year count or a fixed forget text, and moves to the same next
 * page.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.LogUtils;

/**
 * 档案管理-高血压
 * 
 */
public class HypertensionFragment extends BaseFragment implements
			View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private WheelView birth_date_year;
	private TextView btMakeSure;// 确定返回按钮
	private TextView btFroget;// 忘记返回按钮
	/**
	 * This matches the wheel's starting item 2 on a 1 to 99 adapter, so confirming without turning
	 * the wheel stores "3".
	 */
	private int year = 3;//初始值
	private RadioGroup rgChoose;// 单选控制器
	private RadioButton rbNo;// 否
	private LinearLayout llWheel;//存放数字控件
	private RelativeLayout rlJump;//高血压时间没有立即跳转--提供确定按钮

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hypertension, null);
		rbNo=(RadioButton) view.findViewById(R.id.rbNo);//否
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);// 确定部分组件初始化
		btFroget = (TextView) view.findViewById(R.id.btn_forget);// 忘记部分组件初始化
		btMakeSure.setOnClickListener(this);// 确定
		btFroget.setOnClickListener(this);// 忘记
		birth_date_year = (WheelView) view.findViewById(R.id.birth_date_year);//数字控件
		rgChoose=(RadioGroup) view.findViewById(R.id.rg_choose);//接收监听对象
		llWheel=(LinearLayout) view.findViewById(R.id.ll_wheel);//数字控件对象
		rlJump = (RelativeLayout) view.findViewById(R.id.rl_jump);//立即跳转容器
		//设置监听
		rgChoose.setOnCheckedChangeListener(this);
		// 年数选择
		birth_date_year.setLabel("年");
		birth_date_year.setAdapter(new NumericWheelAdapter(1, 99));
		birth_date_year.setCurrentItem(2);// 默认值
		birth_date_year.addChangingListener(wheelListener_year);// 监听
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rbYes does not jump, so the user has to finish with one of the two buttons. Only rbNo is
		// unchecked before leaving.
		switch (checkedId) {
		case R.id.rbYes:
			//显示内容
			llWheel.setVisibility(View.VISIBLE);
			rlJump.setVisibility(View.VISIBLE);
			//存储
			HealthRecord.params.put("med_past_021", "1");
			break;
		case R.id.rbNo:
			rbNo.setChecked(false);
			HealthRecord.params.put("med_past_021", "0");
			//跳转到下一个界面
			JumpToNextFrament(new CardiovascularFragment(),
					(FragmentActivity) getAttachedActivity());
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Confirm stores the count as text (year 12 gives "12"), while forget stores a fixed
		// string instead of a number, so readers of med_past_022 can get either form. Every click
		// jumps afterwards.
		switch (v.getId()) {
		case R.id.btn_makeSure:// 确定
			HealthRecord.params.put("med_past_022", String.valueOf(year));
			break;
		case R.id.btn_forget:// 忘记
			HealthRecord.params.put("med_past_022", "忘记啦");
			break;
		}
		// 跳转
		JumpToNextFrament(new CardiovascularFragment(),
				(FragmentActivity) getAttachedActivity());
	}

	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		// Index n maps to n + 1 years, so index 0 gives 1 and the last index, 98, gives 99.
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			year = newValue + 1;
			LogUtils.debug("患高血压"+year+"年");
		}
	};

}// class
