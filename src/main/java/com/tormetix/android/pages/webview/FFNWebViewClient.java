/*
 * Drives the static loading spinner of FFNWebview from the WebView's page events. A failed load
 * hides the spinner and hands the failure to the NetworkIssue singleton.
 */
package com.tormetix.android.pages.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormetix.android.pages.networkissue.NetworkIssue;

/**
 * Shows the loading spinner while a page loads, and the retry dialog when a load fails.
 */
public class FFNWebViewClient extends WebViewClient {
	FFNWebview ffn;

	public FFNWebViewClient(FFNWebview ffn) {
		this.ffn = ffn;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The spinner is a static field, so the FFNWebview view that holds it must exist before
		// any page starts loading.
		FFNWebview.webviewloadingspinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		FFNWebview.webviewloadingspinner.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		FFNWebview.webviewloadingspinner.setVisibility(View.GONE);
		// Passes the fragment, the WebView, the failing address and whether the WebView has
		// history to go back to.
		NetworkIssue.getInstance().showError(ffn, view, failingUrl, view.canGoBack());
	}
}
