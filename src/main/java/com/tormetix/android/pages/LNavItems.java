/*
 * Static table of navigation pages, where each entry is a String array holding a name, an action
 * constant from LNavActions and, for web entries, an address. Named grouping arrays (MENU, the
 * submenus, the icon and popup sets) reference these same entry objects rather than copies.
 * getRealPage and getPage map a name back to its shared entry; one takes an entry, the other a
 * bare name. Both run the same chain of exact, case-sensitive comparisons and return null when
 * nothing matches.
 */
package com.tormetix.android.pages;

/**
 * Holds only static members and keeps no per-instance state.
 */
public class LNavItems {
	// Index of the page name within a page entry
	private static final int PL_NAME = 0;

	/**
	 * Entries with the WEBVIEW action carry a third element, the address to load. The DONOTHING,
	 * PUPLOAD and VUPLOAD entries here have only two elements, so code reading index 2 must first
	 * check the action or the array length.
	 */
	public static final String[] MSGCENTER = { "MSGCENTER", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#mc_message_page?{\"content_filter\":-1,\"filter\":\"all\"}" };
	/**
	 * MSGCENTER, NOTIFICATION and TOPIM are in neither MENU nor either submenu, but both lookups
	 * still resolve them; NOTIFICATION also appears in SHOWRANKICON and NOTILISTS.
	 */
	public static final String[] NOTIFICATION = { "NOTIFICATION", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#notifications?{}" };
	/**
	 * The name at index 0 is "TOPINSTANTMESSENGER", not the field name, so lookups must pass that
	 * string. IM below uses "INSTANTMESSENGER", a different name, so the two never match each
	 * other.
	 */
	public static final String[] TOPIM = { "TOPINSTANTMESSENGER", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#imc?{\"content_filter\":-1,\"filter\":\"all\",\"IMCView-page\":1,\"ChatsView-page\":1,\"FriendsView-page\":1}" };

	// MENU Topic Handle
	public static final String[] SUB_HANDLE = { "SUB_HANDLE", LNavActions.DONOTHING };
	/**
	 * UPHOTO and UVIDEO carry upload actions instead of WEBVIEW and have no address element.
	 */
	public static final String[] UPHOTO = { "UPHOTO", LNavActions.PUPLOAD };
	public static final String[] UVIDEO = { "UVIDEO", LNavActions.VUPLOAD };
	public static final String[] MPHOTO = { "MPHOTO", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/photo_gallery.m.html?phandle=__HANDLE__&type=self" };
	public static final String[] EDITPRO = { "EDITPRO", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#profile?{\"pwsid\":\"__PWSID__\",\"slide_index\":\"\",\"photoid\":\"\",\"handle\":\"__HANDLE__\"}" };
	public static final String[] VIEWPRO = { "VIEWPRO", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#profile?{\"pwsid\":\"__PWSID__\",\"preview\":\"1\",\"handle\":\"__HANDLE__\"}" };
	public static final String[] EXTENDMEM = { "EXTENDMEM", LNavActions.WEBVIEW,
			"https://secure.__DOMAIN__.com/p/order.cgi?site=__SITE__&origin=mobile_main_extend_membership" };

	// MENU Activity Handle
	public static final String[] HOME = { "HOME", LNavActions.WEBVIEW, "http://__DOMAIN__.com/" };
	public static final String[] MEMACTIVITY = { "MEMACTIVITY", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#activity_feed" };

	/**
	 * SUB_HANDLE and SUB_LISTS are the two members of HASCHILD. MENU includes them but none of the
	 * entries of SUBMENU_HANDLE or SUBMENU_LISTS.
	 */
	public static final String[] SUB_LISTS = { "SUB_LISTS", LNavActions.DONOTHING };
	/**
	 * VIEWME, FLIRTME, HOTLISTME and FRDREQUEST use lowercase names unlike their field names. For
	 * example, getPage("profile_view") returns VIEWME, while getPage("VIEWME") returns null.
	 */
	public static final String[] VIEWME = { "profile_view", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?lang=english#list_results?{\"subpage\":\"viewed_me\"}" };
	public static final String[] FLIRTME = { "flirt", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?lang=english#list_results?{\"subpage\":\"winked_me\"}" };
	public static final String[] HOTLISTME = { "hotlist", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?lang=english#list_results?{\"subpage\":\"hotlisted_me\"}" };
	public static final String[] FRDREQUEST = { "invites", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#friend_requests?{}" };
	public static final String[] MYFRD = { "MYFRD", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#friends?{}" };
	public static final String[] MYHOTLIST = { "MYHOTLIST", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?lang=english#list_results?{\"subpage\":\"my_hotlist\"}" };
	public static final String[] MYFAVPHOTO = { "MYFAVPHOTO", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#favorite_photos_page?{}" };

	// MENU Member Search
	public static final String[] TOPIC_MEMSEARCH = { "TOPIC_MEMSEARCH", LNavActions.DONOTHING };
	public static final String[] WHOSONLINE = { "WHOSONLINE", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#search_results?{\"subpage\":\"online_matches\"}" };
	public static final String[] MEMNEARYOU = { "MEMNEARYOU", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#search_results?{\"subpage\":\"local_search\"}" };
	public static final String[] NEWMATCH = { "NEWMATCH", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#search_results?{\"subpage\":\"new_matches\"}" };
	public static final String[] SEARCH = { "SEARCH", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#search?{}" };

	// MENU Chat
	public static final String[] HOTORNOT = { "HOTORNOT", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/jqm_meetme_main.m5.html?#meetMePage" };
	/**
	 * Each TOPIC_ entry has the DONOTHING action and no address, and all four are collected in
	 * TOPICS.
	 */
	public static final String[] TOPIC_ACTION = { "TOPIC_ACTION", LNavActions.DONOTHING };
	public static final String[] MODELCHAT = { "MODELCHAT", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/lvs_main.m5.html?#do_won::default::won::20" };
	/**
	 * The object literal in this address differs from TOPIM's in its content_filter value and its
	 * lack of a filter key; nothing else distinguishes the two entries.
	 */
	public static final String[] IM = {
			"INSTANTMESSENGER", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#imc?{\"content_filter\":1,\"IMCView-page\":1,\"ChatsView-page\":1,\"FriendsView-page\":1}" };
	public static final String[] CHATROOMS = { "CHATROOMS", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#chatrooms?{}" };

	// MENU Contest
	public static final String[] TOPIC_WHATHOT = { "TOPIC_WHATHOT", LNavActions.DONOTHING };
	public static final String[] HOTVIDEO = { "HOTVIDEO", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#video_album_page?{\"hottest\":\"videos\"}" };
	public static final String[] HOTALBUM = { "HOTALBUM", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#video_album_page?{\"hottest\":\"albums\"}" };
	public static final String[] TOPFAN = { "TOPFAN", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#leaderboard" };
	public static final String[] HOTCONTEST = { "HOTCONTEST", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#contest_cover?{}" };

	// MENU Setting
	public static final String[] TOPIC_SETTING = { "TOPIC_SETTING", LNavActions.DONOTHING };
	public static final String[] POINTS = { "POINTS", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#points" };
	/**
	 * SETTINGS carries the same object literal as IM after its fragment name.
	 */
	public static final String[] SETTINGS = {
			"SETTINGS", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/go/page/vice_cover.html?#account_settings?{\"content_filter\":1,\"IMCView-page\":1,\"ChatsView-page\":1,\"FriendsView-page\":1}" };
	public static final String[] BILLING = { "BILLING", LNavActions.WEBVIEW,
			"https://secure.__DOMAIN__.com/p/billing.cgi?site=ffadult" };
	public static final String[] HELP = { "HELP", LNavActions.WEBVIEW,
			"http://__DOMAIN__.com/p/page.cgi?site=ffadult&p=vice_cover#help?{}" };

	// Top Level Menu Items
	public static final String[][] MENU = { SUB_HANDLE, HOME, MEMACTIVITY, SUB_LISTS, TOPIC_MEMSEARCH, WHOSONLINE,
			MEMNEARYOU, NEWMATCH, SEARCH, HOTORNOT, TOPIC_ACTION, MODELCHAT, IM, CHATROOMS, TOPIC_WHATHOT, HOTVIDEO,
			HOTALBUM, TOPFAN, HOTCONTEST, TOPIC_SETTING, POINTS, SETTINGS, BILLING, HELP };

	// Sub Level Menu Items
	public static final String[][] SUBMENU_HANDLE = { UPHOTO, UVIDEO, MPHOTO, EDITPRO, VIEWPRO, EXTENDMEM };
	/**
	 * Every grouping array stores references to the entry arrays above, so an entry returned by
	 * getRealPage or getPage can be tested for membership with == as well as by name. The same
	 * object can sit in several groupings, as VIEWME does in SUBMENU_LISTS, INTERESTEDLISTS and
	 * SHOWRANKICON.
	 */
	public static final String[][] SUBMENU_LISTS = { VIEWME, FLIRTME, HOTLISTME, FRDREQUEST, MYFRD, MYHOTLIST,
			MYFAVPHOTO };

	/**
	 * Declared with brackets after the name, which is still the String[] type. This entry belongs
	 * to no grouping array, yet both lookups test it last.
	 */
	public static final String ACTIVITYSETTINGS[] = { "ACTIVITYSETTINGS", LNavActions.WEBVIEW,
			"http://portal.example/go/page/vice_cover.html?site=ffadult#activity_feed_settings?{}" };

	/**
	 * A subset of SUBMENU_LISTS: its first three entries, in the same order.
	 */
	public static final String[][] INTERESTEDLISTS = { VIEWME, FLIRTME, HOTLISTME };
	public static final String[][] FRNDREQUESTLISTS = { FRDREQUEST };

	/**
	 * Mixes NOTIFICATION, which sits in no menu, with entries from SUBMENU_LISTS.
	 */
	public static final String[][] SHOWRANKICON = { VIEWME, FLIRTME, HOTLISTME, NOTIFICATION, MYHOTLIST };

	public static final String[][] SHOWONLINEICON = { FRDREQUEST, MYFRD };

	public static final String[][] NOTILISTS = { NOTIFICATION };

	public static final String[][] HASCHILD = { SUB_HANDLE, SUB_LISTS };
	public static final String[][] TOPICS = { TOPIC_MEMSEARCH, TOPIC_ACTION, TOPIC_WHATHOT, TOPIC_SETTING };
	/**
	 * Holds the same two entries as SHOWONLINEICON, in reverse order.
	 */
	public static final String[][] SHOWMEMINFOPOP = { MYFRD, FRDREQUEST };

	/**
	 * Maps any entry to the shared constant whose index-0 name is equal, so a rebuilt array named
	 * "HOME" comes back as the HOME object itself. Only the name is compared, and the action and
	 * address of page are ignored. page and page[0] must be non-null, or equals throws
	 * NullPointerException, and an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] getRealPage(String[] page) {
		// Starts as null so that a name absent from every test below returns null.
		String[] realPage = null;
		// Each test is a separate if rather than else-if, so every comparison runs even after a
		// match. Since all names are distinct, at most one assigns; if two entries ever shared a
		// name, the later test would win.
		if (page[PL_NAME].equals(MSGCENTER[PL_NAME]))
			realPage = MSGCENTER;
		if (page[PL_NAME].equals(NOTIFICATION[PL_NAME]))
			realPage = NOTIFICATION;
		if (page[PL_NAME].equals(TOPIM[PL_NAME]))
			realPage = TOPIM;

		if (page[PL_NAME].equals(SUB_HANDLE[PL_NAME]))
			realPage = SUB_HANDLE;
		if (page[PL_NAME].equals(UPHOTO[PL_NAME]))
			realPage = UPHOTO;
		if (page[PL_NAME].equals(UVIDEO[PL_NAME]))
			realPage = UVIDEO;
		if (page[PL_NAME].equals(MPHOTO[PL_NAME]))
			realPage = MPHOTO;
		if (page[PL_NAME].equals(EDITPRO[PL_NAME]))
			realPage = EDITPRO;
		if (page[PL_NAME].equals(VIEWPRO[PL_NAME]))
			realPage = VIEWPRO;
		if (page[PL_NAME].equals(EXTENDMEM[PL_NAME]))
			realPage = EXTENDMEM;

		if (page[PL_NAME].equals(HOME[PL_NAME]))
			realPage = HOME;
		if (page[PL_NAME].equals(MEMACTIVITY[PL_NAME]))
			realPage = MEMACTIVITY;

		if (page[PL_NAME].equals(SUB_LISTS[PL_NAME]))
			realPage = SUB_LISTS;
		if (page[PL_NAME].equals(VIEWME[PL_NAME]))
			realPage = VIEWME;
		if (page[PL_NAME].equals(FLIRTME[PL_NAME]))
			realPage = FLIRTME;
		if (page[PL_NAME].equals(HOTLISTME[PL_NAME]))
			realPage = HOTLISTME;
		if (page[PL_NAME].equals(FRDREQUEST[PL_NAME]))
			realPage = FRDREQUEST;
		if (page[PL_NAME].equals(MYFRD[PL_NAME]))
			realPage = MYFRD;
		if (page[PL_NAME].equals(MYHOTLIST[PL_NAME]))
			realPage = MYHOTLIST;
		if (page[PL_NAME].equals(MYFAVPHOTO[PL_NAME]))
			realPage = MYFAVPHOTO;

		if (page[PL_NAME].equals(TOPIC_MEMSEARCH[PL_NAME]))
			realPage = TOPIC_MEMSEARCH;
		if (page[PL_NAME].equals(WHOSONLINE[PL_NAME]))
			realPage = WHOSONLINE;
		if (page[PL_NAME].equals(MEMNEARYOU[PL_NAME]))
			realPage = MEMNEARYOU;
		if (page[PL_NAME].equals(NEWMATCH[PL_NAME]))
			realPage = NEWMATCH;
		if (page[PL_NAME].equals(SEARCH[PL_NAME]))
			realPage = SEARCH;

		if (page[PL_NAME].equals(HOTORNOT[PL_NAME]))
			realPage = HOTORNOT;
		if (page[PL_NAME].equals(TOPIC_ACTION[PL_NAME]))
			realPage = TOPIC_ACTION;
		if (page[PL_NAME].equals(MODELCHAT[PL_NAME]))
			realPage = MODELCHAT;
		if (page[PL_NAME].equals(IM[PL_NAME]))
			realPage = IM;
		if (page[PL_NAME].equals(CHATROOMS[PL_NAME]))
			realPage = CHATROOMS;

		if (page[PL_NAME].equals(TOPIC_WHATHOT[PL_NAME]))
			realPage = TOPIC_WHATHOT;
		if (page[PL_NAME].equals(HOTVIDEO[PL_NAME]))
			realPage = HOTVIDEO;
		if (page[PL_NAME].equals(HOTALBUM[PL_NAME]))
			realPage = HOTALBUM;
		if (page[PL_NAME].equals(TOPFAN[PL_NAME]))
			realPage = TOPFAN;
		if (page[PL_NAME].equals(HOTCONTEST[PL_NAME]))
			realPage = HOTCONTEST;

		if (page[PL_NAME].equals(TOPIC_SETTING[PL_NAME]))
			realPage = TOPIC_SETTING;
		if (page[PL_NAME].equals(POINTS[PL_NAME]))
			realPage = POINTS;
		if (page[PL_NAME].equals(SETTINGS[PL_NAME]))
			realPage = SETTINGS;
		if (page[PL_NAME].equals(BILLING[PL_NAME]))
			realPage = BILLING;
		if (page[PL_NAME].equals(HELP[PL_NAME]))
			realPage = HELP;

		// ACTIVITYSETTINGS is tested after every menu entry, so it would override an earlier entry
		// that reused its name.
		if (page[PL_NAME].equals(ACTIVITYSETTINGS[PL_NAME]))
			realPage = ACTIVITYSETTINGS;

		// An unknown name yields null rather than an exception, so callers must check the result
		// before indexing it.
		return realPage;
	}

	/**
	 * Runs the same chain as getRealPage but keyed on a bare name, so mode must be non-null or the
	 * first equals throws. Neither method reads MENU or the groupings, so a new entry is found
	 * only after a test is added to both chains.
	 */
	public static String[] getPage(String mode) {
		String[] realPage = null;
		// The call is mode.equals(name), so an empty or unmatched mode simply fails every test and
		// the method returns null.
		if (mode.equals(MSGCENTER[PL_NAME]))
			realPage = MSGCENTER;
		if (mode.equals(NOTIFICATION[PL_NAME]))
			realPage = NOTIFICATION;
		if (mode.equals(TOPIM[PL_NAME]))
			realPage = TOPIM;

		if (mode.equals(SUB_HANDLE[PL_NAME]))
			realPage = SUB_HANDLE;
		if (mode.equals(UPHOTO[PL_NAME]))
			realPage = UPHOTO;
		if (mode.equals(UVIDEO[PL_NAME]))
			realPage = UVIDEO;
		if (mode.equals(MPHOTO[PL_NAME]))
			realPage = MPHOTO;
		if (mode.equals(EDITPRO[PL_NAME]))
			realPage = EDITPRO;
		if (mode.equals(VIEWPRO[PL_NAME]))
			realPage = VIEWPRO;
		if (mode.equals(EXTENDMEM[PL_NAME]))
			realPage = EXTENDMEM;

		if (mode.equals(HOME[PL_NAME]))
			realPage = HOME;
		if (mode.equals(MEMACTIVITY[PL_NAME]))
			realPage = MEMACTIVITY;

		if (mode.equals(SUB_LISTS[PL_NAME]))
			realPage = SUB_LISTS;
		if (mode.equals(VIEWME[PL_NAME]))
			realPage = VIEWME;
		if (mode.equals(FLIRTME[PL_NAME]))
			realPage = FLIRTME;
		if (mode.equals(HOTLISTME[PL_NAME]))
			realPage = HOTLISTME;
		if (mode.equals(FRDREQUEST[PL_NAME]))
			realPage = FRDREQUEST;
		if (mode.equals(MYFRD[PL_NAME]))
			realPage = MYFRD;
		if (mode.equals(MYHOTLIST[PL_NAME]))
			realPage = MYHOTLIST;
		if (mode.equals(MYFAVPHOTO[PL_NAME]))
			realPage = MYFAVPHOTO;

		if (mode.equals(TOPIC_MEMSEARCH[PL_NAME]))
			realPage = TOPIC_MEMSEARCH;
		if (mode.equals(WHOSONLINE[PL_NAME]))
			realPage = WHOSONLINE;
		if (mode.equals(MEMNEARYOU[PL_NAME]))
			realPage = MEMNEARYOU;
		if (mode.equals(NEWMATCH[PL_NAME]))
			realPage = NEWMATCH;
		if (mode.equals(SEARCH[PL_NAME]))
			realPage = SEARCH;

		if (mode.equals(HOTORNOT[PL_NAME]))
			realPage = HOTORNOT;
		if (mode.equals(TOPIC_ACTION[PL_NAME]))
			realPage = TOPIC_ACTION;
		if (mode.equals(MODELCHAT[PL_NAME]))
			realPage = MODELCHAT;
		if (mode.equals(IM[PL_NAME]))
			realPage = IM;
		if (mode.equals(CHATROOMS[PL_NAME]))
			realPage = CHATROOMS;

		if (mode.equals(TOPIC_WHATHOT[PL_NAME]))
			realPage = TOPIC_WHATHOT;
		if (mode.equals(HOTVIDEO[PL_NAME]))
			realPage = HOTVIDEO;
		if (mode.equals(HOTALBUM[PL_NAME]))
			realPage = HOTALBUM;
		if (mode.equals(TOPFAN[PL_NAME]))
			realPage = TOPFAN;
		if (mode.equals(HOTCONTEST[PL_NAME]))
			realPage = HOTCONTEST;

		if (mode.equals(TOPIC_SETTING[PL_NAME]))
			realPage = TOPIC_SETTING;
		if (mode.equals(POINTS[PL_NAME]))
			realPage = POINTS;
		if (mode.equals(SETTINGS[PL_NAME]))
			realPage = SETTINGS;
		if (mode.equals(BILLING[PL_NAME]))
			realPage = BILLING;
		if (mode.equals(HELP[PL_NAME]))
			realPage = HELP;

		// As in getRealPage, this last test overrides any earlier match that used the same name.
		if (mode.equals(ACTIVITYSETTINGS[PL_NAME]))
			realPage = ACTIVITYSETTINGS;

		// For example, "HOTVIDEO" matches only the HOTVIDEO test and returns that shared array,
		// whose index 2 is its address.
		return realPage;
	}
}
