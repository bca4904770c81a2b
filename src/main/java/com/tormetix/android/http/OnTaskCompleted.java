/*
 * Callback that a request calls with its result text and its tag.
 */
package com.tormetix.android.http;

import java.text.ParseException;

import org.json.JSONException;

public interface OnTaskCompleted {
	void onTaskCompleted(String result, String from) throws JSONException, ParseException;
}
