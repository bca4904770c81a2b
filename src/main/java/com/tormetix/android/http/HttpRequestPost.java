/*
 * Runs one POST off the main thread, using a multipart or URL-encoded form body given at
 * construction, and passes the reply text to an OnTaskCompleted listener with the caller's from
 * tag. doInBackground follows the same preparation order as the GET task: resolve the domain,
 * optionally check the session, then call setPwsid and setProPix. Only the form path retries, up
 * to three times, logging in again while the reply reports no session; the multipart path sends
 * once. With getStatus set, the HTTP status code replaces the body. Results are not cached, and
 * failures come back as TIMEOUT or ERROR.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three strings: a URL, a suffix appended to it on the multipart path only, and a from tag.
 */
public class HttpRequestPost extends AsyncTask<String, Integer, String> {
    private static final String TAG = "HttpRequestPost";
    Context context;
    OnTaskCompleted listener;
    /**
     * Each constructor sets exactly one of the two entity fields; doInBackground checks the
     * multipart one first.
     */
    MultipartEntity multipartEntity = null;
    UrlEncodedFormEntity urlEncodedFormEntity = null;
    /**
     * When true, the result is the numeric status code as text, such as 200, and the body is not
     * read.
     */
    boolean getStatus = false;
    boolean checkSession = false;
    boolean setPwsid = false;
    boolean setProPix = false;
    String from;

    /**
     * Form-body variant: the same entity is attached once and the request carrying it is resent on
     * each retry.
     */
    public HttpRequestPost(OnTaskCompleted listener, Context context,
                           UrlEncodedFormEntity reqEntity, boolean checkSession, boolean getStatus) {
        this.listener = listener;
        this.context = context;
        this.urlEncodedFormEntity = reqEntity;
        this.checkSession = checkSession;
        this.getStatus = getStatus;
    }

    /**
     * Multipart variant: this body is sent once, with no session retry.
     */
    public HttpRequestPost(OnTaskCompleted listener, Context context,
                           MultipartEntity reqEntity, boolean checkSession, boolean getStatus) {
        this.listener = listener;
        this.context = context;
        this.multipartEntity = reqEntity;
        this.checkSession = checkSession;
        this.getStatus = getStatus;
    }

    public HttpRequestPost setPwsid(boolean setPwsid) {
        this.setPwsid = setPwsid;
        return this;
    }

