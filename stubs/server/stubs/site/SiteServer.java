package stubs.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tormetix.android.sites.Domain;
import com.tormetix.android.sites.SiteMethods;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the member sites' servers (login, session, passport, pictures, upload), which
 * are sign-in and content services that can't be had here. It answers on 127.0.0.1, port 80
 * for http and 443 for https, from a small account list that its caller gives it, computing
 * each reply from the request: a known handle with its password logs in and gets a session
 * cookie for the site; anything else is refused. A login at a shared login host that names
 * another site (site=<short name>) is handed on to that site with a 303, so that its cookie is
 * set for the site's own domain.
 *
 * The app calls fixed host names. When the stand-in starts it writes them into the file that
 * -Djdk.net.hosts.file names, so that they resolve to this machine, makes a key and certificate
 * for them with the JDK's keytool, and sets javax.net.ssl.trustStore to it.
 */
public final class SiteServer implements HttpHandler {
	private static final String PASS = "stand-in";
	// Login hosts that the app's code writes out instead of building from a Domain constant
	private static final String[] LOGIN_HOSTS = { "secure.site-c.example", "secure.site-b.example",
			"m.site-b.example", "secure.sharedlogin.example", "secure.login-site.example",
			"m.site-one.example", "secure.login-hub.example" };

	private static SiteServer running = null;

	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Map<String, String> pwsids = new ConcurrentHashMap<String, String>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	// The fields of accepted logins that are being handed on to their site, by one-time token
	private final Map<String, Map<String, String>> handoffs = new ConcurrentHashMap<String, Map<String, String>>();

	/** The running stand-in, started on the first call. */
	public static synchronized SiteServer get() throws Exception {
		if (running == null) {
			running = new SiteServer();
			running.start();
		}
		return running;
	}

	/** Adds a member, or changes its password; the member's pwsid is returned. */
	public String account(String handle, String password) {
		passwords.put(handle, password);
		String pwsid = pwsids.get(handle);
		if (pwsid == null) {
			pwsid = String.valueOf(100000 + pwsids.size());
			pwsids.put(handle, pwsid);
		}
		return pwsid;
	}

	/** Ends every session, as when they time out on the sites. */
	public void dropSessions() {
		sessions.clear();
	}

	/** The bytes last uploaded to a site ("photo" or "video"), or null. */
	public byte[] upload(String domain, String type) {
		return uploads.get(domain.toLowerCase() + ".com/" + type);
	}

	private void start() throws Exception {
		Set<String> hosts = new LinkedHashSet<String>(Arrays.asList(LOGIN_HOSTS));
		for (Field f : Domain.class.getFields()) {
			String domain = (String) f.get(null);
			for (String name : new String[] { domain, domain.toLowerCase() }) {
				hosts.add(name + ".com");
				hosts.add("secure." + name + ".com");
				hosts.add("m." + name + ".com");
			}
		}
		File hostsFile = new File(System.getProperty("jdk.net.hosts.file"));
		hostsFile.getParentFile().mkdirs();
		Files.write(hostsFile.toPath(), ("127.0.0.1 " + String.join(" ", hosts) + "\n")
				.getBytes(StandardCharsets.UTF_8));

		File store = new File(hostsFile.getParentFile(), "site-stand-in.p12");
		store.delete();
		List<String> san = new ArrayList<String>();
		for (String h : hosts)
			san.add("dns:" + h);
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=site stand-in", "-ext", "SAN=" + String.join(",", san), "-storetype",
				"PKCS12", "-keystore", store.getPath(), "-storepass", PASS, "-keypass", PASS)
				.inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			String site = host.replaceFirst("^(secure|m)\\.", "");
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> params = params(ex.getRequestURI().getRawQuery());
			if (contentType.startsWith("application/x-www-form-urlencoded"))
				params.putAll(params(new String(body, StandardCharsets.UTF_8)));
			String member = member(ex);

