/*
 * Collects a multi-choice list of other current illnesses into the shared HealthRecord.params and
 * then moves on to DialysisModesFragment. onCreateView inflates the layout and calls init, which
 * binds fourteen check boxes and two text fields and sends every box's change events to
 * onCheckedChanged. onCheckedChanged only shows or hides the free-text field under each of the two
 * else boxes. On confirm, onClick checks that something is ticked, stores one "1"/"0" flag per
 * fixed box plus any typed else text, and then falls into the jump. The forget button jumps
 * without storing anything.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.UIUtils;

public class ElsePresentIllnessFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private TextView btMakeSure;//确定返回按钮
	private TextView btFroget;//忘记返回按钮
	private View view;//视图管理
	private CheckBox cb1,cb2,cb3,cb4,cb5,cb6,cb1_2,cb2_2,cb3_2,cb4_2,cb5_2,cb6_2,
	cbElseBoold,cbElseSymptom;//不需要控制
	private EditText etElseBoold,etElseSymptom;//需要控制显示隐藏
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field because init looks up every widget through it, so
		// init can only run after this line.
		view = inflater.inflate(R.layout.fragment_else_present_illmess, null);
		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);//确定部分组件初始化
		btFroget = (TextView) view.findViewById(R.id.btn_forget);//忘记部分组件初始化
		btMakeSure.setOnClickListener(this);//确定
		btFroget.setOnClickListener(this);//忘记
		init();
		return view;
	}

	@Override
	public void onClick(View v) {
	// Both buttons share this handler: btn_forget matches no case and goes straight to default, so
	// it jumps without writing any key.
	switch (v.getId()) {
	case R.id.btn_makeSure:
		// 条件判断是否做出选择,还有输入
		if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked()
				&& !cb4.isChecked() && !cb5.isChecked() && !cb6.isChecked()
				&& !cb1_2.isChecked() && !cb2_2.isChecked()
				&& !cb3_2.isChecked() && !cb4_2.isChecked()
				&& !cb5_2.isChecked() && !cb6_2.isChecked()
				&& !cbElseSymptom.isChecked() && !cbElseBoold.isChecked()) {
			UIUtils.toast("点确定就要做出选择哦");
			break;
		}
		// 储存数据
		if (cb1.isChecked()) {
			HealthRecord.params.put("present_11", "1");
		} else {
			HealthRecord.params.put("present_11", "0");
		}
		if (cb2.isChecked()) {
			HealthRecord.params.put("present_12", "1");
		} else {
			HealthRecord.params.put("present_12", "0");
		}
		if (cb3.isChecked()) {
			HealthRecord.params.put("present_14", "1");
		} else {
			HealthRecord.params.put("present_14", "0");
		}
		if (cb4.isChecked()) {
			HealthRecord.params.put("present_15", "1");
		} else {
			HealthRecord.params.put("present_15", "0");
		}
		if (cb5.isChecked()) {
			HealthRecord.params.put("present_16", "1");
		} else {
			HealthRecord.params.put("present_16", "0");
		}
		if (cb6.isChecked()) {
			HealthRecord.params.put("present_17", "1");
		} else {
			HealthRecord.params.put("present_17", "0");
		}
		if (cb1_2.isChecked()) {
			HealthRecord.params.put("present_18", "1");
		} else {
			HealthRecord.params.put("present_18", "0");
		}
		if (cb2_2.isChecked()) {
			HealthRecord.params.put("present_19", "1");
		} else {
			HealthRecord.params.put("present_19", "0");
		}
		if (cb3_2.isChecked()) {
			HealthRecord.params.put("present_13", "1");
		} else {
			HealthRecord.params.put("present_13", "0");
		}
		if (cb4_2.isChecked()) {
			HealthRecord.params.put("present_21", "1");
		} else {
			HealthRecord.params.put("present_21", "0");
		}
		if (cb5_2.isChecked()) {
			HealthRecord.params.put("present_22", "1");
		} else {
			HealthRecord.params.put("present_22", "0");
		}
		if (cb6_2.isChecked()) {
			HealthRecord.params.put("present_23", "1");
		} else {
			HealthRecord.params.put("present_23", "0");
		}
		// The twelve flags are already stored when these text checks run, so a failed check leaves
		// them in params even though the page does not move on. An unticked else box puts nothing
		// under its key at all.
		if (cbElseBoold.isChecked()) {
			String elseText1 = etElseBoold.getText().toString();
			// 判断是否有值
			if (TextUtils.isEmpty(elseText1)) {
				UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
				break;
			} else {
				HealthRecord.params.put("present_20", elseText1);
			}
		}
		// Other bleeding goes to present_20, other symptoms to present_24. An empty text under a
		// checked box stops the jump.
		if (cbElseSymptom.isChecked()) {
			String elseText2 = etElseSymptom.getText().toString();
			if (TextUtils.isEmpty(elseText2)) {
				UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
				break;
			} else {
				HealthRecord.params.put("present_24", elseText2);
			}
		}
		// 数据有效时继续执行跳转
	default:
		// 跳转到下一个页面
		JumpToNextFrament(new DialysisModesFragment(),
				(FragmentActivity) getAttachedActivity());
		break;
	}
}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// Every box bound in init sends its events here, but only the two else ids change anything.
	// Ticking shows the matching text field, and unticking hides it with GONE so it takes no
	// layout space. Hidden text is not cleared, but onClick reads it only while its box is ticked.
	switch (buttonView.getId()) {
	case R.id.cbElse_blood:
		if (cbElseBoold.isChecked()) {
			etElseBoold.setVisibility(View.VISIBLE);
		} else {
			etElseBoold.setVisibility(View.GONE);
		}
		break;
	case R.id.cbElse_symptom:
		if (cbElseSymptom.isChecked()) {
			etElseSymptom.setVisibility(View.VISIBLE);
		} else {
			etElseSymptom.setVisibility(View.GONE);
		}
		break;
	}
}
	
	/**
	 * 初始化
	 */
	private void init() {
		//初始化组件
		cb1=(CheckBox) view.findViewById(R.id.cb1);
		cb2=(CheckBox) view.findViewById(R.id.cb2);
		cb3=(CheckBox) view.findViewById(R.id.cb3);
		cb4=(CheckBox) view.findViewById(R.id.cb4);
		cb5=(CheckBox) view.findViewById(R.id.cb5);
		cb6=(CheckBox) view.findViewById(R.id.cb6);
		cb1_2=(CheckBox) view.findViewById(R.id.cb1_2);
		cb2_2=(CheckBox) view.findViewById(R.id.cb2_2);
		cb3_2=(CheckBox) view.findViewById(R.id.cb3_2);
		cb4_2=(CheckBox) view.findViewById(R.id.cb4_2);
		cb5_2=(CheckBox) view.findViewById(R.id.cb5_2);
		cb6_2=(CheckBox) view.findViewById(R.id.cb6_2);
		// The else widgets are used in pairs: cbElseBoold with etElseBoold and cbElseSymptom with
		// etElseSymptom, in both onCheckedChanged and onClick.
		cbElseBoold=(CheckBox) view.findViewById(R.id.cbElse_blood);
		cbElseSymptom=(CheckBox) view.findViewById(R.id.cbElse_symptom);
		etElseBoold=(EditText) view.findViewById(R.id.etElse_blood);
		etElseSymptom=(EditText) view.findViewById(R.id.etElse_symptom);
		//设置监听
		cb1.setOnCheckedChangeListener(this);
		// onCheckedChanged ignores the ids of the twelve fixed boxes, so registering them here has
		// no visible effect on change.
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cb1_2.setOnCheckedChangeListener(this);
		cb2_2.setOnCheckedChangeListener(this);
		cb3_2.setOnCheckedChangeListener(this);
		cb4_2.setOnCheckedChangeListener(this);
		cb5_2.setOnCheckedChangeListener(this);
		cb6_2.setOnCheckedChangeListener(this);
		cbElseBoold.setOnCheckedChangeListener(this);
		cbElseSymptom.setOnCheckedChangeListener(this);
	}

}
