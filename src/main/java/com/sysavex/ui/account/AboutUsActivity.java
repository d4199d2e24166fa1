/*
 * Shows the about screen: it sets the layout and title, fills a version label from the app name
 * and the version reported by MainApplication, and opens UserAgreementActivity when the agreement
 * row is tapped.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.MainApplication;
import com.sysavex.R;
import com.sysavex.ui.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rlUserAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		setTitle(R.string.title_about_us);

		rlUserAgreement = (LinearLayout) findViewById(R.id.rl_user_agreement);
		rlUserAgreement.setOnClickListener(this);

		TextView tv_ver = (TextView) findViewById(R.id.tv_ver);
		// The label is the app name, the version name and a trailing character joined with no
		// separator.
		tv_ver.setText(getString(R.string.app_name)
				+ MainApplication.getVersionName() + "版");

	}

	@Override
	public void onClick(View v) {

		// Only the agreement row registers this listener, so the view id is not checked.
		Intent itJumpToUserAgreement = new Intent(this,
				UserAgreementActivity.class);
		startActivity(itJumpToUserAgreement);

	}

}
