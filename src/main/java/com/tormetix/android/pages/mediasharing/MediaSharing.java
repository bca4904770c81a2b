/*
 * Lets the user choose a site to share the current photo or video to, and sign in to that site
 * first when no stored credential exists. initView fills the site spinner from the photo or video
 * upload list that MediaType selects, and hides the spinner when the file's type or size rules it
 * out. Picking a site sets tempDomain and shows either the upload button or the login fields.
 * Upload and a successful login both record tempDomain as the current site and open
 * FFNFragActivity. A login posts asynchronously, and onTaskCompleted reads the JSON reply to
 * choose between doLogin and invalidLogin.
 */
package com.tormetix.android.pages.mediasharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.db.PhotoFileInfo;
import com.tormetix.android.db.VideoFileInfo;
import com.tormetix.android.http.HttpRequestPost;
import com.tormetix.android.http.OnTaskCompleted;
import com.tormetix.android.media.code.MediaType;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.android.utils.LoadingSpinner;
import com.tormetix.android.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own spinner listener, button listener and HTTP completion callback, so each result
 * arrives through the interface methods below.
 */
public class MediaSharing extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener, OnTaskCompleted {
	protected static final String TAG = "MediaSharing";
	
	Spinner spMediaSharingSites;	
	LinearLayout llSharingLogins;
	TextView tvSharingLoginError, tvSharingText, tvSharingFileError;
	EditText etSharingHandle, etSharingPw;
	Button btnSharingLogin, btnSharingUpload;
	
	LoadingSpinner ls;
	AffPreferences aff;
	
