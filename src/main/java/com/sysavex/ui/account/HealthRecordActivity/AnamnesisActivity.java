/*
 * Edits a past-medical-history form made of eight fixed condition checkboxes, an "other" box with
 * a free-text field, and a "none" box that excludes the rest. The form is prefilled from the
 * HealthArchives passed in the intent, and one shared onCheckedChanged handler keeps the boxes
 * consistent. On confirm it rewrites the shared HealthRecord.params map with a "1"/"0" flag for
 * each condition plus the other text or "0", submits it through AccountController, and returns to
 * HeathRecordActivity. init must run before initCheck because initCheck uses the views that init
 * looks up.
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

public class AnamnesisActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private CheckBox cb5;
	private CheckBox cb6;
	private CheckBox cb7;
	private CheckBox cb8;
	private CheckBox cbNull;
	private CheckBox cbElse;
	private EditText etElse;
	private TextView btMakeSure;
	/**
	 * This comes from the "healthArchives" intent extra. initCheck reads its fields without null
	 * checks, so the extra and those fields must be present.
	 */
	private HealthArchives healthArchives;
	private AccountController controller = AccountController.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anamnesis);
		this.setTitle("其他既往病史");
		healthArchives = (HealthArchives) getIntent().getSerializableExtra(
				"healthArchives");
		init();
		// Listeners are already registered at this point, so each box that initCheck ticks also
		// runs onCheckedChanged, which clears cbNull and shows etElse for the other box.
		initCheck();
	}

	private void initCheck() {
		// Only the exact string "1" counts as checked; any other value leaves the box clear.
		if (healthArchives.med_past_05_1.equals("1")) {
			cb1.setChecked(true);
		}
		if (healthArchives.med_past_06_1.equals("1")) {
			cb2.setChecked(true);
		}
		if (healthArchives.med_past_07_1.equals("1")) {
			cb3.setChecked(true);
		}
		if (healthArchives.med_past_08_1.equals("1")) {
			cb4.setChecked(true);
		}
		if (healthArchives.med_past_09_1.equals("1")) {
			cb5.setChecked(true);
		}
		if (healthArchives.med_past_10_1.equals("1")) {
			cb6.setChecked(true);
		}
		if (healthArchives.med_past_11_1.equals("1")) {
			cb7.setChecked(true);
		}
		if (healthArchives.med_past_13_1.equals("1")) {
			cb8.setChecked(true);
		}
		// "0" is the value onClick writes when the other box is unticked, so it is read here as
		// having no other text.
		if (!TextUtils.isEmpty(healthArchives.med_past_12)
				&& !healthArchives.med_past_12.equals("0")) {
			cbElse.setChecked(true);
			etElse.setText(healthArchives.med_past_12);
		}
	}

	private void init() {
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		cb6 = (CheckBox) findViewById(R.id.cb6);
		cb7 = (CheckBox) findViewById(R.id.cb7);
		cb8 = (CheckBox) findViewById(R.id.cb8);
		cbElse = (CheckBox) findViewById(R.id.cbElse);
		cbNull = (CheckBox) findViewById(R.id.cbNull);
		etElse = (EditText) findViewById(R.id.etElse);
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		// Only the confirm button gets this click listener, which is why onClick does not check
		// the view id.
		btMakeSure.setOnClickListener(this);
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking any disease box or cbElse clears cbNull; unchecking one leaves it.
		// Only checking cbNull acts; unchecking it leaves the others alone.
		if (!isChecked && buttonView != cbElse) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.cb1:
			/**
			 * 点击1 取消勾选无
			 */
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
			if (isChecked) {
				cbNull.setChecked(false);
			}
			if (cbElse.isChecked()) {
				etElse.setVisibility(View.VISIBLE);
			} else {
				etElse.setVisibility(View.GONE);
			}
			break;
		case R.id.cbNull:
			// Unticking the boxes below fires this handler again for each one. Those events return
			// early, except the one for cbElse, which reaches its own case and sets etElse to
			// GONE.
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

	@Override
	public void onClick(View v) {
		// The map is cleared first, so only this screen's keys are submitted, whatever earlier
		// screens left in the shared map.
		HealthRecord.params.clear();
		// At least one box, cbNull included, must be ticked. If only cbNull is ticked, every flag
		// is sent as "0" and med_past_12 is sent as "0".
		if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked()
				&& !cb4.isChecked() && !cb5.isChecked() && !cb6.isChecked()
				&& !cb7.isChecked() && !cb8.isChecked() && !cbElse.isChecked()
				&& !cbNull.isChecked()) {
			UIUtils.toast("点确定就要做出选择哦");
		} else {
			if (cb1.isChecked()) {
				HealthRecord.params.put("med_past_05_1", "1");
			} else {
				HealthRecord.params.put("med_past_05_1", "0");
			}
			if (cb2.isChecked()) {
				HealthRecord.params.put("med_past_06_1", "1");
			} else {
				HealthRecord.params.put("med_past_06_1", "0");
			}
			if (cb3.isChecked()) {
				HealthRecord.params.put("med_past_07_1", "1");
			} else {
				HealthRecord.params.put("med_past_07_1", "0");
			}
			if (cb4.isChecked()) {
				HealthRecord.params.put("med_past_08_1", "1");
			} else {
				HealthRecord.params.put("med_past_08_1", "0");
			}
			if (cb5.isChecked()) {
				HealthRecord.params.put("med_past_09_1", "1");
			} else {
				HealthRecord.params.put("med_past_09_1", "0");
			}
			if (cb6.isChecked()) {
				HealthRecord.params.put("med_past_10_1", "1");
			} else {
				HealthRecord.params.put("med_past_10_1", "0");
			}
			if (cb7.isChecked()) {
				HealthRecord.params.put("med_past_11_1", "1");
			} else {
				HealthRecord.params.put("med_past_11_1", "0");
			}
			if (cb8.isChecked()) {
				HealthRecord.params.put("med_past_13_1", "1");
			} else {
				HealthRecord.params.put("med_past_13_1", "0");
			}
			if (cbElse.isChecked()) {
				String elseText = etElse.getText().toString();
				// Returning here leaves params half filled, but the next click clears the map
				// again before rebuilding it.
				if (elseText.isEmpty()) {
					UIUtils.toast("请输入内容或取消其它选项的勾选哦~");
					return;
				}
				HealthRecord.params.put("med_past_12", elseText);
			} else {
				HealthRecord.params.put("med_past_12", "0");
			}

			controller.submitData((HashMap) HealthRecord.params,
					new TaskListener<String>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskSucess(String result) {
							UIUtils.toast(result);
							Intent itJumpToHealthRecord = new Intent(
									AnamnesisActivity.this,
									HeathRecordActivity.class);
							itJumpToHealthRecord.putExtra("Position", 2);
							startActivity(itJumpToHealthRecord);
							// The form is finished after HeathRecordActivity is started, so going
							// back does not return to it.
							AnamnesisActivity.this.finish();
						}

						@Override
						public void onTaskFilad(int errorCode, String msg) {
						}

						@Override
						public void onTaskFinish() {
						}
					});
		}

	}

}
