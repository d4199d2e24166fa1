/*
 * Shows a past-history form with six fixed checkboxes, an "other" checkbox with a text field, and
 * a "none" checkbox. The form is prefilled from the HealthArchives passed in the launching Intent.
 * onCreate binds views and listeners before restoring ticks, so restoring also runs
 * onCheckedChanged, which keeps "none" exclusive of the rest and shows or hides the text field.
 * The confirm button rebuilds the static HealthRecord.params map as med_past_031 to med_past_037
 * and passes it to AccountController.submitData. On success it opens HeathRecordActivity with
 * Position 2 and finishes.
 */
package com.sysavex.ui.account.HealthRecordActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.account.HeathRecordActivity;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;

/**
 * 既往史---心血管
 * 
 */
public class CardiovascularActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView btMakeSure;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cbElse, cbNull;
	private EditText etElse;
	private AccountController controller = AccountController.getInstance();
	/**
	 * Read from the "healthArchives" extra. initCheckBox calls equals on its med_past_031 to
	 * med_past_036 fields, so the extra and those fields must be non-null.
	 */
	private HealthArchives healthArchives;//由HealthRecord activity传过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardiovascular);
		setTitle("心血管");

		healthArchives = (HealthArchives) getIntent().getSerializableExtra("healthArchives");
		init();//初始化控件
		// Must follow init(). The views are found there, and the listeners attached there make
		// each restored tick run onCheckedChanged; for example, stored "other" text shows etElse.
		initCheckBox();//初始化CheckBox
	}
	
	//初始化CheckBox
	private void initCheckBox() {
		if(healthArchives.med_past_031.equals("1")){
			cb1.setChecked(true);
		}
		if(healthArchives.med_past_032.equals("1")){
			cb2.setChecked(true);
		}
		if(healthArchives.med_past_033.equals("1")){
			cb3.setChecked(true);
		}
		if(healthArchives.med_past_034.equals("1")){
			cb4.setChecked(true);
		}
		if(healthArchives.med_past_035.equals("1")){
			cb5.setChecked(true);
		}
		if(healthArchives.med_past_036.equals("1")){
			cb6.setChecked(true);
		}
		// "Other" holds free text rather than a flag. Null, empty or "0" means not chosen; any
		// other value ticks cbElse and is copied into etElse.
		if(!TextUtils.isEmpty(healthArchives.med_past_037)&&!(healthArchives.med_past_037.equals("0"))){
			cbElse.setChecked(true);
			etElse.setText(healthArchives.med_past_037);
		}
	}
	
	//初始化控件
	private void init() {
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		cbElse = (CheckBox) findViewById(R.id.cbElse);
		cbNull = (CheckBox) findViewById(R.id.cbNull);
		etElse = (EditText) findViewById(R.id.etElse);
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);

		btMakeSure.setOnClickListener(this);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cbNull.setOnCheckedChangeListener(this);
		cbElse.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The specific boxes and cbNull exclude each other: ticking a specific box clears cbNull,
		// and checking cbNull clears all the others.
		if (!isChecked && buttonView != cbElse) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.cb1:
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
		case R.id.cbNull:
			// Unticking cbElse here re-enters this method with isChecked false, which reaches the
			// cbElse case and hides etElse.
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
		case R.id.cbElse:
			if (isChecked) {
				cbNull.setChecked(false);
			}
			if (cbElse.isChecked()) {
				etElse.setVisibility(View.VISIBLE);
			} else {
				etElse.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// This map is static and also used by the other history screens, so it is emptied first to
		// keep their keys out of this request.
		HealthRecord.params.clear();
		// With no box ticked, not even "none", nothing is sent.
		if (!(cb1.isChecked() || cb2.isChecked() || cb3.isChecked()
				|| cb4.isChecked() || cb5.isChecked() || cb6.isChecked()
				|| cbElse.isChecked() || cbNull.isChecked())) {
			UIUtils.toast("点确定就要做出选择哦");
			return;
		}

		// Every box is sent each time, unticked ones as "0", so the request always carries all
		// seven keys.
		if (cb1.isChecked()) {
			HealthRecord.params.put("med_past_031", "1");
		} else {
			HealthRecord.params.put("med_past_031", "0");
		}
		if (cb2.isChecked()) {
			HealthRecord.params.put("med_past_032", "1");
		} else {
			HealthRecord.params.put("med_past_032", "0");
		}
		if (cb3.isChecked()) {
			HealthRecord.params.put("med_past_033", "1");
		} else {
			HealthRecord.params.put("med_past_033", "0");
		}
		if (cb4.isChecked()) {
			HealthRecord.params.put("med_past_034", "1");
		} else {
			HealthRecord.params.put("med_past_034", "0");
		}
		if (cb5.isChecked()) {
			HealthRecord.params.put("med_past_035", "1");
		} else {
			HealthRecord.params.put("med_past_035", "0");
		}
		if (cb6.isChecked()) {
			HealthRecord.params.put("med_past_036", "1");
		} else {
			HealthRecord.params.put("med_past_036", "0");
		}
		if (cbElse.isChecked()) {
			String elseText = etElse.getText().toString();
			// A ticked "other" with empty text stops here after the six flag keys are already in
			// params; the next click clears them again.
			if (TextUtils.isEmpty(elseText)) {
				UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
				return;
			} else {
				HealthRecord.params.put("med_past_037", elseText);
			}
		} else {
			// Sending "0" matches the value initCheckBox reads back as "other" not chosen.
			HealthRecord.params.put("med_past_037", "0");
		}

		// 提交服务器~~~~
		controller.submitData((HashMap) HealthRecord.params,
				new TaskListener<String>() {

					@Override
					public void onTaskStart() {

					}

					@Override
					public void onTaskSucess(String message) {
						UIUtils.toast(message);
						Intent itJumpToHealthRecord = new Intent(
								CardiovascularActivity.this,
								HeathRecordActivity.class);
						// On success this opens a new HeathRecordActivity carrying Position 2,
						// then finishes this form.
						itJumpToHealthRecord.putExtra("Position", 2);
						startActivity(itJumpToHealthRecord);
						finish();// 成功就返回
					}

					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {

					}

					@Override
					public void onTaskFinish() {

					}
				});
	}

}
