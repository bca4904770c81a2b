/*
 * Covers sharing a file into the app. share() sends ACTION_SEND with the file as EXTRA_STREAM to
 * HandleSharing, then opens MediaSharing with the intent it started. pick() chooses a site in the
 * spinner; a site with a stored credential hides the login fields, while one without shows them
 * and needs a login first. Uploading starts FFNFragActivity with action MEDIA_DIALOG, the
 * notification text is compared, and the server's stored bytes are checked against the file.
 */
package com.tormetix.android.pages.mediasharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormetix.android.Config;
import com.tormetix.android.HandleSharing;
import com.tormetix.android.R;
import com.tormetix.android.Sites;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.sites.Domain;
import com.tormetix.start.AppRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class MediaSharingTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private File file(String name, byte[] bytes) throws Exception {
		File f = new File(app.getCacheDir(), name);
		Files.write(f.toPath(), bytes);
		return f;
	}

	// Shares the file as another app does, and opens the page that HandleSharing starts
	private MediaSharing share(File f, String type) {
		Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		HandleSharing handler = Robolectric.buildActivity(HandleSharing.class, send).setup().get();
		// HandleSharing is expected to start MediaSharing, and that intent, with its extras, is
		// passed on as it is.
		Intent next = shadowOf(handler).getNextStartedActivity();
		return Robolectric.buildActivity(MediaSharing.class, next).setup().get();
	}

	private void pick(MediaSharing page, String siteName) throws Exception {
		Spinner sites = (Spinner) page.findViewById(R.id.spMediaSharingSites);
		for (int i = 0; i < sites.getCount(); i++)
			if (sites.getItemAtPosition(i).equals(siteName))
				sites.setSelection(i);
		// Waits until the page has reacted to the selection. Until tempDomain is set the
		// comparison is against null and fails, so a bare spinner change isn't enough.
		Sites.waitUntil(() -> siteName.equals(page.tempDomain == null ? null : sites.getSelectedItem()));
	}

	// Opens the main screen that the page starts, which uploads, and waits for the notification
	private String uploadedNotice(MediaSharing page) throws Exception {
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals("MEDIA_DIALOG", next.getAction());
		Robolectric.buildActivity(FFNFragActivity.class, next).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification under Config.MEDIANOTI_ID marks the end of the upload, so the test
		// polls for it.
		Sites.waitUntil(() -> shadowOf(nm).getNotification(Config.MEDIANOTI_ID) != null);
		return shadowOf(nm).getNotification(Config.MEDIANOTI_ID).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void sharedPhotoUploadsToSiteWithStoredLogin() throws Exception {
		Sites.server().account("pat", "secret");
		// With the credential already stored, the page needs no login and can upload at once.
		AffPreferences.getInstance(app).setCredential("pat", "secret", Domain.AFF);
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		MediaSharing page = share(file("shot.png", png), "image/png");
		pick(page, "Adult FriendFinder");
		assertEquals(View.INVISIBLE, page.findViewById(R.id.llSharingLogins).getVisibility());
		page.findViewById(R.id.btnSharingUpload).performClick();
		assertEquals(app.getString(R.string.upload_done), uploadedNotice(page));
		// The server keeps the last upload per site and type, so the bytes must match the file
		// exactly.
		assertArrayEquals(png, Sites.server().upload(Domain.AFF, "photo"));
	}

	@Test
	public void siteWithoutLoginAsksForItThenUploadsVideo() throws Exception {
		Sites.server().account("vic", "my secret&+");
		byte[] mp4 = { 0, 0, 0, 24, 'f', 't', 'y', 'p' };
		MediaSharing page = share(file("clip.mp4", mp4), "video/mp4");
		pick(page, "Filipino FriendFinder");
		assertEquals(View.VISIBLE, page.findViewById(R.id.llSharingLogins).getVisibility());
		((EditText) page.findViewById(R.id.etSharingHandle)).setText("vic");
		((EditText) page.findViewById(R.id.etSharingPw)).setText("wrong");
		page.findViewById(R.id.btnSharingLogin).performClick();
		Sites.waitUntil(() -> page.findViewById(R.id.tvSharingLoginError).getVisibility() == View.VISIBLE);

		((EditText) page.findViewById(R.id.etSharingPw)).setText("my secret&+");
		page.findViewById(R.id.btnSharingLogin).performClick();
		Sites.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		// The accepted login makes this site current before the upload starts.
		assertEquals(Domain.FFP, AffPreferences.getInstance(app).getCurrentDomain());
		assertEquals(app.getString(R.string.upload_done), uploadedNotice(page));
		assertArrayEquals(mp4, Sites.server().upload(Domain.FFP, "video"));
	}

	@Test
	public void unsupportedTypeOrTooLargeFileHidesTheSites() throws Exception {
		MediaSharing gif = share(file("anim.gif", new byte[] { 'G', 'I', 'F' }), "image/gif");
		// This image type isn't accepted: the site list is hidden and the supported types are
		// shown instead.
		assertEquals(View.INVISIBLE, gif.findViewById(R.id.spMediaSharingSites).getVisibility());
		assertEquals(app.getString(R.string.supportedimagetypes), ((TextView) gif.findViewById(R.id.tvSharingFileError)).getText().toString());

		for (String[] big : new String[][] { { "big.png", "image/png" }, { "big.mp4", "video/mp4" } }) {
			File f = file(big[0], new byte[0]);
			try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
				// 16 MB is just over the 15 MB limit named in the message; setLength grows the
				// empty file to that size.
				raf.setLength(16L * 1024 * 1024);
			}
			MediaSharing large = share(f, big[1]);
			assertEquals(View.INVISIBLE, large.findViewById(R.id.spMediaSharingSites).getVisibility());
			assertEquals("The file is too large: at most 15 MB.", ((TextView) large.findViewById(R.id.tvSharingFileError)).getText().toString());
		}
	}
}
