/*
 * Login screen. A password of 6 to 16 characters is sent with the phone number to
 * AccountController. On success the screen sets RESULT_LOGIN_SUCESS and closes. A successful
 * result from the register screen counts as a login in the same way. Back and title-back close the
 * screen without setting a result. Closing opens MainActivity first when the "from" extra is
 * "guider".
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.User;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.UIUtils;

public class LoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * RESULT_LOGIN_SUCESS is both the result this screen returns and the one it accepts from the
	 * register screen under REQUEST_LOGIN.
	 */
	public static final int REQUEST_LOGIN = 0x01;
	public static final int RESULT_LOGIN_SUCESS = 0x02;
	public static final int RESULT_LOGIN_FAIL = 0x03;
	public static final int RESULT_LOGIN_CANCEL = 0x04;

	private EditText etPhone;
	private EditText etPassWord;
	private Button btLogin;
	private Button btForgetPassWord;
	private Button btRegiestAccounts;
	AccountController controller = AccountController.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle(R.string.title_login);

		etPhone = (EditText) findViewById(R.id.ed_phone);
		etPassWord = (EditText) findViewById(R.id.ed_password);
		btLogin = (Button) findViewById(R.id.btn_login);
		btForgetPassWord = (Button) findViewById(R.id.btn_forget_password);
		btRegiestAccounts = (Button) findViewById(R.id.btn_regiest_accounts);

		btLogin.setOnClickListener(this);
		btRegiestAccounts.setOnClickListener(this);
		btForgetPassWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent itJumpRegiest = null;
		Intent itForgetPassword = null;
		String phoneNumber = etPhone.getText().toString();
		String passWordNumber = etPassWord.getText().toString();
		switch (v.getId()) {
		case R.id.btn_login:
			// Only the password length is checked here; e.g. 5 characters gives the length toast
			// and 16 is sent, while the phone number is passed as typed.
			if (passWordNumber.length() >= 6 && passWordNumber.length() <= 16) {
				controller.login(phoneNumber, passWordNumber,
						new TaskListener<User>() {
							@Override
							public void onTaskStart() {
							}

							@Override
							public void onTaskSucess(User user) {
								UIUtils.toast("登录成功!");
								loginSucess();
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
				UIUtils.toast("密码长度6-16位,请重新输入");
			}
			break;
		case R.id.btn_regiest_accounts:
			itJumpRegiest = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// Opened for a result so onActivityResult can finish the login when registration
			// reports success.
			startActivityForResult(itJumpRegiest, REQUEST_LOGIN);
			break;
		case R.id.btn_forget_password:
			itForgetPassword = new Intent(LoginActivity.this,
					ResetPassWordActivity.class);
			startActivity(itForgetPassword);
			// The login screen finishes right after opening the reset screen, so it is not on the
			// back stack behind it.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called; the screen closes through closeAcitivity with no result set, so the
		// caller gets the default cancelled result.
		cancelLogin();
	}

	@Override
	public void onTitleBackPressed() {
		cancelLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_LOGIN) {
			// Any other result code leaves the login screen open.
			if (resultCode == RESULT_LOGIN_SUCESS) {
				loginSucess();
			}
		}
	}

	private void cancelLogin() {
		closeAcitivity();
	}

	/**
	 * 登陆成功
	 */
	private void loginSucess() {
		setResult(RESULT_LOGIN_SUCESS);
		closeAcitivity();
	}

	private void closeAcitivity() {
		// A missing or empty "from" just finishes; "guider" starts MainActivity before finishing;
		// any other value just finishes.
		String from = getIntent().getStringExtra("from");
		if (TextUtils.isEmpty(from))
			finish();
		else {
			if (from.equals("guider")) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);

				finish();
			} else
				finish();
		}
	}

}