			if (path.equals("/p/login.cgi")) {
				Map<String, String> held = handoffs.remove(params.getOrDefault("handoff", ""));
				login(ex, site, held != null ? held : params);
			} else if (path.equals("/coreapi/session")) {
				reply(ex, 200, "{\"session_check\":" + (member != null ? 1 : 0) + "}");
			} else if (path.equals("/passport")) {
				passport(ex, host, params.get("pwsid"));
			} else if (path.startsWith("/pix/")) {
				picture(ex, path);
			} else if (member == null) {
				reply(ex, path.equals("/p/upload.cgi") ? 401 : 200, "{\"error\":\"no session\"}");
			} else if (path.equals("/p/upload.cgi")) {
				uploads.put(site.toLowerCase() + "/" + params.get("type"), filePart(body, contentType));
				reply(ex, 200, "{\"result\":1}");
			} else {
				reply(ex, 200, "{\"result\":1,\"handle\":\"" + member + "\",\"path\":\"" + path + "\"}");
			}
		} catch (RuntimeException e) {
			reply(ex, 500, "{\"error\":\"" + e + "\"}");
		}
	}

	private void login(HttpExchange ex, String site, Map<String, String> params) throws IOException {
		String handle = params.get("handle");
		String password = params.get("password");
		boolean ok = handle != null && password != null && password.equals(passwords.get(handle));
		String pwsid = ok ? pwsids.get(handle) : "0";
		String domain = params.get("site") == null ? null : SiteMethods.getDomainFromShort(params.get("site"));
		if (ok && domain != null && !site.equalsIgnoreCase(domain + ".com")) {
			String token = UUID.randomUUID().toString();
			handoffs.put(token, params);
			ex.getResponseHeaders().add("Location", "http://" + domain.toLowerCase() + ".com/p/login.cgi?handoff=" + token);
			reply(ex, 303, "");
			return;
		}
		if (ok) {
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, handle);
			ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Domain=" + site + "; Path=/");
		}
		int flag = ok ? 1 : 0;
		if ("trilibis".equals(params.get("output_type")))
			reply(ex, 200, ok ? "1|" + pwsid + "|" + handle + "|" + params.get("site") + "|1" : "0|refused");
		else if ("1".equals(params.get("json")))
			reply(ex, 200, "{\"success\":" + flag + (ok ? ",\"uid\":\"" + pwsid + "\"" : "") + "}");
		else if ("1".equals(params.get("do_json")))
			reply(ex, 200, "{\"result\":" + flag + "}");
		else
			reply(ex, 200, ok ? "OK" : "REFUSED");
	}

	private void passport(HttpExchange ex, String host, String pwsid) throws IOException {
		for (Map.Entry<String, String> e : pwsids.entrySet()) {
			if (e.getValue().equals(pwsid)) {
				reply(ex, 200, "{\"passport\":{\"handle\":\"" + e.getKey() + "\",\"img\":\"http://" + host
						+ "/pix/" + pwsid + ".png\",\"country\":\"United States\",\"sex\":1,"
						+ "\"img_rating\":\"2\",\"no_erotic\":0,\"age\":30,\"age2\":0,"
						+ "\"location\":\"Atlanta, Georgia, United States\",\"level\":1}}");
				return;
			}
		}
		reply(ex, 200, "{\"error\":\"no such member\"}");
	}

	// A square in a colour taken from the member's pwsid
	private void picture(HttpExchange ex, String path) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(path.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		ex.getResponseHeaders().add("Content-Type", "image/png");
		send(ex, 200, png.toByteArray());
	}

	private String member(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String line : cookies)
				for (String c : line.split(";\\s*"))
					if (c.startsWith("sid=") && sessions.containsKey(c.substring(4)))
						return sessions.get(c.substring(4));
		return null;
	}

	// The content of the first part that carries a file name
	private static byte[] filePart(byte[] body, String contentType) {
		String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
		return Arrays.copyOfRange(body, start, text.indexOf(boundary, start));
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		return params;
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		// The JDK's https server misses a second request on a kept connection
		ex.getResponseHeaders().add("Connection", "close");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
