/*
 * Collects the past-illness checklist into the shared HealthRecord.params map and then opens
 * PresentIllnessFragment. onCreateView inflates the layout and wires the two buttons. It then
 * calls init, which binds the checkboxes, so every field is set before any listener can run.
 * onCheckedChanged keeps the "none" box cbNull apart from the eight options and the "other" box,
 * and shows or hides the text field. onClick checks the ticks, writes one key per box and jumps,
 * and a failed check returns before the jump.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

public class AnamnesisFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Inflated root, kept so that init can look up the checkboxes after onCreateView assigns it.
	 */
	private View view;

	private TextView btMakeSure, btFroget;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8, cbElse, cbNull;
	private EditText etElse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_anamnesis, null);

		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);
		etElse = (EditText) view.findViewById(R.id.etElse);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		init();

		return view;
	}

	@Override
	public void onClick(View v) {
		// Only btn_makeSure writes params. btn_forget falls to default and still reaches the jump
		// below, leaving the map as it is.
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// 判断是否有选项被选择
			if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked()
					&& !cb4.isChecked() && !cb5.isChecked() && !cb6.isChecked()
					&& !cb7.isChecked() && !cb8.isChecked() && !cbElse.isChecked()
					&& !cbNull.isChecked()) {
				UIUtils.toast("点确定就要做出选择哦");
				return;
			}
			// 将选项数据装入params
			if (cb1.isChecked())
				HealthRecord.params.put("med_past_05_1", "1");
			else
				HealthRecord.params.put("med_past_05_1", "0");

			// Each of cb1 to cb8 writes its key whether ticked or not, so a value stored on an
			// earlier visit is overwritten with "0" rather than kept.
			if (cb2.isChecked())
				HealthRecord.params.put("med_past_06_1", "1");
			else
				HealthRecord.params.put("med_past_06_1", "0");

			if (cb3.isChecked())
				HealthRecord.params.put("med_past_07_1", "1");
			else
				HealthRecord.params.put("med_past_07_1", "0");

			if (cb4.isChecked())
				HealthRecord.params.put("med_past_08_1", "1");
			else
				HealthRecord.params.put("med_past_08_1", "0");

			if (cb5.isChecked())
				HealthRecord.params.put("med_past_09_1", "1");
			else
				HealthRecord.params.put("med_past_09_1", "0");

			if (cb6.isChecked())
				HealthRecord.params.put("med_past_10_1", "1");
			else
				HealthRecord.params.put("med_past_10_1", "0");

			if (cb7.isChecked())
				HealthRecord.params.put("med_past_11_1", "1");
			else
				HealthRecord.params.put("med_past_11_1", "0");

			// cb8 writes med_past_13_1 while the other box writes med_past_12, so the keys do not
			// follow box order past cb7.
			if (cb8.isChecked())
				HealthRecord.params.put("med_past_13_1", "1");
			else
				HealthRecord.params.put("med_past_13_1", "0");

			// 其它
			if (cbElse.isChecked()) {
				// An empty field stops here before med_past_12 is written, but the eight option
				// keys above are already in the map.
				String txt = etElse.getText().toString();
				// 判定：不为空
				if (txt.isEmpty()) {
					UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
					return;
				}
				HealthRecord.params.put("med_past_12", txt);
			} else {
				// With "other" unticked, the text key holds "0", the same marker the boxes use for
				// an unticked state.
				HealthRecord.params.put("med_past_12", "0");
			}

			break;
		default:
			break;
		}
		// Reached after a valid confirm or after any other click; both failed checks above return
		// before it.
		JumpToNextFrament(new PresentIllnessFragment(),
				(FragmentActivity) getAttachedActivity());

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking a box, as ticking "none" does to them all, leaves "none" as it is. cbElse still
		// shows or hides its field.
		if (!isChecked && buttonView != cbElse) {
			// Clearing cbNull below fires this listener again with isChecked false, which returns
			// here, so the boxes do not keep toggling each other.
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
		case R.id.cb7:
			cbNull.setChecked(false);
			break;
		case R.id.cb8:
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
				cb7.setChecked(false);
				cb8.setChecked(false);
				cbElse.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after view is assigned in onCreateView. It binds all ten checkboxes to this
	 * listener, so onCheckedChanged covers every box.
	 */
	private void init() {
		cb1 = (CheckBox) view.findViewById(R.id.cb1);
		cb2 = (CheckBox) view.findViewById(R.id.cb2);
		cb3 = (CheckBox) view.findViewById(R.id.cb3);
		cb4 = (CheckBox) view.findViewById(R.id.cb4);
		cb5 = (CheckBox) view.findViewById(R.id.cb5);
		cb6 = (CheckBox) view.findViewById(R.id.cb6);
		cb7 = (CheckBox) view.findViewById(R.id.cb7);
		cb8 = (CheckBox) view.findViewById(R.id.cb8);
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
		cb7.setOnCheckedChangeListener(this);
		cb8.setOnCheckedChangeListener(this);
		cbNull.setOnCheckedChangeListener(this);
		cbElse.setOnCheckedChangeListener(this);
	}

}
