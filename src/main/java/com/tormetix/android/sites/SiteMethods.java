/*
 * Converts between the parallel site constant sets: numeric ids, domain keys, display names and
 * short codes. Each method tests its input against every constant in turn, with no early return,
 * and keeps the last match. If nothing matches it returns null, or -1 for getId. The string
 * methods call equals on the argument, so a null input throws, except in getShort(String), which
 * checks for null first.
 */
package com.tormetix.android.sites;

public class SiteMethods {
	
	/**
	 * Returns the Domain key whose SiteIds entry equals id, or null when no constant matches.
	 */
	public static String getDomain(int id) {
		String domain = null;
		if(id==SiteIds.AFF)domain =  Domain.AFF;
		if(id==SiteIds.BDSM)domain =  Domain.BDSM;
		if(id==SiteIds.FFE)domain =  Domain.FFE;
		if(id==SiteIds.FFZ)domain =  Domain.FFZ;
		if(id==SiteIds.BC)domain =  Domain.BC;
		if(id==SiteIds.FFP)domain =  Domain.FFP;
		if(id==SiteIds.FF)domain =  Domain.FF;
		if(id==SiteIds.FFGAY)domain =  Domain.FFGAY;
		if(id==SiteIds.GETITON)domain =  Domain.GETITON;
		if(id==SiteIds.FFJ)domain =  Domain.FFJ;
		if(id==SiteIds.OUT)domain =  Domain.OUT;
		if(id==SiteIds.FFSENIOR)domain =  Domain.FFSENIOR;
		if(id==SiteIds.CAMS)domain =  Domain.CAMS;
		return domain;
	}

	/**
	 * Maps a domain key to its display name; for example Domain.BDSM "Alt" gives SiteNames.BDSM
	 * "Alt". A null domain throws a NullPointerException.
	 */
	public static String getSiteName(String domain) {
		String siteName = null;
		if(domain.equals(Domain.AFF) )siteName =  SiteNames.AFF;
		if(domain.equals(Domain.BDSM) )siteName =  SiteNames.BDSM;
		if(domain.equals(Domain.FFE) )siteName =  SiteNames.FFE;
		if(domain.equals(Domain.FFZ) )siteName =  SiteNames.FFZ;
		if(domain.equals(Domain.BC) )siteName =  SiteNames.BC;
		if(domain.equals(Domain.FFP) )siteName =  SiteNames.FFP;
		if(domain.equals(Domain.FF) )siteName =  SiteNames.FF;
		if(domain.equals(Domain.FFGAY) )siteName =  SiteNames.FFGAY;
		if(domain.equals(Domain.GETITON) )siteName =  SiteNames.GETITON;
		if(domain.equals(Domain.FFJ) )siteName =  SiteNames.FFJ;
		if(domain.equals(Domain.OUT) )siteName =  SiteNames.OUT;
		if(domain.equals(Domain.FFSENIOR) )siteName =  SiteNames.FFSENIOR;
		if(domain.equals(Domain.CAMS) )siteName =  SiteNames.CAMS;
		return siteName;
	}

	/**
	 * The inverse of getSiteName. Matching is exact and case-sensitive, so passing the domain key
	 * "CAMS" instead of the display name "Cams" returns null.
	 */
	public static String getDomain(String siteName) {
		String domain = null;
		if(siteName.equals(SiteNames.AFF) )domain =  Domain.AFF;
		if(siteName.equals(SiteNames.BDSM) )domain =  Domain.BDSM;
		if(siteName.equals(SiteNames.FFE) )domain =  Domain.FFE;
		if(siteName.equals(SiteNames.FFZ) )domain =  Domain.FFZ;
		if(siteName.equals(SiteNames.BC) )domain =  Domain.BC;
		if(siteName.equals(SiteNames.FFP) )domain =  Domain.FFP;
		if(siteName.equals(SiteNames.FF) )domain =  Domain.FF;
		if(siteName.equals(SiteNames.FFGAY) )domain =  Domain.FFGAY;
		if(siteName.equals(SiteNames.GETITON) )domain =  Domain.GETITON;
		if(siteName.equals(SiteNames.FFJ) )domain =  Domain.FFJ;
		if(siteName.equals(SiteNames.OUT) )domain =  Domain.OUT;
		if(siteName.equals(SiteNames.FFSENIOR) )domain =  Domain.FFSENIOR;
		if(siteName.equals(SiteNames.CAMS) )domain =  Domain.CAMS;
		return domain;
	}

