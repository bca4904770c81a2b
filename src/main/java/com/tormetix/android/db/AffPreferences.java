package com.tormetix.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * The app's stored settings: the current site, and per site the credential and what the
 * passport tells of the member. Keys of a site's values start with the site's domain.
 */
public class AffPreferences {
	private static final String PREFS = "aff_preferences";
	private static final String CURRENT_DOMAIN = "current_domain";
	private static final String TEMP_DOMAIN = "temp_domain";
	private static final String CURRENT_SHORT_SITE = "current_short_site";
	private static final String REG_ID = "reg_id";
	private static final String DEVICE_ID = "device_id";
	private static final String REF = "ref";

	private static AffPreferences instance = null;

	private final Context context;
	private final SharedPreferences prefs;

	private AffPreferences(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized AffPreferences getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new AffPreferences(app);
		return instance;
	}

	// For threads that have no context: the instance that getInstance(Context) made
	public static AffPreferences getInstance() {
		return instance;
	}

	private String get(String key) {
		return prefs.getString(key, null);
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	private void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	public String getCurrentDomain() {
		return get(CURRENT_DOMAIN);
	}

	public void setCurrentDomain(String domain) {
		put(CURRENT_DOMAIN, domain);
	}

	public void removeCurrentDomain() {
		remove(CURRENT_DOMAIN);
	}

	public String getTempDomain() {
		return get(TEMP_DOMAIN);
	}

	public void setTempDomain(String domain) {
		put(TEMP_DOMAIN, domain);
	}

	public void removeTempDomain() {
		remove(TEMP_DOMAIN);
	}

	public String getCurrentShortSite() {
		return get(CURRENT_SHORT_SITE);
	}

	public void setCurrentShortSite(String shortSite) {
		put(CURRENT_SHORT_SITE, shortSite);
	}

	/**
	 * The stored "uname", "pw" and "pwsid" of a site; a value not stored is null.
	 */
	public HashMap<String, String> getCredential(String domain) {
		HashMap<String, String> credential = new HashMap<String, String>();
		credential.put("uname", get(domain + "_uname"));
		credential.put("pw", get(domain + "_pw"));
		credential.put("pwsid", get(domain + "_pwsid"));
		return credential;
	}

	public boolean hasCredential(String domain) {
		return domain != null && get(domain + "_uname") != null && get(domain + "_pw") != null;
	}

	public void setCredential(String handle, String pw, String domain) {
		put(domain + "_uname", handle);
		put(domain + "_pw", pw);
	}

	public void setPwsid(String pwsid, String domain) {
		put(domain + "_pwsid", pwsid);
	}

	/**
	 * Forgets the site's password, pwsid and profile photo; the handle stays when keepHandle is
	 * true, so the login dialog can offer it again.
	 */
	public void logout(String domain, boolean keepHandle) {
		remove(domain + "_pw");
		remove(domain + "_pwsid");
		remove(domain + "_propix");
		if (!keepHandle)
			remove(domain + "_uname");
	}

	public String getRegId() {
		return get(REG_ID);
	}

	public void setRegId(String regId) {
		put(REG_ID, regId);
	}

	// Made once per install
	public String getDeviceId() {
		String deviceId = get(DEVICE_ID);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			put(DEVICE_ID, deviceId);
		}
		return deviceId;
	}

	// The referrer text that the register address puts before pid=
	public String getRef() {
		return prefs.getString(REF, "");
	}

	public String getProPix(String domain) {
		return get(domain + "_propix");
	}

	public void setProPix(String proPix, String domain) {
		put(domain + "_propix", proPix);
	}

	public String getCountry(String domain) {
		return get(domain + "_country");
	}

	public void setCountry(String country, String domain) {
		put(domain + "_country", country);
	}

	public void setSex(int sex, String domain) {
		putInt(domain + "_sex", sex);
	}

	public void setImageRating(String domain, int rating) {
		putInt(domain + "_img_rating", rating);
	}

	public void setAge1(int age, String domain) {
		putInt(domain + "_age1", age);
	}

	public void setAge2(int age, String domain) {
		putInt(domain + "_age2", age);
	}

	public void setLocString(String location, String domain) {
		put(domain + "_location", location);
	}

	public void setLevel(int level, String domain) {
		putInt(domain + "_level", level);
	}

	public void setProPixUrl(String url, String domain) {
		put(domain + "_propix_url", url);
	}
}
