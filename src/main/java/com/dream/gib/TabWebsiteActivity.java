package com.dream.gib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Website tab: shows DEFAULTURL in a WebView. MainActivity sets DEFAULTURL before it opens the
 * tab.
 */
public class TabWebsiteActivity extends Activity {

	public static String DEFAULTURL = "http://www.company.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_website_activity);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(DEFAULTURL);
	}
}
