package com.tormetix.android.http;

import android.content.Context;

import com.tormetix.android.utils.Tools;

import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClients;

/**
 * One HttpClient per timeout; all of them share one cookie store, so the session cookie of a
 * login serves the later requests.
 */
public class FFNHttpClient {
	private static FFNHttpClient instance = null;

	private final CookieStore cookieStore = new BasicCookieStore();
	private final HashMap<Integer, HttpClient> clients = new HashMap<Integer, HttpClient>();

	public static synchronized FFNHttpClient getInstance() {
		if (instance == null)
			instance = new FFNHttpClient();
		return instance;
	}

	// timeout in milliseconds, for connecting and for reading
	public synchronized HttpClient getHttpClient(int timeout, Context context) {
		HttpClient client = clients.get(timeout);
		if (client == null) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
					.setSocketTimeout(timeout).build();
			// Room for the connections of status-only posts, whose replies are not read
			client = HttpClients.custom().setDefaultCookieStore(cookieStore)
					.setDefaultRequestConfig(config).setUserAgent(Tools.getUA(context))
					.setMaxConnPerRoute(20).setMaxConnTotal(100).build();
			clients.put(timeout, client);
		}
		return client;
	}
}
