package com.tormetix.android.pages.cover;

import android.view.View;

/**
 * Binds the child view of an expanded site row.
 */
public interface ExpandChildView {
	void ExpandChildView(View v);
}
