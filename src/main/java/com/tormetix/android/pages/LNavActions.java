package com.tormetix.android.pages;

/**
 * What a page entry of LNavItems does when it is picked.
 */
public class LNavActions {
	public static final String WEBVIEW = "WEBVIEW";
	public static final String DONOTHING = "DONOTHING";
	public static final String PUPLOAD = "PUPLOAD";
	public static final String VUPLOAD = "VUPLOAD";
}
