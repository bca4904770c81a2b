/*
 * Robolectric tests that start MainActivity and check which screen it opens next. Each test uses
 * the test SiteServer for the login check. startedBy polls the main looper through Sites.waitUntil
 * until the application records a started activity. It then takes that intent, so a later call
 * waits for the next start instead of seeing this one again.
 */
package com.tormetix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gcm.GCMRegistrar;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.pages.cover.Mainpage;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String startedBy(MainActivity activity) throws Exception {
		Sites.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void withoutLoginOpensCoverPageAndKeepsThePushId() throws Exception {
		// No credential is stored, so the launch must land on the cover page.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Mainpage.class.getName(), startedBy(activity));
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		// A second launch, after registration has given an id, is the one expected to store that
		// id in AffPreferences.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(regId, AffPreferences.getInstance(app).getRegId());
	}

	private String startWithStoredLogin(String domain, String handle, String pw) throws Exception {
		// The account's server password is always "secret", so a pw argument of "secret" logs in
		// and any other value is refused.
		String pwsid = Sites.server().account(handle, "secret");
		AffPreferences aff = AffPreferences.getInstance(app);
		// Each call overwrites the current domain and short site, so one test can launch several
		// times, one site after another.
		aff.setCurrentDomain(domain);
		aff.setCurrentShortSite(SiteMethods.getShort(domain));
		aff.setCredential(handle, pw, domain);
		aff.setPwsid(pwsid, domain);
		return startedBy(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void storedLoginOpensMainScreenForPlainCamsAndSharedLoginSites() throws Exception {
		// The same stored-login path works for every domain constant listed here.
		assertEquals(FFNFragActivity.class.getName(), startWithStoredLogin(Domain.AFF, "amy", "secret"));
		assertEquals(FFNFragActivity.class.getName(), startWithStoredLogin(Domain.CAMS, "cal", "secret"));
		assertEquals(FFNFragActivity.class.getName(), startWithStoredLogin(Domain.BC, "bea", "secret"));
	}

	@Test
	public void refusedLoginLogsOutToCoverPage() throws Exception {
		// With "old" against "secret", the login is refused, the app drops the stored credential,
		// and it opens the cover page.
		assertEquals(Mainpage.class.getName(), startWithStoredLogin(Domain.FF, "fay", "old"));
		assertFalse(AffPreferences.getInstance(app).hasCredential(Domain.FF));
		// The refusal path is checked on a second domain, with a different handle.
		assertEquals(Mainpage.class.getName(), startWithStoredLogin(Domain.CAMS, "cy", "old"));
	}
}
