/*
 * Checks that HttpRequestPost posts a form with the stored credential and hands the reply to its
 * callback. post() creates the member, ends every session so the request starts without one,
 * stores the handle with the given password for Domain.OUT and waits for the callback. The right
 * password gives a reply naming the handle; a wrong one gives "ERROR".
 */
package com.tormetix.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormetix.android.Sites;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.sites.Domain;
import com.tormetix.start.AppRunner;

import java.util.Arrays;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class HttpRequestPostTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private String result;

	private String post(String password) throws Exception {
		Sites.server().account("tom", "secret");
		Sites.server().dropSessions();
		AffPreferences aff = AffPreferences.getInstance(app);
		aff.setCurrentDomain(Domain.OUT);
		aff.setCredential("tom", password, Domain.OUT);
		// Reset so the wait below ends only on this call's reply, not on the previous call's.
		result = null;
		UrlEncodedFormEntity form = new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("msg", "hi")));
		new HttpRequestPost((r, from) -> result = r, app, form, false, false)
				.execute("http://OutPersonals.com/messages/send?", "", "SEND");
		Sites.waitUntil(() -> result != null);
		return result;
	}

	@Test
	public void noSessionReplyIsRetriedAfterLoginAndErrorWhenRefused() throws Exception {
		assertTrue(post("secret").contains("\"handle\":\"tom\""));
		assertEquals("ERROR", post("wrong"));
	}
}
