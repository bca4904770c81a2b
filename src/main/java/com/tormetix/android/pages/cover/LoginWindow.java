/*
 * Builds and shows a login dialog for the domain currently stored in AffPreferences, posts the
 * entered handle and password, and reacts to the reply. show() or a click calls findViews, which
 * creates a new dialog, fills in the saved handle and wires the forgot link and the login button.
 * The login button checks the fields, picks one of three request shapes by domain, and posts with
 * this object as the callback. The request's type tag comes back as from in onTaskCompleted, which
 * parses the JSON and calls either doLogin or invalidLogin. The handle and pw fields are set at
 * submit time and read by doLogin, and the field views bound in findViews are used by
 * invalidLogin.
 */
package com.tormetix.android.pages.cover;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.FFNStatus;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.http.HttpRequestPost;
import com.tormetix.android.http.OnTaskCompleted;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.sites.Domain;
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

public class LoginWindow implements OnClickListener, OnTaskCompleted {

    /**
     * A new spinner is created on each submit and dismissed in onTaskCompleted.
     */
    LoadingSpinner ls;
    /**
     * The group of expListView that doLogin collapses after a successful login.
     */
    int lastExpandedPosition;
    Mainpage mainpage;
    Dialog loginDialog;
    ExpandableListView expListView;
    ExpandableListView expListViewAFF;

    TextView tvLoginError;
    EditText etUN;
    EditText etPW;

    /**
     * The trimmed values from the last submit; doLogin stores them as the credential.
     */
    String handle;
    String pw;

    /**
     * Its action decides whether doLogin opens the next screen in MEDIA_DIALOG mode.
     */
    Intent intent;

    AffPreferences aff;

    public LoginWindow(ExpandableListView expListView,
                       ExpandableListView expListViewAFF, int lastExpandedPosition,
                       Intent intent, Mainpage mainpage) {
        this.expListView = expListView;
        this.expListViewAFF = expListViewAFF;
        this.lastExpandedPosition = lastExpandedPosition;
        this.intent = intent;
        this.mainpage = mainpage;
    }

    /**
     * Every click builds and shows a fresh dialog through findViews.
     */
    @Override
    public void onClick(View v) {
        findViews();
    }

    public void show() {
        findViews();
    }

