// Stand-in for the app's backend (not available here): a small HTTP server of the project's own, on the
// JDK's com.sun.net.httpserver. Answers in the envelope Loader parses: {status, errMsg, results}.
// Data lives in memory, seeded from stubs/server/data/*.json, and changes with the writes the app makes.
// Each area of the app registers its endpoints in an *Api class of this package (see register()).
package com.talbeza.stub;

import com.google.gson.Gson;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
	/** One endpoint: returns the envelope's results (any Gson-serialisable value, may be null). */
	public interface Api {
		Object handle(Req req) throws Fail;
	}

	/** Thrown by an endpoint to answer with another status ("error", "logout", ...) and a message. */
	public static class Fail extends Exception {
		public final String status;

		public Fail(String status, String msg) {
			super(msg);
			this.status = status;
		}

		public Fail(String msg) {
			this("error", msg);
		}
	}

	/** A request: query and form fields in params, multipart files by field name, the raw body. */
	public static class Req {
		public String method, path, body = "";
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		/** The request's session cookie; an endpoint that logs in sets newSession to hand one out. */
		public String session, newSession;

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name, int def) {
			String v = params.get(name);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public String need(String name) throws Fail {
			String v = params.get(name);
			if (v == null || v.isEmpty()) throw new Fail("缺少参数" + name);
			return v;
		}
	}

	/** An endpoint's answer sent as it is (an HTML page, an image), not wrapped in the envelope. */
	public static class Raw {
		public final String type;
		public final byte[] bytes;

		public Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	public static final Gson GSON = new Gson();
	public static final int DEFAULT_PORT = 18080;
	/** The app's BASE_URL_RES (its image host, no trailing "/") on the port start() was given. */
	String resUrl;

	/** The in-memory data: one JSON object per seed file name (e.g. data.get("account")). */
	public final JsonObject data = new JsonObject();
	/** Live sessions: cookie value to user id. */
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final Map<String, Api> routes = new LinkedHashMap<String, Api>();
	private HttpServer http;

	public StubServer() {
		File dir = new File("stubs/server/data");
		File[] seeds = dir.listFiles();
		if (seeds != null) {
			for (File f : seeds) {
				if (!f.getName().endsWith(".json")) continue;
				try {
					String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
					data.add(f.getName().replace(".json", ""), JsonParser.parseString(text));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		register();
	}

	/** Each area's endpoints. */
	private void register() {
		AccountApi.register(this);
		PatientApi.register(this);
		MsgApi.register(this);
		CircleApi.register(this);
		ProfileApi.register(this);
		Archive2Api.register(this);
		ArchiveApi.register(this);
	}

	/** Registers an endpoint by its path, without a leading "/" (e.g. "admin/doctorpatient/listgroup"). */
	public void route(String path, Api api) {
		routes.put(path, api);
	}

	public JsonObject area(String name) {
		JsonElement e = data.get(name);
		if (e == null) {
			e = new JsonObject();
			data.add(name, e);
		}
		return e.getAsJsonObject();
	}

	/** The array `name` of an area, added (empty) when missing. */
	JsonArray array(String area, String name) {
		JsonObject a = area(area);
		if (!a.has(name)) a.add(name, new JsonArray());
		return a.getAsJsonArray(name);
	}

	/** The objects of array(area, name), as a list. */
	List<JsonObject> list(String area, String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : array(area, name)) out.add(e.getAsJsonObject());
		return out;
	}

	/** A path the seeds keep relative ("/upload/…") as the address this server hands out; others as they are. */
	String absolute(String path) {
		return path.startsWith("/") ? resUrl + path : path;
	}

	/** A copy of o whose address fields are made absolute(). */
	JsonObject served(JsonObject o, String... fields) {
		JsonObject c = o.deepCopy();
		for (String f : fields) {
			if (c.has(f)) c.addProperty(f, absolute(c.get(f).getAsString()));
		}
		return c;
	}

	/** Serves the files the app posted, by their path (PNG or JPEG by the name's ending); 404 for others. */
	static Api stored(final Map<String, byte[]> byPath) {
		return req -> {
			byte[] bytes = byPath.get(req.path);
			if (bytes == null) throw new Fail("404 " + req.path);
			return new Raw(req.path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
		};
	}

	/** The id of the user whose session the request carries; "logout" when there is none. */
	public int user(Req req) throws Fail {
		Integer id = req.session == null ? null : sessions.get(req.session);
		if (id == null) throw new Fail("logout", "登录已失效，请重新登录");
		return id;
	}

	/** The session's user, who must also be the user the param names when it is sent; else fails with msg. */
	int user(Req req, String param, String msg) throws Fail {
		int uid = user(req);
		if (req.getInt(param, uid) != uid) throw new Fail(msg);
		return uid;
	}

	public String newSession(int uid) {
		String s = UUID.randomUUID().toString().replace("-", "");
		sessions.put(s, uid);
		return s;
	}

	public StubServer start(int port) throws IOException {
		resUrl = "http://127.0.0.1:" + port;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		req.path = path.startsWith("/") ? path.substring(1) : path;
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && "JSESSIONID".equals(kv[0])) req.session = kv[1];
			}
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type, req);
		} else {
			req.body = new String(body, StandardCharsets.UTF_8);
			if (!req.body.trim().startsWith("{")) parseForm(req.body, req.params);
		}
		JsonObject out = new JsonObject();
		Raw raw = null;
		Api api = routes.get(req.path);
		if (api == null) {
			// a route ending in "*" takes every path under its prefix (ids in the path); the longest prefix wins
			String best = "";
			for (Map.Entry<String, Api> r : routes.entrySet()) {
				String k = r.getKey();
				if (k.endsWith("*") && k.length() > best.length() && req.path.startsWith(k.substring(0, k.length() - 1))) best = k;
			}
			if (!best.isEmpty()) api = routes.get(best);
		}
		synchronized (this) {
			try {
				if (api == null) throw new Fail("404 " + req.path);
				Object result = api.handle(req);
				if (result instanceof Raw) raw = (Raw) result;
				else out.add("results", GSON.toJsonTree(result));
				out.addProperty("status", "success");
				out.addProperty("errMsg", "");
			} catch (Fail f) {
				out.addProperty("status", f.status);
				out.addProperty("errMsg", f.getMessage());
			} catch (RuntimeException e) {
				out.addProperty("status", "error");
				out.addProperty("errMsg", String.valueOf(e));
			}
		}
		if (req.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.newSession + "; Path=/");
		byte[] bytes = raw != null ? raw.bytes : out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", raw != null ? raw.type : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			try {
				into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (Exception e) {
				into.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
	}

	/** The objects of `all` whose int `field` is id. */
	static List<JsonObject> where(JsonArray all, String field, int id) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get(field).getAsInt() == id) out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** One more than the highest "id" of the array's objects (1 when it is empty). */
	static int nextId(JsonArray list) {
		int max = 0;
		for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	/** Sorts by the string `field`, highest first. */
	static void sortDesc(List<JsonObject> list, final String field) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get(field).getAsString().compareTo(a.get(field).getAsString());
			}
		});
	}

	/** A page of hits where pageIndex is an offset: {size, offset, total, datas}. */
	static JsonObject pagedByOffset(List<JsonObject> hits, Req req) {
		int offset = Math.max(0, req.getInt("pageIndex", 0));
		int size = Math.max(1, req.getInt("pageSize", 10));
		JsonArray datas = new JsonArray();
		for (int i = offset; i < hits.size() && i < offset + size; i++) datas.add(hits.get(i));
		JsonObject page = new JsonObject();
		page.addProperty("size", size);
		page.addProperty("offset", offset);
		page.addProperty("total", hits.size());
		page.add("datas", datas);
		return page;
	}

	/** The current time as the backend writes it: yyyy-MM-dd HH:mm:ss. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	/** Runs the server alone: java ... com.talbeza.stub.StubServer [port] (from the project root). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new StubServer().start(port);
		System.out.println("stub backend on http://127.0.0.1:" + port + "/");
	}
}
