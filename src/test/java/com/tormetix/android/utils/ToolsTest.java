/*
 * Checks the static helpers in Tools and a few lookups in LNavItems and SiteMethods: relative
 * timestamps, US location strings, the badge count, the delete-friend and confirmation dialogs,
 * storing a passport, dp and pixel conversion, screen width, connectivity, bitmap encoding, file
 * rules and site names. The class qualifiers fix the screen, so the pixel results follow from its
 * size and density.
 */
package com.tormetix.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.tormetix.android.MainActivity;
import com.tormetix.android.R;
import com.tormetix.android.Sites;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.http.HttpRequestGet;
import com.tormetix.android.pages.LNavItems;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;
import com.tormetix.start.AppRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private String ago(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// ago() formats now minus ms as a date string in a fixed GMT-0700 zone, the form
		// getTimestampString is given here.
		f.setTimeZone(TimeZone.getTimeZone("GMT-0700"));
		return Tools.getTimestampString(f.format(new Date(System.currentTimeMillis() - ms)), app);
	}

	@Test
	public void timestampReadsAsRelativeTime() {
		long min = 60000, hr = 60 * min, day = 24 * hr, wk = 7 * day;
		// The format drops milliseconds and the clock moves on before parsing, so 30 or 31 seconds
		// are both accepted.
		assertTrue(ago(30000).matches("3[01] seconds ago"));
		assertEquals("5 minutes ago", ago(5 * min + 5000));
		// Worked: 90 minutes is one whole hour, so the singular form; 3 h 1 min gives 3 hours; 30
		// h, one whole day, reads Yesterday; 10 days is one whole week.
		assertEquals("An hour ago", ago(90 * min));
		assertEquals("3 hours ago", ago(3 * hr + min));
		assertEquals("Yesterday", ago(30 * hr));
		assertEquals("3 days ago", ago(3 * day + hr));
		assertEquals("A week ago", ago(10 * day));
		assertEquals("2 weeks ago", ago(20 * day));
		assertEquals("A month ago", ago(5 * wk));
		assertEquals("2 months ago", ago(10 * wk));
		assertEquals("Over a year ago", ago(400 * day));
		// Text that doesn't parse as a date gives null.
		assertNull(Tools.getTimestampString("yesterday", app));
	}

	@Test
	public void usLocationShortensTheStateForUsMembersOnly() {
		AffPreferences aff = AffPreferences.getInstance(app);
		aff.setCurrentDomain(Domain.AFF);
		aff.setCountry("United States", Domain.AFF);
		String loc = "Atlanta, Georgia, United States";
		// For a US member a US location drops the country and shortens the state: Georgia becomes
		// GA.
		assertEquals("Atlanta, GA", Tools.getLocString(loc, "United States", "Georgia", app));
		// Albany, New York keeps the state's full name while dropping the country.
		assertEquals("Albany, New York", Tools.getLocString("Albany, New York, United States", "United States", "New York", app));
		assertEquals(loc, Tools.getLocString(loc, "Canada", "Georgia", app));
		aff.setCountry("Australia", Domain.AFF);
		// Once the member's own country isn't the United States, the location comes back
		// unchanged.
		assertEquals(loc, Tools.getLocString(loc, "United States", "Georgia", app));
	}

	@Test
	public void badgeShowsCountUpTo99AndHidesAtZero() {
		BadgeView badge = new BadgeView(app);
		Tools.setBadge(150, badge, app);
		assertEquals("99+", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		Tools.setBadge(0, badge, app);
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void deleteFriendYesSendsRequestAndRemovesRow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> friends = new ArrayList<String>(Arrays.asList("kim", "lee"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, friends);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		activity.setContentView(list);
		// The rows must be laid out first, since the dialog is given row 0's view.
		Sites.waitUntil(() -> list.getChildCount() == 2);
		// A one-element array lets the lambda store the reply, as a captured local must be
		// effectively final.
		String[] sent = { null };
		HttpRequestGet req = new HttpRequestGet((result, from) -> sent[0] = result, activity, false);

		Tools.showDelFrdDialog(activity, "Remove kim?", req, "http://localhost:1/people?", list.getChildAt(0), 0, friends, adapter);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is moved on 500 ms so work scheduled after Yes runs; then the test waits
		// for both the reply and kim's removal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Sites.waitUntil(() -> sent[0] != null && friends.equals(Arrays.asList("lee")));
	}

	@Test
	public void confirmationBoxShowsTextAndClosesAfterTwoSeconds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Tools.showConfirmationBox(activity, "Changes saved");
		Dialog box = ShadowDialog.getLatestDialog();
		assertEquals("Changes saved", ((TextView) box.findViewById(R.id.tvChangesSaved)).getText().toString());
		// The box must still be open at 1.9 s and closed by 2.1 s, bracketing its two-second
		// close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(box.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(!box.isShowing());
	}

	@Test
	public void passportIsStoredForTheCurrentSite() throws Exception {
		String pwsid = Sites.server().account("sue", "secret");
		AffPreferences.getInstance(app).setCurrentDomain(Domain.FFE);
		// The location read back under the domain's _location key in aff_preferences is the one
		// the server's passport gives for this member.
		Tools.setPassport(Domain.FFE, pwsid, app);
		assertEquals("Atlanta, Georgia, United States",
				app.getSharedPreferences("aff_preferences", 0).getString(Domain.FFE + "_location", null));
	}

	@Test
	public void screenAndConnection() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(32f, Tools.convertDpToPixel(16, app), 0f);
		assertEquals(16f, Tools.convertPixelToDp(32, app), 0f);
		assertEquals(720, Tools.getScreenWidth(Configuration.ORIENTATION_PORTRAIT, activity));
		assertEquals(1280, Tools.getScreenWidth(Configuration.ORIENTATION_LANDSCAPE, activity));
		assertEquals(0, Tools.getScreenWidth(Configuration.ORIENTATION_UNDEFINED, activity));
		assertTrue(Tools.hasConnection(app));
		// With no active network, hasConnection reports false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(!Tools.hasConnection(app));
	}

	@Test
	public void conversionsAndFileRules() {
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		assertEquals(4, Tools.stringToBitMap(Tools.bitMapToString(bitmap)).getWidth());
		assertNull(Tools.stringToBitMap(null));
		assertNull(Tools.bitMapToString(null));
		// Worked: 1572864 bytes is 1.5 MB and reads as 1; 1048575 is one byte short of 1 MB and
		// reads as 0, so the result rounds down.
		assertEquals(1, Tools.getMBfromByte(1572864));
		assertEquals(0, Tools.getMBfromByte(1048575));
		assertTrue(Tools.isSupportedImageType("a.b.jpg"));
		// The extension check is case-sensitive and uses the last dot, and gif isn't accepted.
		assertTrue(!Tools.isSupportedImageType("a.JPG") && !Tools.isSupportedImageType("a.gif"));
		// 1 gives his, 2 her and 0 their.
		assertEquals("his her their", Tools.getGender(1) + " " + Tools.getGender(2) + " " + Tools.getGender(0));
	}

	@Test
	public void launcherBadgeUserAgentAndTime() {
		Intent badge = Tools.getLauncherIconBadgeIntent(app, 7);
		assertEquals(7, badge.getIntExtra("badge_count", -1));
		assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
		assertTrue(Tools.getUA(app).startsWith("FriendFinder/1.0 "));
		assertEquals(System.currentTimeMillis() / 1000, Tools.getCurrentTimeInSec(false), 2);
		// The date string has no leading zeros on month or day.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), Tools.getCurrentDateString());
	}

	@Test
	public void lookups() {
		assertEquals(R.drawable.logo_cams, Tools.getLogo(Domain.CAMS));
		assertEquals(0, Tools.getLogo(null));
		assertTrue(LNavItems.getPage("profile_view") == LNavItems.VIEWME);
		// getPage takes the page key, not the constant's name.
		assertNull(LNavItems.getPage("VIEWME"));
		assertTrue(LNavItems.getRealPage(new String[] { "HOME", "x" }) == LNavItems.HOME);
		assertEquals(Domain.BDSM, SiteMethods.getDomain("Alt"));
		assertEquals("Out Personals", SiteMethods.getSiteName(Domain.OUT));
		assertEquals(Domain.FFJ, SiteMethods.getDomainFromShort("ffj"));
		assertEquals("cams", SiteMethods.getShort(Domain.CAMS));
		assertNull(SiteMethods.getShort((String) null));
		assertEquals(-1, SiteMethods.getId(Domain.AFF));
	}
}
