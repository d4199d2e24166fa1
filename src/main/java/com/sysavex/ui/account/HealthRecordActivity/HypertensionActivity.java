/*
 * Records whether the user has hypertension and, if so, for how many years, then submits it
 * through AccountController. The incoming HealthArchives sets the radio button and the year wheel.
 * Picking yes reveals the wheel and seeds the shared params map, while picking no submits "0" at
 * once. The two buttons add either the years or "忘记啦" (forgot) before submitting. A successful
 * submit reopens HeathRecordActivity at position 2 and closes this screen.
 */
package com.sysavex.ui.account.HealthRecordActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.account.HeathRecordActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 血透-高血压-高血压界面
 */
public class HypertensionActivity extends BaseActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private RadioButton rbYes,rbNo; 
	private TextView btMakeSure, btFroget;
	/**
	 * Years with the condition, always wheel index + 1, so the default 3 matches index 2.
	 */
	private int year = 3;
	private WheelView birth_date_year;
	private RadioGroup rgChoose;
	private LinearLayout llWheel;
	private RelativeLayout rlJump;
	private HealthArchives healthArchives;
	private AccountController controller = AccountController.getInstance();// 控制器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hypertension);
		this.setTitle("高血压");
		// Read under the lowercase key "healthArchives"; its med_past_021 and med_past_022 values
		// set up the initial screen.
		healthArchives = (HealthArchives) this.getIntent().getSerializableExtra(
				"healthArchives");
		rbNo = (RadioButton) findViewById(R.id.rbNo);
		rbYes = (RadioButton) findViewById(R.id.rbYes);
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure);
		btFroget = (TextView) findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		birth_date_year = (WheelView) findViewById(R.id.birth_date_year);
		rgChoose = (RadioGroup) findViewById(R.id.rg_choose);
		llWheel = (LinearLayout) findViewById(R.id.ll_wheel);
		rlJump = (RelativeLayout) findViewById(R.id.rl_jump);
		rgChoose.setOnCheckedChangeListener(this);
		birth_date_year.setLabel("年");
		// The wheel shows 1 to 99, so a stored year n sits at index n - 1; for example, "5" sits
		// at index 4.
		birth_date_year.setAdapter(new NumericWheelAdapter(1, 99));
		// An empty stored value selects index 2 (3 years), while "忘记啦" leaves the wheel at its
		// default position.
		if (!TextUtils.isEmpty(healthArchives.med_past_022)) {
			if (!healthArchives.med_past_022.equals("忘记啦")) {
				birth_date_year.setCurrentItem(Integer
						.valueOf(healthArchives.med_past_022) - 1);
			}
		} else {
			birth_date_year.setCurrentItem(2);
		}
		// The listener is attached only after the initial position is set, so year is read from the
		// wheel here: the year sent is the one shown.
		birth_date_year.addChangingListener(wheelListener_year);
		year = birth_date_year.getCurrentItem() + 1;
		init();
	}

	/**
	 * 患病年数滚轮滑动监听
	 */
	OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			year = newValue + 1;
			LogUtils.debug("患高血压" + year + "年");
		}
	};
	
	
	private void init(){
		// The group listener is attached before this runs, so checking rbYes goes through its
		// onCheckedChanged branch, which reveals the wheel and puts med_past_021 = "1".
		if (healthArchives.med_past_021.equals("1")) {
			rbYes.setChecked(true);
		} 
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbYes:
			// Clearing first means params holds only this flag until a button adds med_past_022.
			HealthRecord.params.clear();
			llWheel.setVisibility(View.VISIBLE);
			rlJump.setVisibility(View.VISIBLE);
			HealthRecord.params.put("med_past_021", "1");
			break;
		case R.id.rbNo:
			// The no branch submits at once with only med_past_021 = "0" and never reaches the
			// year buttons.
			rbNo.setChecked(false);
			HealthRecord.params.clear();
			HealthRecord.params.put("med_past_021", "0");
			submitPlease(HealthRecord.params);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// Adds the year to whatever params already holds, normally med_past_021 = "1" from the
			// yes branch, so both keys are sent together.
			HealthRecord.params.put("med_past_022", String.valueOf(year));
			submitPlease(HealthRecord.params);
			break;
		case R.id.btn_forget:
			HealthRecord.params.put("med_past_022", "忘记啦");
			submitPlease(HealthRecord.params);
			break;
		}
	}

	private void submitPlease(Map<String, String> params) {
		controller.submitData((HashMap<String, String>) params, new TaskListener<String>() {
			@Override
			public void onTaskStart() {
				
			}

			@Override
			public void onTaskSucess(String t) {
				// Toasts the server text, returns to the record list with Position 2, and closes.
				// A failed submit leaves the screen open with no message.
				UIUtils.toast(t);
				Intent itJumpToHealthRecord = new Intent(HypertensionActivity.this, HeathRecordActivity.class);
				itJumpToHealthRecord.putExtra("Position", 2);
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
