/*
 * Takes the new password for the reset flow and sends it to the controller, together with the
 * phone number and captcha carried over as extras. The length check runs before any request, so an
 * out-of-range password only produces a toast.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.UIUtils;

/**
 * 忘记密码页
 * 
 */
public class ResetPassWordTwoActivity extends BaseActivity implements View.OnClickListener {

	private Button btReset;
	private TextView tvUserAgreement;
	private EditText etPassWord;
	/**
	 * Read from the starting intent in onCreate; each is null if that intent lacked the extra.
	 */
	private String phoneNumber, captchaNumber;
	
	AccountController controller = AccountController.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_passwordtwo);
		setTitle(R.string.title_regiestTwo);
		btReset = (Button) findViewById(R.id.btn_reset);
		etPassWord = (EditText) findViewById(R.id.ed_reset_password);
		btReset.setOnClickListener(this);
		Intent it = getIntent();
		phoneNumber = it.getStringExtra("phoneNumber");
		captchaNumber = it.getStringExtra("captchaNumber");
	}

	@Override
	public void onClick(View v) {
		final String newPassWord = etPassWord.getText().toString();
		switch (v.getId()) {
		case R.id.btn_reset:
			// Bounds are inclusive: lengths 6 and 16 pass, while 5 and 17 are refused with a
			// toast.
			if (newPassWord.length()<6 || newPassWord.length()>16){
				UIUtils.toast("密码长度6-16位，请重新输入");
			} else {
				controller.resetPassword(phoneNumber, newPassWord, captchaNumber, new TaskListener<String>() {
					
					@Override
					public void onTaskStart() {
						
					}
					
					@Override
					public void onTaskSucess(String s) {
						// On success the controller's message is shown, and the screen stays open.
						UIUtils.toast(s);
					}
					
					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
						UIUtils.toast(errorMsg);
					}
					
					@Override
					public void onTaskFinish() {
						
					}
				});
			}
			break;

		default:
			break;
		}
	}


}
