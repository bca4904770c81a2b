/*
 * Holds the app's server endpoints as URL and query-string templates, grouped by feature in nested
 * classes of string constants. Double-underscore tokens such as __DOMAIN__, __PWSID__ and
 * __OFFSET__ are placeholders that callers replace with real values before sending, as
 * MainActivity does with replaceFirst on Login.Login. Some groups pair a base URL ending in "?"
 * with a separate Params string that holds only the query part. No code here does the
 * substitution.
 */
package com.tormetix.android;

public class API {
	/**
	 * Frd and Interest end in "?", and their Params strings start with no "?" or "&", so each pair
	 * joins end to end into one URL.
	 */
	public class InterestList
	{
		public static final String Frd      = "http://__DOMAIN__.com/friends?";
		public static final String ParamsFrd = "sort=__SORT__&limit=__LIMIT__&offset=__OFFSET__&action=__ACTION__&active_only=1";
		public static final String Interest = "http://__DOMAIN__.com/interested?";
		public static final String ParamsInterest = "pwsid=__PWSID__&limit=__LIMIT__&offset=__OFFSET__&action_type=__ACTION__";
		
		/**
		 * These values fill the __SORT__ placeholder in ParamsFrd.
		 */
		public class Sort
		{
			public static final String RequestDate = "date_sent";
			public static final String Distance = "distance";
			public static final String LastLogin = "last_login";
			public static final String FrdSince = "date_accepted";
		}
	}
	
	public class Member
	{
		/**
		 * The part after "#" is a fragment holding a JSON object. The escaped quotes become plain
		 * double quotes at runtime, so a substituted pwsid or handle sits inside JSON string
		 * quotes and must not bring an unescaped quote of its own.
		 */
		public static final String Profile    = "http://__DOMAIN__.com/go/page/vice_cover.html?#profile?{\"pwsid\":\"__PWSID__\",\"handle\":\"__HANDLE__\"}";
		public static final String IM    = "http://__DOMAIN__.com/go/page/vice_cover.html?#imc_chatbox?{\"pwsid\":\"__PWSID__\",\"handle\":\"__HANDLE__\"}";
	}
	
	public class Passport
	{
		/**
		 * GetList fixes action=list and takes the id through a pwsids parameter, while Params
		 * leaves the action open through __ACTION__.
		 */
		public static final String Passport 	= "http://__DOMAIN__.com/passport?";
		public static final String Params 		= "pwsid=__PWSID__&pdf_fields=no_erotic&action=__ACTION__";
		public static final String GetList		= "action=list&pwsids=__PWSID__";
	}
	
	public class Login
	{
		/**
		 * Login needs __DOMAIN__ replaced. PGLogin has a fixed host and no placeholder, so
		 * MainActivity sends it unchanged and passes the site in the form body. MainActivity's
		 * login check also sends handle and password as a POST body rather than through these
		 * Params strings.
		 */
		public static final String Login    = "https://secure.__DOMAIN__.com/p/login.cgi?";
		public static final String Params   = "handle=__HANDLE__&password=__PW__&do_json=1";
		public static final String PGLogin    = "https://secure.site-c.example/p/login.cgi?";
		public static final String ParamsPG  = "site=__SITE__&handle=__HANDLE__&password=__PW__&do_json=1";
	}
	
	public class General
	{
		/**
		 * GetPwsid and PostPwsid need two host tokens, __PREFIX__ and __DOMAIN__, both replaced
		 * before the host is valid.
		 */
		public static final String GetPwsid = "https://__PREFIX__.__DOMAIN__.com/p/login.cgi?action=login&handle=__HANDLE__&password=__PW__&output_type=trilibis&site=__SITE__";
		public static final String PostPwsid = "https://__PREFIX__.__DOMAIN__.com/p/login.cgi?";
		public static final String ContentFilter = "http://__DOMAIN__.com/p/main.cgi?NO_EROTIC=__EROTIC__";
	}
	
