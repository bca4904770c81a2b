/*
 * Checks what FFNFragActivity loads in its WebView, given the stored domain and the FFNStatus
 * flags: the site's login form posted with the stored credential, the forgot or register page, or
 * a logout to Mainpage. PostRecordingWebView keeps the last postUrl so the post can be read back.
 * The last test feeds progress and load errors to the WebView callbacks and works the NetworkIssue
 * dialog.
 */
package com.tormetix.android.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tormetix.android.FFNStatus;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.cover.Mainpage;
import com.tormetix.android.pages.networkissue.NetworkIssue;
import com.tormetix.android.pages.webview.FFNWebview;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppRunner.class)
@Config(shadows = FFNFragActivityTest.PostRecordingWebView.class)
public class FFNFragActivityTest {
	/** Robolectric's WebView keeps no post; this one keeps the last. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Static so the test can read them after the activity has made the call; open() clears url
		 * before each start, so null means nothing was posted.
		 */
		static String url;
		static String data;

		@Implementation
		protected void postUrl(String postUrl, byte[] postData) {
			url = postUrl;
			// Decoded with the default charset; the asserted bodies are URL-encoded ASCII, so the
			// text comes out exact.
			data = new String(postData);
		}
	}

	private ActivityController<FFNFragActivity> controller;

	private FFNFragActivity open(String domain) {
		AffPreferences aff = AffPreferences.getInstance(RuntimeEnvironment.getApplication());
		aff.setCurrentDomain(domain);
		aff.setCurrentShortSite(SiteMethods.getShort(domain));
		// The password holds a space, & and +, so the form encoding is checked: it must arrive as
		// se+cret%26%2B.
		aff.setCredential("amy", "se cret&+", domain);
		aff.setRegId("reg-1");
		PostRecordingWebView.url = null;
		// Kept in a field so a test can destroy this activity before it opens another.
		controller = Robolectric.buildActivity(FFNFragActivity.class).setup();
		return controller.get();
	}

	@Test
	public void postsTheLoginFormToTheSite() {
		open(Domain.AFF);
		String deviceId = AffPreferences.getInstance(RuntimeEnvironment.getApplication()).getDeviceId();
		assertEquals("https://secure.AdultFriendFinder.com/p/login.cgi?", PostRecordingWebView.url);
		// The device id is read back from AffPreferences rather than fixed in the test.
		assertEquals("site=ffadult&handle=amy&password=se+cret%26%2B&reg_id=reg-1&device_id=" + deviceId, PostRecordingWebView.data);

		open(Domain.BC);
		assertEquals("https://secure.login-hub.example/p/login.cgi?", PostRecordingWebView.url);

		// This domain posts to another path with no trailing ?, and its body has no site, reg_id
		// or device_id but adds action and json fields.
		open(Domain.CAMS);
		assertEquals("https://m.site-one.example/p/login.cgi", PostRecordingWebView.url);
		assertEquals("handle=amy&password=se+cret%26%2B&action=login&json=0", PostRecordingWebView.data);
	}

	@Test
	public void forgotAndRegisterLoadTheirPages() {
		FFNStatus.GOTOFORGOT = true;
		open(Domain.AFF);
		assertEquals("http://AdultFriendFinder.com/go/page/forgot_login.html", shadowOf(FFNWebview.webview).getLastLoadedUrl());
		FFNStatus.GOTOREG = true;
		open(Domain.CAMS);
		assertEquals("http://m.CAMS.com/p/register.cgi?pid=PARTNER_ID", shadowOf(FFNWebview.webview).getLastLoadedUrl());
		// Opening each page clears the flag that asked for it, and neither start posted the login
		// form.
		assertTrue(!FFNStatus.GOTOFORGOT && !FFNStatus.GOTOREG);
		assertNull(PostRecordingWebView.url);
	}

	@Test
	public void invalidSiteLogsOutToCoverPage() {
		FFNFragActivity activity = open(Domain.MM);
		assertTrue(activity.isFinishing());
		assertEquals(Mainpage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(AffPreferences.getInstance(activity).getCurrentDomain());
		// After the logout no domain is stored, so a fresh start also finishes at once.
		assertTrue(Robolectric.buildActivity(FFNFragActivity.class).setup().get().isFinishing());
	}

	@Test
	public void progressAndPageErrorWithRetryAndBack() {
		FFNFragActivity activity = open(Domain.AFF);
		WebView webview = FFNWebview.webview;
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 40);
		assertEquals(40, ((ProgressBar) activity.findViewById(R.id.pb)).getProgress());

		String failing = "http://AdultFriendFinder.com/go/page/vice_cover.html";
		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "host lookup", failing);
		Dialog d = NetworkIssue.getInstance().getDialog();
		assertTrue(d.isShowing());
		assertNotNull(((ImageView) d.findViewById(R.id.ivNetworkIssueLogo)).getDrawable());
		d.findViewById(R.id.btnNetworkIssueTryAgain).performClick();
		assertEquals(failing, shadowOf(webview).getLastLoadedUrl());
		assertTrue(!d.isShowing() && !activity.isFinishing());

		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "host lookup", failing);
		Dialog left = NetworkIssue.getInstance().getDialog();
		// A dialog left from a destroyed activity must not be reused: the next error in a new
		// activity shows a different dialog.
		controller.destroy();
		activity = open(Domain.AFF);
		webview = FFNWebview.webview;
		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "host lookup", failing);
		assertNotSame(left, NetworkIssue.getInstance().getDialog());
		NetworkIssue.getInstance().getDialog().cancel();
		// The main looper is idled so that work queued by the cancel has run before the finish is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
