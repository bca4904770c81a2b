/*
 * Shows the tutorial layout with a single return button; tapping it starts the main page and
 * finishes this activity, so pressing back from the main page does not reopen the tutorial.
 */
package com.tormetix.android.pages.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tormetix.android.R;
import com.tormetix.android.pages.cover.Mainpage;

public class Tutorial extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		findViews();
	}

	/**
	 * Must run after setContentView, because the button lookup needs the inflated layout and would
	 * otherwise get null.
	 */
	private void findViews() {
		Button btnBack = (Button)findViewById(R.id.btnTutorilReturn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tutorial.this, Mainpage.class));
				finish();
			}
		});
	}
}
