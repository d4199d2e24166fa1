package com.sysavex.ui.account;

import android.os.Bundle;
import android.webkit.WebView;

import com.sysavex.R;
import com.sysavex.net.API;
import com.sysavex.ui.BaseActivity;

/**
 * Shows the user agreement page from the server in a WebView under the title bar.
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		setTitle(R.string.title_user_agreement);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(API.userProtocol());
	}
}
