package com.tormetix.android.pages.networkissue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.webview.FFNWebview;
import com.tormetix.android.utils.Tools;

/**
 * One shared instance shows a fullscreen retry dialog over the webview when a load fails.
 */
public class NetworkIssue implements View.OnClickListener, DialogInterface.OnCancelListener  {
	Dialog d;
	static NetworkIssue _ni = null;
	FFNWebview ffn;
	WebView webview;
	String url;
	boolean canGoBack;
	
	public static NetworkIssue getInstance() {
     if (_ni == null)
    	 _ni = new NetworkIssue();
     return _ni;
	}
	
	public Dialog getDialog(){
		return d;
	}
 
	private void findViews(Context cnx){
		Button btnRetry = (Button)d.findViewById(R.id.btnNetworkIssueTryAgain);
		ImageView ivLogo = (ImageView)d.findViewById(R.id.ivNetworkIssueLogo);
		btnRetry.setOnClickListener(this);
		int srcId = Tools.getLogo(AffPreferences.getInstance(cnx).getCurrentDomain());
		ivLogo.setImageResource(srcId);
	}
 
	/**
	 * Fields are overwritten even while a dialog shows, so retry and cancel act on the latest
	 * call.
	 */
	public void showError(FFNWebview ffn, WebView webview, String url, boolean canGoBack) {
		// A dialog left up when its activity was destroyed is gone with it.
		if (this.ffn != null && this.ffn.getActivity() == null)
			this.d = null;
		this.ffn = ffn;
		this.webview = webview;
		this.url = url;
		this.canGoBack = canGoBack;
		
		// A non-null d means a dialog is up, so at most one shows at a time. It is built only for
		// a live activity.
		if(this.d == null && ffn.getActivity() != null && !ffn.getActivity().isFinishing()){
			this.d = new Dialog(ffn.getActivity(), R.style.FullscreenDialogTheme);
			this.d.setContentView(R.layout.network_issue);
			this.d.setOnCancelListener(this); 
 
			findViews(ffn.getActivity());
			
			if(!ffn.getActivity().isFinishing()) 
				d.show();
		}
	}
 
	//back button is pressed
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelDialog();
	}
 
	//retry button is pressed
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
			case R.id.btnNetworkIssueTryAgain:
				webview.loadUrl(url);
				d.dismiss();
				// Clearing d lets the next error open a new dialog.
				d = null;
				break;
			default:
				break;
		}
	}
	
	/**
	 * With no page to go back to, cancelling closes the activity.
	 */
	private void cancelDialog() {
		d = null;
		if (!canGoBack)
			ffn.getActivity().finish();
	}
}
