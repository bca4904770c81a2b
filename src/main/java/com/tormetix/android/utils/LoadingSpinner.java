package com.tormetix.android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a request runs.
 */
public class LoadingSpinner extends ProgressDialog {
	public LoadingSpinner(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(false);
	}
}
