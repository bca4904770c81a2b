/*
 * Runs HttpRequestGet against the test SiteServer, with a listener that keeps only the result
 * text. run clears that result, sends the query "limit=10" with the tag "LIST", and polls until a
 * result arrives. loggedOut creates the account "rex" with the password "secret" and drops every
 * server session, so a request has to log in again with the password stored here.
 */
package com.tormetix.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormetix.android.Sites;
import com.tormetix.android.db.AffPreferences;
import com.tormetix.android.sites.Domain;
import com.tormetix.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.site.SiteServer;

@RunWith(AppRunner.class)
public class HttpRequestGetTest {
	private static final String FRIENDS = "http://AdultFriendFinder.com/friends?";
	private final Context app = RuntimeEnvironment.getApplication();
	private String result;
	private final OnTaskCompleted keep = (r, from) -> result = r;

	private String run(HttpRequestGet request, String url) throws Exception {
		// Reset first: the field still holds the previous run's reply, which would end the wait at
		// once.
		result = null;
		request.execute(url, "limit=10", "LIST");
		Sites.waitUntil(() -> result != null);
		return result;
	}

	private SiteServer loggedOut(String password) throws Exception {
		SiteServer server = Sites.server();
		server.account("rex", "secret");
		server.dropSessions();
		AffPreferences aff = AffPreferences.getInstance(app);
		aff.setCurrentDomain(Domain.AFF);
		aff.setCredential("rex", password, Domain.AFF);
		return server;
	}

	@Test
	public void noSessionReplyLogsInAgainAndRetries() throws Exception {
		// The stored password matches the server's, so the login on retry succeeds and the reply
		// is the member's own data.
		loggedOut("secret");
		String reply = run(new HttpRequestGet(keep, app, false), FRIENDS);
		assertTrue(reply, reply.contains("\"handle\":\"rex\""));
	}

	@Test
	public void refusedRetriesGiveErrorAndNoServerGivesTimeout() throws Exception {
		// The wrong stored password makes the login retry fail, which yields "ERROR".
		loggedOut("wrong");
		assertEquals("ERROR", run(new HttpRequestGet(keep, app, false), FRIENDS));
		// Nothing answers on that local port, and the request reports that as "TIMEOUT", not
		// "ERROR".
		assertEquals("TIMEOUT", run(new HttpRequestGet(keep, app, false), "http://localhost:1/friends?"));
	}

	@Test
	public void cachedResultAnswersUntilCacheIsDeleted() throws Exception {
		SiteServer server = loggedOut("secret");
		// The first call asks for its result to be saved in the cache.
		String first = run(new HttpRequestGet(keep, app, false).cacheResult(true), FRIENDS);
		// Changing the server password to "changed" and dropping sessions means any real request
		// with the stored "secret" would now fail.
		server.account("rex", "changed");
		server.dropSessions();
		// Still equal to the first reply, which shows the answer came from the cache and not from
		// the server.
		assertEquals(first, run(new HttpRequestGet(keep, app, false).cacheResult(true), FRIENDS));
		// deleteCache sends the request to the server, and the stale password gives "ERROR".
		assertEquals("ERROR", run(new HttpRequestGet(keep, app, false).deleteCache(true), FRIENDS));
	}
}
