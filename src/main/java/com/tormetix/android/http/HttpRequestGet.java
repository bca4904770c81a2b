/*
 * Runs one GET request off the main thread and passes the reply text to an OnTaskCompleted
 * listener on the main thread, along with the caller's from tag. doInBackground first looks in
 * HttpRequestResult's cache under url plus params. On a miss it resolves the domain from
 * AffPreferences and may check or restore the session, call setPwsid and call setProPix. It then
 * sends the GET, making up to three attempts and logging in again between attempts while the
 * server answers with a no-session error. The chained setters must be called before execute,
 * because only doInBackground reads the flags. Failures come back as the strings TIMEOUT or ERROR,
 * not as exceptions.
 */
package com.tormetix.android.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.exception.ExceptionHandler;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.android.utils.Tools;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three strings: a base URL, a query suffix appended to it and a from tag. The result is the
 * reply body or a status word.
 */
public class HttpRequestGet extends AsyncTask<String, Integer, String> {

    private static final String TAG = "HttpRequestGet";
    Context context;
    OnTaskCompleted listener;
    /**
     * These option flags all start false and are read only in doInBackground; each chained setter
     * returns this so they can be set inline.
     */
    boolean checkSession = false;
    boolean setPwsid = false;
    boolean setProPix = false;
    boolean cacheResult = false;
    boolean deleteCache = false;
    /**
     * Set from the third argument on the background thread and read again in onPostExecute, so the
     * listener learns which caller the result belongs to.
     */
    String from;

    /**
     * checkSession is the only option taken here; the others are switched on through the chained
     * setters.
     */
    public HttpRequestGet(OnTaskCompleted listener, Context context,
                          boolean checkSession) {
        this.listener = listener;
        this.context = context;
        this.checkSession = checkSession;
    }

    public HttpRequestGet setPwsid(boolean setPwsid) {
        this.setPwsid = setPwsid;
        return this;
    }

    public HttpRequestGet setProPix(boolean setProPix) {
        this.setProPix = setProPix;
        return this;
    }

    public HttpRequestGet cacheResult(boolean cacheResult) {
        this.cacheResult = cacheResult;
        return this;
    }

    public HttpRequestGet deleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected String doInBackground(String... data) {
        // Callers must pass at least three strings; fewer throws before the try block, so no
        // TIMEOUT or ERROR is produced.
        String url = data[0];
        String params = data[1];
        from = data[2];

        if (url != null)
            Log.i("HttpRequestGet_URL", url);
        // The query may carry a password, so it is masked before logging
        if (params != null)
            Log.i("HttpRequestGet_DATA", params.replaceAll("(password=)[^&]*", "$1***"));
        HttpResponse rp;
        // Above API level 9 the thread policy is relaxed to permit everything, so StrictMode does
        // not flag the network and disk work done here.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Clearing runs before the lookup, so a deleteCache request never gets a page from the old
        // cache.
        if (deleteCache) {
            HttpRequestResult.delEntirePageCache();
        }
        // The cache key is url concatenated with params, for example a url ending in 'list?' plus
        // 'page=2' gives 'list?page=2'; with a null url the key passed is null.
        String result = HttpRequestResult.getCachedResult(url == null ? null : url + params);

        // Everything below runs only on a cache miss, so a cached hit also skips the session
        // check, setPwsid and setProPix.
        if (result == null) {
            try {
                AffPreferences aff = AffPreferences.getInstance(context);
                // The current domain wins over the temporary one; if neither is set the domain
                // stays empty and is still put into the request URLs.
                String domain = "";

                if (aff.getCurrentDomain() != null)
                    domain = aff.getCurrentDomain();
                else if (aff.getTempDomain() != null)
                    domain = aff.getTempDomain();

                // The preparation steps run in a fixed order: session check, then setPwsid, then
                // setProPix, so setProPix can read a value that setPwsid has just stored.
                if (checkSession) {
                    checkSession(aff, domain);
                }

                if (setPwsid)
                    setPwsid(aff, domain, params);

                if (setProPix) {
                    setProPix(domain, aff, context);
                }

                // If url or params is null no request is sent and result stays null, and null is
                // still handed to the listener.
                if (url != null && params != null) {

                    int retryNum = 0;
                    // Callers whose from value appears in FROM.ISCOUNTER get a 10000 ms timeout
                    // instead of 60000 ms.
                    int milSec = 60000;
                    if (Arrays.asList(FROM.ISCOUNTER).contains(from)) {
                        milSec = 10000;
                    }

                    HttpGet httpget = new HttpGet(url + params);
                    // The same HttpGet is sent on every attempt, and attempts after the first log
                    // in again before sending. For example, if every reply is a no-session error,
                    // three GETs and two logins are made and result then becomes ERROR.
                    do {
                        if (retryNum > 0) {
                            resetSession(aff, domain);
                        }
                        rp = FFNHttpClient.getInstance().getHttpClient(milSec,
                                context).execute(httpget);
                        result = Tools.getResult(rp.getEntity());
                        retryNum++;
                    }
                    while (hasSessionError(result) && retryNum < 3);

                    if (hasSessionError(result)) {
                        result = "ERROR";
                    }

                }
            } catch (SocketException e) {
                result = "TIMEOUT";
                ExceptionHandler.handleException(e);
            } catch (Exception e) {
                Crashlytics.log((url + params).replaceAll("(password=)[^&]*", "$1***"));
                result = "ERROR";
                ExceptionHandler.handleException(e);
            }

            // TIMEOUT and ERROR are cached too when cacheResult is set, under the same url plus
            // params key.
            if (cacheResult && url != null) {
                HttpRequestResult.saveResult(url + params, result);
            }
        }

        return result;
    }

