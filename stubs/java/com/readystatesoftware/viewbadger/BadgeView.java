package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the badge library, which no registry serves: a TextView that show() makes
 * visible.
 */
public class BadgeView extends TextView {
	public BadgeView(Context context) {
		super(context);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
