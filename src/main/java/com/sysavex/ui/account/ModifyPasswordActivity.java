/*
 * Changes the password. It checks the two new-password fields for a match, then the length, then
 * sends the old and new passwords to AccountController; it closes only when the change succeeds.
 */
package com.sysavex.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.UIUtils;

public class ModifyPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private AccountController controller = AccountController.getInstance();

	private EditText etOldPassWord;
	private EditText etNewPassWord;
	private EditText etNewPassWordAgain;

	private Button btFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitle(R.string.title_modify_password);

		etOldPassWord = (EditText) findViewById(R.id.et_old_password);
		etNewPassWord = (EditText) findViewById(R.id.et_new_password);
		etNewPassWordAgain = (EditText) findViewById(R.id.et_new_password_again);
		btFinish = (Button) findViewById(R.id.btn_finish);

		btFinish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassWord = etOldPassWord.getText().toString();
		String newPassWord = etNewPassWord.getText().toString();
		String newPassWordAgain = etNewPassWordAgain.getText().toString();
		// The match is checked before the length, so "abc" and "abd" give the mismatch toast, not
		// the length one; the old password is not checked locally.
		if (newPassWord.equals(newPassWordAgain)) {
			if (newPassWord.length() >= 6 && newPassWord.length() <= 16) {
				controller.modifyPassword(oldPassWord, newPassWord,
						new TaskListener<String>() {
							@Override
							public void onTaskStart() {
							}

							@Override
							public void onTaskSucess(String result) {
								UIUtils.toast("修改成功");
								// The screen closes only on success; on failure the server message
								// is shown and the entered text stays.
								finish();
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
				UIUtils.toast("密码长度为6-16位，请重新输入");
			}
		} else {
			UIUtils.toast("您两次输入的密码不一致哦~");
		}
	}
}
