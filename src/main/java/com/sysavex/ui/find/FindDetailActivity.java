package com.sysavex.ui.find;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysavex.R;
import com.sysavex.net.API;
import com.sysavex.ui.BaseActivity;

/**
 * Shows one article page, given by the int extra "AID", in a WebView under the title bar.
 */
public class FindDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        setTitle(R.string.title_find_detail);
        int aid = getIntent().getIntExtra("AID", 0);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links inside the article open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(API.getArticlePage() + aid);
    }
}
