/*
 * Drives FFNDownloadListener with a URL and MIME type and checks which activity it starts. Images
 * open MediaImageView, which loads the picture and replaces it when given a new intent. Videos
 * open MediaVideoPlayer with the URL as the "uri" extra, and the player finishes on completion or
 * when started without one. Other types get an ACTION_VIEW intent.
 */
package com.tormetix.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.tormetix.android.R;
import com.tormetix.android.Sites;
import com.tormetix.android.pages.webview.FFNDownloadListener;
import com.tormetix.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppRunner.class)
public class MediaTest {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent download(String url, String mimetype) {
		new FFNDownloadListener(host).onDownloadStart(url, "", "", mimetype, 100);
		// The intent the listener started is read back from the host's shadow, which returns null
		// if nothing was started.
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void imageDownloadOpensTheViewerWithTheSitesPicture() throws Exception {
		String pwsid = Sites.server().account("ivy", "secret");
		Intent intent = download("http://AdultFriendFinder.com/pix/" + pwsid + ".png", "image/png");
		assertEquals(MediaImageView.class.getName(), intent.getComponent().getClassName());
		ActivityController<MediaImageView> viewer = Robolectric.buildActivity(MediaImageView.class, intent).setup();
		ImageView image = (ImageView) viewer.get().findViewById(R.id.ivMediaImageView);
		Sites.waitUntil(() -> image.getDrawable() != null);
		// A width of 48 matches the square picture the server sends, so the downloaded image is
		// showing.
		assertEquals(48, image.getDrawable().getIntrinsicWidth());

		Drawable first = image.getDrawable();
		String other = Sites.server().account("ida", "secret");
		// A new intent to a running viewer must load its url. The wait compares with the first
		// drawable, so it ends only once the image has been replaced.
		viewer.newIntent(new Intent().putExtra("url", "http://AdultFriendFinder.com/pix/" + other + ".png"));
		Sites.waitUntil(() -> image.getDrawable() != null && image.getDrawable() != first);
		// A viewer started with no url extra shows no image.
		assertNull(((ImageView) Robolectric.buildActivity(MediaImageView.class).setup().get().findViewById(R.id.ivMediaImageView)).getDrawable());
	}

	@Test
	public void videoDownloadPlaysAndClosesWhenDoneOrWithoutUri() {
		Intent intent = download("http://AdultFriendFinder.com/v/clip.mp4", "video/mp4");
		assertEquals(MediaVideoPlayer.class.getName(), intent.getComponent().getClassName());
		assertEquals(Uri.parse("http://AdultFriendFinder.com/v/clip.mp4"), intent.getParcelableExtra("uri"));
		MediaVideoPlayer player = Robolectric.buildActivity(MediaVideoPlayer.class, intent).setup().get();
		assertTrue(!player.isFinishing());
		player.onCompletion(null);
		assertTrue(player.isFinishing());

		assertTrue(Robolectric.buildActivity(MediaVideoPlayer.class).setup().get().isFinishing());
		assertEquals(Intent.ACTION_VIEW, download("http://AdultFriendFinder.com/a.pdf", "application/pdf").getAction());
	}
}
