/*
 * Lets the user tick chronic kidney complications, six conditions plus a "none" box, and submits
 * them as six 0/1 flags through AccountController. The HealthArchives from the intent pre-ticks
 * the stored conditions, and the check listener keeps "none" exclusive of the six. The confirm
 * button fills the shared params map and submits it, reopening HeathRecordActivity on success.
 */
package com.sysavex.ui.account.HealthRecordActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 慢性肾脏并发症
 */
public class KidneyConcurrentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	/**
	 * cb1 to cb6 map to complication_01 to complication_06; cbNull is the "none" box and has no
	 * key of its own.
	 */
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cbNull;
	private TextView btMakeSure;
	private AccountController controller = AccountController.getInstance();// 控制器
	private HealthArchives healthArchives;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_kidney_concurrent);
		this.setTitle("慢性肾脏并发症");
		
		// Read under the key "HealthArchives" with a capital H, unlike the hypertension screen.
		healthArchives = (HealthArchives) this.getIntent().getSerializableExtra("HealthArchives");
		// init must come first because it binds the views that initCheckBox ticks. Since the
		// listeners are already attached, each pre-tick also runs onCheckedChanged.
		init();
		initCheckBox();
	}

	private void initCheckBox() {
		// Only a stored "1" ticks a box; any other value leaves it unticked.
		if (healthArchives.complication_01.equals("1")) {
			cb1.setChecked(true);
		}if (healthArchives.complication_02.equals("1")) {
			cb2.setChecked(true);
		}if (healthArchives.complication_03.equals("1")) {
			cb3.setChecked(true);
		}if (healthArchives.complication_04.equals("1")) {
			cb4.setChecked(true);
		}if (healthArchives.complication_05.equals("1")) {
			cb5.setChecked(true);
		}if (healthArchives.complication_06.equals("1")) {
			cb6.setChecked(true);
		}
	}

	private void init() {
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		cbNull = (CheckBox) findViewById(R.id.cbNull);
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		btMakeSure.setOnClickListener(this);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		cb3.setOnCheckedChangeListener(this);
		cb4.setOnCheckedChangeListener(this);
		cb5.setOnCheckedChangeListener(this);
		cb6.setOnCheckedChangeListener(this);
		cbNull.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking a condition box clears "none"; unticking one, as ticking "none" does to all six,
		// leaves it. Checking "none" clears all six. A box that actually changes state re-enters
		// this listener.
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()){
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
			if (cbNull.isChecked()) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				cb4.setChecked(false);
				cb5.setChecked(false);
				cb6.setChecked(false);
			}
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Only btn_makeSure has this listener, so no view id is checked. Clearing params drops
		// keys left by other record screens.
		HealthRecord.params.clear();
		// With nothing ticked, not even "none", only a toast is shown and nothing is sent.
		if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked() && !cb5.isChecked() && !cb6.isChecked() && !cbNull.isChecked()) {
			UIUtils.toast("点确定就要做出选择哦");
		}
		else{
			// Every key is written, so ticking "none" sends all six as "0". Ticking cb2 and cb5
			// sends complication_02 and complication_05 as "1" and the rest as "0".
			if (cb1.isChecked()) {
				HealthRecord.params.put("complication_01", "1");
			} else {
				HealthRecord.params.put("complication_01", "0");
			}
			if (cb2.isChecked()) {
				HealthRecord.params.put("complication_02", "1");
			} else {
				HealthRecord.params.put("complication_02", "0");
			}if (cb3.isChecked()) {
				HealthRecord.params.put("complication_03", "1");
			} else {
				HealthRecord.params.put("complication_03", "0");
			}if (cb4.isChecked()) {
				HealthRecord.params.put("complication_04", "1");
			} else {
				HealthRecord.params.put("complication_04", "0");
			}if (cb5.isChecked()) {
				HealthRecord.params.put("complication_05", "1");
			} else {
				HealthRecord.params.put("complication_05", "0");
			}if (cb6.isChecked()) {
				HealthRecord.params.put("complication_06", "1");
			} else {
				HealthRecord.params.put("complication_06", "0");
			}
			controller.submitData((HashMap<String, String>) HealthRecord.params, new TaskListener<String>(){

				@Override
				public void onTaskStart() {
					
				}

				@Override
				public void onTaskSucess(String t) {
					// On success, toasts the server text, reopens the record list without a
					// Position extra, and closes. A failed submit shows nothing.
					UIUtils.toast(t);
					Intent itJumpToHealthRecord = new Intent(KidneyConcurrentActivity.this, HeathRecordActivity.class);
					startActivity(itJumpToHealthRecord);
					finish();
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
}
