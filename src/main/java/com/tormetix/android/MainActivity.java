/*
 * Splash screen that decides where the app starts. It shows a loading animation, starts analytics
 * and crash reporting, and registers for push messages. If a credential is stored for the current
 * domain, it re-posts that credential to a login endpoint; otherwise it opens Mainpage. The reply
 * comes back through onTaskCompleted, and loadLoginData then either logs out to Mainpage or runs a
 * session check. The session reply opens FFNFragActivity. The static active flag lets these late
 * callbacks navigate only while the activity is visible.
 */
package com.tormetix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.http.HttpRequestPost;
import com.tormetix.android.http.OnTaskCompleted;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.pages.cover.Mainpage;
import com.tormetix.android.pages.webview.FFNWebview;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.utils.GA;
import com.tormetix.android.utils.Tools;
import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnTaskCompleted {
	/**
	 * This is true only between onStart and onStop. If a reply arrives while the activity is
	 * stopped, no navigation happens.
	 */
	private static boolean active = false;
	ImageView ivLoadingDots;
	
	AffPreferences aff;
	private static final String TAG = "LoginRequestGet";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		findViews();
		playLoadingAnim();
		aff = AffPreferences.getInstance(MainActivity.this);
		
		Crashlytics.start(MainActivity.this);

		initApp();
		initGCM();
		
		if (aff.hasCredential(aff.getCurrentDomain())){
			checkLoginPasswordIsUpdated();
		} else {
			startActivity(new Intent(this, Mainpage.class));
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	private void findViews() {
		ivLoadingDots = (ImageView) findViewById(R.id.loadingdots);
	}

	private void playLoadingAnim() {
		final AnimationDrawable myAnimationDrawable = (AnimationDrawable) ivLoadingDots
				.getDrawable();
		// Posting defers the start until the view is attached, because starting an
		// AnimationDrawable during onCreate may not animate.
		ivLoadingDots.post(new Runnable() {
			@Override
			public void run() {
				myAnimationDrawable.start();
			}
		});
	}

	private void initGCM() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means this device has no registration yet, so a registration is started. An
		// existing id is saved to preferences right away.
		if (regId.equals("")) {
			GCMRegistrar.register(this, "GCM_SENDER_ID");
		} else {
			aff.setRegId(regId);
			Log.i("Already registered", regId);
		}
	}

	private void initApp() {
		GA.start(this);
		Crashlytics.start(this);
		sendBroadcast(Tools.getLauncherIconBadgeIntent(MainActivity.this, 0));
	}
	
	/**
	 * Re-checks the stored credential against the login service.
	 */
	private void checkLoginPasswordIsUpdated(){
		// The request has one of three shapes: the fixed PGLogin host for sitesUseFFToLogin
		// domains, the domain's login URL with action and json for CAMS, or the domain's login URL
		// with do_json otherwise. The third element of each execute array is the tag that
		// onTaskCompleted receives as from.
		String domain = aff.getCurrentDomain();
		String handle = aff.getCredential(domain).get("uname");
		String pw = aff.getCredential(domain).get("pw");
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("handle", handle));
		nameValuePairs.add(new BasicNameValuePair("password", pw));
		try {
			if (Arrays.asList(Config.sitesUseFFToLogin).contains(domain)){
				// FF LOGIN
				nameValuePairs.add(new BasicNameValuePair("do_json", "1"));
				nameValuePairs.add(new BasicNameValuePair("site", aff.getCurrentShortSite()));
				
				new HttpRequestPost(MainActivity.this, MainActivity.this, new UrlEncodedFormEntity(nameValuePairs), false, false)
				.setPwsid(false)
				.setProPix(false)
				.execute(new String[] { API.Login.PGLogin, "", "CHECKLOGIN" });
			} else {
				// replaceFirst is enough here because Login.Login contains __DOMAIN__ once.
				String loginApi = API.Login.Login.replaceFirst("__DOMAIN__", domain);
				if (domain.equals(Domain.CAMS)) {
					nameValuePairs.add(new BasicNameValuePair("action", "login"));
					nameValuePairs.add(new BasicNameValuePair("json", "1"));
					new HttpRequestPost(MainActivity.this, MainActivity.this, new UrlEncodedFormEntity(nameValuePairs), false, false)
						.setPwsid(false)
						.setProPix(false)
						.execute(new String[] { loginApi, "", "CHECKLOGINCAMS" });
				} else {
					nameValuePairs.add(new BasicNameValuePair("do_json", "1"));
					new HttpRequestPost(MainActivity.this, MainActivity.this, new UrlEncodedFormEntity(nameValuePairs), false, false)
					.setPwsid(false)
					.setProPix(false)
					.execute(new String[] { loginApi, "", "CHECKLOGIN" });
				}
				
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTaskCompleted(String result, String from) {	
		if (from.equals("CHECKLOGIN") || from.equals("CHECKLOGINCAMS")) {
			try {
				boolean success = false;
				JSONObject json = new JSONObject(result);
				// A missing key leaves success false. For example, {"result":1} gives true and
				// {"result":0} gives false.
				if (from.equals("CHECKLOGIN") && json.has("result")) {
					success = json.getInt("result") == 1;
				} else if (from.equals("CHECKLOGINCAMS") && json.has("success")){
					success = json.getInt("success") == 1;
					// The CAMS uid is stored as the CAMS pwsid, which lets loadLoginData skip its
					// pwsid check for that domain. If uid is missing, getString throws and the
					// catch below treats the login as failed.
					aff.setPwsid(json.getString("uid"), Domain.CAMS);
				}
				loadLoginData(success);
			} catch (JSONException e) {
				e.printStackTrace();
				loadLoginData(false);
			}
		} else if (from.equals("CHECKSESSION")){
			// The session reply's content is not read; any reply moves on to FFNFragActivity.
			if (active) {
				startActivity(new Intent(MainActivity.this, FFNFragActivity.class));
				finish();
			}
		}
				
	}
	
	public void loadLoginData(Boolean success) {
		// The user is sent back to login if the check failed, or if a domain other than CAMS has
		// no stored pwsid. For example, success true but a null pwsid on another domain still logs
		// out.
		if (!success || (!aff.getCurrentDomain().equals(Domain.CAMS) && aff.getCredential(aff.getCurrentDomain()).get("pwsid") == null)) {
			// Go back to the login page
			if (active) {
				logout();
				startActivity(new Intent(MainActivity.this, Mainpage.class));
				finish();
			}
		} else {
			// Continue to Session checking
			if (active) {
				Tools.checkSession(MainActivity.this, this, "CHECKSESSION");
			}
		}
	}

	
	public void logout() {
		// Cookies and webview history are cleared first. The domain is read before
		// removeCurrentDomain, so aff.logout acts on the domain being left.
		CookieSyncManager.createInstance(MainActivity.this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
		if(FFNWebview.webview != null) FFNWebview.webview.clearHistory();
		// This local instance shadows the field of the same name.
		AffPreferences aff = AffPreferences.getInstance(this);
		
		String domain = aff.getCurrentDomain();

		Crashlytics.log("WV_domain: " + domain);

		aff.logout(domain, true);
		aff.removeCurrentDomain();
		aff.removeTempDomain();
	}
}
