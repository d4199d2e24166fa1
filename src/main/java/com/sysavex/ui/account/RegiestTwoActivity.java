/*
 * Second registration step: it takes the phone number and captcha from the launching intent,
 * checks the typed password's length and calls register. On success, a Bethune user returns
 * RESULT_SUCCESS to the caller, while any other user is sent on to HealthManagementActivity.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.MainApplication;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.User;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.UIUtils;

public class RegiestTwoActivity extends BaseActivity implements View.OnClickListener {

	
	public static final int RESULT_SUCCESS = 1;

	private String phoneNumber;
	private String captchaNumber;
	private String did;

	private Button btRegiest;
	private EditText etPassWord;
	private TextView tvUserAgreement;
	AccountController controller = AccountController.getInstance();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiestertwo);
		setTitle(R.string.title_regiestTwo);
		btRegiest = (Button) findViewById(R.id.btn_register);
		tvUserAgreement = (TextView) findViewById(R.id.ed_item);
		etPassWord = (EditText) findViewById(R.id.ed_register_password);

		btRegiest.setOnClickListener(this);
		tvUserAgreement.setOnClickListener(this);

		Intent it = getIntent();
		phoneNumber = it.getStringExtra("phoneNumber");
		// Both extras come from the caller; if they are absent, null values are passed to
		// register.
		captchaNumber = it.getStringExtra("captchaNumber");

		did = MainApplication.getDeviceIdHash();

	}

	@Override
	public void onClick(View v) {
		// Read before the switch, so it is also read when only the agreement link is tapped.
		String passWord = etPassWord.getText().toString();
		switch (v.getId()) {
		case R.id.btn_register:

			// Accepts 6 to 16 characters inclusive. A 5- or 17-character password only shows the
			// length toast.
			if (passWord.length() >= 6 && passWord.length() <= 16) {

				controller.register(phoneNumber, passWord, captchaNumber,
						new TaskListener<User>() {

							@Override
							public void onTaskStart() {
								
							}

							@Override
							public void onTaskSucess(User user) {
							
								if (user.isBethune) {
									UIUtils.toast("注册成功");
									new Intent(RegiestTwoActivity.this,
											MainActivity.class);
									// The caller receives RESULT_SUCCESS only on this path; the
									// other path finishes without setting a result.
									RegiestTwoActivity.this.setResult(RegiestTwoActivity.RESULT_SUCCESS);
									finish();
								}else {
									Intent itJumpToHeathManagement = new Intent(RegiestTwoActivity.this, HealthManagementActivity.class);
									startActivity(itJumpToHeathManagement);
									finish();
								}
							}

							@Override
							public void onTaskFilad(int errorCode,
									String errorMsg) {
								UIUtils.toast(errorMsg);
							}

							@Override
							public void onTaskFinish() {
							}
						});
			} else {
				UIUtils.toast("密码长度6-16位，请重新输入");
			}
			break;
		case R.id.ed_item:
			Intent itJumpUserAgreement = new Intent(this, UserAgreementActivity.class);
			startActivity(itJumpUserAgreement);
			break;
		}
	}
}
