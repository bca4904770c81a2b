/*
 * Keeps app-wide settings as static fields. Arrays of Domain constants work as membership lists:
 * callers test whether the current domain is in a list, as MainActivity does with
 * Arrays.asList(sitesUseFFToLogin).contains(domain). The fields that are not final are shared
 * mutable state.
 */
package com.tormetix.android;

import com.tormetix.android.pages.LNavItems;
import com.tormetix.android.sites.Domain;

public class Config {
	public static String Prefix = "";
	public static String Port = "";
	public static String Bucket ="";
	public static String gpid ="";
	public static final String PID = "pid=g1422964.subandroidv222";
	public static String[] availableDomain = {Domain.AFF, Domain.CAMS, Domain.BDSM, Domain.OUT, Domain.GETITON, Domain.FF, Domain.FFZ, Domain.FFE, Domain.FFSENIOR, Domain.FFP, Domain.BC, Domain.FFGAY, Domain.FFJ};
	/**
	 * CAMS is in availableDomain but in neither upload list.
	 */
	public static String[] canUsePUpload = {Domain.AFF, Domain.BDSM, Domain.OUT, Domain.FF, Domain.FFZ, Domain.FFE, Domain.FFSENIOR, Domain.FFP, Domain.BC, Domain.FFGAY, Domain.FFJ};
	public static String[] canUseVUpload = {Domain.AFF, Domain.BDSM, Domain.OUT, Domain.FF, Domain.FFZ, Domain.FFE, Domain.FFSENIOR, Domain.FFP, Domain.BC, Domain.FFGAY, Domain.FFJ};
	public static String[] hasNoti = {Domain.AFF};
	/**
	 * MainActivity sends the stored-login check for these domains to the fixed API.Login.PGLogin
	 * host, with the short site name in the body.
	 */
	public static String[] sitesUseFFToLogin = {Domain.BC, Domain.FFP, Domain.FFGAY, Domain.FFJ};
	public static final int MaxUploadSize = 15;	
	public static int MEDIANOTI_ID = 1;
	public static int SITENOTI_ID = 2;
	/**
	 * When this is true, HandleSharing ignores incoming share intents.
	 */
	public static boolean isPg = false;
	public static String[] supportedImageTypes = {"jpg", "png", "bmp"};
	/**
	 * Because this array is empty, any contains check on it is false.
	 */
	public static String[] useNativeLNav = new String[0];
	/**
	 * Each entry is itself a String[] constant from LNavItems, so these are arrays of item arrays
	 * rather than flat lists.
	 */
	public static String[][] hasListFilter = {LNavItems.VIEWME, LNavItems.FLIRTME, LNavItems.HOTLISTME, LNavItems.MYHOTLIST};
	public static String[][] hasSortSpinner = {LNavItems.FRDREQUEST, LNavItems.MYFRD};
	public static String[][] hideListSubitems = {LNavItems.NOTIFICATION};
}
