package com.ixnorel.rangebuddy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixnorel.rangebuddy.bridge.NavigationBridge;
import com.ixnorel.rangebuddy.util.AppConstants;

/**
 * Shows the page named by AppConstants.URL from the assets, with the bridge as its "Android"
 * object.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new NavigationBridge(this), "Android");
		webView.loadUrl("file:///android_asset/" + AppConstants.URL);
	}
}