	public class Notification
	{
		/**
		 * Noti2 pages through items with __OFFSET__ and __LIMIT__. Reset instead carries
		 * markanyoneread=__TIME__, so it marks items read rather than listing them.
		 */
		public static final String Noti2 = "http://__DOMAIN__.com/notification_2.js?anyone=1&use_json=1&v=1&m=__PWSID__&offset=__OFFSET__&limit=__LIMIT__";
		public static final String Reset = "http://__DOMAIN__.com/notification_2.js?markanyoneread=__TIME__&activitieshidden=1&anyone=1&use_json=1&v=1&m=__PWSID__";
		public static final String NotiHistory = "http://__DOMAIN__.com/notif_history.js?";
		public static final String NotiHistoryParams = "v=1&history=1&sendlastdate=true&lastdate=__LASTDATE__";
	}
	
	public class Actions
	{
		/**
		 * The CatId values fill __CATID__ in FrdRequest to accept ("1") or decline a single
		 * request. AcceptAllFrdRequest hard-codes cat_id=1, the same value as CatId.Accept.
		 */
		public static final String SendHotlistAdd = "http://__DOMAIN__.com/p/hotlist.cgi?ajax=1&use_ajax=1&addid=__PWSID__";
		public static final String SendHotlistDel = "http://__DOMAIN__.com/interested?action=delete_hotlist&delpwsid=__PWSID__";
		public static final String SendFlirt = "http://__DOMAIN__.com/p/wink.cgi?use_ajax=1&flirt_type=0&action=single_flirt&topwsid=__PWSID__&tohandle=__HANDLE__&req_json=1";
		public static final String SendEmail = "http://__DOMAIN__.com/messages/send?attach_and_send=1";
		public static final String DelFrd = "http://__DOMAIN__.com/p/circle/people.cgi?output_type=1&use_json=1&action=delete&site_tab=social&ppwsid=__PWSID__";
		public static final String FrdRequest = "http://__DOMAIN__.com/p/circle/invitations.cgi?output_type=1&use_json=1&action=update_single&site_tab=social&from_handle=__HANDLE__&iid=__IID__&cat_id=__CATID__";
		public static final String AcceptAllFrdRequest = "http://__DOMAIN__.com/p/circle/invitations.cgi?output_type=1&use_json=1&action=update_all&site_tab=social&cat_id=1&invList=new";
		public class CatId
		{
			public static final String Accept = "1";
			public static final String Decline = "decline";
		}
	}
	
	public class Cams
	{
		/**
		 * These templates have fixed hosts, with no __DOMAIN__, and take __JSON__ as a parameter.
		 * For the CAMS domain, MainActivity's login check uses Login.Login with action and json
		 * added to the form body instead.
		 */
		public static final String CheckCredential = "https://secure.site-b.example/p/login.cgi?handle=__HANDLE__&password=__PW__&action=login&json=__JSON__";
		public static final String Login = "http://m.site-b.example/p/login.cgi?handle=__HANDLE__&password=__PW__&action=login&json=__JSON__";
	}
	
	public class SocialContent
	{
		/**
		 * __CONTENTS__ selects which content items are returned.
		 */
		public static final String GetContents = "http://__DOMAIN__.com/socialContent?do_json=1&no_comments=1&contents=__CONTENTS__";
	}
	
	public class Forgot
	{
		public static final String Forgot = "http://__DOMAIN__.com/go/page/forgot_login.html";
	}
	
	public class LNavCounter
	{
		/**
		 * Noti ends in "?" with no parameters of its own, so a query string must be appended.
		 * FrdRequest has a fixed host and no placeholders.
		 */
		public static final String Noti = "http://__DOMAIN__.com/notification_2.js?";
		public static final String Email = "http://__DOMAIN__.com/p/mobile.cgi?do=m5&__action=inbox_new_count";
		public static final String FrdRequest = "http://site-a.example/friends?action=invites&count_only=1&active_only=1";
	}
	
	public class Session
	{
		public static final String Check = "http://__DOMAIN__.com/coreapi/session";
	}
	
