/*
 * Shows the cerebrovascular past-history form: five fixed checkboxes, an "other" checkbox with a
 * text field, and a "none" checkbox, prefilled from the HealthArchives extra. Listeners are
 * attached before the stored values are applied, so onCheckedChanged also runs during restore. The
 * confirm button writes med_past_041 to med_past_046 into the static HealthRecord.params map and
 * submits it through AccountController.submitData. A successful submit returns to
 * HeathRecordActivity with Position 2.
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
 * 既往史-----脑血管
 * 
 */
public class CerebrovascularActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	
	private CheckBox cb1,cb2,cb3,cb4,cb5,cbElse,cbNull;
	private EditText etElse;
	private TextView btMakeSure;
	private AccountController controller = AccountController.getInstance();
	/**
	 * initCheckBox calls equals on med_past_041 to med_past_045 of this object, so the extra and
	 * those fields must be non-null.
	 */
	private HealthArchives healthArchives;//由HealthRecord activity传过来
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cerebrovascular);
		setTitle("脑血管");
		
		healthArchives = (HealthArchives) getIntent().getSerializableExtra("healthArchives");
		init();//初始化控件
		// Runs after init(), so restoring a stored "other" value fires the cbElse case and makes
		// etElse visible.
		initCheckBox();//初始化CheckBox
	}
	
	//初始化CheckBox
	private void initCheckBox() {
		if(healthArchives.med_past_041.equals("1")){
			cb1.setChecked(true);
		}
		if(healthArchives.med_past_042.equals("1")){
			cb2.setChecked(true);
		}
		if(healthArchives.med_past_043.equals("1")){
			cb3.setChecked(true);
		}
		if(healthArchives.med_past_044.equals("1")){
			cb4.setChecked(true);
		}
		if(healthArchives.med_past_045.equals("1")){
			cb5.setChecked(true);
		}
		// Null, empty or "0" leaves "other" unticked. Any other text, such as "abc", ticks cbElse
		// and fills etElse with it.
		if(!TextUtils.isEmpty(healthArchives.med_past_046)&&!(healthArchives.med_past_046.equals("0"))){
			cbElse.setChecked(true);
			etElse.setText(healthArchives.med_past_046);
		}
	}

	//初始化控件
	private void init() {
		cb1 = (CheckBox) findViewById(R.id.cb1); 
		cb2 = (CheckBox) findViewById(R.id.cb2); 
		cb3 = (CheckBox) findViewById(R.id.cb3); 
		cb4 = (CheckBox) findViewById(R.id.cb4); 
		cb5 = (CheckBox) findViewById(R.id.cb5); 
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
        cbNull.setOnCheckedChangeListener(this);
        cbElse.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// cbNull and the specific boxes exclude each other: ticking a specific box clears cbNull,
		// and checking cbNull clears cb1 to cb5 and cbElse.
		if (!isChecked && buttonView != cbElse) {
			// Unticks of the fixed boxes or cbNull stop here; an untick of cbElse continues so its
			// text field can be hidden.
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
		case R.id.cbNull:
			// Unticking cbElse below triggers this method again with isChecked false, and that
			// call hides etElse.
			if (cbNull.isChecked()) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
				cb5.setChecked(false);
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
		// Cleared first because the same static map carries other screens' keys between
		// submissions.
		HealthRecord.params.clear();
		// If nothing is ticked, the user is warned and no request is made.
		if (!(cb1.isChecked() || cb2.isChecked() || cb3.isChecked()
				|| cb4.isChecked() || cb5.isChecked()
				|| cbElse.isChecked() || cbNull.isChecked())) {
			UIUtils.toast("点确定就要做出选择哦");
			return;
		}

		// Each fixed box is sent as "1" or "0", so the server always receives the whole group.
		if (cb1.isChecked()) {
			HealthRecord.params.put("med_past_041", "1");
		} else {
			HealthRecord.params.put("med_past_041", "0");
		}
		if (cb2.isChecked()) {
			HealthRecord.params.put("med_past_042", "1");
		} else {
			HealthRecord.params.put("med_past_042", "0");
		}
		if (cb3.isChecked()) {
			HealthRecord.params.put("med_past_043", "1");
		} else {
			HealthRecord.params.put("med_past_043", "0");
		}
		if (cb4.isChecked()) {
			HealthRecord.params.put("med_past_044", "1");
		} else {
			HealthRecord.params.put("med_past_044", "0");
		}
		if (cb5.isChecked()) {
			HealthRecord.params.put("med_past_045", "1");
		} else {
			HealthRecord.params.put("med_past_045", "0");
		}
		if (cbElse.isChecked()) {
			String elseText = etElse.getText().toString();
			// Empty "other" text aborts after med_past_041 to med_past_045 were already put; the
			// next click starts by clearing them.
			if (TextUtils.isEmpty(elseText)) {
				UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
				return;
			} else {
				HealthRecord.params.put("med_past_046", elseText);
			}
		} else {
			// "0" is the value initCheckBox treats as "other" not chosen.
			HealthRecord.params.put("med_past_046", "0");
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
								CerebrovascularActivity.this,
								HeathRecordActivity.class);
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
