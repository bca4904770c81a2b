/*
 * Static helpers for an Android app cover screen and density math, shortening of US locations,
 * relative "time ago" labels, badge counts, dialogs, row-collapse animations, connectivity checks
 * and Bitmap/Base64 conversion. The passport methods share one flow. They build a GET URL for a
 * domain, read the body with getResult, parse the "passport" JSON object and write its fields into
 * the AffPreferences singleton. setProfilePixAndEroticAndSex also downloads the profile image and
 * repeats the whole request while no picture is stored. The abbrState map is filled once in the
 * static initializer and then only read by getLocString and getAbbrState. The passport methods do
 * network I/O synchronously and block the calling thread.
 */
package com.tormetix.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormetix.android.API;
import com.tormetix.android.Config;
import com.tormetix.android.R;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.exception.ExceptionHandler;
import com.tormetix.android.http.FFNHttpClient;
import com.tormetix.android.http.HttpRequestGet;
import com.tormetix.android.http.OnTaskCompleted;
import com.tormetix.android.pages.FFNFragActivity;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.utils.notification.DownloadIcon;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. The only class-level state is abbrState, which is written only in the
 * static initializer and only read afterwards.
 */
public class Tools {

	// Contains abbreviated state
	static HashMap<String, String> abbrState = new HashMap<String, String>();

	// Initialize hashmap
	static {
		// Keys are full names with spaces removed (for example "NewYork", "DistrictofColumbia").
		// getLocString therefore finds a match only when the caller passes the state name in this
		// same form. Territories and armed-forces regions sit alongside the states.
		abbrState.put("Alabama", "AL");
		abbrState.put("Alaska", "AK");
		abbrState.put("AmericanSamoa", "AS");
		abbrState.put("Arizona", "AZ");
		abbrState.put("Arkansas", "AR");
		abbrState.put("California", "CA");
		abbrState.put("Colorado", "CO");
		abbrState.put("Connecticut", "CT");
		abbrState.put("Delaware", "DE");
		abbrState.put("DistrictofColumbia", "DC");
		abbrState.put("FederatedStatesofMicronesia", "FM");
		abbrState.put("Florida", "FL");
		abbrState.put("Georgia", "GA");
		abbrState.put("Guam", "GU");
		abbrState.put("Hawaii", "HI");
		abbrState.put("Idaho", "ID");
		abbrState.put("Illinois", "IL");
		abbrState.put("Indiana", "IN");
		abbrState.put("Iowa", "IA");
		abbrState.put("Kansas", "KS");
		abbrState.put("Kentucky", "KY");
		abbrState.put("Louisiana", "LA");
		abbrState.put("Maine", "ME");
		abbrState.put("MarshallIslands", "MH");
		abbrState.put("Maryland", "MD");
		abbrState.put("Massachusetts", "MA");
		abbrState.put("Michigan", "MI");
		abbrState.put("Minnesota", "MN");
		abbrState.put("Mississippi", "MS");
		abbrState.put("Missouri", "MO");
		abbrState.put("Montana", "MT");
		abbrState.put("Nebraska", "NE");
		abbrState.put("Nevada", "NV");
		abbrState.put("NewHampshire", "NH");
		abbrState.put("NewJersey", "NJ");
		abbrState.put("NewMexico", "NM");
		abbrState.put("NewYork", "NY");
		abbrState.put("NorthCarolina", "NC");
		abbrState.put("NorthDakota", "ND");
		abbrState.put("NorthernMarianaIslands", "MP");
		abbrState.put("Ohio", "OH");
		abbrState.put("Oklahoma", "OK");
		abbrState.put("Oregon", "OR");
		abbrState.put("Palau", "PW");
		abbrState.put("Pennsylvania", "PA");
		abbrState.put("PuertoRico", "PR");
		abbrState.put("RhodeIsland", "RI");
		abbrState.put("SouthCarolina", "SC");
		abbrState.put("SouthDakota", "SD");
		abbrState.put("Tennessee", "TN");
		abbrState.put("Texas", "TX");
		abbrState.put("Utah", "UT");
		abbrState.put("Vermont", "VT");
		abbrState.put("VirginIslands", "VI");
		abbrState.put("Virginia", "VA");
		abbrState.put("Washington", "WA");
		abbrState.put("WestVirginia", "WV");
		abbrState.put("Wisconsin", "WI");
		abbrState.put("Wyoming", "WY");
		abbrState.put("ArmedForcesEurope", "AE");
		abbrState.put("ArmedForcesAmericas", "AA");
		abbrState.put("ArmedForcesPacific", "AP");
	}

