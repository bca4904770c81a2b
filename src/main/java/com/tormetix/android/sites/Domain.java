/*
 * Holds the domain key for each site. FFNWebview compares the current domain with these keys and
 * inserts it into the login host name, and SiteMethods maps the keys to the other site constants.
 * The fields are public and not final, so any code can reassign them.
 */
package com.tormetix.android.sites;

public class Domain {
	
	public static String AFF 			= "AdultFriendFinder";
	public static String BDSM 			= "Alt";
	public static String FFE 			= "Amigos";
	public static String FFZ 			= "AsiaFriendFinder";
	public static String BC 			= "BigChurch";
	public static String FFP 			= "FilipinoFriendFinder";
	public static String FF 				= "FriendFinder";
	public static String FFGAY 			= "GayFriendFinder";
	public static String GETITON 		= "GetItOn";
	public static String FFJ 			= "JewishFriendFinder";
	public static String MM 				= "MillionaireMate";
	public static String OUT 			= "OutPersonals";
	public static String FFSENIOR 			= "SeniorFriendFinder";
	public static String CAMS 			= "CAMS";
}
