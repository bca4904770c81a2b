/*
 * Numeric site ids, keyed by the same field names as Domain; SiteMethods compares ids against them
 * with ==, and because the fields are not final they can be changed at run time.
 */
package com.tormetix.android.sites;

public class SiteIds {
	
	public static int AFF 			= -1;
	public static int BDSM 			= -1;
	public static int FFE 			= -1;
	public static int FFZ 			= -1;
	public static int BC 				= -1; 
      public static int FFP 			= -1;
      public static int FF 				= -1;
      public static int FFGAY 			= -1;
      public static int GETITON 		= -1;
      public static int FFJ 			= -1;
      public static int OUT 			= -1;
      public static int FFSENIOR 			= -1;
      public static int CAMS 			= -1;
  
}
