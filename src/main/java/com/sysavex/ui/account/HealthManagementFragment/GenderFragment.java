/*
 * Sets the activity title for the basic-information pages and shows two gender buttons. A tap
 * records the choice under the "sex" key of the shared HealthRecord.params and then moves to
 * DryWeightFragment. Both buttons lead to the same next page, so the stored value is the only
 * difference between them.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.HealthManagementController;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 档案管理-性别
 * 
 */
public class GenderFragment extends BaseFragment implements View.OnClickListener{
	private Map<String, String> params;
	private TextView btMan;// 男
	private HealthManagementController controller;
	private TextView btWoman;// 女

	public GenderFragment() {
		controller = HealthManagementController.getInstance();
	}// 构造方法

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.title_basic_information);
		View view = inflater.inflate(R.layout.fragment_gender, null);
		params=new HashMap<String, String>();
		btMan = (TextView) view.findViewById(R.id.bt_gender_man);//男
		btWoman = (TextView) view.findViewById(R.id.bt_gender_woman);//女
		btMan.setOnClickListener(this);
		btWoman.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The man button stores "1" and the woman button stores "0". A click from any other view
		// matches no case and does nothing.
		switch (v.getId()) {
		case R.id.bt_gender_man:
			// 男
			HealthRecord.params.put("sex", "1");
			//跳转到下一个界面---干体重
			JumpToNextFrament(new DryWeightFragment(),
					(FragmentActivity) getAttachedActivity());
			break;
		case R.id.bt_gender_woman:
			// 女
			HealthRecord.params.put("sex", "0");
			//跳转到下一个界面---干体重
			JumpToNextFrament(new DryWeightFragment(),
					(FragmentActivity) getAttachedActivity());
			break;
		}// switch
	}// method
}// class
