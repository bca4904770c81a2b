/*
 * A fragment that hosts a web view and signs the user in to the domain currently stored in
 * preferences. onActivityCreated finds the views through the host activity, configures the web
 * view and its clients, and then has loadWebPage choose what to open. The choice goes in priority
 * order: a saved previousUrl first, then the one-shot forgot-password or registration flags in
 * FFNStatus, and otherwise a login request posted with the stored credentials. The web view,
 * spinner and URLs are static, so they outlive the instance and can be reached without a fragment
 * reference. A domain that is not in the configured list triggers a logout and a return to the
 * main page.
 */
package com.tormetix.android.pages.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.FFNStatus;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.cover.Mainpage;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.utils.GA;
import com.tormetix.android.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

public class FFNWebview extends Fragment
{
    /**
     * Reassigned on each onActivityCreated, so it points at the web view of the most recently
     * created instance.
     */
    public static WebView webview;
    public static String currentUrl;
    public static ProgressBar webviewloadingspinner;

    /**
     * One-shot URL: loadWebPage consumes it, sets it back to null, and gives it priority over
     * every other branch.
     */
    public static String previousUrl = null;
    /**
     * Page progress bar; loadWebPage sets it to 5 as soon as it starts a load, so the bar is not
     * empty.
     */
    ProgressBar pb_webpage;

	@Override
    public void onStart() {
		super.onStart();
		GA.start(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		GA.stop(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Relies on findViews having already assigned webview; before the first onActivityCreated
		// it is still null.
		webview.saveState(outState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.activity_main, container, false);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Crashlytics.start(getActivity());		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Order matters: the views must exist before settings are applied, and the clients must be
		// attached before the first load so they receive its callbacks.
		findViews();
		initWebviewSettings();
		loadWebPage();
		setListeners();
	}
	
	void logout(String domain)
	{
		// Clears all cookies and the back history so the next session cannot reuse the old login.
		// It then has the preferences store log out the domain and drop the current selection
		// before returning to the main page.
		CookieSyncManager.createInstance(getActivity()); 
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.removeAllCookie();
		
		webview.clearHistory();
		
		AffPreferences aff = AffPreferences.getInstance(getActivity());
		
		Crashlytics.log("WV_domain: "+domain);
		aff.logout(domain, true);
		aff.removeCurrentDomain();
		
		startActivity(new Intent(getActivity(), Mainpage.class));
		getActivity().finish();
	}
	
	private void findViews()
	{
		// Looks up the views through the activity; this works here because onCreateView has
		// already attached the inflated layout.
		webview 			= (WebView) 		getActivity().findViewById(R.id.webView);
		pb_webpage			= (ProgressBar) 	getActivity().findViewById(R.id.pb);
		webviewloadingspinner = (ProgressBar) 	getActivity().findViewById(R.id.webviewloadingspinner);
	}
	
	private void setListeners()
	{
				
	}
	
	private void loadWebPage()
	{
		AffPreferences aff = AffPreferences.getInstance(getActivity());
		String domain = aff.getCurrentDomain(); 
		
		if ( !Arrays.asList(Config.availableDomain).contains(domain) )
		{
			logout("invalid domain");
			return;
		}
		
		// Built as scheme, Config.Prefix, domain key, ".com", then Config.Port, so the domain key
		// becomes part of the host name.
		String baseUrl = "http://"+Config.Prefix+domain+".com"+Config.Port;
		
		String handle = aff.getCredential(domain).get("uname");
		String pw = aff.getCredential(domain).get("pw");
		String url = "";

		
		boolean doLogin = false;
		String postData = null;
		
		// Exactly one branch sets url; the flag branches also clear their flag, so the forgot or
		// register page opens only once and later loads fall through to login.
		if ( previousUrl != null )
		{
			url = previousUrl;
			previousUrl = null;
		}
		else 
			if ( FFNStatus.GOTOFORGOT ) 
			{
					url = baseUrl+"/go/page/forgot_login.html"+Config.Bucket;
					
					// The CAMS site gets its mobile host by inserting "m." right after the scheme.
					if ( domain.equals(Domain.CAMS) ) url = url.replace("http://", "http://m.");
					
					FFNStatus.GOTOFORGOT 		= false;
				
			}
			else
			if ( FFNStatus.GOTOREG) 	
			{
					url = baseUrl+"/p/register.cgi?"+aff.getRef()+"pid=PARTNER_ID"+Config.Bucket;
					if ( domain.equals(Domain.CAMS) ) url = url.replace("http://", "http://m.");
					
					FFNStatus.GOTOREG 			= false;
			} 
			else
				//mobile login for CAMS site
				if (domain.equals(Domain.CAMS)) 
				{					
					String urlTemplate = "";
			
					if (domain.equals(Domain.CAMS)) urlTemplate = "https://m.site-one.example/p/login.cgi";

					Crashlytics.log("domain: "+domain+", handle: "+handle);
					
					url = urlTemplate;
					// Credentials are URL-encoded so that characters such as & or = in a password
					// cannot split the form fields; for example "a&b" is sent as "a%26b".
					postData = "handle="+encodeParam(handle)
								 			  +"&password="+encodeParam(pw)
								 			  +"&action=login&json=0";	
				}
				else
					if ( Arrays.asList(Config.sitesUseFFToLogin).contains(domain) )
					{
						url 		= "https://secure.login-hub.example/p/login.cgi?";
						doLogin 	= true;
					}
					else
					{
						url 		= API.Login.Login;
						url 		= url.replace("__DOMAIN__", domain);
						doLogin 	= true;
					}
		
		// doLogin and postData never both apply: doLogin posts the shared credential form,
		// postData posts the CAMS form, and otherwise the URL is loaded with a plain GET.
		if ( doLogin )
		{
			String param = "";
			
			param += "site="+aff.getCurrentShortSite();
			param += "&handle="+encodeParam(handle);
			param += "&password="+encodeParam(pw);
			param += "&reg_id="+aff.getRegId();
			param += "&device_id="+aff.getDeviceId();

			webview.postUrl(url, EncodingUtils.getBytes(param, "BASE64")); 		
		}
		else if ( postData != null ) webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
		else webview.loadUrl(url);

		// Records the requested URL, not the place any redirect ends up.
		currentUrl = url;
		pb_webpage.setProgress(5);
		
	}
	
	private static String encodeParam(String value)
	{
		try
		{
			// Every Java platform supports UTF-8, so the fallback that returns the raw value is
			// not expected to run. A null value throws from URLEncoder.
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
	
	private void initWebviewSettings()
	{				
		// Each client receives this fragment or its activity so it can reach the shared state.
		webview.getSettings().setUserAgentString(Tools.getUA(getActivity()));		
		webview.setWebChromeClient(new FFNWebChromeClient(this));
		webview.setWebViewClient(new FFNWebViewClient(this));
		webview.setDownloadListener(new FFNDownloadListener(getActivity()));

		webview.setLongClickable(false);
		// Password and form-data saving are off, so the web view does not store the credentials
		// posted by loadWebPage.
		webview.getSettings().setSavePassword(false);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setSaveFormData(false);
		webview.getSettings().setLoadsImagesAutomatically(true);
		// With multiple windows off, links that target a new window load in this same view.
		webview.getSettings().setSupportMultipleWindows(false);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled (false);
		webview.setHorizontalScrollBarEnabled(false);
	}
}