    public HttpRequestPost setProPix(boolean setProPix) {
        this.setProPix = setProPix;
        return this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected String doInBackground(String... data) {
        String url = data[0];
        String params = data[1];
        from = data[2];

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Starts empty, so if neither entity is set the listener receives an empty string.
        String result = "";
        HttpResponse rp;

        AffPreferences aff;
        try {
            aff = AffPreferences.getInstance(context);
            // Unlike the GET task, domain can be null here when neither a current nor a temporary
            // domain is stored.
            String domain = aff.getCurrentDomain() != null ? aff.getCurrentDomain() : aff.getTempDomain();

            if (checkSession) {
                checkSession(aff, domain);
            }

            if (setPwsid)
                setPwsid(aff, domain, params);

            if (setProPix) {
                setProPix(domain, aff, context);
            }

            // On the multipart path params is appended to the URL. On the form path params is
            // never sent and only has to be non-null for the request to go out.
            if (multipartEntity != null) {
                HttpPost httppost = new HttpPost(url + params);
                Log.i("HttpRequestPost_URL", url);
                httppost.setEntity(multipartEntity);
                rp = FFNHttpClient.getInstance().getHttpClient(60000, context)
                        .execute(httppost);
                if (getStatus) {
                    result = String.valueOf(rp.getStatusLine().getStatusCode());
                } else {
                    result = getResult(rp.getEntity());
                }
            } else if (urlEncodedFormEntity != null) {
                HttpPost httppost = new HttpPost(url);
                Log.i("HttpRequestPost_URL", url);
                httppost.setEntity(urlEncodedFormEntity);
                if (url != null && params != null) {

                    int retryNum = 0;
                    int milSec = 60000;
                    // Callers whose from value appears in FROM.ISCOUNTER get a 10000 ms timeout
                    // instead of 60000 ms.
                    if (Arrays.asList(FROM.ISCOUNTER).contains(from)) {
                        milSec = 10000;
                    }

                    // Attempts after the first log in again before resending.
                    do {
                        if (retryNum > 0) {
                            resetSession(aff, domain);
                        }
                        rp = FFNHttpClient.getInstance().getHttpClient(milSec,
                                context).execute(httppost);

                        // With getStatus the first reply's code is returned at once, so a
                        // no-session body is never detected or retried and the ERROR check below
                        // is skipped.
                        if (getStatus) {
                            result = String.valueOf(rp.getStatusLine().getStatusCode());
                            return result;
                        }

                        result = getResult(rp.getEntity());
                        retryNum++;
                    }
                    while (hasSessionError(result) && retryNum < 3);


                    // After three no-session replies the body is replaced by ERROR; for example
                    // two logins and three posts are made before giving up.
                    if (hasSessionError(result)) {
                        result = "ERROR";
                    }
                }
            }
        } catch (SocketException e) {
            result = "TIMEOUT";
            ExceptionHandler.handleException(e);
        } catch (Exception e) {
            // The query may carry a password, so it is masked before logging
            Crashlytics.log((url + params).replaceAll("(password=)[^&]*", "$1***"));
            result = "ERROR";
            ExceptionHandler.handleException(e);
        }
        return result;
    }

    private boolean hasSession(String result) throws JSONException {
        boolean hasSession = false;
        JSONObject json = new JSONObject(result);
        // optInt reads a missing or non-numeric session_check as 0, which means no session.
        int sessionCheck = json.optInt("session_check");
        if (sessionCheck == 1)
            hasSession = true;
        return hasSession;
    }

    /**
     * Reads the body line by line with the platform default charset and joins the lines without
     * separators, so line breaks are dropped; for example 'a' and 'b' on two lines become 'ab'.
     */
    private String getResult(HttpEntity entity) throws IllegalStateException,
            IOException {
        StringBuilder totalResult = new StringBuilder();
        InputStream content = entity.getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                content));
        String line;
        while ((line = reader.readLine()) != null) {
            totalResult.append(line);
        }
        return totalResult.toString();
    }

    /**
     * Unlike the GET task, the session check is sent as a POST with no body. A session_check other
     * than 1 triggers a login.
     */
    private void checkSession(AffPreferences aff, String domain)
            throws ClientProtocolException, IOException, JSONException {
        HttpPost check = new HttpPost(
                "https://__DOMAIN__.com/coreapi/session".replace("__DOMAIN__", domain));
        HttpResponse checkrp = FFNHttpClient.getInstance().getHttpClient(60000, context)
                .execute(check);
        String result = getResult(checkrp.getEntity());
        if (!hasSession(result)) {
            resetSession(aff, domain);
        }
    }

    /**
     * Logs in again by posting the stored uname and pw with the site code. The reply is only
     * consumed, so success shows up only in the next reply.
     */
    private void resetSession(AffPreferences aff, String domain)
            throws ClientProtocolException, IOException {

        Log.i(TAG, "resetting session...");
        HttpResponse loginrp;
        String handle = aff.getCredential(domain).get("uname");
        String pw = aff.getCredential(domain).get("pw");
        String site = SiteMethods.getShort(domain);

        // Domains listed in Config.sitesUseFFToLogin log in on a shared host; site was already
        // taken from the original domain.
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
     * True only when the reply is a JSON object whose error value equals 'no session'; any other
     * body counts as no error.
     */
    private boolean hasSessionError(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("error") && object.get("error").equals("no session")){
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Reads handle and password from params, posts them to API.General.PostPwsid and stores field
     * two of a pipe-separated reply as the pwsid. It stores only when the reply has at least five
     * fields and the first contains 1.
     */
    private void setPwsid(AffPreferences aff, String domain,
                          String params) throws ClientProtocolException, IOException {
        String[] rows = params.split("\\&");
        String handle = null;
        String pw = null;
        String site = SiteMethods.getShort(domain);
        for (String r : rows) {
            String[] keyvalue = r.split("\\=");
            // Keys match by containment, and a pair without '=' makes keyvalue[1] throw.
            if (keyvalue[0].contains("handle"))
                handle = URLDecoder.decode(keyvalue[1], "UTF-8");
            if (keyvalue[0].contains("password"))
                pw = URLDecoder.decode(keyvalue[1], "UTF-8");
        }

        // Only the request host changes; the pwsid is still stored under the original domain.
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
            String reply = getResult(rp.getEntity());
            String[] fields = reply.split("\\|");
            if (fields.length >= 5 && fields[0].contains("1")) {
                aff.setPwsid(fields[1], domain);
            }
        }
        // Runs even when params held no credentials or the login reply was rejected.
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
     * Unlike the GET task, listener exceptions go to ExceptionHandler without the raw result being
     * logged.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            try {
                listener.onTaskCompleted(result, from);
            } catch (JSONException e) {
                ExceptionHandler.handleException(e);
            } catch (ParseException e) {
                ExceptionHandler.handleException(e);
            }
        }
    }
}