	// End Initialize hashmap

	// Get screen width
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(int orientation, Activity act) {
		WindowManager wm = act.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int screenWidth = 0;

		// Returns the display height for landscape and the width for portrait. With a matching
		// orientation, a 1920x1080 landscape display yields 1080. Any other orientation value
		// leaves 0.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = display.getHeight();
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenWidth = display.getWidth();
		}

		return screenWidth;
	}

	// End Get screen width

	private static String getVersionName(Context context)
	{
		// Stays empty when the package lookup fails, so getUA still builds a complete string.
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (NameNotFoundException e) {
			ExceptionHandler.handleException(e);
		}
		return version;
	}

	// Customize abbreviated location for AFF
	// (i.e., Sydney, Australia) or (Atlanta, GA)
	public static String getLocString(String fullLoc, String myCountry, String myState, Context context)
	{
		// The location is shortened only when the current domain's stored country and myCountry
		// both equal "United States". For example, "Atlanta, Georgia, United States" with myState
		// "Georgia" becomes "Atlanta, GA". A null current domain, a null argument or any other
		// country returns fullLoc unchanged.
		AffPreferences affPref = AffPreferences.getInstance(context);
		String curDomain = affPref.getCurrentDomain();
		String country = (curDomain == null)?null:affPref.getCountry(curDomain);
		if(country != null && myCountry != null && myState != null && country.equals(myCountry) && country.equals("United States"))
		{
			// fullLoc must be non-null when this branch is taken, or the call throws
			// NullPointerException.
			fullLoc = fullLoc.replace(", United States", "");

			// This guard keeps getAbbrState from returning null, since String.replace rejects a
			// null replacement with NullPointerException.
			if(abbrState.containsKey(myState))
			{
				// replace swaps every occurrence of the state name, including one inside the city
				// part of the string.
				fullLoc = fullLoc.replace(myState, getAbbrState(myState));
			}

			return fullLoc;

		}
		else
		{
			return fullLoc;
		}
	}

	public static String getAbbrState(String state)
	{
		// Returns null for any name not in the map, including names written with spaces.
		return abbrState.get(state);
	}

	public static String getGender(int sex)
	{
		String gender = null;

		// 1 maps to "his" and 2 maps to "her". Every other value, including 0 and negatives, maps
		// to "their".
		switch(sex)
		{
		case 1:
			gender = "his";
			break;
		case 2:
			gender = "her";
			break;
		default:
			gender = "their";
			break;
		}

		return gender;
	}


	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 * 
	 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on device density
	 */
	public static float convertDpToPixel(float dp, Context context){
		// Multiplies by the display density. For example, 16dp at density 2.0 gives 32px.
		return dp * getDensity(context);
	}

	/**
	 * This method converts device specific pixels to density independent pixels.
	 * 
	 * @param px A value in px (pixels) unit. Which we need to convert into db
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent dp equivalent to px value
	 */
	public static float convertPixelToDp(float px, Context context){
		// Inverse of convertDpToPixel. For example, 48px at density 1.5 gives 32dp.
		return px / getDensity(context);
	}

	// Check the session in the background; the result goes to the listener
	public static void checkSession(Context context, OnTaskCompleted listener, String from)
	{
		// Returns as soon as the request is started, and the outcome reaches listener later. The
		// first two execute arguments are null and from is passed third.
		new HttpRequestGet(listener, context, true).execute(null, null, from);
	}

	public static float getDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	public static Intent getLauncherIconBadgeIntent(Context context, int badgeCnt) {
		// Only builds the broadcast; the caller has to send it. The class-name extra is null when
		// getLauncherClassName finds no launcher activity.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", badgeCnt );
		intent.putExtra("badge_count_package_name", context.getPackageName() );
		intent.putExtra("badge_count_class_name", Tools.getLauncherClassName(context) );
		
		return intent;
	}
	
	// Get Launcher Class through API
	// Helps in setting the Badge Icon
	public static String getLauncherClassName(Context context) {

		PackageManager pm = context.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Lists every launcher activity on the device and returns the first whose package equals
		// this app's package, compared case-insensitively. Returns null when none matches.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}
	// End Get Launcher Class through API
	// Helps in setting the Badge Icon

	// When removing a friend--Alert Dialog popup
	public static void showDelFrdDialog(Context context, String confirmMsg, final HttpRequestGet req, final String api, final View deleteCell, final int pos, final ArrayList<?> interestList, final BaseAdapter adapter)
	{
		// The dialog is not cancelable, so the back key does not close it; only "Yes" or "No"
		// does.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(confirmMsg).setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// The request is started with api as its first argument.
				req.execute(api, "", null);
				// The row is removed right away, without waiting for the request's result.
				// deleteCell removes index pos from interestList only when the collapse animation
				// ends, so pos must still be a valid index at that moment.
				deleteCell(deleteCell, pos, interestList, adapter);
			}
		  })
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	public static void showConfirmationBox(Context context, String confirmMsg)
	{
		// Shows a title-less dialog built from the alert_changesaved layout, with confirmMsg
		// placed in its text view.
		final Dialog alertChangesaved = new Dialog(context);
		alertChangesaved.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertChangesaved.setContentView(R.layout.alert_changesaved);
		alertChangesaved.setTitle(null);

		alertChangesaved.show();

		TextView tv = (TextView) alertChangesaved.findViewById(R.id.tvChangesSaved);
		tv.setText(confirmMsg);

		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, normally the UI thread. The dialog closes itself after 2000 ms.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				alertChangesaved.dismiss();
			}
		}, 2000);
	}

	/**
	 * Despite the name, returns epoch milliseconds when inMillis is true and whole seconds
	 * otherwise, truncated (12,345 ms becomes 12). Returns 0 if anything throws.
	 */
	public static long getCurrentTimeInSec(boolean inMillis)
	{
		long seconds = 0;

		try
		{
			// Get current time
			Calendar cal = Calendar.getInstance(); 
			seconds = cal.getTimeInMillis();
			if(!inMillis)
				seconds /= 1000;
		}
		catch (Exception e) 
		{ 
			// Handle the exception 
			ExceptionHandler.handleException(e);
		}

		return seconds;
	}

	public static String getCurrentDateString()
	{
		// Get today's date
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month 3, day 5
		// produce "...-3-5".
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
		return year + "-" + month + "-" + day;
		
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTimestampString(String timeString, Context ctx)
	{
		// Returns null when either argument is null. Also returns null when parsing fails, because
		// timestamp is never assigned in that case.
		if(timeString != null && ctx != null)
		{
			// Get today's date
			Calendar cal = Calendar.getInstance(); 
			String timestamp = null;
			// Define time spans in milliseconds
			int msInMin = 60 * 1000;
			int msInHr = 60 * msInMin;
			int msInDay = 24 * msInHr;
			// The week product is computed in int arithmetic. 604,800,000 is below
			// Integer.MAX_VALUE, so the widened long is exact. The month and year products are
			// long.
			long msInWk = 7 * 24 * 60 * 60 * 1000;
			long msInMonth = msInWk * 4;
			long msInYr = msInMonth * 12;


			try
			{
				DateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The string is always read as UTC-7, whatever the device time zone is.
				dtf.setTimeZone(TimeZone.getTimeZone("GMT-0700"));
				Date dateTwo = dtf.parse(timeString);

				// Math.abs makes a future time read the same as a past one at the same distance.
				// Only an exact match gives 0, which is labelled "just now".
				long timeDiff = Math.abs(cal.getTime().getTime() - dateTwo.getTime());

				Resources res = ctx.getResources();
				if(timeDiff <= 0)
				{
					timestamp = res.getString(R.string.justnow);
				}
				else if(timeDiff > msInYr)
				{
					timestamp = res.getString(R.string.overayear);
				}
				else //most recent
				{
					// Each threshold uses a strict >, so a value exactly on a boundary falls to
					// the next smaller unit. For example, exactly one week lands in the day branch
					// as 7 days.
					if(timeDiff > msInMonth)
					{
						// Counts whole weeks, then whole 4-week blocks. For example, 70 days gives
						// 10 weeks, then 2, so monthsago is used with 2. A value of 1 means
						// between 28 and 56 days.
						int month = (int)(timeDiff/msInWk/4);

						if(month <= 1)
						{
							timestamp = res.getString(R.string.amonthago);
						}
						else
						{
							timestamp = res.getString(R.string.monthsago).replace("__TIME__", String.valueOf(month));
						}
					}
					else
					{
						if(timeDiff > msInWk)
						{
							// For example, 20 days gives 2 weeks. Anything from just over 7 days
							// up to 14 days gives 1 and uses awkago.
							int timeWk = (int)(timeDiff/msInWk);

							if(timeWk <= 1)
							{
								timestamp = res.getString(R.string.awkago);
							}
							else
							{
								timestamp = res.getString(R.string.wksago).replace("__TIME__", String.valueOf(timeWk));
							}
						}
						else
						{
							if(timeDiff > msInDay)
							{
								// Get days
								int day = (int)(timeDiff/msInDay);

								if(day == 1)
								{
									timestamp = res.getString(R.string.ytd);
								}
								else
								{
									timestamp = res.getString(R.string.daysago).replace("__TIME__", String.valueOf(day));
								}
							}
							else
							{
								if(timeDiff > msInHr)
								{
									// Get days
									int day = (int)(timeDiff/msInDay);
									// Get hour
									int hour = (int)(timeDiff-(day*msInDay))/msInHr;

									if(hour == 1)
									{
										timestamp = res.getString(R.string.ahrago);
									}
									else
									{
										timestamp = res.getString(R.string.hrsago).replace("__TIME__", String.valueOf(hour));
									}
								}
								else
								{
									if(timeDiff > msInMin)
									{
										// Get days
										int day = (int)(timeDiff/msInDay);

										// Get hour
										int hour = (int)(timeDiff-(day*msInDay))/msInHr;

										// Get minutes
										int min = (int)(timeDiff-(day*msInDay)-(hour*msInHr))/msInMin;

										if(min == 1)
										{
											timestamp = res.getString(R.string.aminago);
										}
										else
										{
											timestamp = res.getString(R.string.minsago).replace("__TIME__", String.valueOf(min));
										}
									}
									else
									{
										// Get seconds
										int sec = (int)timeDiff/1000;

										timestamp = res.getString(R.string.secsago).replace("__TIME__", String.valueOf(sec));
									}
								}
							}
						}
					}
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}  

			return timestamp;
		}

		return null;
	}

	// Get User-Agent
	public static String getUA(Context context)
	{
		// Combines the app's version name (empty if the lookup failed), the Android release and
		// the device model. The architecture part is a fixed literal.
		return "FriendFinder/" + getVersionName(context) +  " (AllFriendFinder) Android/"+Build.VERSION.RELEASE+" (ARMv7) (" + Build.MODEL + ")";
	}

	// Get profile pix string and set erotic
	public static void setProfilePixAndEroticAndSex(String domain, String pwsId, Context context) throws ClientProtocolException, IOException
	{
		// Does nothing for a null pwsId.
		if(pwsId != null)
		{
			AffPreferences affPref = AffPreferences.getInstance();

			// Runs at most three times. It repeats only while no profile picture is stored for
			// domain, so a picture already stored from an earlier call ends it after one pass.
			// IOException from the request or from getResult leaves the method at once, because
			// only JSON, interruption and execution exceptions are caught inside the loop.
			int counter = 0;
			do
			{
				String retrURI = "https://__DOMAIN__.com/passport?";
				retrURI = retrURI.replace("__DOMAIN__", domain);

				// Append pdf_field=no_erotic to check for content level
				String params = API.Passport.Params;
				params = params.replace("__PWSID__", pwsId).replace("__ACTION__", "");
				retrURI += params;

				HttpGet request = new HttpGet(retrURI);
				// This call blocks the current thread until the response arrives; 60000 is passed
				// to getHttpClient along with the context.
				HttpResponse response = FFNHttpClient.getInstance().getHttpClient(60000, context).execute(request);

				// Get response
				String myResp = getResult(response.getEntity());

				try
				{
					JSONObject tempObj = new JSONObject(myResp);
					JSONObject jObj =  tempObj.getJSONObject("passport");

					// getString and getInt throw JSONException for a missing key. That skips the
					// remaining steps, including the picture download, so the loop tries again.
					// Fields saved before the failure stay saved.
					String img_url = jObj.getString("img");
					String country = null;
					if(jObj.has("country"))
						country = jObj.getString("country");
					// Set sex
					int sex = jObj.getInt("sex");
					affPref.setSex(sex, domain);
					// Set country
					affPref.setCountry(country, domain);
					// getString yields "null" for a JSON null, and such a rating is stored as 0.
					int img_rating = (!"null".equals(jObj.getString("img_rating")))?jObj.getInt("img_rating"):0;
					affPref.setImageRating(domain, img_rating);

					// Set Passport
					setPassport(jObj);

					// Set Erotic
					FFNFragActivity.contentLvl = jObj.has("no_erotic") ? jObj.getInt("no_erotic") : 1;

					// Get profile picture
					DownloadIcon dli = new DownloadIcon(img_url);
					// Blocks until the download finishes; a null bitmap is stored as a null
					// picture, which lets the loop retry. The caller is itself a task on the
					// serial executor, so the download runs on the pool.
					String imageEncoded = Tools.bitMapToString(dli.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());

					// bitMapToString returns null when the download produced no bitmap. Storing
					// null keeps the loop condition true.
					affPref.setProPix(imageEncoded, domain);
				}
				catch (JSONException | InterruptedException | ExecutionException e)
				{
					ExceptionHandler.handleException(e);
				}

				counter++;
			} // while
			while(affPref.getProPix(domain) == null && (counter < 3)); 
		}
	}


	/**
	 * Does nothing when passportObj or the preferences instance is null, or when no current domain
	 * is stored. A missing key throws JSONException after the earlier fields have been written,
	 * leaving a partial update.
	 */
	private static void setPassport(JSONObject passportObj) throws JSONException
	{
		AffPreferences affPref = AffPreferences.getInstance();

		if(passportObj != null && affPref != null)
		{
			String domain = affPref.getCurrentDomain();

			if(domain != null)
			{
				// Set AGE 1
				affPref.setAge1(passportObj.getInt("age"), domain);

				// Set AGE 2
				affPref.setAge2(passportObj.getInt("age2"), domain);

				// Set Location String
				affPref.setLocString(passportObj.getString("location"), domain);

				// Set level
				affPref.setLevel(passportObj.getInt("level"), domain);

				// Set ProPixUrl
				affPref.setProPixUrl(passportObj.getString("img"), domain);
			}
		}
	}

	// Set Passport
	public static void setPassport(String domain, String pwsId, Context context) throws ClientProtocolException, IOException
	{
		// Does nothing unless both arguments are non-null. It uses the same URL as
		// setProfilePixAndEroticAndSex. JSON errors are reported through ExceptionHandler, while
		// I/O errors propagate to the caller.
		if(pwsId != null && domain != null)
		{
			String retrURI = "https://__DOMAIN__.com/passport?";
			retrURI = retrURI.replace("__DOMAIN__", domain);

			// Append pdf_field=no_erotic to check for content level
			String params = API.Passport.Params;
			params = params.replace("__PWSID__", pwsId).replace("__ACTION__", "");
			retrURI += params;

			HttpGet request = new HttpGet(retrURI);
			HttpResponse response = FFNHttpClient.getInstance().getHttpClient(60000, context).execute(request);

			// Get response
			String myResp = getResult(response.getEntity());

			try
			{
				JSONObject tempObj = new JSONObject(myResp);
				JSONObject passportObj =  tempObj.getJSONObject("passport");

				setPassport(passportObj);
			}
			catch (JSONException e)
			{
				ExceptionHandler.handleException(e);
			}
		}
	}
	// End Set Passport

	public static String getResult(HttpEntity entity) throws IllegalStateException, IOException
	{
		// readLine strips line breaks and nothing is added back, so the body comes back as one
		// joined line. Decoding uses the platform default charset, which is UTF-8 on Android.
		StringBuilder sb = new StringBuilder();
		InputStream is = entity.getContent();
		BufferedReader br = new BufferedReader( new InputStreamReader(is));
		String resp;

		while((resp = br.readLine()) != null)
			sb.append(resp);
		return sb.toString();
	}

	/**
	 * The list entry is removed only after the row has shrunk. position is captured at call time,
	 * so the list must not shift before the animation ends.
	 */
	public static void deleteCell(View viewToDelete, final int position, final ArrayList<?> interestList, final BaseAdapter adapter)
	{
		//AnimationListener
		AnimationListener al = new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				// remove(int) removes by index, not by value.
				interestList.remove(position);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}

		};
		//End AnimationListener
		collapse(viewToDelete, al);
	} 

	public static void slideToTop(View view)
	{
		// Slides the view up by its own current height over 500 ms. setFillAfter keeps it at the
		// end position.
		TranslateAnimation animate = new TranslateAnimation(
				0,
				0,
				0,
				 - view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	private static void collapse(final View v, AnimationListener al) {
		// The measured height is read once, before the animation starts. Each frame then sets the
		// height to initialHeight*(1-t); for example, 200px at t=0.25 gives 150px. At t==1 the
		// view is hidden instead of being set to height 0.
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1){
					v.setVisibility(View.GONE);
				}else{
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Returning true tells the framework the view's bounds change, so layout runs
				// again during the animation.
				return true;
			}
		};
		if(al!=null){
			anim.setAnimationListener(al);
		}
		anim.setDuration(200);
		v.startAnimation(anim);
	}


	// Setup badge
	public static void setBadge(int totalUnread, BadgeView badge, Context ctx)
	{
		String text = null;

		// For example, 150 shows "99+". 0 sets the text "0" but makes the badge INVISIBLE, which
		// still keeps its space in the layout.
		if(totalUnread > 99)
			text = "99+";
		else
			text = String.valueOf(totalUnread);

		badge.setText(text);
		badge.setTextSize(12);

		if(totalUnread == 0)
			badge.setVisibility(View.INVISIBLE);
		else
			badge.show();  
	}
	// END Setup badge
	
	
	public static boolean hasConnection(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as a connection. Returns false when there is
		// no active network.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	public static String bitMapToString(Bitmap bitmap)
	{
		if(bitmap == null)
			return null;
		else
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT inserts
			// line breaks into longer output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			byte [] b = baos.toByteArray(); 
			return Base64.encodeToString(b, Base64.DEFAULT);
		}
	}

	public static Bitmap stringToBitMap(String encodedString)
	{
		try
		{
			// Null or malformed input ends in the catch and returns null. decodeByteArray also
			// returns null for bytes that are not an image.
			byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}
		catch(Exception e)
		{
			e.getMessage();
			return null;
		}
	}

	public static int getLogo(String domain)
	{
		int src = 0;
		// Returns 0 for a null or unrecognized domain. The checks are independent ifs, so if two
		// constants were equal the later match would win.
		if(domain == null)
		{
			return src;
		}
		else
		{
			if(domain.equals(Domain.AFF)) {
				src = R.drawable.logo_adult_friendfinder;
	        }
	        if(domain.equals(Domain.BDSM)) {
	        	src = R.drawable.logo_alt;
	        }
	        if(domain.equals(Domain.FFE)) {
	        	src = R.drawable.logo_amigos;
	        }
	        if(domain.equals(Domain.FFZ)) {
	        	src = R.drawable.logo_asia_friendfinder;
	        }
	        if(domain.equals(Domain.BC)) {
	        	src = R.drawable.logo_bigchurch;
	        }
	        if(domain.equals(Domain.FFP)) {
	        	src = R.drawable.logo_filipino_friendfinder;
	        }
	        if(domain.equals(Domain.FF)) {
	        	src = R.drawable.logo_friendfinder;
	        }
	        if(domain.equals(Domain.FFGAY)) {
	        	src = R.drawable.logo_gay_friendfinder;
	        }
	        if(domain.equals(Domain.GETITON)) {
	        	src = R.drawable.logo_getiton;
	        }
	        if(domain.equals(Domain.FFJ)) {
	        	src = R.drawable.logo_jewish_friendfinder;
	        }
	        if(domain.equals(Domain.MM)) {
	        	src = R.drawable.logo_millionairemate;
	        }
	        if(domain.equals(Domain.OUT)) {
	        	src = R.drawable.logo_out_personals;
	        }
	        if(domain.equals(Domain.FFSENIOR)) {
	        	src = R.drawable.logo_senior_friendfinder;
	        }
	        if(domain.equals(Domain.CAMS)) {
	        	src = R.drawable.logo_cams;
	        }
		}
		
		return src;
	}
	
	public static long getMBfromByte(int fileByte)
	{
		// Integer division truncates. For example, 3,000,000 bytes gives 2, and anything below
		// 1,048,576 gives 0.
		return fileByte / 1024 / 1024;
	}
	
	// Return true if the picture is supported
	public static boolean isSupportedImageType(String url)
	{
		// Takes the text after the last dot; with no dot, lastIndexOf returns -1 and the whole
		// string is used. The match is case-sensitive, so "b.JPG" matches only if "JPG" is listed,
		// and any query string stays part of the extension.
		String extension = url.substring(url.lastIndexOf(".")+1);
		return Arrays.asList(Config.supportedImageTypes).contains(extension);
	}
}
