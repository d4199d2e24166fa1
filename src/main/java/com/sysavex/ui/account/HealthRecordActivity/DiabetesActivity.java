/*
 * Asks whether the user has diabetes and, if so, for how many years, prefilled from the
 * HealthArchives extra. Choosing No submits med_past_011 "0" at once. Choosing Yes resets the
 * static HealthRecord.params to med_past_011 "1" and reveals the year wheel; the confirm or forget
 * button then adds med_past_012 and submits. Every submission goes through submitPlease, which on
 * success opens HeathRecordActivity with Position 2 and finishes.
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
 * 既往史------糖尿病
 * 
 */
public class DiabetesActivity extends BaseActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	private WheelView birth_date_year;
	private LinearLayout llWheel;
	private RelativeLayout rl_jump;
	private RadioGroup rgDiabetes;
	private RadioButton rbYes,rbNo;
	private TextView btMakeSure,btFroget;
	/**
	 * The initial 3 matches wheel position 2, and onCreate replaces it with the wheel's actual
	 * position.
	 */
	private int year = 3/*记录选择的年份*/;
	private AccountController controller = AccountController.getInstance();
	private HealthArchives healthArchives;//由HealthRecord activity传过来
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diabetes);
		setTitle("糖尿病");
		
		healthArchives = (HealthArchives) getIntent().getSerializableExtra("healthArchives");
		birth_date_year = (WheelView) findViewById(R.id.birth_date_year);
		rgDiabetes = (RadioGroup) findViewById(R.id.rg_diabetes);
		llWheel = (LinearLayout) findViewById(R.id.ll_wheel);
		rl_jump = (RelativeLayout) findViewById(R.id.rl_jump);
		btMakeSure = (TextView) findViewById(R.id.btn_makeSure); 
		btFroget = (TextView) findViewById(R.id.btn_forget);
		rbNo = (RadioButton) findViewById(R.id.rbNo);
		rbYes = (RadioButton) findViewById(R.id.rbYes);
		
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		rgDiabetes.setOnCheckedChangeListener(this);
		
		birth_date_year.setLabel("年");
		// Positions 0 to 98 show 1 to 99 years, so n years sits at position n - 1; for example, a
		// stored "5" restores position 4.
		birth_date_year.setAdapter(new NumericWheelAdapter(1, 99));
		// A stored "忘记啦" keeps the wheel's starting position, and an empty value starts at
		// position 2, that is, 3 years. Any other stored text must parse as an integer.
		if(!TextUtils.isEmpty(healthArchives.med_past_012)){
			if(!(healthArchives.med_past_012.equals("忘记啦"))){
				birth_date_year.setCurrentItem(Integer.valueOf(healthArchives.med_past_012)-1);
			}
		}else{
			birth_date_year.setCurrentItem(2);
		}
		birth_date_year.addChangingListener(whellListener_year);
		// The restored position sets no year through the listener, so it is read here.
		year = birth_date_year.getCurrentItem() + 1;
		
		// Runs after the group listener is attached, so restoring Yes also goes through
		// onCheckedChanged, which clears params, shows the wheel and records "1".
		init();
	}

	private void init() {
		// med_past_011 must be non-null here because equals is called on it.
		if(healthArchives.med_past_011.equals("1")){
			rbYes.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbYes:
			HealthRecord.params.clear();
			// 显示年份选择
			llWheel.setVisibility(View.VISIBLE);
			rl_jump.setVisibility(View.VISIBLE);
			HealthRecord.params.put("med_past_011", "1");// 这里记录上yes
			break;
		case R.id.rbNo:
			HealthRecord.params.clear();
			rbNo.setChecked(false);

			// 直接提交服务器吧~~~~~~~~~
			HealthRecord.params.put("med_past_011", "0");// 这里记录上NO
			// The No path sends only med_past_011; no year key is added.
			submitPlease(HealthRecord.params);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			/* 直接点击完成就要把年份post上去~~~~ */
			HealthRecord.params.put("med_past_012", String.valueOf(year));
			// 直接提交服务器~~~
			submitPlease(HealthRecord.params);
			break;
		case R.id.btn_forget:
			/* 忘记啦~~~~～ */
			HealthRecord.params.put("med_past_012", "忘记啦");
			submitPlease(HealthRecord.params);
			break;

		default:
			break;
		}
	}

	// 记录改变年份的监听
	OnWheelChangedListener whellListener_year = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Converts the wheel position to years; for example, position 9 gives 10.
			year = newValue + 1;
			LogUtils.debug("患糖尿病" + year + "年");
		}
	};
	
	// 提交服务器方法  
	private void submitPlease(final Map<String, String> params) {
		// Only success is handled. The other callbacks are empty, so after a failed submit the
		// screen simply stays open.
		controller.submitData((HashMap) params, new TaskListener<String>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskSucess(String message) {
				UIUtils.toast(message);
				Intent itJumpToHealthRecord = new Intent(
						DiabetesActivity.this,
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