	/**
	 * Holds the domain from the most recent spinner selection, including the prompt row. Upload,
	 * tryLogin and doLogin all read it, so they act on whatever site is selected at that moment.
	 */
	String tempDomain;
	/**
	 * Kept as fields so that doLogin saves exactly the trimmed values that tryLogin sent.
	 */
	String handle, pw;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_sharing);
		
		aff = AffPreferences.getInstance(this);
		
		// findViews must run first because setListeners and initView dereference the view fields
		// it assigns.
		findViews();
		setListeners();
		initView();
	}
	
	private void initView() {
		ArrayAdapter<String> spinnerAdapter = null;
		ArrayList<String> lst = new ArrayList<String>();			
		int size = 0;
		
		if(MediaType.getType() == MediaType.PHOTO){	
			tvSharingText.setText(getResources().getText(R.string.mediasharingphoto));
			
			// Row 0 is a prompt rather than a site, and onItemSelected treats position 0 as "no
			// site chosen".
			lst.add(getResources().getString(R.string.selectasite));
			for(String domain : Config.canUsePUpload){
				lst.add(SiteMethods.getSiteName(domain));	
			}			
			PhotoFileInfo pfi = PhotoFileInfo.getInstance();
			String path = pfi.getPath();
			size = pfi.getSize();			
			
			// With an unsupported image type the spinner is hidden, so no site can be selected and
			// neither the login fields nor the upload button can appear.
			if(!Tools.isSupportedImageType(path)){
				tvSharingFileError.setVisibility(View.VISIBLE);
				spMediaSharingSites.setVisibility(View.INVISIBLE);
				tvSharingFileError.setText(getResources().getString(R.string.supportedimagetypes));	
			}
			spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lst);
			
		}else if(MediaType.getType() == MediaType.VIDEO){		
			tvSharingText.setText(getResources().getText(R.string.mediasharingvideo));
			
			lst.add(getResources().getString(R.string.selectasite));
			for(String domain : Config.canUseVUpload){
				lst.add(SiteMethods.getSiteName(domain));	
			}					
			size = VideoFileInfo.getInstance().getSize();
			spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lst);
		}		
		// The limit text gets "__SIZE__" replaced with the limit in MB.
		if(Tools.getMBfromByte(size) > Config.MaxUploadSize){
			// The size check runs after the type check, so when both fail this message overwrites
			// the image-type message in the same TextView.
			tvSharingFileError.setVisibility(View.VISIBLE);
			spMediaSharingSites.setVisibility(View.INVISIBLE);
			tvSharingFileError.setText(getResources().getString(R.string.maxfilesize).replace("__SIZE__", String.valueOf(Config.MaxUploadSize)));
		}	
		
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMediaSharingSites.setAdapter(spinnerAdapter);			
		spinnerAdapter.notifyDataSetChanged();
	}
	
	private void findViews(){
		llSharingLogins = (LinearLayout)findViewById(R.id.llSharingLogins);
		spMediaSharingSites = (Spinner)findViewById(R.id.spMediaSharingSites);
		tvSharingLoginError = (TextView)findViewById(R.id.tvSharingLoginError);
		tvSharingText = (TextView)findViewById(R.id.tvSharingText);
		
		etSharingHandle = (EditText)findViewById(R.id.etSharingHandle);
		etSharingPw = (EditText)findViewById(R.id.etSharingPw);
		
		btnSharingLogin = (Button)findViewById(R.id.btnSharingLogin);
		btnSharingUpload = (Button)findViewById(R.id.btnSharingUpload);
		tvSharingFileError = (TextView)findViewById(R.id.tvSharingFileError);
	}
	
	private void setListeners(){
		spMediaSharingSites.setOnItemSelectedListener(this);
		btnSharingLogin.setOnClickListener(this);
		btnSharingUpload.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Get selected item in spinner
		String site = parent.getItemAtPosition(position).toString();
		
		 // Both controls are hidden for the prompt row, which leaves nothing to click until a real
		 // site is picked.
		 if(position == 0) {
			llSharingLogins.setVisibility(View.INVISIBLE);
			btnSharingUpload.setVisibility(View.GONE);
		}else{ 
			// The displayed site name is mapped back to its domain because credentials are stored
			// per domain.
			if(aff.hasCredential(SiteMethods.getDomain(site))){
				llSharingLogins.setVisibility(View.INVISIBLE);
				btnSharingUpload.setVisibility(View.VISIBLE);
			}else{
				llSharingLogins.setVisibility(View.VISIBLE);	
				btnSharingUpload.setVisibility(View.GONE);
			}							
		}
		tempDomain = SiteMethods.getDomain(site);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSharingUpload:
			// A stored credential already exists on this path, so the login step is skipped and
			// only the current site is recorded.
			aff.setCurrentDomain(tempDomain);
			aff.setCurrentShortSite(SiteMethods.getShort(tempDomain));
			openNextPage();
			
			break;
		case R.id.btnSharingLogin:
			// These raw values are overwritten by trimmed ones in tryLogin.
			handle = etSharingHandle.getText().toString();
			pw = etSharingPw.getText().toString();
			
			// A new spinner is created for each login click and kept in ls so onTaskCompleted can
			// dismiss it.
			ls = new LoadingSpinner(this);
			ls.show();
			try {
				tryLogin();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * The from tag selects which JSON key to test. CHECKLOGIN reads "result" and CHECKLOGINCAMS
	 * reads "success". For example, {"result":1} under CHECKLOGIN leads to doLogin. Unparseable
	 * JSON, a missing key, any other value or an unknown tag leaves success false and ends in
	 * invalidLogin.
	 */
	@Override
	public void onTaskCompleted(String result, String from) {
		
		boolean success = false;
			
		// Dismissal is skipped when the activity is finishing or the spinner is already closed.
		if(ls != null && ls.isShowing() && !isFinishing())
			ls.dismiss();
		
		if(from.equals("CHECKLOGIN")){
			try {
				success = new JSONObject(result).getInt("result") == 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(from.equals("CHECKLOGINCAMS")){
			try {
				success = new JSONObject(result).getInt("success") == 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		if (success)
			doLogin();
		else
			invalidLogin();
	}
	
	private void tryLogin() throws UnsupportedEncodingException {

		// Shows the spinner again if it was closed, because a retry can reuse the same ls.
		if(!ls.isShowing())
			ls.show();

		String domain = tempDomain;
		
		// Records the attempted domain before the request is sent; the current domain changes only
		// after a successful login.
		aff.setTempDomain(tempDomain); 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String loginApi="", post="", from="";
		
		// Trimmed; doLogin stores them as the credential. The post string that setPwsid reads
		// carries them percent-encoded as UTF-8, for example "a b" becomes "a+b".
		handle = etSharingHandle.getText().toString().trim();
		pw = etSharingPw.getText().toString().trim();
		String encodedHandle = URLEncoder.encode(handle, "UTF-8");
		String encodedPw = URLEncoder.encode(pw, "UTF-8");
		
		// These domains share one login endpoint and also send the chosen site's short name.
		if (Arrays.asList(Config.sitesUseFFToLogin).contains(domain)) {
			// This endpoint receives the site's short name as a form field, since several domains
			// share it.
			loginApi = "https://secure.login-site.example/p/login.cgi?";
			
			nameValuePairs.add(new BasicNameValuePair("handle", handle));
			nameValuePairs.add(new BasicNameValuePair("password", pw));
			nameValuePairs.add(new BasicNameValuePair("do_json", "1"));
			nameValuePairs.add(new BasicNameValuePair("site", SiteMethods.getShort(domain)));
		
			from = "CHECKLOGIN";
			// replaceFirst fills only the first occurrence of each placeholder. The URL-encoded
			// values contain no '$' or '\', so the regex replacement takes them literally.
			post = API.Login.ParamsPG;
			post = post.replaceFirst("__SITE__", SiteMethods.getShort(domain));
			post = post.replaceFirst("__HANDLE__", encodedHandle);
			post = post.replaceFirst("__PW__", encodedPw);

		} else {
			loginApi = API.Login.Login.replaceFirst("__DOMAIN__", domain);
			from = "CHECKLOGIN";

			nameValuePairs.add(new BasicNameValuePair("handle", handle));
			nameValuePairs.add(new BasicNameValuePair("password", pw));

			// The CAMS login sends action and json fields and no post string, leaving post as "".
			// Its reply is then checked against the "success" key.
			if (domain.equals(Domain.CAMS)) {
				nameValuePairs.add(new BasicNameValuePair("action", "login"));
				nameValuePairs.add(new BasicNameValuePair("json", "1"));
				from = "CHECKLOGINCAMS";
			} else {
				nameValuePairs.add(new BasicNameValuePair("do_json", "1"));
				post = API.Login.Params;
				post = post.replaceFirst("__SITE__", SiteMethods.getShort(domain));
				post = post.replaceFirst("__HANDLE__", encodedHandle);
				post = post.replaceFirst("__PW__", encodedPw);
			}
		}
		try {
			// The URL, post string and tag are passed in that order. The tags used here are
			// exactly the ones onTaskCompleted checks.
			new HttpRequestPost(this, this, new UrlEncodedFormEntity(nameValuePairs),false, false).setPwsid(true).setProPix(true).execute(new String[] { loginApi, post, from });
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void openNextPage() {
		Intent intent = new Intent(this, FFNFragActivity.class);
		intent.setClass(this, FFNFragActivity.class);      			
		intent.setAction("MEDIA_DIALOG");				
		startActivity(intent);
		// Finishing removes this page from the back stack, so pressing back on the next page does
		// not return here.
		finish();	
	}

	private void doLogin() {
		aff.setCurrentDomain(tempDomain);
		aff.setCurrentShortSite(SiteMethods.getShort(tempDomain));
		// The credential is stored under getCurrentDomain, which the line above has just set to
		// tempDomain, so it is saved under the site that was logged into.
		aff.setCredential(handle, pw, aff.getCurrentDomain());	
		openNextPage();		
	}

	private void invalidLogin() {
		// The entered text stays in the fields so the user can correct it; only the styling and
		// the error label change.
		etSharingHandle.setPadding(20,20,20,20);
		etSharingHandle.setBackgroundDrawable(getResources().getDrawable(R.drawable.redshape));
		etSharingPw.setPadding(20,20,20,20);
		etSharingPw.setBackgroundDrawable(getResources().getDrawable(R.drawable.redshape));
		tvSharingLoginError.setVisibility(View.VISIBLE);
	}
}
