/*
 * Asks a yes/no question with a radio group. As soon as an answer is checked, it stores
 * med_past_013 in HealthRecord.params as "1" or "0", unchecks both buttons and moves to
 * HypertensionFragment. There is no confirm button: the check event itself triggers the jump.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;

/**
 * 档案管理-糖尿病
 * 
 */
public class GlycemicControlFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup rgChoose;
	private RadioButton rbYes,rbNo;//单选按钮-是/否
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_glycemic_control, null);
		//初始化组件
		rgChoose=(RadioGroup) view.findViewById(R.id.rg_choose);//接收监听对象
		//设置监听
		rgChoose.setOnCheckedChangeListener(this);
		rbYes=(RadioButton) view.findViewById(R.id.rbYes);//是
		rbNo=(RadioButton) view.findViewById(R.id.rbNo);//否
		return view;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId that matches neither button stores nothing, but the buttons are still
		// unchecked and the jump still happens.
		switch (checkedId) {
		case R.id.rbYes:
			HealthRecord.params.put("med_past_013", "1");
			break;
		case R.id.rbNo:
			HealthRecord.params.put("med_past_013", "0");
			break;
		}
		//恢复到默认状态
		rbYes.setChecked(false);
		rbNo.setChecked(false);
		//跳转到下一个界面---高血压
				JumpToNextFrament(new HypertensionFragment(),
						(FragmentActivity) getAttachedActivity());
	}
}// class
