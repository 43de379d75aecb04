/*
 * Parses store.json once in the constructor and binds an OS-chosen loopback port before starting,
 * so port() is known only after construction. Each request has its repeated slashes collapsed and
 * is matched against fixed routes: the news list (published, untrashed articles plus ads), one
 * article as HTML, asset files, feedback posts, a version check and app recommendations. Anything
 * else gets a 404. Accepted feedback forms are appended to the public list, the only state that
 * changes after startup. Every exchange is closed in a finally block.
 */
package com.renviro.two.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TWO's two servers (the news host, Constants.BASE_URL, and the feedback host,
 * Constants.IPOINTEK_URL), which can't be had here. One loopback port serves both: the app reaches
 * it as its HTTP proxy (http.proxyHost / http.proxyPort). Everything it answers comes from
 * stubs/data: store.json (articles, the latest version, recommended apps) and assets/ (pictures).
 */
public class StubServer {

	private final HttpServer server;
	private final File dataDir;
	private final JsonObject store;
	/** The feedback received, one map of form fields each. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(
			new ArrayList<Map<String, String>>());

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		try (Reader reader = new InputStreamReader(
				new FileInputStream(new File(dataDir, "store.json")), StandardCharsets.UTF_8)) {
			store = new JsonParser().parse(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Retrofit joins ".../feedback/" and "/api/..." into "/feedback//api/...".
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/mobile/list")) {
				sendJson(exchange, newsList());
			} else if (path.equals("/mobile/article")) {
				JsonObject article = findArticle(query.get("id"));
				if (article == null) {
					send(exchange, 404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8));
				} else {
					String title = article.get("title").getAsString();
					String html = "<html><head><meta charset=\"utf-8\"><title>" + title
							+ "</title></head><body><h1>" + title + "</h1>"
							+ article.get("content").getAsString() + "</body></html>";
					send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith("/assets/")) {
				File file = new File(new File(dataDir, "assets"), path.substring("/assets/".length()));
				if (!file.isFile() || path.contains("..")) {
					send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg",
							Files.readAllBytes(file.toPath()));
				}
			} else if (path.equals("/feedback/api/feedback") && exchange.getRequestMethod().equals("POST")) {
				sendJson(exchange, feedback(parseForm(readBody(exchange.getRequestBody()))));
			} else if (path.equals("/feedback/api/version")) {
				sendJson(exchange, version(query.get("version")));
			} else if (path.equals("/feedback/api/apps/recommend")) {
				sendJson(exchange, recommend(query.get("appid")));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private JsonObject newsList() {
		JsonArray items = new JsonArray();
		JsonArray ads = new JsonArray();
		for (JsonElement element : store.getAsJsonArray("articles")) {
			JsonObject article = element.getAsJsonObject();
			if (article.has("ad") && article.get("ad").getAsBoolean()) {
				ads.add(article);
			} else if ("1".equals(article.get("is_published").getAsString())
					&& "0".equals(article.get("is_trash").getAsString())) {
				items.add(article);
			}
		}
		JsonObject list = new JsonObject();
		list.addProperty("count", items.size());
		list.add("items", items);
		list.add("ads", ads);
		return list;
	}

	private JsonObject findArticle(String id) {
		for (JsonElement element : store.getAsJsonArray("articles")) {
			if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject feedback(Map<String, String> form) {
		JsonObject answer = new JsonObject();
		if (isEmpty(form.get("email")) || isEmpty(form.get("content"))) {
			answer.addProperty("status", 0);
			answer.addProperty("msg", "邮箱和反馈内容不能为空");
		} else {
			feedback.add(form);
			answer.addProperty("status", 1);
			answer.addProperty("msg", "感谢您的反馈");
		}
		return answer;
	}

	private JsonObject version(String asked) {
		JsonObject latest = store.getAsJsonObject("latest_version");
		JsonObject answer = new JsonObject();
		if (asked != null && compareVersions(latest.get("version").getAsString(), asked) > 0) {
			answer.addProperty("status", 1);
			answer.add("link", latest.get("link"));
		} else {
			answer.addProperty("status", 0);
		}
		return answer;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
					i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private JsonObject recommend(String appId) {
		JsonArray apps = new JsonArray();
		for (JsonElement app : store.getAsJsonArray("apps")) {
			if (!app.getAsJsonObject().get("appid").getAsString().equals(appId)) {
				apps.add(app);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.add("data", apps);
		return answer;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> form = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8",
				json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
