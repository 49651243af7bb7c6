package com.bridano;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shows the page named by the "load" extra in a WebView and lets embedded video go full screen
 * over the normal content.
 */
public class DemoAppActivity extends Activity {
	private WebView demowv;
	String value;
	private FrameLayout mCustomViewContainer;
	private WebView mWebView;
	private WebChromeClient mWebChromeClient;
	private View mCustomView;
	private LinearLayout mContentView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_app);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			value = extras.getString("load");
			// The key argument here must match that used in the other activity
		}

		mContentView = (LinearLayout) findViewById(R.id.linearlayout);
		mWebView = (WebView) findViewById(R.id.demoWebView);
		mCustomViewContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);

		// WebChromeClient
		mWebChromeClient = new WebChromeClient() {
			// Only one full-screen view is shown at a time; a second request is dismissed at once
			// through its own callback.
			@Override
			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {

				// if a view already exists then immediately terminate the new
				// one
				if (mCustomView != null) {
					callback.onCustomViewHidden();
					return;
				}

				mCustomViewContainer.addView(view, COVER_SCREEN_GRAVITY_CENTER);
				mCustomView = view;
				mCustomViewCallback = callback;

				// Hiding the normal layout and raising the container gives the video the whole
				// screen.
				mContentView.setVisibility(View.GONE);
				mCustomViewContainer.setVisibility(View.VISIBLE);
				mCustomViewContainer.bringToFront();
			}

			@Override
			public void onHideCustomView() {

				// Returns early when no view is shown, so a repeated hide does nothing.
				if (mCustomView == null)
					return;

				else {
					// Hide the custom view.
					mCustomView.setVisibility(View.GONE);

					// Remove the custom view from its container.
					mCustomViewContainer.removeView(mCustomView);
					// Cleared so the next onShowCustomView is accepted.
					mCustomView = null;
					mCustomViewContainer.setVisibility(View.GONE);
					mCustomViewCallback.onCustomViewHidden();
					// Show the content view.
					mContentView.setVisibility(View.VISIBLE);
				}

			}
		};

		// Initialize the WebView
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		mWebView.setWebChromeClient(mWebChromeClient);
		// With no extras, value stays null.
		mWebView.loadUrl(value);
		mWebView.setWebViewClient(new HelloWebViewClient());

	}
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {

			// The chrome client is attached in onCreate and set again here. Returning true keeps
			// the navigation inside this WebView.
			webview.setWebChromeClient(mWebChromeClient);
			webview.loadUrl(url);

			return true;
		}
	}
}
