/*
 * Runs the first registration step. The user requests a captcha for a phone number, and the code
 * button then counts down once a second. Once the controller accepts the phone and captcha pair,
 * the second step opens with both values. A background thread posts one message per second to the
 * handler, whose callback counts secondsLeft down and finally clears countingDown, which ends the
 * thread's loop. Results from the second step or from login come back through onActivityResult.
 * Back presses and a finished registration both leave through closeAcitivity.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.UIUtils;

/**
 * 注册页
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 登陆 */
	public static final int REQUEST_LOGIN = 11;
	/** 注册 */
	public static final int REQUEST_REGISTER = 1;
	/** 注册失败 */
	public static final int RESULT_REGISTER_FAIL = 3;
	/** 注册成功 */
	public static final int RESULT_REGISTER_SUCESS = 2;
	/** 取消注册 */
	public static final int RESULT_REGISTER_CANCEL = 4;

	private TextView btNext, btGetCode;
	private EditText etPhone, etCode;
	/**
	 * Set before the captcha request and cleared only by the handler callback when the count runs
	 * out; the sender thread loops while it is true.
	 */
	private boolean countingDown;
	/**
	 * Built in onCreate from InnerHandlerCallBack on the thread running onCreate, so messages sent
	 * from the background thread are handled where the button can be changed.
	 */
	private Handler handler;

	AccountController controller = AccountController.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		etPhone = (EditText) findViewById(R.id.ed_phone);
		etCode = (EditText) findViewById(R.id.ed_code);
		btGetCode = (TextView) findViewById(R.id.btn_code);
		btNext = (TextView) findViewById(R.id.btn_next);
		btGetCode.setOnClickListener(this);
		btNext.setOnClickListener(this);

		setTitle(R.string.title_regiest);

		// The login link comes from its own layout and sits in the title bar; its clicks still
		// reach onClick through the bt_jumpLogin id.
		View bt_login = getLayoutInflater().inflate(
				R.layout.item_regiest_btlogin, null);
		addTitleRightView(bt_login);
		TextView tvJumpToLogin = (TextView) bt_login
				.findViewById(R.id.bt_jumpLogin);
		tvJumpToLogin.setOnClickListener(this);
		handler = new Handler(new InnerHandlerCallBack());
	}

	/**
	 * Each handled message takes one off: from 60, the first tick shows 59, the 60th shows 0, and
	 * the 61st re-enables the button and restores 60.
	 */
	private int secondsLeft = 60;

	@Override
	public void onClick(View v) {
		// Read on every click before the switch, and final so the asynchronous listeners use the
		// values as they were at click time.
		final String phoneNumber = etPhone.getText().toString();
		final String captchaNumber = etCode.getText().toString();
		switch (v.getId()) {
		case R.id.btn_code:
			// Set here, before the request, so the thread started in onTaskSucess finds it true
			// and enters its loop.
			countingDown = true;
			controller.getCaptcha(phoneNumber, AccountController.CaptchaType.Register,
					new TaskListener<String>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskSucess(String s) {

							// Sends one message a second to drive the countdown until countingDown
							// is cleared.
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
							// Fills the code field with the string the controller passes on
							// success.
							etCode.setText(s);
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
			// Only when the controller accepts this code for this phone does the flow go on,
			// carrying both values as extras.
			controller.CompareCaptcha(phoneNumber, captchaNumber, AccountController.CaptchaType.Register, new TaskListener<String>() {
				
				@Override
				public void onTaskStart() {
					
				}
				
				@Override
				public void onTaskSucess(String s) {
					Intent itJumpRegiestTwo = new Intent(RegisterActivity.this, RegiestTwoActivity.class);
					itJumpRegiestTwo.putExtra("phoneNumber", phoneNumber);
					itJumpRegiestTwo.putExtra("captchaNumber", captchaNumber);
					// This screen stays under the second step to pass its result on.
					startActivityForResult(itJumpRegiestTwo, REQUEST_REGISTER);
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
		case R.id.bt_jumpLogin:
			Intent itJumpLogin = new Intent(this, LoginActivity.class);
			// This screen stays under login to pass its result on.
			startActivityForResult(itJumpLogin, REQUEST_LOGIN);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_SUCCESS from the second step closes this screen; any other result leaves it
		// open for another try.
		if (requestCode == REQUEST_REGISTER) {
			if (resultCode == RegiestTwoActivity.RESULT_SUCCESS) {
				registerSucess();
			}
		} else if (requestCode == REQUEST_LOGIN) {
			// A successful login is passed on to this screen's own caller as
			// RESULT_REGISTER_SUCESS.
			if (resultCode == LoginActivity.RESULT_LOGIN_SUCESS) {
				setResult(RESULT_REGISTER_SUCESS);
				finish();
			}
		}
	}

	@Override
	public void onTitleBackPressed() {
		cancelRegister();
	}

	@Override
	public void onBackPressed() {
		cancelRegister();
	}

	/**
	 * Back and title-back both route here, and it takes the same closing path as a finished
	 * registration.
	 */
	private void cancelRegister() {
		closeAcitivity();
	}

	private void registerSucess() {
		closeAcitivity();
	}

	/**
	 * With no "from" extra, whether null or empty, or with any value other than "guider", it sets
	 * RESULT_REGISTER_SUCESS and finishes; with "guider" it starts MainActivity and finishes
	 * without setting a result.
	 */
	private void closeAcitivity() {
		String from = getIntent().getStringExtra("from");
		if (TextUtils.isEmpty(from)) {
			setResult(RESULT_REGISTER_SUCESS);
			finish();
		} else {
			if (from.equals("guider")) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				setResult(RegisterActivity.RESULT_REGISTER_SUCESS);
				finish();
			}
		}
	}

	/**
	 * Returning true marks each message as handled, so the Handler does nothing more with it.
	 */
	private class InnerHandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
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
