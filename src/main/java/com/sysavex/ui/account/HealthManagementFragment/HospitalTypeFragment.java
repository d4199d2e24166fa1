/*
 * Offers two choices on a radio group. Checking one stores its text under medical_type in
 * HealthRecord.params: rbYes gives "二甲" and rbNo gives "三甲". It then unchecks both buttons and
 * moves to WhichHospitalFragment, with no confirm step.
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
 * 档案管理-医保类型
 * 
 */
public class HospitalTypeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup rgChoose;// 单选控制器
	private RadioButton rbYes,rbNo;//是否

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hospital_type, null);
		//初始化组件
		rgChoose=(RadioGroup) view.findViewById(R.id.rg_choose);//接收监听对象
		rbYes=(RadioButton) view.findViewById(R.id.rbYes);
		rbNo=(RadioButton) view.findViewById(R.id.rbNo);
		//设置监听
		rgChoose.setOnCheckedChangeListener(this);
		return view;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checkedId stores nothing, but the buttons are still unchecked and the jump
		// still happens.
		switch (checkedId) {
		case R.id.rbYes:
			HealthRecord.params.put("medical_type", "二甲");
			break;
		case R.id.rbNo:
			HealthRecord.params.put("medical_type", "三甲");
			break;
		}
		//恢复到默认状态
		rbYes.setChecked(false);
		rbNo.setChecked(false);
		//跳转到下一个界面---医院
		JumpToNextFrament(new WhichHospitalFragment(),
				(FragmentActivity) getAttachedActivity());
	}
}// class
