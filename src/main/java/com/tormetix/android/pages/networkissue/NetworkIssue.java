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
	Dialog dialog;
	static NetworkIssue instance = null;
	FFNWebview ffn;
	WebView webview;
	String url;
	boolean canGoBack;
	
	public static NetworkIssue getInstance() {
     if (instance == null)
    	 instance = new NetworkIssue();
     return instance;
	}
	
	public Dialog getDialog(){
		return dialog;
	}
 
	private void findViews(Context context){
		Button btnRetry = (Button)dialog.findViewById(R.id.btnNetworkIssueTryAgain);
		ImageView ivLogo = (ImageView)dialog.findViewById(R.id.ivNetworkIssueLogo);
		btnRetry.setOnClickListener(this);
		int srcId = Tools.getLogo(AffPreferences.getInstance(context).getCurrentDomain());
		ivLogo.setImageResource(srcId);
	}
 
	/**
	 * Fields are overwritten even while a dialog shows, so retry and cancel act on the latest
	 * call.
	 */
	public void showError(FFNWebview ffn, WebView webview, String url, boolean canGoBack) {
		// A dialog left up when its activity was destroyed is gone with it.
		if (this.ffn != null && this.ffn.getActivity() == null)
			this.dialog = null;
		this.ffn = ffn;
		this.webview = webview;
		this.url = url;
		this.canGoBack = canGoBack;
		
		// A non-null dialog means one is up, so at most one shows at a time. It is built only for
		// a live activity.
		if(this.dialog == null && ffn.getActivity() != null && !ffn.getActivity().isFinishing()){
			this.dialog = new Dialog(ffn.getActivity(), R.style.FullscreenDialogTheme);
			this.dialog.setContentView(R.layout.network_issue);
			this.dialog.setOnCancelListener(this); 
 
			findViews(ffn.getActivity());
			
			if(!ffn.getActivity().isFinishing()) 
				dialog.show();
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
				dialog.dismiss();
				// Clearing dialog lets the next error open a new dialog.
				dialog = null;
				break;
			default:
				break;
		}
	}
	
	/**
	 * With no page to go back to, cancelling closes the activity.
	 */
	private void cancelDialog() {
		dialog = null;
		if (!canGoBack)
			ffn.getActivity().finish();
	}
}
