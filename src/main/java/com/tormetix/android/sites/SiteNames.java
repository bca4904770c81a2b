/*
 * Display names for each site, paired with Domain by field name. Most of them differ from their
 * domain key by spacing or case, and SiteMethods matches them with exact equals, so a domain key
 * cannot stand in for a name.
 */
package com.tormetix.android.sites;

public class SiteNames {

	public static String AFF 	=	 	"Adult FriendFinder";
	public static String CAMS 		= 	"Cams";
	public static String BDSM 	= 	"Alt";
	public static String OUT 		= 	"Out Personals";
	public static String GETITON 	= 	"Get It On";
	public static String FF			=	"FriendFinder";
	public static String FFZ 		=	"Asia FriendFinder";
	public static String FFE 		=	"Amigos";
	public static String FFSENIOR 	= 	"Senior FriendFinder";
	public static String FFP 		= 	"Filipino FriendFinder";
	public static String BC 		= 	"BigChurch";
	public static String FFGAY 	= 	"Gay FriendFinder";
	public static String FFJ 		= 	"Jewish FriendFinder";
	public static String MM	 	= 	"MillionaireMate";
}
