/*
 * Shows a web page in a WebView, with the URL and title taken from the "bun" bundle extra. A
 * progress bar appears when a page starts loading and hides when progress reaches 100. JavaScript
 * alerts are shown in a WebDialog and confirmed at once. The back key steps back through the
 * WebView history before it leaves the activity.
 */
package com.tallaren.gateway.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tallaren.gateway.R;

import app.dialog.WebDialog;

public class WebActivity extends BaseActivity {

	private String url;
	private WebView webView;
	private ProgressBar progressBar;
	private String pageTitle;

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Hidden only at 100; onPageStarted shows it again for the next page.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			WebDialog.newInstance(message).show(getFragmentManager());
			// Confirmed at once, so the page script continues without waiting for the dialog to
			// close.
			result.confirm();
			return true;
		}

	};

	private void updateActionBar(String title) {
		ActionBar bar = getActionBar();
		if (bar != null) {
			// A null or empty title hides the action bar; otherwise the bar shows the stored page
			// title.
			if (!TextUtils.isEmpty(title)) {
				bar.setLogo(R.drawable.actionbar_navigate_icon);
				bar.setTitle(pageTitle);
				bar.show();
			} else {
				bar.hide();
			}
		}
	}

	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		webView.loadUrl(this.url);
		webView.addJavascriptInterface(WebActivity.this, "android");
		webView.setWebChromeClient(this.chromeClient);
		webView.setWebViewClient(this.webViewClient);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// The "bun" bundle must be present; its "url" and "title" entries drive the whole screen.
		Bundle b = getIntent().getBundleExtra("bun");
		url = b.getString("url");
		pageTitle = b.getString("title");
		this.updateActionBar(pageTitle);
		this.bindViews();
		setupWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed here and the field cleared, so nothing may touch webView after this point.
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through page history while there is any; otherwise normal key handling
		// applies.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
