/*
 * Shows one screen holding a WebView that loads a static HTML page from the app's assets.
 */
package com.bridano.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.bridano.R;
import com.bridano.fragment.BaseFragmentActivity;

/**
 * Shows the privacy policy bundled in the assets.
 */
public class PrivacyPolicyActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		WebView webView = (WebView) findViewById(R.id.privacy_policy_webview);
		webView.loadUrl("file:///android_asset/privacy_policy.html");
	}
}
