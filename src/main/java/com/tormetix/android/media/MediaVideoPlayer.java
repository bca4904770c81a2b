/*
 * Activity that plays one video from a Uri passed as the "uri" extra and closes itself when
 * playback ends or no Uri is given. Listeners are set on the VideoView before playFileRes sets the
 * source, so onPrepared can hide the loading spinner. The MediaController is attached only after a
 * successful start, and onTouch shows it once it exists.
 */
package com.tormetix.android.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.tormetix.android.R;

public class MediaVideoPlayer extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener {

	MediaController controller;
	private VideoView videoView;

	ProgressBar pbLoadingVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer);

		Uri fileRes = null;
		Bundle mainBundle = getIntent().getExtras();
		if (mainBundle != null) {
			// The extra must be a Uri; any other type stored under "uri" makes this cast throw
			// ClassCastException.
			fileRes = (Uri) mainBundle.get("uri");
		}

		findViews();
		setListeners();
		// A null Uri finishes the activity inside playFileRes and returns false, so none of the
		// steps below run.
		boolean playVideo = playFileRes(fileRes);

		if (playVideo) {
			pbLoadingVideo.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			videoView.start();
			videoSettings();
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);
		Uri fileRes = null;
		Bundle mainBundle = getIntent().getExtras();
		if (mainBundle != null) {
			fileRes = (Uri) mainBundle.get("uri");
		}
		// The result is ignored: a null Uri finishes the activity, otherwise the new source
		// replaces the old one on the same view.
		playFileRes(fileRes);
	}

	private void findViews() {
		videoView = (VideoView) findViewById(R.id.videoView1);
		pbLoadingVideo = (ProgressBar) findViewById(R.id.pbLoadingVideo);
	}

	private void setListeners() {
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(this);
	}

	private void videoSettings() {
		controller = new MediaController(this);
		controller.setMediaPlayer(videoView);
		videoView.setMediaController(controller);
		videoView.requestFocus();
	}

	private boolean playFileRes(Uri fileRes) {
		boolean play = true;
		if (fileRes == null) {
			stopPlaying();
			play = false;
		} else {
			videoView.setVideoURI(fileRes);
		}

		return play;
	}

	public void stopPlaying() {
		videoView.stopPlayback();
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (controller != null)
			controller.show();
		// Returning true consumes every touch, including those that arrive before the controller
		// exists.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer m) {
		pbLoadingVideo.setVisibility(View.GONE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
}
