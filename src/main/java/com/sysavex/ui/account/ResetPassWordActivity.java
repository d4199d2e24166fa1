/*
 * Runs the first step of a password reset, in the same shape as registration. A Modify-type
 * captcha request starts a one-second countdown on the code button. A successful captcha check
 * then opens ResetPassWordTwoActivity with the phone and code. While countingDown is true, a
 * background thread posts one message a second; the handler callback decrements secondsLeft and
 * clears the flag at zero, which stops the thread. Unlike registration, the code field is not
 * filled on success, and the next step is started without waiting for a result.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {

	private TextView btNext, btGetCode;
	private EditText etPhone, etCode;
	/**
	 * Read by the sender thread and cleared only in the handler callback, which is what ends that
	 * thread.
	 */
	private boolean countingDown;
	private Handler handler;

	AccountController controller = AccountController.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		etPhone = (EditText) findViewById(R.id.ed_phone);
		etCode = (EditText) findViewById(R.id.ed_code);
		btGetCode = (TextView) findViewById(R.id.btn_code);
		btNext = (TextView) findViewById(R.id.btn_next);
		btGetCode.setOnClickListener(this);
		btNext.setOnClickListener(this);

		setTitle(R.string.title_modify_password);
		handler = new Handler(new InnerHandlerCallBack());
	}

	/**
	 * Counts 60 down to 0 over 60 messages; the 61st message restores it for the next request.
	 */
	private int secondsLeft = 60;

	@Override
	public void onClick(View v) {
		final String phoneNumber = etPhone.getText().toString();
		final String captchaNumber = etCode.getText().toString();
		switch (v.getId()) {
		case R.id.btn_code:
			countingDown = true;
			controller.getCaptcha(phoneNumber, AccountController.CaptchaType.Modify,
					new TaskListener<String>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskSucess(String s) {

							// Started only after the captcha request succeeds, so a failed request
							// just shows the error and leaves the button enabled with no
							// countdown.
							new Thread(new Runnable() {
								@Override
								public void run() {
									while (countingDown) {
										Message message = Message
												.obtain(handler);
										message.sendToTarget();
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}).start();
						}

						@Override
						public void onTaskFilad(int errorCode, String errorMsg) {
							UIUtils.toast(errorMsg);
						}

						@Override
						public void onTaskFinish() {
						}
					});
			break;
		case R.id.btn_next:
			// The code is checked here first; the next step receives the phone and code and sends
			// them again with the new password.
			controller.CompareCaptcha(phoneNumber, captchaNumber, AccountController.CaptchaType.Modify, new TaskListener<String>() {
				
				@Override
				public void onTaskStart() {
					
				}
				
				@Override
				public void onTaskSucess(String s) {
					Intent itModifyPassWordTwo = new Intent(ResetPassWordActivity.this, ResetPassWordTwoActivity.class);
					itModifyPassWordTwo.putExtra("phoneNumber", phoneNumber);
					itModifyPassWordTwo.putExtra("captchaNumber", captchaNumber);
					// Started without a request code and this screen is not finished, so it stays
					// beneath the second step and receives nothing back.
					startActivity(itModifyPassWordTwo);
				}
				
				@Override
				public void onTaskFilad(int errorCode, String errorMsg) {
					UIUtils.toast(errorMsg);
				}
				
				@Override
				public void onTaskFinish() {
					
				}
			});
			break;
		default:
			break;
		}
	}


	private class InnerHandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// While counting, the button stays disabled; at zero it is enabled again and secondsLeft goes
			// back to 60.
			if (secondsLeft > 0) {
				secondsLeft--;
				btGetCode.setText("         " + secondsLeft + "         ");
				btGetCode.setEnabled(false);
			} else {
				countingDown = false;
				btGetCode.setText("获取验证码");
				btGetCode.setEnabled(true);
				secondsLeft = 60;
			}
			return true;
		}
	}
}
