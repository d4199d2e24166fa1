/*
 * Collects the cardiovascular checklist into the shared HealthRecord.params map and then opens
 * CerebrovascularFragment. onCreateView inflates the layout, wires the confirm and forget buttons
 * and calls init. init binds the six options, the "other" box and the "none" box to this listener.
 * onCheckedChanged keeps "none" apart from the other boxes and shows the text field only while
 * "other" is ticked. onClick checks the ticks, writes keys med_past_031 to med_past_037 and jumps.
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

public class CardiovascularFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View view;

	private TextView btMakeSure, btFroget;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cbElse, cbNull;
	/**
	 * Text typed here stays when the field is hidden and shows again when "other" is ticked again;
	 * it is read only while cbElse is ticked.
	 */
	private EditText etElse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cardiovascular, null);

		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		init();

		return view;
	}

	@Override
	public void onClick(View v) {
		// Any id other than btn_makeSure, such as btn_forget, skips the writes and still reaches
		// the jump below.
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// 判断是否有选项被选择
			if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked()
					&& !cb4.isChecked() && !cb5.isChecked() && !cb6.isChecked()
					&& !cbElse.isChecked() && !cbNull.isChecked()) {
				UIUtils.toast("点确定就要做出选择哦");
				return;
			}

			// Each option key gets "1" or "0" on every confirm, so coming back to this screen
			// overwrites the earlier answers.
			if (cb1.isChecked())
				HealthRecord.params.put("med_past_031", "1");
			else
				HealthRecord.params.put("med_past_031", "0");

			if (cb2.isChecked())
				HealthRecord.params.put("med_past_032", "1");
			else
				HealthRecord.params.put("med_past_032", "0");

			if (cb3.isChecked())
				HealthRecord.params.put("med_past_033", "1");
			else
				HealthRecord.params.put("med_past_033", "0");

			if (cb4.isChecked())
				HealthRecord.params.put("med_past_034", "1");
			else
				HealthRecord.params.put("med_past_034", "0");

			if (cb5.isChecked())
				HealthRecord.params.put("med_past_035", "1");
			else
				HealthRecord.params.put("med_past_035", "0");

			if (cb6.isChecked())
				HealthRecord.params.put("med_past_036", "1");
			else
				HealthRecord.params.put("med_past_036", "0");

			if (cbElse.isChecked()) {
				String txt = etElse.getText().toString();
				// 判定：不为空
				if (TextUtils.isEmpty(txt)) {
					UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
					return;
				}
				HealthRecord.params.put("med_past_037", txt);//其它
			}else{
				HealthRecord.params.put("med_past_037", "0");//无
			}
			break;
		default:
			break;
		}
		// Both failed checks return before this point, so the next screen opens only after a full
		// set of keys is written or after a click that is not confirm.
		JumpToNextFrament(new CerebrovascularFragment(),(FragmentActivity) getAttachedActivity());

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking a box, as ticking "none" does to them all, leaves "none" as it is. cbElse still
		// shows or hides its field.
		if (!isChecked && buttonView != cbElse) {
			// setChecked(false) on cbNull below calls back here with isChecked false and stops at
			// this return, which ends the chain.
			return;
		}
		switch (buttonView.getId()) {
		case R.id.cb1:
			// Reached only on a tick, so ticking an option clears cbNull.
			cbNull.setChecked(false);
			break;
		case R.id.cb2:
			cbNull.setChecked(false);
			break;
		case R.id.cb3:
			cbNull.setChecked(false);
			break;
		case R.id.cb4:
			cbNull.setChecked(false);
			break;
		case R.id.cb5:
			cbNull.setChecked(false);
			break;
		case R.id.cb6:
			cbNull.setChecked(false);
			break;
		case R.id.cbElse:
			if (isChecked)
				cbNull.setChecked(false);
			if (cbElse.isChecked())
				etElse.setVisibility(View.VISIBLE);
			else
				etElse.setVisibility(View.GONE);
			break;
		case R.id.cbNull:
			// 当选中“无”时，取消其他选项
			if (cbNull.isChecked()) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
				cb5.setChecked(false);
				cb6.setChecked(false);
				cbElse.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up etElse, which onCreateView does not, so it must run before any click reads the
	 * field.
	 */
	private void init() {
		cb1 = (CheckBox) view.findViewById(R.id.cb1);
		cb2 = (CheckBox) view.findViewById(R.id.cb2);
		cb3 = (CheckBox) view.findViewById(R.id.cb3);
		cb4 = (CheckBox) view.findViewById(R.id.cb4);
		cb5 = (CheckBox) view.findViewById(R.id.cb5);
		cb6 = (CheckBox) view.findViewById(R.id.cb6);
		cbElse = (CheckBox) view.findViewById(R.id.cbElse);
		cbNull = (CheckBox) view.findViewById(R.id.cbNull);
		etElse = (EditText) view.findViewById(R.id.etElse);
		// 设置监听
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cbNull.setOnCheckedChangeListener(this);
		cbElse.setOnCheckedChangeListener(this);
	}

}
