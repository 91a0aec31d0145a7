// Stand-in for the app's own server and its metrics vendor's server, which can't be had here.
// JDK only: HTTPS on 127.0.0.1:443 with stubs/backend/keystore.jks. It keeps its state in memory
// while it runs (users, routes and rides, favourites, inbox reads, events, posts, shares, push
// tokens, metrics hits) and computes each answer from what it holds and from the request; the
// reference data (texts, settings, the first routes, events, messages, posts, banners and places)
// is read from stubs/backend/data. Run: java stubs/backend/Backend.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

	static final Path DIR = Paths.get(System.getProperty("backend.dir", "stubs/backend"));

	// ---- state ----
	static Map<String, Object> settings;
	static Map<String, Object> texts;
	static final List<Map<String, Object>> routes = new ArrayList<>();
	static final List<Map<String, Object>> events = new ArrayList<>();
	static final List<Map<String, Object>> inbox = new ArrayList<>();
	static final List<Map<String, Object>> posts = new ArrayList<>();
	static final List<Map<String, Object>> banners = new ArrayList<>();
	static final List<Map<String, Object>> places = new ArrayList<>();
	static final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
	/** "user:entity:id" of each favourite. */
	static final Set<String> favorites = new HashSet<>();
	/** "user:message" of each message read. */
	static final Set<String> inboxRead = new HashSet<>();
	static final List<Map<String, String>> shares = new ArrayList<>();
	static final Map<Integer, String> pushTokens = new HashMap<>();
	static final List<String> metricsHits = new ArrayList<>();
	static final Map<String, Long> modified = new HashMap<>();
	/** The photos uploaded for routes, by the path they are served under. */
	static final Map<String, byte[]> images = new HashMap<>();
	static int nextId = 1000;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
		settings = obj(Json.parse(read("data/settings.json")));
		texts = obj(Json.parse(read("data/texts.json")));
		Map<String, Object> content = obj(Json.parse(read("data/content.json")));
		for (String key : new String[] { "routes", "events", "inbox", "posts", "banners", "places" }) {
			List<Map<String, Object>> target = key.equals("routes") ? routes : key.equals("events") ? events
					: key.equals("inbox") ? inbox : key.equals("posts") ? posts : key.equals("banners") ? banners : places;
			for (Object o : list(content.get(key))) {
				target.add(obj(o));
			}
		}
		long now = System.currentTimeMillis() / 1000;
		for (String service : new String[] { "adbanner/banners", "common/home", "route/routes", "event/events", "post/posts" }) {
			modified.put(service, now);
		}

		char[] password = System.getProperty("backend.storepass", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(DIR.resolve("keystore.jks").toFile())) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(com.sun.net.httpserver.HttpsParameters params) {
				// TLS 1.2 with the JDK's own suites (an ephemeral ECDHE_RSA key exchange): the app's
				// pinned client reads the key exchange's name, which TLS 1.3 doesn't give.
				javax.net.ssl.SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
				ssl.setProtocols(new String[] { "TLSv1.2" });
				params.setSSLParameters(ssl);
			}
		});
		server.createContext("/", Backend::handle);
		server.start();
		System.out.println("backend stand-in on https://127.0.0.1:" + port);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
	}

	// ---- request plumbing ----

	static void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			parseForm(body.toString(StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath();
			Object answer;
			synchronized (Backend.class) {
				answer = route(ex, path, p);
			}
			if (answer instanceof byte[]) {
				send(ex, 200, "image/png", (byte[]) answer);
			} else if (answer instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else if (answer == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, Object> ok(Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", false);
		if (result != null) {
			m.put("result", result);
		}
		return m;
	}

	static Map<String, Object> error(String title, String message) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("description", title + "|" + message);
		e.put("message", message);
		e.put("code", "000");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", e);
		return m;
	}

	static Map<String, Object> paged(Map<String, String> p, List<?> items, String wrapKey) {
		int perPage = Math.max(1, num(p.get("perpage"), 10));
		int page = Math.max(1, num(p.get("page"), 1));
		int lastPage = Math.max(1, (items.size() + perPage - 1) / perPage);
		List<Object> slice = new ArrayList<>();
		for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
			slice.add(items.get(i));
		}
		Map<String, Object> m = ok(wrapKey == null ? slice : map(wrapKey, slice));
		m.put("pagination", map("page", page, "perpage", perPage, "lastpage", lastPage, "total", items.size()));
		return m;
	}

	// ---- the server's paths ----

	static Object route(HttpExchange ex, String path, Map<String, String> p) {
		int userId = num(p.get("user_id"), 0);
		Map<String, Object> user = users.get(userId);
		if (path.equals("/app/") || path.startsWith("/apps/") || path.startsWith("/appPushNotifications/")) {
			metricsHits.add(path + "?" + ex.getRequestURI().getRawQuery());
			return path.startsWith("/apps/config")
					? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><app><transcoder>https://mobilemetrics.metrics-vendor.example/app/</transcoder></app>"
					: "OK";
		}
		switch (path) {
		case "/_standin/shares":
			// The shares reported, oldest first, for a test to read back.
			return new ArrayList<>(shares);
		case "/_standin/metrics":
			// What the metrics paths were sent, oldest first, for a test to read back.
			return new ArrayList<>(metricsHits);
		case "/maps/api/geocode/json":
			return geocode(p.get("latlng"));
		case "/services/common/settings":
			return ok(settings);
		case "/services/common/texts":
			return ok(texts);
		case "/services/common/home":
			return ok(home(userId, user, p));
		case "/services/common/cacheservices": {
			List<Object> list = new ArrayList<>();
			int id = 1;
			for (Map.Entry<String, Long> e : modified.entrySet()) {
				list.add(map("id", id++, "service", e.getKey(), "content_modified", e.getValue()));
			}
			return ok(list);
		}
		case "/services/adbanner/banners": {
			List<Object> list = new ArrayList<>();
			int n = 1;
			for (Map<String, Object> b : banners) {
				Map<String, Object> copy = new LinkedHashMap<>(b);
				copy.put("images", map("mobile_banner_xhigh", map("image", "https://secure.ridersapp.example/images/banner" + n++ + ".png")));
				list.add(copy);
			}
			return ok(list);
		}
		case "/services/route/tags":
			return ok(settings.get("route_tags"));
		case "/services/route/otherroutes":
		case "/services/route/routes":
			return routes(userId, p);
		case "/services/route/setroute":
			return setRoute(userId, user, p);
		case "/services/route/setmedia": {
			Map<String, Object> ride = findBy(routes, "guid", p.get("guid"));
			if (ride == null || p.get("media") == null || p.get("media").isEmpty()) {
				return error("Error", "No se ha encontrado la actividad");
			}
			ride.put("media_received", num(String.valueOf(ride.get("media_received")), 0) + 1);
			// Kept and served at two sizes under one file name, as the app's route photo task reads them.
			String file = p.getOrDefault("media_guid", String.valueOf(ride.get("media_received"))) + ".jpg";
			byte[] photo = java.util.Base64.getMimeDecoder().decode(p.get("media"));
			images.put("/images/route" + ride.get("id") + "/big/" + file, photo);
			images.put("/images/route" + ride.get("id") + "/big2/" + file, photo);
			list(ride.computeIfAbsent("photo_files", k -> new ArrayList<>())).add(file);
			return ok(map("guid", ride.get("guid"), "media_received", ride.get("media_received")));
		}
		case "/services/user/favorite": {
			if (user == null) {
				return error("Error", "Debes estar registrado");
			}
			String key = userId + ":" + p.get("favorite") + ":" + p.get("favorite_id");
			if ("1".equals(p.get("active"))) {
				favorites.add(key);
			} else {
				favorites.remove(key);
			}
			return ok(map("active", favorites.contains(key) ? 1 : 0));
		}
		case "/services/user/inbox":
			return inbox(userId, user, p);
		case "/services/user/inbox-unread": {
			int unread = 0;
			for (Map<String, Object> m : inbox) {
				if (!inboxRead.contains(userId + ":" + m.get("id"))) {
					unread++;
				}
			}
			return ok(map("unread", user == null ? 0 : unread));
		}
		case "/services/event/otherevents":
			return events(userId, p);
		case "/services/post/categories":
			return ok(settings.get("post_categories"));
		case "/services/post/otherposts":
			return posts(userId, p);
		case "/services/post/setpost":
			return setPost(userId, user, p);
		case "/services/user/share": {
			shares.add(new LinkedHashMap<>(p));
			return ok(map("shares", shares.size()));
		}
		case "/services/user/pushtoken":
			if (user == null) {
				return error("Error", "Debes estar registrado");
			}
			pushTokens.put(userId, p.get("pushtoken"));
			return ok(map("pushtoken", p.get("pushtoken")));
		case "/services/user/sociallogin": {
			Map<String, Object> known = socialUser(p);
			return known == null ? ok(null) : ok(known);
		}
		case "/services/user/socialregister": {
			if (!"1".equals(p.get("legal"))) {
				return error("Registro", "Debes aceptar las condiciones legales");
			}
			if (socialUser(p) != null) {
				return error("Registro", "El usuario ya existe");
			}
			return ok(newUser(p));
		}
		case "/services/user/profile":
			return user == null ? error("Perfil", "Debes estar registrado") : ok(profile(userId, user));
		case "/services/user/setprofile":
			if (user == null) {
				return error("Perfil", "Debes estar registrado");
			}
			for (String key : new String[] { "first_name", "last_name", "gender" }) {
				if (p.get(key) != null) {
					user.put(key, p.get(key));
				}
			}
			for (String key : new String[] { "province_id", "user_type_id" }) {
				if (p.get(key) != null) {
					user.put(key, num(p.get(key), 0));
				}
			}
			user.put("province", provinceName(num(String.valueOf(user.get("province_id")), 0)));
			return ok(profile(userId, user));
		case "/services/user/setprofileimage":
			if (user == null || p.get("media") == null || p.get("media").isEmpty()) {
				return error("Perfil", "No hay imagen");
			}
			user.put("image_version", num(String.valueOf(user.get("image_version")), 0) + 1);
			// Kept under each size's path that the answer names, so the app shows the picture it sent.
			for (String size : new String[] {"small", "big", "verybig"}) {
				images.put("/images/user" + userId + "_" + user.get("image_version") + "_" + size + ".png",
						java.util.Base64.getMimeDecoder().decode(p.get("media")));
			}
			return ok(map("medias", medias(userId, user)));
		case "/services/user/forgotpassword":
		case "/services/user/activation":
			return user == null ? error("Error", "Debes estar registrado") : ok(map("email", user.get("email")));
		case "/services/user/usertypes": {
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, Object> e : obj(settings.get("user_types")).entrySet()) {
				list.add(map("id", e.getKey(), "keyend", e.getValue()));
			}
			return ok(list);
		}
		case "/services/user/logout":
			return user == null ? error("Error", "Debes estar registrado") : ok(map("user_id", userId));
		case "/services/user/settings":
			return userSettings(userId, user, p);
		case "/webview/user/login":
			return login(p);
		case "/webview/user/register":
			return register(p);
		case "/webview/help/help":
			return page("help", "<p>" + path + "</p>" + bridgeLink("Ver el tour", map("function_name", "tour")), null);
		case "/webview/help/legals":
		case "/webview/help/protect-yourself":
			return page(path.substring(path.lastIndexOf('/') + 1), "<p>" + path + "</p>", null);
		case "/webview/activity/activity":
			return graph(userId, p.getOrDefault("activitygraph", "distance"));
		default:
			if (path.startsWith("/images/")) {
				return images.getOrDefault(path, png(0x1e88e5));
			}
			return null;
		}
	}

	// ---- users ----

	static Map<String, Object> socialUser(Map<String, String> p) {
		for (Map<String, Object> u : users.values()) {
			if ((!"0".equals(p.get("facebook_id")) && p.get("facebook_id") != null && p.get("facebook_id").equals(u.get("facebook_id")))
					|| (!"0".equals(p.get("googleplus_id")) && p.get("googleplus_id") != null && p.get("googleplus_id").equals(u.get("googleplus_id")))) {
				return u;
			}
		}
		return null;
	}

	static Map<String, Object> newUser(Map<String, String> p) {
		Map<String, Object> u = new LinkedHashMap<>();
		int id = nextId++;
		u.put("id", id);
		for (String key : new String[] { "first_name", "last_name", "email", "gender", "facebook_id", "googleplus_id", "password" }) {
			u.put(key, p.getOrDefault(key, key.endsWith("_id") ? "0" : ""));
		}
		u.put("province_id", 28);
		u.put("province", provinceName(28));
		u.put("level", 1);
		u.put("newsletter", p.getOrDefault("newsletter", "0"));
		users.put(id, u);
		return u;
	}

	static String provinceName(int id) {
		for (Object o : list(settings.get("provinces"))) {
			if (num(String.valueOf(obj(o).get("id")), -1) == id) {
				return String.valueOf(obj(o).get("province"));
			}
		}
		return "";
	}

	static List<Object> medias(int userId, Map<String, Object> user) {
		List<Object> list = new ArrayList<>();
		if (user.get("image_version") != null) {
			String base = "https://secure.ridersapp.example/images/user" + userId + "_" + user.get("image_version");
			list.add(map("small", map("image", base + "_small.png"), "big", map("image", base + "_big.png"),
					"verybig", map("image", base + "_verybig.png")));
		}
		return list;
	}

	static Map<String, Object> profile(int userId, Map<String, Object> user) {
		Map<String, Object> m = new LinkedHashMap<>(user);
		m.remove("password");
		double distance = 0, calories = 0, co2 = 0, money = 0;
		for (Map<String, Object> r : routes) {
			if (num(String.valueOf(r.get("user_id")), -1) == userId) {
				distance += dbl(r.get("distance"));
				calories += dbl(r.get("calories"));
				co2 += dbl(r.get("co2"));
				money += dbl(r.get("money"));
			}
		}
		m.put("distance", distance);
		m.put("calories", calories);
		m.put("co2", co2);
		m.put("money", money);
		m.put("score", Math.min(100, (int) (distance / 1000)));
		m.put("front_users_level", "Nivel " + user.get("level"));
		m.put("medias", medias(userId, user));
		return m;
	}

	static Object userSettings(int userId, Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			return error("Ajustes", "Debes estar registrado");
		}
		Map<String, Object> m = new LinkedHashMap<>();
		for (String key : new String[] { "publish_content", "send_notifications", "send_custom_info" }) {
			if (p.get(key) != null) {
				user.put(key, "1".equals(p.get(key)) ? "1" : "0");
			}
			m.put(key, user.getOrDefault(key, "0"));
		}
		return ok(m);
	}

	static Object login(Map<String, String> p) {
		if (p.get("email") == null) {
			return page("login", "<form method='post'><input name='email'/><input name='password' type='password'/>"
					+ "<button>Entrar</button></form>", null);
		}
		for (Map<String, Object> u : users.values()) {
			if (p.get("email").equals(u.get("email")) && p.getOrDefault("password", "").equals(u.get("password"))) {
				return page("login", "", map("error", false, "result", profile(num(String.valueOf(u.get("id")), 0), u)));
			}
		}
		return page("login", "", map("error", map("message", "Usuario o contraseña incorrectos")));
	}

	static Object register(Map<String, String> p) {
		if (p.get("password") == null) {
			return page("register", "<form method='post'><input name='email'/><input name='password' type='password'/>"
					+ "<button>Registrarme</button></form>"
					+ bridgeLink("Condiciones legales", map("function_name", "legal", "function_args", map("error", false))), null);
		}
		for (Map<String, Object> u : users.values()) {
			if (String.valueOf(p.get("email")).equals(u.get("email"))) {
				return page("register", "", map("error", map("message", "El usuario ya existe", "code", "001")));
			}
		}
		return page("register", "", map("error", false, "result", newUser(p)));
	}

	/** A page; with an answer, its script hands {function_args: answer} to the app's bridge. */
	static String page(String title, String body, Object answer) {
		String script = answer == null ? "" : "<script>var answer = " + Json.write(map("function_args", answer))
				+ ";\nAndroidFunction.responseWebview(JSON.stringify(answer));</script>";
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
				+ body + script + "</body></html>";
	}

	/** A link whose script hands the message to the app's bridge when it is tapped. */
	static String bridgeLink(String text, Object message) {
		return "<script>var answer = " + Json.write(message) + ";\n</script>"
				+ "<a href='#' onclick='AndroidFunction.responseWebview(JSON.stringify(answer))'>" + text + "</a>";
	}

	/** The activity graph page: the figure of one kind for each of the user's rides, as a table. */
	static String graph(int userId, String kind) {
		String label = kind.equals("money") ? "Ahorro (€)" : kind.equals("co2") ? "CO2 (g)"
				: kind.equals("calories") ? "Calorías (kcal)" : "Distancia (km)";
		StringBuilder table = new StringBuilder("<table><tr><th>Fecha</th><th>" + label + "</th></tr>");
		for (Map<String, Object> r : routes) {
			if (!"activity".equals(r.get("type")) || num(String.valueOf(r.get("user_id")), -1) != userId) {
				continue;
			}
			double figure = kind.equals("money") ? dbl(r.get("money")) : kind.equals("co2") ? dbl(r.get("co2"))
					: kind.equals("calories") ? dbl(r.get("calories")) / 1000 : dbl(r.get("distance")) / 1000;
			table.append("<tr><td>").append(r.get("created_at")).append("</td><td>")
					.append(String.format(java.util.Locale.ROOT, "%.2f", figure)).append("</td></tr>");
		}
		return page(kind, "<h1>" + label + "</h1>" + table + "</table>", null);
	}

	// ---- home, geocoding ----

	static Map<String, Object> nearestPlace(String lat, String lng) {
		if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
			return null;
		}
		double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
		Map<String, Object> best = null;
		double bestD = Double.MAX_VALUE;
		for (Map<String, Object> place : places) {
			double d = Math.pow(dbl(place.get("lat")) - la, 2) + Math.pow(dbl(place.get("lng")) - lo, 2);
			if (d < bestD) {
				bestD = d;
				best = place;
			}
		}
		return best;
	}

	static Map<String, Object> home(int userId, Map<String, Object> user, Map<String, String> p) {
		Map<String, Object> m = new LinkedHashMap<>();
		int rides = 0;
		double km = 0;
		for (Map<String, Object> r : routes) {
			if (user != null && num(String.valueOf(r.get("user_id")), -1) == userId) {
				rides++;
				km += dbl(r.get("distance")) / 1000;
			}
		}
		m.put("title", user == null ? "Hola" : "Hola, " + user.get("first_name"));
		m.put("subtitle", rides + " actividades");
		m.put("points", String.valueOf(Math.round(km * num(String.valueOf(settings.get("calculationpointsandroid")), 10))));
		m.put("medias", user == null ? new ArrayList<>() : medias(userId, user));
		Map<String, Object> place = nearestPlace(p.get("latitude"), p.get("longitude"));
		if (place != null) {
			m.put("weather", map("temperature", place.get("temperature"), "city", place.get("city")));
		}
		return m;
	}

	static Object geocode(String latlng) {
		String[] parts = latlng == null ? new String[0] : latlng.split(",");
		// The nearest place is used however far it lies from the point, and latlng is the only
		// parameter read, unlike the Geocoding API, which requires an API key.
		Map<String, Object> place = parts.length == 2 ? nearestPlace(parts[0], parts[1]) : null;
		if (place == null) {
			// Here any point with no place found answers INVALID_REQUEST; the Geocoding API keeps
			// INVALID_REQUEST for a missing or malformed latlng and answers ZERO_RESULTS when a
			// valid point has no address.
			return map("status", "INVALID_REQUEST", "results", new ArrayList<>());
		}
		List<Object> components = new ArrayList<>();
		components.add(map("long_name", place.get("city"), "short_name", place.get("city"), "types", List.of("locality", "political")));
		components.add(map("long_name", place.get("postal_code"), "short_name", place.get("postal_code"), "types", List.of("postal_code")));
		// Each result carries only address_components with a locality and a postal code, whereas
		// the Geocoding API's results also hold formatted_address, geometry, place_id and types.
		return map("status", "OK", "results", List.of(map("address_components", components)));
	}

	// ---- routes and rides ----

	static Map<String, Object> routeView(int userId, Map<String, Object> r) {
		Map<String, Object> m = new LinkedHashMap<>(r);
		String id = String.valueOf(r.get("id"));
		int difficulty = num(String.valueOf(r.get("difficulty_id")), 0);
		Object text = difficulty == 0 ? "" : obj(obj(settings.get("route_difficultys")).get(String.valueOf(difficulty))).get("text");
		m.put("difficulty", text == null ? "" : text);
		m.put("favorite", favorites.contains(userId + ":route:" + id) ? 1 : 0);
		int count = 0;
		for (String f : favorites) {
			if (f.endsWith(":route:" + id)) {
				count++;
			}
		}
		m.put("favoriteson", count);
		m.putIfAbsent("guid", "route-" + id);
		m.putIfAbsent("calories", 0);
		m.putIfAbsent("co2", 0);
		m.putIfAbsent("money", 0);
		m.putIfAbsent("timeson", 0);
		Map<String, Object> author = users.get(num(String.valueOf(r.get("user_id")), -1));
		m.put("first_name", author == null ? "" : author.get("first_name"));
		m.put("front_user_level", author == null ? "" : "Nivel " + author.get("level"));
		List<Object> photos = new ArrayList<>();
		for (Object file : r.get("photo_files") == null ? List.of() : list(r.get("photo_files"))) {
			String base = "https://secure.ridersapp.example/images/route" + id;
			photos.add(map("big", map("image", base + "/big/" + file), "big2", map("image", base + "/big2/" + file)));
		}
		m.remove("photo_files");
		m.put("medias", photos);
		m.put("users_medias", author == null ? new ArrayList<>() : medias(num(String.valueOf(r.get("user_id")), -1), author));
		m.put("share", share("route", id, String.valueOf(r.get("title"))));
		Map<String, Object> tags = new LinkedHashMap<>();
		for (String tag : String.valueOf(r.get("tags")).split(",")) {
			Object name = obj(settings.get("route_tags")).get(tag.trim());
			if (name != null) {
				tags.put(tag.trim(), name);
			}
		}
		m.put("tags", tags);
		return m;
	}

	static Map<String, Object> share(String entity, String id, String title) {
		String url = "https://secure.cycling-app.example/share/" + entity + "/" + id;
		return map("url", url, "text_fb", title, "text_tw", title, "text_gp", title);
	}

	static Object routes(int userId, Map<String, String> p) {
		String type = p.getOrDefault("type", "route");
		if (p.get("route_id") != null) {
			Map<String, Object> r = findBy(routes, "id", p.get("route_id"));
			if (r == null) {
				return error("Rutas", "No se ha encontrado la ruta");
			}
			r.put("viewson", num(String.valueOf(r.get("viewson")), 0) + 1);
			return ok(List.of(routeView(userId, r)));
		}
		List<Object> found = new ArrayList<>();
		String title = p.getOrDefault("title", "").toLowerCase();
		double minKm = dbl(p.getOrDefault("inidistance", "0"));
		String end = p.getOrDefault("enddistance", "");
		double maxKm = end.isEmpty() || end.endsWith("+") ? Double.MAX_VALUE : dbl(end);
		for (Map<String, Object> r : routes) {
			boolean mine = num(String.valueOf(r.get("user_id")), -1) == userId;
			if (!type.equals(r.get("type"))) {
				continue;
			}
			if (type.equals("activity") && !mine) {
				continue;
			}
			if (type.equals("route") && !mine && "private".equals(r.get("visibility"))) {
				continue;
			}
			if ("1".equals(p.get("myroutes")) && !mine) {
				continue;
			}
			if ("1".equals(p.get("favorites")) && !favorites.contains(userId + ":route:" + r.get("id"))) {
				continue;
			}
			double km = dbl(r.get("distance")) / 1000;
			if (!String.valueOf(r.get("title")).toLowerCase().contains(title) || km < minKm || km > maxKm) {
				continue;
			}
			if (p.get("difficulty_id") != null && num(p.get("difficulty_id"), 0) != num(String.valueOf(r.get("difficulty_id")), -1)) {
				continue;
			}
			if (p.get("tags") != null && !("," + r.get("tags") + ",").contains("," + p.get("tags") + ",")) {
				continue;
			}
			found.add(routeView(userId, r));
		}
		if ("1".equals(p.get("recommended"))) {
			found.sort((a, b) -> Integer.compare(num(String.valueOf(obj(b).get("favoriteson")), 0), num(String.valueOf(obj(a).get("favoriteson")), 0)));
		}
		return paged(p, found, null);
	}

	static Object setRoute(int userId, Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			return error("Rutas", "Debes estar registrado");
		}
		if (p.get("guid") == null || p.get("guid").isEmpty()) {
			return error("Rutas", "Falta el identificador");
		}
		Map<String, Object> r = findBy(routes, "guid", p.get("guid"));
		if (r == null) {
			r = new LinkedHashMap<>();
			r.put("id", nextId++);
			routes.add(r);
		}
		r.put("user_id", userId);
		for (String key : new String[] { "type", "guid", "title", "tags", "visibility", "distance", "time", "calories", "money", "co2", "average_speed" }) {
			r.put(key, p.getOrDefault(key, ""));
		}
		// A server keeps a duration as whole seconds, whatever form it is sent in ("2400.000").
		r.put("time", String.valueOf(Math.round(dbl(p.get("time")))));
		String tags = String.valueOf(r.get("tags"));
		r.put("tags", tags.startsWith(",") ? tags.substring(1) : tags);
		r.put("difficulty_id", num(p.get("difficulty_id"), 0));
		r.put("province_id", num(p.get("province_id"), 0));
		r.put("province", provinceName(num(p.get("province_id"), 0)));
		r.put("parent", num(p.get("parent"), 0));
		r.put("map_points", mapPoints(p.getOrDefault("route_points", "[]")));
		r.put("media_length", num(p.get("media_length"), 0));
		r.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1000L * num(p.get("created_at"), 0))));
		modified.put("route/routes", System.currentTimeMillis() / 1000);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("id", r.get("id"));
		result.put("state", num(p.get("media_length"), 0) > 0 ? "pending" : "complete");
		result.put("share", share(String.valueOf(r.get("type")), String.valueOf(r.get("id")), String.valueOf(r.get("title"))));
		return ok(result);
	}

	/**
	 * The track in the form the app draws it, stages of [lng, lat, type], from the form it uploads
	 * a recorded ride in: stages of points {"c": [lat, lng, alt], "mi": type, ...}. A track sent
	 * in the drawn form already is kept as it is.
	 */
	static String mapPoints(String uploaded) {
		try {
			List<Object> stages = new ArrayList<>();
			boolean converted = false;
			for (Object stage : list(Json.parse(uploaded))) {
				List<Object> points = new ArrayList<>();
				for (Object point : list(stage)) {
					if (point instanceof Map) {
						List<Object> c = list(obj(point).get("c"));
						point = List.of(c.get(1), c.get(0), String.valueOf(obj(point).getOrDefault("mi", "")));
						converted = true;
					}
					points.add(point);
				}
				stages.add(points);
			}
			return converted ? Json.write(stages) : uploaded;
		} catch (RuntimeException notATrack) {
			return uploaded;
		}
	}

	// ---- inbox, events, posts ----

	static Object inbox(int userId, Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			return error("Buzón", "Debes estar registrado");
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : inbox) {
			if (p.get("inbox_id") != null && !p.get("inbox_id").equals(String.valueOf(m.get("id")))) {
				continue;
			}
			if (p.get("inbox_id") != null) {
				inboxRead.add(userId + ":" + m.get("id"));
			}
			Map<String, Object> view = new LinkedHashMap<>(m);
			view.put("status", inboxRead.contains(userId + ":" + m.get("id")) ? "read" : "unread");
			list.add(view);
		}
		return paged(p, list, "inbox");
	}

	static Object events(int userId, Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> e : events) {
			String id = String.valueOf(e.get("id"));
			boolean favorite = favorites.contains(userId + ":calendar_event:" + id);
			if ((p.get("event_id") != null && !p.get("event_id").equals(id)) || ("1".equals(p.get("favorites")) && !favorite)) {
				continue;
			}
			Map<String, Object> view = new LinkedHashMap<>(e);
			view.put("favorite", favorite ? 1 : 0);
			int count = 0;
			for (String f : favorites) {
				if (f.endsWith(":calendar_event:" + id)) {
					count++;
				}
			}
			view.put("favoriteson", count);
			view.put("share", share("calendar_event", id, String.valueOf(e.get("title"))));
			list.add(view);
		}
		return ok(list);
	}

	static Object posts(int userId, Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> post : posts) {
			String id = String.valueOf(post.get("id"));
			boolean mine = num(String.valueOf(post.get("user_id")), -1) == userId;
			if ((p.get("post_id") != null && !p.get("post_id").equals(id)) || (!mine && !"public".equals(post.get("visibility")))) {
				continue;
			}
			Map<String, Object> view = new LinkedHashMap<>(post);
			view.put("favorite", favorites.contains(userId + ":post:" + id) ? 1 : 0);
			view.put("images", Json.write(map("big", map("image", "https://secure.ridersapp.example/images/post" + id + "_big.png"),
					"mobile_detail", map("image", "https://secure.ridersapp.example/images/post" + id + "_detail.png"))));
			view.put("share", share("post", id, String.valueOf(post.get("title"))));
			list.add(view);
		}
		return ok(list);
	}

	static Object setPost(int userId, Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			return error("Comunidad", "Debes estar registrado");
		}
		if (p.getOrDefault("title", "").isEmpty() || p.getOrDefault("media", "").isEmpty()) {
			return error("Comunidad", "Faltan el título o la foto");
		}
		Map<String, Object> post = new LinkedHashMap<>();
		post.put("id", nextId++);
		post.put("user_id", userId);
		post.put("title", p.get("title"));
		post.put("content", p.getOrDefault("content", ""));
		Object category = obj(settings.get("post_categories")).get(p.getOrDefault("category_id", ""));
		post.put("categorie", category == null ? "" : category);
		post.put("visibility", p.getOrDefault("visibility", "private"));
		post.put("updated_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		posts.add(post);
		// The photo is kept under both paths that the posts' answer names.
		byte[] photo = java.util.Base64.getMimeDecoder().decode(p.get("media"));
		images.put("/images/post" + post.get("id") + "_big.png", photo);
		images.put("/images/post" + post.get("id") + "_detail.png", photo);
		modified.put("post/posts", System.currentTimeMillis() / 1000);
		return ok(List.of(map("id", post.get("id"), "share", share("post", String.valueOf(post.get("id")), String.valueOf(post.get("title"))))));
	}

	// ---- helpers ----

	static Map<String, Object> findBy(List<Map<String, Object>> items, String key, String value) {
		for (Map<String, Object> m : items) {
			if (String.valueOf(m.get(key)).equals(value)) {
				return m;
			}
		}
		return null;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> obj(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	static int num(String s, int def) {
		try {
			return s == null ? def : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double dbl(Object o) {
		try {
			return o == null ? 0 : Double.parseDouble(String.valueOf(o).replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A small PNG of one colour (images named in answers: banners, posts, profiles). */
	static byte[] png(int rgb) {
		int w = 32, h = 16;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		int len = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		int n = data.length;
		out.writeBytes(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.writeBytes(t);
		out.writeBytes(data);
		long c = crc.getValue();
		out.writeBytes(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	/** JSON reading and writing: objects as maps, arrays as lists. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != text.length()) {
				throw new IllegalArgumentException("trailing text at " + j.i);
			}
			return v;
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					ws();
					String key = (String) value();
					ws();
					i++; // ':'
					m.put(key, value());
					ws();
					if (s.charAt(i++) == '}') {
						return m;
					}
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					ws();
					if (s.charAt(i++) == ']') {
						return l;
					}
				}
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while (s.charAt(i) != '"') {
					char ch = s.charAt(i++);
					if (ch == '\\') {
						char e = s.charAt(i++);
						switch (e) {
						case 'n': b.append('\n'); break;
						case 't': b.append('\t'); break;
						case 'r': b.append('\r'); break;
						case 'b': b.append('\b'); break;
						case 'f': b.append('\f'); break;
						case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
						default: b.append(e);
						}
					} else {
						b.append(ch);
					}
				}
				i++;
				return b.toString();
			}
			if (s.startsWith("true", i)) {
				i += 4;
				return true;
			}
			if (s.startsWith("false", i)) {
				i += 5;
				return false;
			}
			if (s.startsWith("null", i)) {
				i += 4;
				return null;
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String n = s.substring(start, i);
			return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		private static void write(Object v, StringBuilder b) {
			if (v == null) {
				b.append("null");
			} else if (v instanceof Map) {
				b.append('{');
				boolean first = true;
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					if (!first) {
						b.append(',');
					}
					first = false;
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				boolean first = true;
				for (Object o : (List<?>) v) {
					if (!first) {
						b.append(',');
					}
					first = false;
					write(o, b);
				}
				b.append(']');
			} else if (v instanceof String) {
				b.append('"');
				for (char c : ((String) v).toCharArray()) {
					switch (c) {
					case '"': b.append("\\\""); break;
					case '\\': b.append("\\\\"); break;
					case '\n': b.append("\\n"); break;
					case '\r': b.append("\\r"); break;
					case '\t': b.append("\\t"); break;
					default:
						if (c < 0x20) {
							b.append(String.format("\\u%04x", (int) c));
						} else {
							b.append(c);
						}
					}
				}
				b.append('"');
			} else {
				b.append(v);
			}
		}
	}
}
