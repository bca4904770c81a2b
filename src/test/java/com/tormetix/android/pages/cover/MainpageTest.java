/*
 * Exercises Mainpage, whose sites sit in two expandable lists: expListViewAFF with one row and
 * expListView with twelve. Each row expands to buttons; login() opens a row's login dialog, fills
 * handle and password and presses its button. Tests cover row contents, one open row across both
 * lists, empty, refused and accepted logins, shared-login sites, and the forgot, join and tutorial
 * buttons.
 */
package com.tormetix.android.pages.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetix.android.FFNStatus;
import com.tormetix.android.R;
import com.tormetix.android.Sites;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.pages.tutorial.Tutorial;
import com.tormetix.android.sites.Domain;
import com.tormetix.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MainpageTest {
	/**
	 * Field initialisers give each test a fresh page, since JUnit makes a new instance for every
	 * test method.
	 */
	private final ActivityController<Mainpage> controller = Robolectric.buildActivity(Mainpage.class).setup();
	private final Mainpage page = controller.get();

	private String started() {
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	// Opens the row of the site and clicks one of its buttons
	private void click(ExpandableListView list, int group, int button) throws Exception {
		// With every other row collapsed, the expanded group's button row sits at child index
		// group + 1 of the list, once a layout pass has added it.
		list.expandGroup(group);
		Sites.waitUntil(() -> list.getChildCount() > group + 1);
		list.getChildAt(group + 1).findViewById(button).performClick();
	}

	private Dialog login(String handle, String pw) throws Exception {
		return login(page.expListViewAFF, 0, handle, pw);
	}

	private Dialog login(ExpandableListView list, int group, String handle, String pw) throws Exception {
		click(list, group, R.id.btnLogin);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.etUN)).setText(handle);
		((EditText) d.findViewById(R.id.etPW)).setText(pw);
		d.findViewById(R.id.btnLog).performClick();
		return d;
	}

	@Test
	public void rowsShowEachSiteWithLogoAndBlurb() throws Exception {
		assertEquals(1, page.expListViewAFF.getExpandableListAdapter().getGroupCount());
		assertEquals(12, page.expListView.getExpandableListAdapter().getGroupCount());
		Sites.waitUntil(() -> page.expListView.getChildCount() > 0);
		View row = page.expListView.getChildAt(0);
		// Row 0 of the main list is the CAMS site, hence its detail string.
		assertEquals(page.getString(R.string.detail_cams), ((TextView) row.findViewById(R.id.tvDetail)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imageViewLogo)).getDrawable());
	}

	@Test
	public void oneRowOpenAtATime() throws Exception {
		// Expanding any group collapses whichever group was open, in the same list or in the other
		// one.
		page.expListView.expandGroup(2);
		page.expListViewAFF.expandGroup(0);
		assertTrue(!page.expListView.isGroupExpanded(2));
		page.expListView.expandGroup(3);
		assertTrue(!page.expListViewAFF.isGroupExpanded(0));
		page.expListView.expandGroup(4);
		assertTrue(!page.expListView.isGroupExpanded(3));
	}

	@Test
	public void emptyOrRefusedLoginMarksTheFields() throws Exception {
		Sites.server().account("ann", "secret");
		// The empty password is marked at once; the refused login is marked only once the reply
		// arrives, hence the wait below.
		Dialog d = login("ann", "");
		assertEquals(View.VISIBLE, d.findViewById(R.id.tvLoginError).getVisibility());
		d.dismiss();

		Dialog refused = login("ann", "wrong");
		Sites.waitUntil(() -> refused.findViewById(R.id.tvLoginError).getVisibility() == View.VISIBLE);
		// A refused login still sets the current domain but stores no credential.
		assertEquals(Domain.AFF, AffPreferences.getInstance(page).getCurrentDomain());
		assertTrue(!AffPreferences.getInstance(page).hasCredential(Domain.AFF));
	}

	@Test
	public void acceptedLoginOpensMainScreenAndRowShowsHandleAndPhoto() throws Exception {
		// The space, & and + must survive form encoding on the way to the server and be stored
		// unchanged.
		Sites.server().account("ann", "open sesame&+");
		login("ann", "open sesame&+");
		Sites.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(FFNFragActivity.class.getName(), started());
		assertEquals("open sesame&+", AffPreferences.getInstance(page).getCredential(Domain.AFF).get("pw"));

		// Pausing and resuming refreshes the row, which then shows the handle in bold blue and the
		// member's photo in place of the blurb.
		controller.pause().resume();
		Sites.waitUntil(() -> ((TextView) page.expListViewAFF.getChildAt(0).findViewById(R.id.tvDetail)).getText().toString().equals("ann"));
		View row = page.expListViewAFF.getChildAt(0);
		TextView detail = (TextView) row.findViewById(R.id.tvDetail);
		assertEquals(page.getResources().getColor(R.color.blue_3366), detail.getCurrentTextColor());
		assertEquals(Typeface.BOLD, detail.getTypeface().getStyle());
		assertNotNull(((ImageView) row.findViewById(R.id.ivProfilePhoto)).getDrawable());
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void camsAndSharedLoginSitesLogIn() throws Exception {
		Sites.server().account("cas", "secret");
		login(page.expListView, 0, "cas", "secret");
		Sites.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(FFNFragActivity.class.getName(), started());
		assertTrue(AffPreferences.getInstance(page).hasCredential(Domain.CAMS));

		String pwsid = Sites.server().account("bob", "secret");
		// Row 9 logs in for Domain.BC; the stored credential must carry the pwsid that the server
		// gave this member.
		login(page.expListView, 9, "bob", "secret");
		Sites.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(FFNFragActivity.class.getName(), started());
		assertEquals(pwsid, AffPreferences.getInstance(page).getCredential(Domain.BC).get("pwsid"));
	}

	@Test
	public void forgotJoinAndTutorial() throws Exception {
		click(page.expListView, 1, R.id.btnLogin);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvForgot).performClick();
		assertTrue(FFNStatus.GOTOFORGOT);
		assertEquals(FFNFragActivity.class.getName(), started());
		// The flags are static, so each is reset here to keep later steps and other tests from
		// seeing it.
		FFNStatus.GOTOFORGOT = false;

		page.findViewById(R.id.btnJoin).performClick();
		assertTrue(FFNStatus.GOTOREG);
		assertEquals(FFNFragActivity.class.getName(), started());
		FFNStatus.GOTOREG = false;

		page.findViewById(R.id.btnTutorial).performClick();
		assertEquals(Tutorial.class.getName(), started());
		// Opening the tutorial finishes the cover page; the tutorial's return button starts
		// Mainpage again.
		assertTrue(page.isFinishing());
		Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
		tutorial.findViewById(R.id.btnTutorilReturn).performClick();
		assertEquals(Mainpage.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
	}
}
