package com.tormetix.android.pages.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress of the page in the page's progress bar.
 */
public class FFNWebChromeClient extends WebChromeClient {
	FFNWebview ffn;

	public FFNWebChromeClient(FFNWebview ffn) {
		this.ffn = ffn;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		ffn.pb_webpage.setProgress(newProgress);
		ffn.pb_webpage.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