    private void findViews() {
        aff = AffPreferences.getInstance(mainpage);

        loginDialog = new Dialog(mainpage, R.style.FullHeightDialog);
        loginDialog.setContentView(R.layout.login_input);
        loginDialog.setCancelable(true);
        loginDialog.setTitle(null);
        // Closing the dialog toggles the keyboard, and showing it forces the keyboard up.
        loginDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
            }
        });
        loginDialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                showKeyboard();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = loginDialog.getWindow();
        // Starts from the window's current attributes, then widens it to full width while keeping
        // height at content size.
        lp.copyFrom(window.getAttributes());
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        loginDialog.show();

        Button btnLog = (Button) loginDialog.findViewById(R.id.btnLog);
        etUN = (EditText) loginDialog.findViewById(R.id.etUN);
        etPW = (EditText) loginDialog.findViewById(R.id.etPW);

        ImageView ivLogo = (ImageView) loginDialog.findViewById(R.id.ivLoginLogo);
        tvLoginError = (TextView) loginDialog.findViewById(R.id.tvLoginError);
        ivLogo.setImageResource(Tools.getLogo(aff.getCurrentDomain()));

        // Prefills the handle from the stored credential of the current domain.
        etUN.setText(aff.getCredential(aff.getCurrentDomain()).get("uname"));

        TextView tvForgot = (TextView) loginDialog.findViewById(R.id.tvForgot);
        tvForgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets the static flag, then opens FFNFragActivity from the main page.
                FFNStatus.GOTOFORGOT = true;
                mainpage.startActivity(new Intent(mainpage, FFNFragActivity.class));
            }
        });

        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an exactly empty field, so a field of only spaces
                // passes here and is sent empty after trimming.
                if (etUN.getText().toString().matches("") || etPW.getText().toString().matches("") ) {
                    invalidLogin();
                    return;
                }

                ls = new LoadingSpinner(mainpage);
                ls.show();
                if (!ls.isShowing()) {
                    ls.show();
                }

                String domain = aff.getCurrentDomain();

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String url;
                String rawPostData = "";
                // This tag travels with the request and returns as from in onTaskCompleted to
                // choose the reply parser; the CAMS branch changes it.
                String type = "CHECKLOGIN";

                handle = etUN.getText().toString().trim();
                pw     = etPW.getText().toString().trim();
                // The form pairs take the plain values; the post string that setPwsid reads takes
                // them percent-encoded.
                String encodedHandle = handle;
                String encodedPw     = pw;
                try {
                    // For example "a b&c" becomes "a+b%26c". The encoding also turns $ and \ into
                    // %24 and %5C, which matters because replaceFirst below treats those
                    // characters in its replacement specially.
                    encodedHandle = URLEncoder.encode(handle, "UTF-8");
                    encodedPw     = URLEncoder.encode(pw, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Three request shapes: the shared login URL for domains listed in
                // sitesUseFFToLogin, a CAMS form with no raw post string, or the per-domain login
                // URL with the standard parameter template.
                if (Arrays.asList(Config.sitesUseFFToLogin).contains(domain)) {
                    url = "https://secure.sharedlogin.example/p/login.cgi?";

                    nameValuePairs.add(new BasicNameValuePair("handle", handle));
                    nameValuePairs.add(new BasicNameValuePair("password", pw));
                    nameValuePairs.add(new BasicNameValuePair("do_json", "1"));
                    nameValuePairs.add(new BasicNameValuePair("site", aff.getCurrentShortSite()));

                    rawPostData = API.Login.ParamsPG;
                    rawPostData = rawPostData.replaceFirst("__SITE__", aff.getCurrentShortSite());
                    rawPostData = rawPostData.replaceFirst("__HANDLE__", encodedHandle);
                    rawPostData = rawPostData.replaceFirst("__PW__", encodedPw);

                } else {
                    url = API.Login.Login;
                    // The domain string is placed into the URL template without encoding.
                    url = url.replaceFirst("__DOMAIN__", domain);

                    nameValuePairs.add(new BasicNameValuePair("handle", handle));
                    nameValuePairs.add(new BasicNameValuePair("password", pw));

                    // CAMS uses its own action and json flags, leaves rawPostData empty and
                    // expects a different reply shape.
                    if (domain.equals(Domain.CAMS)) {
                        nameValuePairs.add(new BasicNameValuePair("action", "login"));
                        nameValuePairs.add(new BasicNameValuePair("json", "1"));
                        type = "CHECKLOGINCAMS";
                    } else {

                        nameValuePairs.add(new BasicNameValuePair("do_json", "1"));

                        rawPostData = API.Login.Params;
                        rawPostData = rawPostData.replaceFirst("__SITE__", aff.getCurrentShortSite());
                        rawPostData = rawPostData.replaceFirst("__HANDLE__", encodedHandle);
                        rawPostData = rawPostData.replaceFirst("__PW__", encodedPw);
                    }
                }

                try {
                    // The form pairs and the raw post string are both handed over, and this object
                    // is passed as the callback for the reply.
                    new HttpRequestPost(LoginWindow.this, mainpage, new UrlEncodedFormEntity(nameValuePairs), false, false)
                            .setPwsid(true)
                            .setProPix(true)
                            .execute(url, rawPostData, type);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mainpage.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than hiding it outright, so the result
        // depends on the keyboard being up when the dialog closes.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mainpage.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onTaskCompleted(String result, String from) {

        boolean success = false;

        // The spinner is dismissed only while it is showing and the main page is not finishing.
        if (ls != null && ls.isShowing()) {
            if (!mainpage.isFinishing())
                ls.dismiss();
        }

        if (from.equals("CHECKLOGIN")) {
            try {
                // A standard reply counts as success only when "result" is 1; a parse error leaves
                // success false.
                success = new JSONObject(result).getInt("result") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (from.equals("CHECKLOGINCAMS")) {
            try {
                JSONObject json = new JSONObject(result);
                // "success" is read before "uid", so a reply without "success" throws before any
                // pwsid is stored for CAMS.
                success = json.getInt("success") == 1;
                aff.setPwsid(json.getString("uid"), Domain.CAMS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Success also needs a pwsid stored for the current domain, except for CAMS; any other
        // from value leaves success false and ends in invalidLogin.
        if ( success && (aff.getCurrentDomain().equals(Domain.CAMS) || aff.getCredential(aff.getCurrentDomain()).get("pwsid") != null) ) {
            doLogin();
        } else {
            invalidLogin();
        }
    }

    private void doLogin() {
        // The dialog is closed and the expanded groups are collapsed before the credential is
        // saved and the next screen is started.
        loginDialog.dismiss();
        expListView.collapseGroup(lastExpandedPosition);
        if (!Config.isPg) {
            // When Config.isPg is false, the first group of the second list is collapsed as well.
            expListViewAFF.collapseGroup(0);
        }

        // Saves the trimmed handle and password from the submit under the current domain.
        aff.setCredential(handle, pw, aff.getCurrentDomain());
        Intent i = new Intent(mainpage, FFNFragActivity.class);

        // With a MEDIA_DIALOG action and a current domain listed in canUsePUpload, the next screen
        // gets the same action and the main page finishes; otherwise the main page stays open
        // underneath.
        if (intent.getAction() != null && intent.getAction().equals("MEDIA_DIALOG") &&
                Arrays.asList(Config.canUsePUpload).contains(AffPreferences.getInstance(mainpage).getCurrentDomain())) {

            i.setAction("MEDIA_DIALOG");
            mainpage.startActivity(i);
            mainpage.finish();
        } else {
            mainpage.startActivity(i);
        }
    }

    /**
     * Relies on findViews having bound etUN, etPW and tvLoginError; it marks both fields red and
     * shows the error text.
     */
    private void invalidLogin() {
        etUN.setPadding(20, 20, 20, 20);
        etUN.setBackgroundDrawable(mainpage.getResources().getDrawable(R.drawable.redshape));

        etPW.setPadding(20, 20, 20, 20);
        etPW.setBackgroundDrawable(mainpage.getResources().getDrawable(R.drawable.redshape));
        tvLoginError.setVisibility(View.VISIBLE);
    }
}
