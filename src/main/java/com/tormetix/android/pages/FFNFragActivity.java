/*
 * Hosts the FFNWebview fragment full screen and, when launched with the action MEDIA_DIALOG while
 * MediaAction.action is storage, uploads a shared file. The sharing code fills MediaType and
 * PhotoFileInfo or VideoFileInfo before this activity starts, and uploadMedia reads them. The file
 * goes to the current site as a multipart post. The reply comes back to onTaskCompleted tagged
 * FROM.MEDIA, and that method posts a notification telling whether the upload worked.
 */
package com.tormetix.android.pages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.db.PhotoFileInfo;
import com.tormetix.android.db.VideoFileInfo;
import com.tormetix.android.http.FROM;
import com.tormetix.android.http.HttpRequestPost;
import com.tormetix.android.http.OnTaskCompleted;
import com.tormetix.android.media.code.MediaAction;
import com.tormetix.android.media.code.MediaType;
import com.tormetix.android.pages.webview.FFNWebview;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * The main screen: the current site in the FFNWebview fragment. Started with the action
 * MEDIA_DIALOG after a share, it also uploads the shared file to the current site.
 */
public class FFNFragActivity extends FragmentActivity implements OnTaskCompleted {
	/**
	 * The id under which API 26 and later register the upload notification's channel.
	 */
	private static final String CHANNEL_ID = "media";

	// The member's content level, from the passport's no_erotic
	public static int contentLvl = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after a restore the fragment manager brings back the saved
		// FFNWebview itself, and adding another would stack two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FFNWebview()).commit();
		}
		// uploadMedia clears MediaAction.action, so a re-creation that reuses the same intent,
		// such as after a rotation, does not upload the file again.
		if ("MEDIA_DIALOG".equals(getIntent().getAction())
				&& MediaAction.action == MediaAction.MediaActions.storage) {
			uploadMedia();
		}
	}

	private void uploadMedia() {
		MediaAction.action = null;
		// Any type other than PHOTO, including the unset 0, takes the video branch.
		boolean isPhoto = MediaType.getType() == MediaType.PHOTO;
		String path = isPhoto ? PhotoFileInfo.getInstance().getPath() : VideoFileInfo.getInstance().getPath();

		MultipartEntity entity = new MultipartEntity();
		entity.addPart("file", new FileBody(new File(path)));
		String url = API.ActFeed.Action.MediaUpload
				.replace("__DOMAIN__", AffPreferences.getInstance(this).getCurrentDomain())
				.replace("__TYPE__", isPhoto ? "photo" : "video");
		// The third argument comes back as the from of onTaskCompleted; this activity is the
		// listener that receives the result.
		new HttpRequestPost(this, this, entity, true, true).execute(url, "", FROM.MEDIA);
	}

	@Override
	public void onTaskCompleted(String result, String from) {
		// The tag is the same static field that the request was sent with, so it matches as long
		// as nothing changes FROM.MEDIA before the reply arrives.
		if (FROM.MEDIA.equals(from)) {
			// Only the exact reply text "200" counts as success; any other text, an error tag
			// included, reports a failed upload.
			showNotification(getString("200".equals(result) ? R.string.upload_done : R.string.upload_failed));
		}
	}

	private void showNotification(String text) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_upload_done)
				.setContentTitle(getString(R.string.upload_title))
				.setContentText(text);
		// From API 26 on, a notification needs a channel, so each call registers the same channel
		// id before setting it on the builder.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.upload_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// A fixed id, so the notification of a later upload replaces the earlier one rather than
		// adding a second.
		nm.notify(Config.MEDIANOTI_ID, builder.build());
	}
}
