// Stand-in for the app's ordering server (iOrderClient's one endpoint): a small working server on the JDK's HTTP server.
// It takes POST bodies of the form request=<json>, reads {"request":{"request":{..., "method":M}}}, checks the
// X-Auth-BrandToken and X-Auth-UserToken headers, runs method M over its data file and in-memory state, and answers
// JSON, or {"response":"error","code":N,"message":..,"detail":..} where the request is wrong (getTerms answers an HTML page).
// Start: java -cp target/classes com.obtavo.stubserver.StubServer PORT stubs/server/data.json
package com.obtavo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
	public static final String DATA_FILE = "stubs/server/data.json";
	/** Card payments (and 3-D Secure) are declined unless this is set; only code under src/test sets it. */
	public static boolean paid;

	interface Api { Object call(Call c); }

	/** An answer in the protocol's error form. */
	static final class Fail extends RuntimeException {
		final int code;
		final Map<String, Object> extra = new LinkedHashMap<>();
		Fail(int code, String message) { super(message); this.code = code; }
		Fail with(String k, Object v) { extra.put(k, v); return this; }
	}

	final Map<String, Object> data;
	final Map<String, Api> api = new HashMap<>();
	final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> sessions = new HashMap<>();
	final Map<String, Object> state = new HashMap<>();
	private final HttpServer http;

	private StubServer(int port, String dataFile) throws IOException {
		data = map(Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
		for (Map<String, Object> u : maps(data.get("users"))) users.put(str(u.get("emailAddress")).toLowerCase(), new LinkedHashMap<>(u));
		Venues.register(this);
		Orders.register(this);
		Users.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	public static StubServer start(int port) throws IOException { return new StubServer(port, DATA_FILE); }

	public static StubServer start(int port, String dataFile) throws IOException { return new StubServer(port, dataFile); }

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA_FILE);
		System.out.println("Stub ordering server on http://127.0.0.1:" + s.getPort() + "/");
	}

	private void exchange(HttpExchange x) throws IOException {
		Object reply;
		try {
			if (!"POST".equals(x.getRequestMethod())) throw new Fail(-901, "Only POST is served");
			String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), text = null;
			if (body.startsWith("request={")) text = body.substring(8);
			else for (String f : body.split("&")) if (f.startsWith("request=")) text = URLDecoder.decode(f.substring(8), "UTF-8");
			if (text == null) throw new Fail(-901, "The body has no request field");
			Map<String, Object> q;
			try { q = map(Json.parse(text)); } catch (RuntimeException e) { throw new Fail(-901, "The request is not JSON: " + e.getMessage()); }
			while (q.get("request") instanceof Map) q = map(q.get("request"));
			Map<String, Object> brand = null;
			for (Map<String, Object> b : maps(data.get("brands")))
				if (b.get("token").equals(x.getRequestHeaders().getFirst("X-Auth-BrandToken"))) brand = b;
			if (brand == null && !"getTerms".equals(q.get("method"))) throw new Fail(-900, "Unknown brand token");
			Api a = api.get(str(q.get("method")));
			if (a == null) throw new Fail(-903, "Unknown method: " + q.get("method"));
			String token = x.getRequestHeaders().getFirst("X-Auth-UserToken");
			synchronized (this) { reply = a.call(new Call(this, q, brand, token != null ? token : str(q.get("X-Auth-UserToken")))); }
			if (reply instanceof Map) {
				Map<String, Object> r = obj("response", "success");
				r.putAll(map(reply));
				reply = r;
			}
		} catch (Fail f) {
			Map<String, Object> e = obj("response", "error", "code", f.code, "message", f.getMessage(), "detail", f.getMessage());
			e.putAll(f.extra);
			reply = e;
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = obj("response", "error", "code", -998, "message", String.valueOf(e), "detail", String.valueOf(e));
		}
		byte[] out = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		x.sendResponseHeaders(200, out.length);
		try (OutputStream o = x.getResponseBody()) { o.write(out); }
	}

	/** One call: the request's keys, the caller's brand and user token. */
	static final class Call {
		final StubServer s;
		final Map<String, Object> q;
		final Map<String, Object> brand;
		final String token;

		Call(StubServer s, Map<String, Object> q, Map<String, Object> brand, String token) { this.s = s; this.q = q; this.brand = brand; this.token = token; }

		boolean has(String k) { return q.get(k) != null && !"".equals(q.get(k)); }

		Object need(String k) {
			if (!has(k)) throw new Fail(-901, "Missing field: " + k);
			return q.get(k);
		}

		String str(String k) { return StubServer.str(need(k)); }

		String opt(String k) { return has(k) ? StubServer.str(q.get(k)) : null; }

		long id(String k) {
			try { return lng(need(k)); } catch (NumberFormatException e) { throw new Fail(-901, "Not a number: " + k); }
		}

		long id(String k, long def) { return has(k) ? id(k) : def; }

		/** The signed-in user of the X-Auth-UserToken header. */
		Map<String, Object> user() {
			Map<String, Object> u = token == null ? null : s.sessions.get(token);
			if (u == null) throw new Fail(-959, "Your session has expired. Please log in to continue.");
			return u;
		}

		Map<String, Object> userOrNull() { return token == null ? null : s.sessions.get(token); }

		/** A venue of the caller's brand. */
		Map<String, Object> venue(long id) {
			Map<String, Object> v = find(s.data.get("venues"), "id", id);
			if (v == null || !list(brand.get("venues")).contains(id)) throw new Fail(-902, "Unknown venue " + id);
			return v;
		}

		Map<String, Object> salesArea(Map<String, Object> venue, long id) {
			Map<String, Object> a = find(venue.get("salesAreas"), "id", id);
			if (a == null) throw new Fail(-902, "Unknown sales area " + id + " at venue " + venue.get("id"));
			return a;
		}
	}

	String newToken() { return UUID.randomUUID().toString(); }

	@SuppressWarnings("unchecked")
	<T> T state(String k, java.util.function.Supplier<T> init) { return (T) state.computeIfAbsent(k, x -> init.get()); }

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		if (o instanceof Map) return (Map<String, Object>) o;
		throw new Fail(-901, "An object was expected");
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

	static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Object e : list(o)) r.add(map(e));
		return r;
	}

	static String str(Object o) { return o == null ? null : o.toString(); }

	static long lng(Object o) {
		if (o instanceof Number) return ((Number) o).longValue();
		return Long.parseLong(str(o).trim());
	}

	static double dbl(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		return o == null ? 0 : Double.parseDouble(str(o).trim());
	}

	static boolean bool(Object o) {
		if (o instanceof Boolean) return (Boolean) o;
		if (o instanceof Number) return ((Number) o).doubleValue() > 0;
		return o != null && ("true".equalsIgnoreCase(o.toString()) || "yes".equalsIgnoreCase(o.toString()) || "1".equals(o.toString()));
	}

	/** The first element of a list of objects whose key has the value (compared as text). */
	static Map<String, Object> find(Object list, String k, Object v) {
		for (Map<String, Object> m : maps(list)) if (m.get(k) != null && str(m.get(k)).equalsIgnoreCase(str(v))) return m;
		return null;
	}

	static long cents(Object amount) { return Math.round(dbl(amount) * 100); }

	static double money(long cents) { return cents / 100.0; }
}
