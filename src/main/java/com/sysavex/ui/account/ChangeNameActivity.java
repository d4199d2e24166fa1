/*
 * Edits the user's name. The field is prefilled from the "userName" intent extra, the delete
 * button clears it, and the title-bar save button sends the text through
 * AccountController.submitData. The shared static HealthRecord.params map is cleared before the
 * name goes in, so the request carries only "name". On success the returned message is toasted and
 * the screen closes; on failure the error is toasted and the screen stays open.
 */
package com.sysavex.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;

public class ChangeNameActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvSave;
	private EditText etName;
	private AccountController controller = AccountController.getInstance();
	private TextView tvDel;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);

		// The save button sits in a separately inflated view that addTitleRightView puts in the
		// title bar, so it is looked up on that view and not through the activity.
		View view = getLayoutInflater().inflate(R.layout.item_save, null);
		tvSave = (TextView) view.findViewById(R.id.tv_save);
		etName = (EditText) findViewById(R.id.et_name);
		tvDel = (TextView) findViewById(R.id.tv_del);
		tvDel.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		addTitleRightView(view);
		name = getIntent().getStringExtra("userName");
		setTitle("姓名");
		if (name != null)
			etName.setText(name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			etName.setText("");
			break;
		case R.id.tv_save:
			String str = etName.getText().toString();
			// Empty input toasts and returns before the shared map is touched.
			if (TextUtils.isEmpty(str)) {
				UIUtils.toast("请输入用户名!");
				return;
			}
			// HealthManagementActivity submits this same static map, so clearing it drops values
			// other screens left behind.
			HealthRecord.params.clear();
			// "name" is the typed text, whether or not an initial name came in the intent.
			if (!TextUtils.isEmpty(str)) {
				HealthRecord.params.put("name", str);
			}
			// The cast relies on HealthRecord.params being a HashMap at runtime.
			controller
					.submitData(
							(HashMap<String, String>) HealthRecord.params,
							new TaskListener<String>() {

								@Override
								public void onTaskSucess(String object) {
									UIUtils.toast(object);
									finish();
								}

								@Override
								public void onTaskStart() {

								}

								@Override
								public void onTaskFinish() {

								}

								@Override
								public void onTaskFilad(int errorCode, String errorMsg) {
									UIUtils.toast(errorMsg);
								}
							});
			break;
		default:
			break;
		}
	}
}