	/**
	 * Short codes are lowercase, so "bdsm" gives Domain.BDSM, while "BDSM" matches nothing and
	 * returns null.
	 */
	public static String getDomainFromShort(String shortName) {
		String domain = null;
		if(shortName.equals(ShortName.AFF)) domain = Domain.AFF;
		if(shortName.equals(ShortName.BDSM)) domain = Domain.BDSM;
		if(shortName.equals(ShortName.FFE)) domain = Domain.FFE;
		if(shortName.equals(ShortName.FFZ)) domain = Domain.FFZ;
		if(shortName.equals(ShortName.BC)) domain = Domain.BC;
		if(shortName.equals(ShortName.FFP)) domain = Domain.FFP;
		if(shortName.equals(ShortName.FF)) domain = Domain.FF;
		if(shortName.equals(ShortName.FFGAY)) domain = Domain.FFGAY;
		if(shortName.equals(ShortName.GETITON)) domain = Domain.GETITON;
		if(shortName.equals(ShortName.FFJ)) domain = Domain.FFJ;
		if(shortName.equals(ShortName.OUT)) domain = Domain.OUT;
		if(shortName.equals(ShortName.FFSENIOR)) domain = Domain.FFSENIOR;
		if(shortName.equals(ShortName.CAMS)) domain = Domain.CAMS;
		return domain;
	}

	/**
	 * Returns the ShortName code whose SiteIds entry equals id, or null when no constant matches.
	 */
	public static String getShort(int id) {
		String shortName = null;
		if(id==SiteIds.AFF) shortName = ShortName.AFF;
		if(id==SiteIds.BDSM) shortName = ShortName.BDSM;
		if(id==SiteIds.FFE) shortName = ShortName.FFE;
		if(id==SiteIds.FFZ) shortName = ShortName.FFZ;
		if(id==SiteIds.BC) shortName = ShortName.BC;
		if(id==SiteIds.FFP) shortName = ShortName.FFP;
		if(id==SiteIds.FF) shortName = ShortName.FF;
		if(id==SiteIds.FFGAY) shortName = ShortName.FFGAY;
		if(id==SiteIds.GETITON) shortName = ShortName.GETITON;
		if(id==SiteIds.FFJ) shortName = ShortName.FFJ;
		if(id==SiteIds.OUT) shortName = ShortName.OUT;
		if(id==SiteIds.FFSENIOR) shortName = ShortName.FFSENIOR;
		if(id==SiteIds.CAMS) shortName = ShortName.CAMS;
		return shortName;
	}

	/**
	 * The only string lookup here that accepts null, returning null before any equals call; for
	 * example "Alt" gives "bdsm".
	 */
	public static String getShort(String domain) {
		String shortName = null;
		if(domain == null)return null;
		if(domain.equals(Domain.AFF)) shortName = ShortName.AFF;
		if(domain.equals(Domain.BDSM)) shortName = ShortName.BDSM;
		if(domain.equals(Domain.FFE)) shortName = ShortName.FFE;
		if(domain.equals(Domain.FFZ)) shortName = ShortName.FFZ;
		if(domain.equals(Domain.BC)) shortName = ShortName.BC;
		if(domain.equals(Domain.FFP)) shortName = ShortName.FFP;
		if(domain.equals(Domain.FF)) shortName = ShortName.FF;
		if(domain.equals(Domain.FFGAY)) shortName = ShortName.FFGAY;
		if(domain.equals(Domain.GETITON)) shortName = ShortName.GETITON;
		if(domain.equals(Domain.FFJ)) shortName = ShortName.FFJ;
		if(domain.equals(Domain.OUT)) shortName = ShortName.OUT;
		if(domain.equals(Domain.FFSENIOR)) shortName = ShortName.FFSENIOR;
		if(domain.equals(Domain.CAMS)) shortName = ShortName.CAMS;
		return shortName;
	}

	/**
	 * Starts at -1, so an unmatched domain returns -1; a null domain throws on the first equals.
	 */
	public static int getId(String domain) {
		int id = -1;
		if(domain.equals(Domain.AFF)) id = SiteIds.AFF;
		if(domain.equals(Domain.BDSM)) id = SiteIds.BDSM;
		if(domain.equals(Domain.FFE)) id = SiteIds.FFE;
		if(domain.equals(Domain.FFZ)) id = SiteIds.FFZ;
		if(domain.equals(Domain.BC)) id = SiteIds.BC;
		if(domain.equals(Domain.FFP)) id = SiteIds.FFP;
		if(domain.equals(Domain.FF)) id = SiteIds.FF;
		if(domain.equals(Domain.FFGAY)) id = SiteIds.FFGAY;
		if(domain.equals(Domain.GETITON)) id = SiteIds.GETITON;
		if(domain.equals(Domain.FFJ)) id = SiteIds.FFJ;
		if(domain.equals(Domain.OUT)) id = SiteIds.OUT;
		if(domain.equals(Domain.FFSENIOR)) id = SiteIds.FFSENIOR;
		if(domain.equals(Domain.CAMS)) id = SiteIds.CAMS;
		return id;
	}

}
