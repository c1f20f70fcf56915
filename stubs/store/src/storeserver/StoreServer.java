/*
 * Stand-in for the store's server at http://mobile.store.example, which can't be had here: a small
 * working replacement that answers the app's JSON protocol from the data in store-data.json and
 * from its own state in memory (accounts, tokens, claimed vouchers, news). start() runs it on a
 * free local port and points the JVM's HTTP proxy at it, so the app's own URLs reach it as written.
 */
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreServer {

	private static final String SITE = "http://mobile.store.example/Images/";

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final List<JSONObject> vouchers = new ArrayList<>();
	private final List<JSONObject> messages = new ArrayList<>();

	private StoreServer() throws Exception {
		try (InputStream in = StoreServer.class.getResourceAsStream("/store-data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (JSONObject user : list("users")) {
			users.put(user.getString("username"), user);
		}
		vouchers.addAll(list("vouchers"));
		messages.addAll(list("messages"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on a free port and sends the JVM's HTTP requests to it. */
	public static StoreServer start() throws Exception {
		StoreServer store = new StoreServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(store.server.getAddress().getPort()));
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	/** A news message as the store's staff would post it; "yyyy-MM-dd HH:mm:ss". */
	public synchronized void addMessage(String id, String time, String subject, String text) throws Exception {
		messages.add(new JSONObject().put("id", id).put("time", time).put("subject", subject).put("text", text));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			if (path.startsWith("/Images/")) {
				body = picture(path.substring("/Images/".length()));
				type = "application/octet-stream";
			} else {
				String raw = "POST".equals(exchange.getRequestMethod())
						? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
						: exchange.getRequestURI().getRawQuery();
				JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), query(raw));
				if (answer == null) {
					status = 404;
					answer = new JSONObject().put("Error", "Unknown request");
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JSONObject answer(String request, Map<String, String> q) throws Exception {
		switch (request) {
		case "mQueryAllCategory": {
			JSONArray rows = new JSONArray();
			JSONArray names = data.getJSONArray("categories");
			for (int i = 0; i < names.length(); i++) {
				rows.put(new JSONObject().put("Category Name", quoted(names.getString(i))));
			}
			return new JSONObject().put("Category", rows);
		}
		case "mQueryBrandByCategory": {
			JSONArray rows = new JSONArray();
			for (String brand : distinct(p -> same(p, "category", q.get("category_name")), "brand")) {
				rows.put(new JSONObject().put("Brand name", quoted(brand))
						.put("Brand photo", SITE + "brand-" + brand.toLowerCase() + ".png"));
			}
			return new JSONObject().put("Brand", rows);
		}
		case "mQuerySubcategory": {
			JSONArray rows = new JSONArray();
			for (String sub : distinct(p -> same(p, "category", q.get("category_name"))
					&& same(p, "brand", q.get("brand_name")), "subcategory")) {
				rows.put(new JSONObject().put("Subcategory Name", quoted(sub)));
			}
			return new JSONObject().put("Subcategory", rows);
		}
		case "mQueryAllProductBySubCategory":
			return products(p -> same(p, "category", q.get("category_name")) && same(p, "brand", q.get("brand_name"))
					&& same(p, "subcategory", q.get("sub_category_name")), false);
		case "mQueryBrandBySubCategory": {
			JSONArray rows = new JSONArray();
			for (String brand : distinct(p -> ofCompany(q) && inGroup(p, q.get("sub_category_name")), "brand")) {
				rows.put(new JSONObject().put("brand", quoted(brand)));
			}
			return new JSONObject().put("Brand Name", rows);
		}
		case "mQueryAllProductByBrand":
			return products(p -> ofCompany(q) && inGroup(p, q.get("sub_category_name")) && same(p, "brand", q.get("brand")), true);
		case "mQueryProduct": {
			for (JSONObject p : list("products")) {
				if (p.getString("id").equals(q.get("productID"))) {
					return new JSONObject().put("id", p.getString("id")).put("remark", quoted(p.getString("remark")))
							.put("description", quoted(p.getString("description"))).put("name", quoted(p.getString("name")))
							.put("photo", urls(p));
				}
			}
			return new JSONObject();
		}
		case "mSignup": {
			String username = q.getOrDefault("username", "");
			for (String field : new String[] {"username", "password", "email", "phone"}) {
				if (q.getOrDefault(field, "").isEmpty()) {
					return new JSONObject().put("Registration", "Fail").put("Error", "Please fill in your " + field + ".");
				}
			}
			if (users.containsKey(username)) {
				return new JSONObject().put("Registration", "Fail").put("Error", "Username " + username + " is taken.");
			}
			users.put(username, new JSONObject().put("username", username).put("password", q.get("password"))
					.put("email", q.get("email")).put("phone", q.get("phone")));
			return new JSONObject().put("Registration", "Success");
		}
		case "mLogin": {
			JSONObject user = users.get(q.get("username"));
			if (user == null || !user.getString("password").equals(q.get("password"))) {
				return new JSONObject().put("Login", "Fail").put("Error", "Wrong username or password.");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(q.get("username"), token);
			return new JSONObject().put("Login", "Success").put("Token", token);
		}
		default:
			return signedIn(request, q);
		}
	}

	/** The requests that need the token that sign-in handed out. */
	private JSONObject signedIn(String request, Map<String, String> q) throws Exception {
		String username = q.get("username");
		boolean valid = username != null && tokens.containsKey(username) && tokens.get(username).equals(q.get("token"));
		JSONObject invalid = new JSONObject().put("Error", "Your session has expired. Please sign in again.");
		JSONObject promotion = find(list("promotions"), "id", q.get("promotion_id"));
		switch (request) {
		case "mQueryChangePass": {
			if (!valid) {
				return invalid;
			}
			JSONObject user = users.get(username);
			if (!user.getString("password").equals(q.get("old_password"))) {
				return new JSONObject().put("Error", "The old password is wrong.");
			}
			if (!q.getOrDefault("new_password", "").equals(q.get("confirm_password"))) {
				return new JSONObject().put("Error", "The new passwords are not the same.");
			}
			user.put("password", q.get("new_password"));
			return new JSONObject().put("Success", "Your password has been changed.");
		}
		case "mQueryAllPromotion": {
			if (!valid) {
				return invalid;
			}
			JSONArray rows = new JSONArray();
			for (JSONObject p : list("promotions")) {
				rows.put(new JSONObject().put("id", p.getString("id")).put("code", quoted(p.getString("code")))
						.put("description", quoted(p.getString("description"))).put("photo", SITE + p.getJSONArray("photos").getString(0))
						.put("start date", p.getString("start")).put("end date", p.getString("end")));
			}
			return new JSONObject().put("Promotion", rows);
		}
		case "mQueryPromotion":
			if (!valid || promotion == null) {
				return valid ? new JSONObject() : invalid;
			}
			return new JSONObject().put("id", promotion.getString("id")).put("code", quoted(promotion.getString("code")))
					.put("description", quoted(promotion.getString("description"))).put("photo", urls(promotion));
		case "mQueryRedeemVoucher": {
			if (!valid) {
				return invalid;
			}
			if (promotion == null) {
				return new JSONObject().put("Nopromotion", "There is no such promotion.");
			}
			if (LocalDate.parse(promotion.getString("end")).isBefore(LocalDate.now())) {
				return new JSONObject().put("Expired", "This promotion has ended.");
			}
			if (voucher(username, promotion.getString("id")) != null) {
				return new JSONObject().put("Successed", "You have claimed this voucher already.");
			}
			String code = "NZ" + promotion.getString("id") + "-" + String.format("%04d", vouchers.size() + 1);
			vouchers.add(new JSONObject().put("username", username).put("promotion", promotion.getString("id")).put("code", code));
			return new JSONObject().put("Promotion", new JSONArray().put(new JSONObject()
					.put("Redeem Voucher Code", code).put("Product Name", promotion.getString("product"))));
		}
		case "mQueryVoucherList": {
			if (!valid) {
				return invalid;
			}
			JSONArray rows = new JSONArray();
			for (JSONObject v : vouchers) {
				JSONObject p = find(list("promotions"), "id", v.getString("promotion"));
				if (v.getString("username").equals(username)) {
					rows.put(new JSONObject().put("Redeem Voucher Code", quoted(v.getString("code")))
							.put("Promotion ID", quoted(p.getString("id")))
							// The app reads this one as UTF-8 bytes carried one a character.
							.put("Description", new String(p.getString("description").getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1))
							.put("Expire Date", LocalDate.parse(p.getString("end")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
							.put("Photo", SITE + p.getJSONArray("photos").getString(0)));
				}
			}
			return new JSONObject().put("VoucherList", rows);
		}
		case "mQueryVoucher": {
			JSONObject v = valid && promotion != null ? voucher(username, promotion.getString("id")) : null;
			if (v == null) {
				return valid ? new JSONObject() : invalid;
			}
			return new JSONObject().put("Redeem Code", v.getString("code")).put("Photo", urls(promotion));
		}
		case "mQueryAllBroadcastMessage": {
			String since = q.getOrDefault("timestamp", "");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject m : messages) {
				if (m.getString("time").compareTo(since) >= 0) {
					found.add(m);
				}
			}
			found.sort((a, b) -> a.optString("time").compareTo(b.optString("time")));
			JSONArray rows = new JSONArray();
			for (JSONObject m : found) {
				rows.put(new JSONObject().put("Time Stamp", m.getString("time")).put("Subject", m.getString("subject"))
						.put("Text Message", m.getString("text")).put("Message ID", m.getString("id")));
			}
			return new JSONObject().put("Message", rows);
		}
		default:
			return null;
		}
	}

	private JSONObject products(Predicate<JSONObject> filter, boolean withRemark) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject p : list("products")) {
			if (filter.test(p)) {
				JSONObject row = new JSONObject().put("id", p.getString("id")).put("photo", SITE + p.getJSONArray("photos").getString(0))
						.put("name", quoted(p.getString("name"))).put("description", quoted(p.getString("description")))
						.put("price", quoted(p.getString("price")));
				rows.put(withRemark ? row.put("remark", quoted(p.getString("remark"))) : row);
			}
		}
		return new JSONObject().put("Product", rows);
	}

	private List<String> distinct(Predicate<JSONObject> filter, String key) throws Exception {
		LinkedHashSet<String> values = new LinkedHashSet<>();
		for (JSONObject p : list("products")) {
			if (filter.test(p)) {
				values.add(p.getString(key));
			}
		}
		return new ArrayList<>(values);
	}

	private boolean ofCompany(Map<String, String> q) {
		return data.optString("company").equalsIgnoreCase(q.get("category_name"));
	}

	/** Names are matched without regard to case: the app upper-cases the category it passes on. */
	private static boolean same(JSONObject item, String key, String value) {
		return item.optString(key).equalsIgnoreCase(value);
	}

	private static boolean inGroup(JSONObject product, String name) {
		return same(product, "subcategory", name) || same(product, "category", name);
	}

	private JSONObject voucher(String username, String promotionId) throws Exception {
		for (JSONObject v : vouchers) {
			if (v.getString("username").equals(username) && v.getString("promotion").equals(promotionId)) {
				return v;
			}
		}
		return null;
	}

	private static JSONObject find(List<JSONObject> items, String key, String value) throws Exception {
		for (JSONObject item : items) {
			if (item.getString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static JSONArray urls(JSONObject item) throws Exception {
		JSONArray urls = new JSONArray();
		JSONArray photos = item.getJSONArray("photos");
		for (int i = 0; i < photos.length(); i++) {
			urls.put(new JSONObject().put("url", SITE + photos.getString(i)));
		}
		return urls;
	}

	private List<JSONObject> list(String key) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		JSONArray array = data.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	/** The protocol's text form: bytes other than printable ASCII, and '=' itself, as "=XX". */
	static String quoted(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			if (b >= 0x20 && b < 0x7f && b != '=') {
				sb.append((char) b);
			} else {
				sb.append(String.format("=%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	/** A plain picture: one solid colour, chosen by the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
