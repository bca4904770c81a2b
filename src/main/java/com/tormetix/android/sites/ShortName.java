/*
 * Lowercase short codes for each site, paired with Domain by field name; SiteMethods converts
 * between the two using case-sensitive equals.
 */
package com.tormetix.android.sites;

public class ShortName {
	
	public static String AFF 			= "ffadult";
	public static String BDSM 			= "bdsm";
	public static String FFE 			= "ffe";
	public static String FFZ 			= "ffz";
	public static String BC 				= "bc";
	public static String FFP 			= "ffp";
	public static String FF 				= "ff";
	public static String FFGAY 			= "ffgay";
	public static String GETITON 		= "getiton";
	public static String FFJ 			= "ffj";
	public static String MM 				= "mm";
	public static String OUT 			= "out";
	public static String FFSENIOR 			= "ffsenior";
	public static String CAMS 			= "cams";
}
