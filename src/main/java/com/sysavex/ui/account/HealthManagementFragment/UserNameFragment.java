/*
 * Collects the user's name, submits the whole shared HealthRecord.params map through
 * AccountController.submitData, and opens MainActivity on success. The confirm button needs a
 * non-empty name and adds it under "name" before submitting. The forget button submits the map as
 * it already stands. In both cases a failure only shows the returned message as a toast.
 */
package com.sysavex.ui.account.HealthManagementFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;

/**
 * 姓名编辑
 * 
 */
public class UserNameFragment extends BaseFragment implements View.OnClickListener{
	private TextView btMakeSure;
	private TextView btFroget;
	private EditText etName;
	private String name;
	AccountController controller = AccountController.getInstance();
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_name, null);

		btMakeSure = (TextView) view.findViewById(R.id.btn_makeSure);
		btFroget = (TextView) view.findViewById(R.id.btn_forget);
		btMakeSure.setOnClickListener(this);
		btFroget.setOnClickListener(this);
		etName = (EditText) view.findViewById(R.id.et_name);
		
		return view;
	};
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_makeSure:
			name = etName.getText().toString();
			// TextUtils.isEmpty rejects only an empty field, so text made only of spaces passes
			// and is stored as the name.
			if (TextUtils.isEmpty(name)) {
				UIUtils.toast("请输入您的姓名");
			} else {
				LogUtils.debug("姓名"+name);
				HealthRecord.params.put("name", name);
					// The cast needs params to be a HashMap at run time; any other map type throws
					// ClassCastException here.
					controller.submitData((HashMap) HealthRecord.params , new TaskListener<String>() {

						@Override
						public void onTaskStart() {

						}

						@Override
						public void onTaskSucess(String result) {
							// On success the returned result text is shown, and then MainActivity
							// is started.
							UIUtils.toast(result);
							Intent itJumpToHomePage = new Intent(getActivity(),
									MainActivity.class);
							startActivity(itJumpToHomePage);
						}

						@Override
						public void onTaskFilad(int errorCode, String msg) {
							UIUtils.toast(msg);
						}

						@Override
						public void onTaskFinish() {

						}

					});
			}

			break;
		case R.id.btn_forget:
			// This is the same submission as the confirm path without the name, so whatever
			// earlier screens put into params is still sent.
			controller.submitData((HashMap) HealthRecord.params, new TaskListener<String>() {

				@Override
				public void onTaskStart() {

				}

				@Override
				public void onTaskSucess(String result) {
					UIUtils.toast(result);
					Intent itJumpToHomePage = new Intent(getActivity(),
							MainActivity.class);
					startActivity(itJumpToHomePage);
				}

				@Override
				public void onTaskFilad(int errorCode, String msg) {
					UIUtils.toast(msg);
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

}