	public class ActFeed
	{
		/**
		 * The four media feeds differ only in type and get_data. Each returns at most limit=10
		 * items from start=__OFFSET__, so offsets 0, 10, 20 page through in order. Likes pages by
		 * 15, and ParamsHot is a bare query string with limit=40.
		 */
		public static final String Photo = "http://__DOMAIN__.com/socialContent?do_json=1&type=photo&get_data=_photo~&extend_rating=1&pwsid=__PWSID__&id=__MEDIAID__&start=__OFFSET__&limit=10";
		public static final String Video = "http://__DOMAIN__.com/socialContent?do_json=1&type=video&get_data=_video~&extend_rating=1&pwsid=__PWSID__&id=__MEDIAID__&start=__OFFSET__&limit=10";
		public static final String Status = "http://__DOMAIN__.com/socialContent?do_json=1&type=status&get_data=_status~&extend_rating=1&pwsid=__PWSID__&id=__MEDIAID__&start=__OFFSET__&limit=10";
		public static final String Album = "http://__DOMAIN__.com/socialContent?do_json=1&type=albumphoto&get_data=_albumphoto~&extend_rating=1&pwsid=__PWSID__&id=__MEDIAID__&start=__OFFSET__&limit=10";
		public static final String Likes = "http://__DOMAIN__.com/p/activities_feed_like.cgi?rid=__TIME__&do=get_all_likes&extend_rating=1&item_type=__TYPE__&do_json=1&item_id=__MEDIAID__&start=__OFFSET__&limit=15"; 
		public static final String ParamsHot = "anyone=1&use_json=1&v=1&friend=1&highest_id=0&m=__PWSID__&offset=__OFFSET__&page=1&limit=40";
		
		public class Action
		{
			/**
			 * StatusLike and StatusComment fix type=33, while MediaLike takes the type through
			 * __TYPEID__.
			 */
			public static final String StatusLike = "http://__DOMAIN__.com/p/activities_feed_like.cgi?do=like&do_json=1&date=__DATE__&type=33&item_id=__MEDIAID__";
			
			public static final String StatusComment = "http://__DOMAIN__.com/p/activities_feed_like.cgi?do=comment&type=33&item_id=__MEDIAID__&do_json=1&date=__DATE__&comment=__COMMENT__&return_format=json";
			
			public static final String FavPhoto = "http://__DOMAIN__.com/p/manage_photos.cgi?do=add_favorite&do_json=1&aid=__AID__&photo_pwsid=__OWNERPWSID__&photoid=__MEDIAID__";
			
			/**
			 * __MEDIAID__ and __USERPWSID__ each appear twice here, so a single replaceFirst
			 * leaves the second copy unreplaced. Every occurrence must be replaced.
			 */
			public static final String UnfavPhoto = "http://__DOMAIN__.com/p/photo.cgi?action=delete_favorite&json=1&item_id=__MEDIAID__&aid=__AID__&photoid=__MEDIAID__&photo_pwsid=__OWNERPWSID__&pwsid=__USERPWSID__&m=__USERPWSID__";
			
			public static final String FavVideo = "http://__DOMAIN__.com/p/video/manager.cgi?action=add_favorite&video_id=__MEDIAID__&ajax=1&do_json=1";
			
			public static final String UnfavVideo = "http://__DOMAIN__.com/p/video/manager.cgi?action=remove_favorite&video_id=__MEDIAID__&ajax=1&do_json=1";
			
			/**
			 * This base ends in json_request=. __ACTION__ takes PostPComment or PostVComment, and
			 * the matching JSON body follows, whose top-level key equals that action name. Because
			 * the JSON becomes a query value, its braces and quotes need URL encoding.
			 */
			public static final String MediaCommentBase = "http://__DOMAIN__.com/p/mobile.cgi?do=m5&__action=__ACTION__&json_request=";
			
			public static final String MediaLike = "http://__DOMAIN__.com/p/activities_feed_like.cgi?rid=__TIMEINSEC__&do=like&type=__TYPEID__&item_id=__MEDIAID__&do_json=1&date=__DATE__";
			
			public static final String PostPComment = "post_photo_comment";
			
			/**
			 * __COMMENT__ and the other values land inside JSON string quotes, so quotes or
			 * backslashes in user text must be escaped first.
			 */
			public static final String PostPJson = "{\"post_photo_comment\":{\"mid\":\"__OWNERPWSID__\",\"aid\":\"__AID__\",\"photoid\":\"__MEDIAID__\",\"comment\":\"__COMMENT__\"}}";
			
			public static final String PostVComment = "post_video_comment";
			
			public static final String PostVJson = "{\"post_video_comment\":{\"movie_name\":\"__MOVIENAME__\",\"video_id\":\"__MEDIAID__\",\"comment\":\"__COMMENT__\"}}";
			
			/**
			 * __TYPE__ names the kind of media being uploaded.
			 */
			public static final String MediaUpload = "http://__DOMAIN__.com/p/upload.cgi?do_json=1&type=__TYPE__";
		}
	}
}