    // True when the response is a JSON error saying 'no session'
    private boolean hasSessionError(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A body that is not a JSON object counts as no session error.
            if (object.has("error") && object.get("error").equals("no session")){
                return true;
            }
        } catch (JSONException e) {}
        return false;
    }

    /**
     * Asks the domain's session endpoint whether a session exists and logs in only when
     * session_check is not 1. A non-JSON reply throws JSONException, which doInBackground turns
     * into ERROR.
     */
    private void checkSession(AffPreferences aff, String domain)
            throws ClientProtocolException, IOException, JSONException {
        HttpGet check = new HttpGet(
                "https://__DOMAIN__.com/coreapi/session".replace("__DOMAIN__", domain));
        HttpResponse checkrp = FFNHttpClient.getInstance().getHttpClient(60000, context)
                .execute(check);
        String result = Tools.getResult(checkrp.getEntity());
        if (!hasSession(result)) {
            resetSession(aff, domain);
        }
    }

    /**
     * Logs in again by posting the stored uname and pw for the domain, with its site code. The
     * reply body is only consumed and never checked, so the retry loop learns the outcome from the
     * next reply.
     */
    private void resetSession(AffPreferences aff, String domain)
            throws ClientProtocolException, IOException {

        Log.i(TAG, "resetting session...");
        HttpResponse loginrp;
        String handle = aff.getCredential(domain).get("uname");
        String pw = aff.getCredential(domain).get("pw");
        String site = SiteMethods.getShort(domain);

        // Domains listed in Config.sitesUseFFToLogin are sent to a shared login host. Only the
        // local copy changes, and site was taken from the original domain first.
        domain = Arrays.asList(Config.sitesUseFFToLogin).contains(domain) ? "friendfinder"
                : domain;
        HttpPost login = new HttpPost("https://secure." + domain + ".com/p/login.cgi?");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("handle", handle));
        nameValuePairs.add(new BasicNameValuePair("password", pw));
        nameValuePairs.add(new BasicNameValuePair("site", site));
        login.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        loginrp = FFNHttpClient.getInstance().getHttpClient(60000, context)
                .execute(login);
        loginrp.getEntity().consumeContent();
    }

    /**
     * Reads handle and password from the query string and posts them to API.General.PostPwsid. If
     * the pipe-separated reply has at least five fields and the first contains 1, the second field
     * is stored as the pwsid for domain; for example '1|abc|x|y|z' stores abc.
     */
    private void setPwsid(AffPreferences aff, String domain,
                          String params) throws ClientProtocolException, IOException {
        String[] rows = params.split("\\&");
        String handle = null;
        String pw = null;
        String site = SiteMethods.getShort(domain);
        for (String r : rows) {
            String[] keyvalue = r.split("\\=");
            // Keys are matched by containment, so any key containing handle or password matches. A
            // pair without '=' leaves keyvalue with one element, and reading keyvalue[1] throws.
            if (keyvalue[0].contains("handle"))
                handle = URLDecoder.decode(keyvalue[1], "UTF-8");
            if (keyvalue[0].contains("password"))
                pw = URLDecoder.decode(keyvalue[1], "UTF-8");
        }

        String loginDomain = Arrays.asList(Config.sitesUseFFToLogin).contains(domain) ? "friendfinder"
                : domain;

        if (handle != null && pw != null) {
            String postPwsid = API.General.PostPwsid.replace("__PREFIX__",
                    "secure").replace("__DOMAIN__", loginDomain);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("action", "login"));
            nameValuePairs.add(new BasicNameValuePair("handle", handle));
            nameValuePairs.add(new BasicNameValuePair("password", pw));
            nameValuePairs.add(new BasicNameValuePair("output_type",
                    "trilibis"));
            nameValuePairs.add(new BasicNameValuePair("site", site));
            HttpPost postRequest = new HttpPost(postPwsid);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    nameValuePairs);
            postRequest.setEntity(entity);
            HttpResponse rp = FFNHttpClient.getInstance()
                    .getHttpClient(60000, context).execute(postRequest);
            String reply = Tools.getResult(rp.getEntity());
            String[] fields = reply.split("\\|");
            if (fields.length >= 5 && fields[0].contains("1")) {
                aff.setPwsid(fields[1], domain);
            }
        }
        // The temporary domain is removed whether or not credentials were found or the reply was
        // accepted.
        aff.removeTempDomain();
    }

    /**
     * Does nothing unless a pwsid is already stored for domain.
     */
    private void setProPix(String domain, AffPreferences aff, Context ctx)
            throws ClientProtocolException, IOException {
        String pwsid = aff.getCredential(domain).get("pwsid");

        if (pwsid != null) {
            Tools.setProfilePixAndEroticAndSex(domain, pwsid, ctx);
        }
    }

    /**
     * session_check must be exactly 1; a missing key is treated as 0, which means no session.
     */
    private boolean hasSession(String result) throws JSONException {
        boolean hasSession = false;
        JSONObject json = new JSONObject(result);
        int sessionCheck = 0;
        if (json.has("session_check")) {
            sessionCheck = json.getInt("session_check");
        }
        if (sessionCheck == 1)
            hasSession = true;
        return hasSession;
    }

    /**
     * Runs on the main thread after doInBackground. A JSONException or ParseException thrown by
     * the listener is logged with the raw result and passed to ExceptionHandler.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            try {
                listener.onTaskCompleted(result, from);
            } catch (JSONException e) {
                Log.e("result", result);
                Crashlytics.log(result);
                ExceptionHandler.handleException(e);
            } catch (ParseException e) {
                Log.e("result", result);
                Crashlytics.log(result);
                ExceptionHandler.handleException(e);
            }
        }
    }
}
