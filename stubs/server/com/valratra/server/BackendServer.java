// Stand-in for the app's backend: the /gis/ HTTP API the app's beans and callbacks speak, served in memory on loopback.
package com.valratra.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The app's server under {@code http://127.0.0.1:PORT/gis/}. Requests are POST (or GET) form fields,
 * from the query string and a url-encoded or multipart body; replies are JSON with {@code status}
 * "0" on success, another code and a {@code reason} on failure. A request whose session_token is not
 * current (or that needs a user and has none) gets a reply holding the marker ekd201412152001.
 *
 * <p>Seed JSON (stubs/server/seed.json, or {@link #seedJson}): {@code couriers} [{UUID, courierId
 * (phone), courierName, com, comName, lat, lng, address, branchId, branchName, scopeOfDelivery,
 * acceptTime, orderNu, averageScore, imgUrl}], {@code branches} [{locId, branchCom, branchName,
 * address, lat, lng, linkman, mobilePhone, phone, complainPhone}], {@code parcels} [{com, nu, state,
 * events [{time, context}]}], {@code comments} [{courierUUID, userId, orderId, estimateType,
 * context, score, created}]. Every method is synchronized: tests may read and seed while it runs.
 */
public class BackendServer {
	public static final String SESSION_MARKER = "ekd201412152001";
	private static final String[] KINDS = {"couriers", "branches", "parcels", "comments"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private HttpServer http;
	private ExecutorService pool;
	private String baseUrl;
	private long clock, seq = 100000000L;

	private final Map<String, List<Map<String, Object>>> data = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, String> sessions = new HashMap<String, String>(); // token -> user UUID
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> {code or null, sent millis}
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // "upload/x.jpg" -> bytes
	private final List<Map<String, Object>> requests = new ArrayList<Map<String, Object>>();

	public BackendServer() {
		clear();
	}

	/** Starts a server seeded from the JSON file at this path. */
	public static BackendServer start(String seedJsonPath) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(seedJsonPath), StandardCharsets.UTF_8);
		try {
			return start(reader);
		} finally {
			reader.close();
		}
	}

	public static BackendServer start(Reader seed) throws IOException { return new BackendServer().seed(seed).start(); }

	/** Binds 127.0.0.1 on a free port. */
	public synchronized BackendServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/gis/", this::handle);
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/gis/";
		System.out.println("[backend] listening at " + baseUrl);
		return this;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	public synchronized String getBaseUrl() { return baseUrl; }

	// ---------------------------------------------------------------- seeding and test access

	/** Adds the couriers, branches, parcels and comments of a seed document to what is stored. */
	@SuppressWarnings("unchecked")
	public synchronized BackendServer seed(Reader json) {
		Map<String, Object> root = gson.fromJson(json, Map.class);
		for (String kind : KINDS) {
			if (root != null && root.get(kind) instanceof List) {
				for (Object item : (List<Object>) root.get(kind)) {
					Map<String, Object> rec = new LinkedHashMap<String, Object>((Map<String, Object>) item);
					if (kind.equals("parcels")) {
						List<Object> events = rec.get("events") instanceof List ? (List<Object>) rec.get("events") : new ArrayList<Object>();
						rec.put("events", new ArrayList<Object>(events));
					}
					data.get(kind).add(rec);
				}
			}
		}
		return this;
	}

	public BackendServer seedJson(String json) { return seed(new StringReader(json)); }

	/** Drops every stored record: seed data, users, sessions, codes, orders, uploads, logs. */
	public synchronized void clear() {
		for (String kind : new String[] {"couriers", "branches", "parcels", "comments", "users", "follows", "orders",
				"tracks", "addresses", "queries", "calls"}) {
			data.put(kind, new ArrayList<Map<String, Object>>());
		}
		sessions.clear();
		codes.clear();
		files.clear();
		requests.clear();
	}

	/** Adds a tracking event to a parcel (created when missing); time null means now, state null keeps it. */
	@SuppressWarnings("unchecked")
	public synchronized void addParcelEvent(String com, String nu, String time, String context, String state) {
		Map<String, Object> parcel = parcel(com, nu);
		if (parcel == null) {
			parcel = rec("com", com, "nu", nu, "state", state == null ? "0" : state, "events", new ArrayList<Object>());
			data.get("parcels").add(parcel);
		}
		((List<Object>) parcel.get("events")).add(rec("time", time == null ? now() : time, "context", context));
		if (state != null) parcel.put("state", state);
	}

	/** The last verification code sent to this phone (also printed to System.out), or null. */
	public synchronized String lastCode(String phone) {
		String[] code = codes.get(phone);
		return code == null ? null : code[0];
	}

	/** Makes the user with this phone known (created if new) and gives it a new session: {userId, UUID, session_token, imgUrl}. */
	public synchronized Map<String, Object> login(String phone) {
		Map<String, Object> user = userByPhone(phone);
		if (user == null) {
			user = rec("userId", phone, "UUID", UUID.randomUUID().toString(), "imgUrl", "", "created", now());
			data.get("users").add(user);
		}
		newSession(user);
		return new LinkedHashMap<String, Object>(user);
	}

	/** Ends the current session of this phone's user: its token then gets the session marker. */
	public synchronized void expireSession(String phone) {
		Map<String, Object> user = userByPhone(phone);
		if (user != null) sessions.remove(s(user, "session_token"));
	}

	public synchronized Map<String, Object> user(String phone) {
		Map<String, Object> user = userByPhone(phone);
		return user == null ? null : new LinkedHashMap<String, Object>(user);
	}

	/** Orders of this phone's user, newest first (every state). */
	public synchronized List<Map<String, Object>> orders(String phone) { return copy(ofUser("orders", phone)); }
	/** Tracks of one order, oldest first. */
	public synchronized List<Map<String, Object>> orderTracks(String orderId) { return copy(where(data.get("tracks"), "orderId", orderId)); }
	/** Couriers this phone's user follows, newest first. */
	public synchronized List<Map<String, Object>> follows(String phone) { return copy(ofUser("follows", phone)); }
	/** Comments on a courier (by UUID or phone), oldest first. */
	public synchronized List<Map<String, Object>> comments(String courier) { return copy(commentsOf(rec("UUID", courier, "courierId", courier))); }
	/** Saved addresses of this phone's user (both directions), in saving order. */
	public synchronized List<Map<String, Object>> addresses(String phone) { return copy(ofUser("addresses", phone)); }
	/** Parcel queries of this phone's user, newest first. */
	public synchronized List<Map<String, Object>> queries(String phone) { return copy(ofUser("queries", phone)); }
	/** Recorded calls to couriers {userId, userUUID, courierId, courierUUID, time}, in order. */
	public synchronized List<Map<String, Object>> calls() { return copy(data.get("calls")); }

	/** The picture last uploaded as this phone's avatar, or null. */
	public synchronized byte[] image(String phone) {
		Map<String, Object> user = userByPhone(phone);
		String url = user == null ? null : s(user, "imgUrl");
		return url == null || !url.startsWith(baseUrl) ? null : files.get(url.substring(baseUrl.length()));
	}

	/** Fields of every request to this endpoint (e.g. "sendOrder.do"), in order. */
	public synchronized List<Map<String, Object>> requests(String endpoint) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> request : requests) {
			if (s(request, "endpoint").endsWith(endpoint)) {
				Map<String, Object> fields = new LinkedHashMap<String, Object>(request);
				fields.remove("endpoint");
				out.add(fields);
			}
		}
		return out;
	}

	public synchronized List<Map<String, Object>> couriers() { return copy(data.get("couriers")); }

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] out;
		try {
			String name = exchange.getRequestURI().getPath().substring("/gis/".length());
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
			parseForm(exchange.getRequestURI().getRawQuery(), fields);
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/")) {
				parseMultipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields, uploads);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), fields);
			}
			Object reply;
			synchronized (this) {
				System.out.println("[backend] " + exchange.getRequestMethod() + " /gis/" + name + " " + fields
						+ (uploads.isEmpty() ? "" : " files=" + uploads.keySet()));
				Map<String, Object> logged = new LinkedHashMap<String, Object>(fields);
				logged.put("endpoint", name);
				requests.add(logged);
				try {
					reply = route(name, fields, uploads);
				} catch (StaleSession e) {
					reply = fail("-1", SESSION_MARKER + " 登录已过期，请重新登录");
				}
			}
			if (reply == null) {
				code = 404;
				out = "{\"status\":\"404\",\"reason\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
			} else if (reply instanceof Object[]) {
				type = (String) ((Object[]) reply)[0];
				out = (byte[]) ((Object[]) reply)[1];
			} else {
				out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = ("{\"status\":\"500\",\"reason\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private Object route(String name, Map<String, String> f, Map<String, byte[]> uploads) throws IOException {
		switch (name) {
		case "api/beginUserSendverCode.do": return sendCode(f, false);
		case "api/userSendVercode.do": return sendCode(f, true);
		case "api/loginUserTwo.do": return login(f, false);
		case "api/unlockUserTel.do": return login(f, true);
		case "api/searchBoundCourier.do": return searchBound(f, "couriers");
		case "api/searchBoundBranch.do": return searchBound(f, "branches");
		case "api/addcourier.do": return addCourier(f);
		case "api/searchcourier.do": return savedCouriers(f);
		case "api/deletecourier.do": return deleteCourier(f);
		case "api/addReportCourier.do": return recordCall(f);
		case "api/findUserEstimateBycourierID.do": return findComments(f);
		case "api/addUserEstimate.do": return addComment(f);
		case "api/kdgjcx.do": return findCompany(f);
		case "api/kdxq.do": return parcelDetail(f);
		case "api/kditems.do": return myQueries(f);
		case "api/sendOrder.do": return sendOrder(f);
		case "api/getUserOrders.do": return userOrders(f);
		case "api/deleteOrder.do": return deleteOrder(f);
		case "api/findOrdersTrack.do": return orderTracks(f);
		case "api/findOrderTrackInfo.do": return parcelTracks(f);
		case "api/updateOrderStatus.do": return cancelOrder(f);
		case "api/updateOrderInfo.do": return setWaybill(f);
		case "api/getFrequentAddr.do": return listAddresses(f);
		case "api/addFrequentAddr.do": return addAddress(f);
		case "api/delFrequentAddr.do": return deleteAddress(f);
		case "api/addImage.do": return upload(f, uploads, ".jpg", true);
		case "api/timelinr.do": return upload(f, uploads, ".html", false);
		case "dist/help.html": return page(HELP_PAGE);
		case "appdn.jsp": return page(DOWNLOAD_PAGE);
		case "express_down.jpg": return new Object[] {"image/jpeg", downloadPicture()};
		default:
			byte[] file = files.get(name);
			return file == null ? null : new Object[] {name.endsWith(".html") ? "text/html; charset=UTF-8" : "image/jpeg", file};
		}
	}

	// ---------------------------------------------------------------- account

	private Object sendCode(Map<String, String> f, boolean change) {
		String phone = f.get("userId");
		if (change) {
			Map<String, Object> user = need(f);
			if (phone != null && (phone.equals(s(user, "userId")) || userByPhone(phone) != null)) return fail("1", "该号码已被使用，请换一个号码");
		}
		if (phone == null || !phone.matches("1\\d{10}")) return fail("1", "手机号码格式不正确");
		long millis = System.currentTimeMillis();
		String[] last = codes.get(phone);
		if (last != null && millis - Long.parseLong(last[1]) < 60000L) return fail("3", "1分钟之内，只能获取一次验证码！");
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, new String[] {code, String.valueOf(millis)});
		System.out.println("[backend] verification code for " + phone + ": " + code);
		return ok("userId", phone);
	}

	/** loginUserTwo.do (the phone's user, created on first login) or unlockUserTel.do (the session's user moves to the phone). */
	private Object login(Map<String, String> f, boolean change) {
		Map<String, Object> user = change ? need(f) : null;
		String phone = f.get("userId");
		String[] code = phone == null ? null : codes.get(phone);
		if (code == null || code[0] == null || !code[0].equals(f.get("verCode"))) return fail("1", "验证码错误，请重新输入");
		Map<String, Object> owner = userByPhone(phone);
		if (change && owner != null) return fail("1", "该号码已被使用，请换一个号码");
		code[0] = null;
		if (change) {
			user.put("userId", phone);
		} else if (owner == null) {
			user = rec("userId", phone, "UUID", UUID.randomUUID().toString(), "imgUrl", "", "created", now());
			data.get("users").add(user);
		} else {
			user = owner;
		}
		newSession(user);
		return ok("userId", user.get("userId"), "UUID", user.get("UUID"), "session_token", user.get("session_token"), "imgUrl", user.get("imgUrl"));
	}

	private Object upload(Map<String, String> f, Map<String, byte[]> uploads, String suffix, boolean avatar) {
		Map<String, Object> user = avatar ? need(f) : optional(f);
		byte[] file = uploads.containsKey("file") ? uploads.get("file") : uploads.isEmpty() ? null : uploads.values().iterator().next();
		if (file == null || file.length == 0) return fail("1", "没有收到文件");
		String name = "upload/" + (user == null ? "share" : s(user, "UUID")) + "-" + (++seq) + suffix;
		files.put(name, file);
		if (avatar) user.put("imgUrl", baseUrl + name);
		return ok("path", baseUrl + name);
	}

	// ---------------------------------------------------------------- couriers and branches

	private Object searchBound(Map<String, String> f, String kind) {
		Map<String, Object> user = optional(f);
		double lat = number(f.get("lat"), Double.NaN), lng = number(f.get("lng"), Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) return fail("1", "缺少位置信息");
		double radius = number(f.get("radiusInMeters"), 500);
		String com = f.get("com");
		final Map<Map<String, Object>, Double> hits = new LinkedHashMap<Map<String, Object>, Double>();
		for (Map<String, Object> item : data.get(kind)) {
			double d = distance(lat, lng, number(s(item, "lat"), 0), number(s(item, "lng"), 0));
			String itemCom = kind.equals("couriers") ? s(item, "com") : s(item, "branchCom");
			if (d <= radius && (empty(com) || com.equals(itemCom))) hits.put(item, d);
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(hits.keySet());
		Collections.sort(found, (a, b) -> Double.compare(hits.get(a), hits.get(b)));
		int size = (int) number(f.get("pagesize"), 1000), from = ((int) number(f.get("pageno"), 1) - 1) * size;
		List<Object> results = new ArrayList<Object>();
		for (int i = Math.max(0, from); i < found.size() && i < from + size; i++) {
			results.add(kind.equals("couriers") ? courierReply(found.get(i), user) : found.get(i));
		}
		return ok("total_results", String.valueOf(found.size()), "results", results);
	}

	private Map<String, Object> courierReply(Map<String, Object> courier, Map<String, Object> user) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(courier);
		out.put("com_2", s(courier, "com"));
		for (String[] pair : new String[][] {{"comCode", "com"}, {"locId", "UUID"}, {"courierImg", "imgUrl"}}) {
			if (!out.containsKey(pair[0])) out.put(pair[0], s(courier, pair[1]));
		}
		if (!out.containsKey("isInstall")) out.put("isInstall", "1");
		out.put("averageScore", averageScore(courier));
		out.put("delicatedcourier", user != null && follow(user, s(courier, "UUID")) != null ? "1" : "0");
		return out;
	}

	private Object addCourier(Map<String, String> f) {
		Map<String, Object> user = need(f);
		Map<String, Object> courier = courier(f.get("courierUUID"), f.get("courierId"));
		if (courier == null) return fail("1", "快递员不存在");
		Map<String, Object> follow = follow(user, s(courier, "UUID"));
		if ("0".equals(f.get("delicatedCourier"))) {
			data.get("follows").remove(follow);
		} else if (follow == null) {
			data.get("follows").add(0, rec("userUUID", s(user, "UUID"), "courierUUID", s(courier, "UUID"),
					"courierId", s(courier, "courierId"), "created", now()));
		}
		return ok("delicatedCourier", "0".equals(f.get("delicatedCourier")) ? "0" : "1");
	}

	private Object savedCouriers(Map<String, String> f) {
		Map<String, Object> user = need(f);
		List<Object> results = new ArrayList<Object>();
		for (Map<String, Object> follow : where(data.get("follows"), "userUUID", s(user, "UUID"))) {
			Map<String, Object> courier = courier(s(follow, "courierUUID"), null);
			if (courier == null) continue;
			Map<String, Object> house = rec("userUUID", s(user, "UUID"), "userId", s(user, "userId"),
					"courierUUID", s(courier, "UUID"), "courierId", s(courier, "courierId"), "courierTel", s(courier, "courierId"),
					"courierName", s(courier, "courierName"), "com", s(courier, "com"), "comName", s(courier, "comName"),
					"scopeOfDelivery", s(courier, "scopeOfDelivery"), "orderNu", s(courier, "orderNu"),
					"acceptTime", s(courier, "acceptTime"), "imgUrl", s(courier, "imgUrl"), "averageScore", averageScore(courier),
					"locId", courier.containsKey("locId") ? s(courier, "locId") : s(courier, "UUID"), "delicatedCourier", "1",
					"status", "0", "remark", "", "reason", "", "deleteflag", "0",
					"created", s(follow, "created"), "updated", s(follow, "created"));
			results.add(house);
		}
		return ok("total_results", String.valueOf(results.size()), "results", results);
	}

	private Object deleteCourier(Map<String, String> f) {
		Map<String, Object> user = need(f);
		Map<String, Object> courier = courier(f.get("courierUUID"), f.get("courierId"));
		Map<String, Object> follow = courier == null ? null : follow(user, s(courier, "UUID"));
		if (follow == null) return fail("1", "该快递员不在收藏中");
		data.get("follows").remove(follow);
		return ok();
	}

	private Object recordCall(Map<String, String> f) {
		Map<String, Object> user = optional(f);
		data.get("calls").add(rec("userId", user == null ? null : s(user, "userId"), "userUUID", user == null ? f.get("userUUID") : s(user, "UUID"),
				"courierId", f.get("courierId"), "courierUUID", f.get("courierUUID"), "time", now()));
		return ok();
	}

	// ---------------------------------------------------------------- comments

	private Object findComments(Map<String, String> f) {
		optional(f);
		Map<String, Object> courier = courier(f.get("courierUUID"), f.get("courierID"));
		if (courier == null) return fail("1", "快递员不存在");
		List<Map<String, Object>> all = commentsOf(courier);
		Collections.reverse(all);
		int[] counts = new int[4];
		for (Map<String, Object> comment : all) {
			int type = (int) number(s(comment, "estimateType"), 0);
			counts[type >= 1 && type <= 3 ? type : 0]++;
		}
		List<Object> enu = new ArrayList<Object>();
		for (int type = 1; type <= 3; type++) enu.add(rec("estimateType", String.valueOf(type), "nu", String.valueOf(counts[type])));
		List<Object> results = new ArrayList<Object>();
		for (Map<String, Object> comment : page(all, "created", f, 10)) {
			results.add(rec("userId", s(comment, "userId"), "orderId", s(comment, "orderId"), "estimateType", s(comment, "estimateType"),
					"context", s(comment, "context"), "created", s(comment, "created"), "score", s(comment, "score"), "imgUrl", s(comment, "imgUrl")));
		}
		return ok("total_results", String.valueOf(all.size()), "averageScore", averageScore(courier), "enu", enu, "results", results);
	}

	private Object addComment(Map<String, String> f) {
		Map<String, Object> user = need(f);
		Map<String, Object> courier = courier(f.get("courierUUID"), f.get("courierId"));
		if (courier == null) return fail("1", "快递员不存在");
		String type = f.get("estimateType"), score = f.get("score");
		if (type == null || !type.matches("[123]")) return fail("1", "请选择快递员的速度");
		if (score == null || !score.matches("[1-5]")) return fail("1", "请为快递员评分");
		data.get("comments").add(rec("courierUUID", s(courier, "UUID"), "courierId", s(courier, "courierId"), "userUUID", s(user, "UUID"),
				"userId", s(user, "userId"), "orderId", f.get("orderId"), "estimateType", type,
				"context", empty(f.get("context")) ? "很好" : f.get("context"), "score", score, "created", now(), "imgUrl", s(user, "imgUrl")));
		return ok();
	}

	private List<Map<String, Object>> commentsOf(Map<String, Object> courier) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> comment : data.get("comments")) {
			if (s(courier, "UUID").equals(s(comment, "courierUUID")) || s(courier, "courierId").equals(s(comment, "courierId"))) out.add(comment);
		}
		Collections.sort(out, (a, b) -> s(a, "created").compareTo(s(b, "created")));
		return out;
	}

	/** The mean score of the courier's comments, else its seeded averageScore. */
	private String averageScore(Map<String, Object> courier) {
		List<Map<String, Object>> comments = commentsOf(courier);
		if (comments.isEmpty()) return courier.containsKey("averageScore") ? s(courier, "averageScore") : "0";
		double sum = 0;
		for (Map<String, Object> comment : comments) sum += number(s(comment, "score"), 0);
		return String.format("%.1f", sum / comments.size());
	}

	// ---------------------------------------------------------------- parcel queries

	private Object findCompany(Map<String, String> f) {
		Map<String, Object> user = optional(f);
		String nu = f.get("nu");
		if (empty(nu)) return fail("1", "请输入快递单号");
		Map<String, Object> parcel = parcel(f.get("com"), nu);
		if (parcel == null) return fail("1", parcel(null, nu) != null ? "单号与快递公司不符" : "没有查到该单号的快递信息");
		recordQuery(user, parcel, f.get("remark"));
		return ok("com", s(parcel, "com"), "nu", nu);
	}

	private Object parcelDetail(Map<String, String> f) {
		Map<String, Object> user = optional(f);
		Map<String, Object> parcel = empty(f.get("nu")) ? null : parcel(f.get("com"), f.get("nu"));
		if (parcel == null) return fail("1", "没有查到该单号的快递信息");
		Map<String, Object> query = recordQuery(user, parcel, f.get("remark"));
		List<Object> route = new ArrayList<Object>();
		for (Map<String, Object> event : events(parcel)) route.add(rec("time", s(event, "time"), "context", s(event, "context")));
		return ok("com", s(parcel, "com"), "nu", s(parcel, "nu"), "state", s(parcel, "state"), "remark", query == null || query.get("remark") == null ? "" : s(query, "remark"), "route", route);
	}

	private Object myQueries(Map<String, String> f) {
		Map<String, Object> user = need(f);
		List<Object> results = new ArrayList<Object>();
		for (Map<String, Object> query : page(where(data.get("queries"), "userUUID", s(user, "UUID")), "time", f, 10)) {
			Map<String, Object> parcel = parcel(s(query, "com"), s(query, "nu"));
			List<Map<String, Object>> events = parcel == null ? new ArrayList<Map<String, Object>>() : events(parcel);
			results.add(rec("userId", s(user, "userId"), "com", s(query, "com"), "nu", s(query, "nu"),
					"remark", query.get("remark") == null ? "" : s(query, "remark"), "state", parcel == null ? "" : s(parcel, "state"),
					"context", events.isEmpty() ? "" : s(events.get(0), "context"), "time", s(query, "time")));
		}
		return ok("total_results", String.valueOf(results.size()), "lstResult", results);
	}

	/** Puts the parcel at the top of the user's queries (one entry per parcel), keeping an earlier remark when none is given. */
	private Map<String, Object> recordQuery(Map<String, Object> user, Map<String, Object> parcel, String remark) {
		if (user == null) return null;
		Map<String, Object> query = null;
		for (Iterator<Map<String, Object>> it = data.get("queries").iterator(); it.hasNext();) {
			Map<String, Object> q = it.next();
			if (s(user, "UUID").equals(s(q, "userUUID")) && s(parcel, "com").equals(s(q, "com")) && s(parcel, "nu").equals(s(q, "nu"))) {
				query = q;
				it.remove();
			}
		}
		if (query == null) query = rec("userUUID", s(user, "UUID"), "com", s(parcel, "com"), "nu", s(parcel, "nu"), "remark", null);
		if (!empty(remark)) query.put("remark", remark);
		query.put("time", now());
		data.get("queries").add(0, query);
		return query;
	}

	// ---------------------------------------------------------------- orders

	private Object sendOrder(Map<String, String> f) {
		Map<String, Object> user = need(f);
		Map<String, Object> courier = courier(f.get("courierUUID"), f.get("courierId"));
		if (courier == null) return fail("1", "快递员不存在");
		if (f.get("j_tel") == null || !f.get("j_tel").matches("1\\d{10}")) return fail("1", "请输入正确的手机号码");
		if (empty(f.get("j_address"))) return fail("1", "请填写寄件地址");
		String com = empty(f.get("com_2")) ? s(courier, "com") : f.get("com_2");
		Map<String, Object> order = rec("orderId", String.valueOf(++seq), "userUUID", s(user, "UUID"), "userId", s(user, "userId"),
				"courierUUID", s(courier, "UUID"), "courierId", s(courier, "courierId"), "courierName", s(courier, "courierName"),
				"com", com, "com_2", com, "comName", s(courier, "comName"), "j_tel", f.get("j_tel"), "j_address", f.get("j_address"),
				"d_address", empty(f.get("d_address")) ? "暂无" : f.get("d_address"), "branchId", f.get("branchId"),
				"orderState", "1", "waybillNum", "", "reason", "", "time", now());
		data.get("orders").add(0, order);
		addTrack(order, "订单已提交，等待快递员" + s(courier, "courierName") + "上门取件");
		return ok("orderId", s(order, "orderId"));
	}

	private Object userOrders(Map<String, String> f) {
		Map<String, Object> user = need(f);
		List<Map<String, Object>> orders = where(data.get("orders"), "userUUID", s(user, "UUID"));
		if (!empty(f.get("orderState"))) orders = where(orders, "orderState", f.get("orderState"));
		List<Object> results = new ArrayList<Object>();
		for (Map<String, Object> order : page(orders, "orderId", f, 10)) {
			Map<String, Object> out = new LinkedHashMap<String, Object>(order);
			out.put("userId", s(user, "userId"));
			results.add(out);
		}
		return ok("total_results", String.valueOf(orders.size()), "results", results);
	}

	private Object deleteOrder(Map<String, String> f) {
		Map<String, Object> order = order(need(f), f.get("orderId"));
		if (order == null) return fail("1", "订单不存在");
		data.get("orders").remove(order);
		return ok();
	}

	private Object orderTracks(Map<String, String> f) {
		Map<String, Object> order = order(need(f), f.get("orderId"));
		if (order == null) return fail("1", "订单不存在");
		List<Map<String, Object>> tracks = where(data.get("tracks"), "orderId", s(order, "orderId"));
		Collections.reverse(tracks);
		return tracksReply(tracks.subList(0, Math.min(tracks.size(), (int) number(f.get("pageSize"), 300))));
	}

	/** The tracking of the parcel whose number is the order's waybill, as order tracks. */
	private Object parcelTracks(Map<String, String> f) {
		optional(f);
		if (empty(f.get("nu"))) return fail("1", "缺少运单号");
		Map<String, Object> parcel = parcel(f.get("com"), f.get("nu"));
		parcel = parcel == null ? parcel(null, f.get("nu")) : parcel;
		List<Map<String, Object>> tracks = new ArrayList<Map<String, Object>>();
		if (parcel != null) {
			List<Map<String, Object>> events = events(parcel);
			for (int i = 0; i < events.size(); i++) {
				tracks.add(rec("trackId", s(parcel, "nu") + "-" + (events.size() - i), "time", s(events.get(i), "time"),
						"created", s(events.get(i), "time"), "context", s(events.get(i), "context"), "com_2", s(parcel, "com")));
			}
		}
		return tracksReply(tracks);
	}

	private Object cancelOrder(Map<String, String> f) {
		Map<String, Object> order = order(need(f), f.get("orderId"));
		if (order == null) return fail("1", "订单不存在");
		if (!"4".equals(f.get("orderState"))) return fail("1", "不支持的订单状态");
		if (!"1".equals(s(order, "orderState"))) return fail("1", "该订单已不能取消");
		String reason = f.get("reason") == null ? "" : f.get("reason");
		order.put("orderState", "4");
		order.put("reason", reason);
		addTrack(order, ("2".equals(f.get("trackInitiator")) ? "系统取消订单" : "用户取消订单") + (reason.isEmpty() ? "" : "：" + reason));
		return ok();
	}

	private Object setWaybill(Map<String, String> f) {
		Map<String, Object> order = order(need(f), f.get("orderId"));
		if (order == null) return fail("1", "订单不存在");
		String waybill = f.get("waybillNum");
		if (empty(waybill)) return fail("1", "请输入运单号");
		if (!"1".equals(s(order, "orderState"))) return fail("1", "该订单已不能修改");
		order.put("orderState", "3");
		order.put("waybillNum", waybill);
		addTrack(order, "快递员已揽件，运单号：" + waybill);
		return ok("orderId", s(order, "orderId"));
	}

	private void addTrack(Map<String, Object> order, String context) {
		String time = now();
		data.get("tracks").add(rec("trackId", String.valueOf(++seq), "orderId", s(order, "orderId"), "userUUID", s(order, "userUUID"),
				"userId", s(order, "userId"), "userName", s(order, "userId"), "courierUUID", s(order, "courierUUID"),
				"courierId", s(order, "courierId"), "courierName", s(order, "courierName"), "created", time, "time", time,
				"context", context, "com_2", s(order, "com"), "comName", s(order, "comName")));
	}

	private Map<String, Object> tracksReply(List<Map<String, Object>> tracks) {
		return ok("total_results", String.valueOf(tracks.size()), "results", new ArrayList<Map<String, Object>>(tracks));
	}

	private Map<String, Object> order(Map<String, Object> user, String orderId) {
		for (Map<String, Object> order : where(data.get("orders"), "userUUID", s(user, "UUID"))) {
			if (s(order, "orderId").equals(orderId)) return order;
		}
		return null;
	}

	// ---------------------------------------------------------------- frequent addresses

	private Object listAddresses(Map<String, String> f) {
		Map<String, Object> user = need(f);
		List<Map<String, Object>> addresses = where(data.get("addresses"), "userUUID", s(user, "UUID"));
		if (!empty(f.get("addrDirect"))) addresses = where(addresses, "addrDirect", f.get("addrDirect"));
		List<Object> results = new ArrayList<Object>();
		for (Map<String, Object> address : addresses) {
			results.add(rec("addrId", s(address, "addrId"), "userId", s(user, "userId"), "addrType", s(address, "addrType"),
					"addrDirect", s(address, "addrDirect"), "addrContent", s(address, "addrContent")));
		}
		return ok("results", results);
	}

	private Object addAddress(Map<String, String> f) {
		Map<String, Object> user = need(f);
		if (f.get("addrDirect") == null || !f.get("addrDirect").matches("[12]")) return fail("1", "地址方向不正确");
		if (empty(f.get("addrType"))) return fail("1", "请选择地址类型");
		if (empty(f.get("addrContent"))) return fail("1", "请填写详细地址");
		Map<String, Object> address = rec("addrId", String.valueOf(++seq), "userUUID", s(user, "UUID"), "addrType", f.get("addrType"),
				"addrDirect", f.get("addrDirect"), "addrContent", f.get("addrContent"));
		data.get("addresses").add(address);
		return ok("addrId", s(address, "addrId"));
	}

	private Object deleteAddress(Map<String, String> f) {
		Map<String, Object> user = need(f);
		for (Map<String, Object> address : where(data.get("addresses"), "userUUID", s(user, "UUID"))) {
			if (s(address, "addrId").equals(f.get("addrId"))) {
				data.get("addresses").remove(address);
				return ok();
			}
		}
		return fail("1", "地址不存在");
	}

	// ---------------------------------------------------------------- lookups

	private static final class StaleSession extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/** The session's user; a missing or stale session_token ends the request with the session marker. */
	private Map<String, Object> need(Map<String, String> f) {
		Map<String, Object> user = optional(f);
		if (user == null) throw new StaleSession();
		return user;
	}

	/** The session's user, null without a session_token; a stale one ends the request with the session marker. */
	private Map<String, Object> optional(Map<String, String> f) {
		String token = f.get("session_token");
		if (empty(token)) return null;
		String uuid = sessions.get(token);
		for (Map<String, Object> user : data.get("users")) if (s(user, "UUID").equals(uuid)) return user;
		throw new StaleSession();
	}

	private void newSession(Map<String, Object> user) {
		sessions.remove(s(user, "session_token"));
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, s(user, "UUID"));
		user.put("session_token", token);
	}

	private Map<String, Object> userByPhone(String phone) {
		List<Map<String, Object>> users = where(data.get("users"), "userId", phone);
		return users.isEmpty() ? null : users.get(0);
	}

	private List<Map<String, Object>> ofUser(String kind, String phone) {
		Map<String, Object> user = userByPhone(phone);
		return user == null ? new ArrayList<Map<String, Object>>() : where(data.get(kind), "userUUID", s(user, "UUID"));
	}

	private Map<String, Object> follow(Map<String, Object> user, String courierUUID) {
		for (Map<String, Object> follow : where(data.get("follows"), "userUUID", s(user, "UUID"))) {
			if (s(follow, "courierUUID").equals(courierUUID)) return follow;
		}
		return null;
	}

	private Map<String, Object> courier(String uuid, String phone) {
		for (Map<String, Object> courier : data.get("couriers")) {
			if ((uuid != null && uuid.equals(s(courier, "UUID"))) || (uuid == null && phone != null && phone.equals(s(courier, "courierId")))) return courier;
		}
		return uuid != null && phone != null ? courier(null, phone) : null;
	}

	private Map<String, Object> parcel(String com, String nu) {
		for (Map<String, Object> parcel : data.get("parcels")) {
			if (s(parcel, "nu").equals(nu) && (empty(com) || com.equals(s(parcel, "com")))) return parcel;
		}
		return null;
	}

	/** A parcel's events, newest first. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> events(Map<String, Object> parcel) {
		List<Map<String, Object>> events = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) parcel.get("events"));
		Collections.sort(events, (a, b) -> s(b, "time").compareTo(s(a, "time")));
		return events;
	}

	/**
	 * One page of a newest-first list. With a cursor in {@code time}, publlType "1" (refresh) gives
	 * the items newer than it and anything else (load more) the items older than it.
	 */
	private static List<Map<String, Object>> page(List<Map<String, Object>> newestFirst, String key, Map<String, String> f, int pageSize) {
		String cursor = f.get("time");
		int size = (int) number(f.get("pageSize"), pageSize);
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : newestFirst) {
			int order = empty(cursor) ? 0 : s(item, key).compareTo(cursor);
			if (out.size() < size && (empty(cursor) || ("1".equals(f.get("publlType")) ? order > 0 : order < 0))) out.add(item);
		}
		return out;
	}

	// ---------------------------------------------------------------- small helpers

	private static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> reply = rec("status", "0", "reason", "");
		reply.putAll(rec(keysAndValues));
		return reply;
	}

	private static Map<String, Object> fail(String status, String reason) {
		return rec("status", status, "reason", reason);
	}

	private static Map<String, Object> rec(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/** A field as text; whole numbers read from JSON lose their ".0", except coordinates. */
	private static String s(Map<String, ?> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && !key.equals("lat") && !key.equals("lng")) return String.valueOf(((Double) value).longValue());
		return value == null ? "" : String.valueOf(value);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static double number(String value, double fallback) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static List<Map<String, Object>> where(List<Map<String, Object>> list, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list) {
			if (value != null && value.equals(s(item, key))) out.add(item);
		}
		return out;
	}

	private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list) out.add(new LinkedHashMap<String, Object>(item));
		return out;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** "yyyy-MM-dd HH:mm:ss" of now, one second after the previous stamp at least, so stamps order and page uniquely. */
	private String now() {
		clock = Math.max(System.currentTimeMillis() / 1000 * 1000, clock + 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void parseForm(String text, Map<String, String> fields) throws IOException {
		if (empty(text)) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Text parts become fields, parts with a filename become uploads. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> uploads) {
		String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headersStart = start + delimiter.length() + 2, next = text.indexOf("\r\n" + delimiter, headersStart);
			int headersEnd = text.indexOf("\r\n\r\n", headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) break;
			String headers = text.substring(headersStart, headersEnd);
			String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				uploads.put(name, content);
			} else {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
	}

	private static Object[] page(String html) {
		return new Object[] {"text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8)};
	}

	private byte[] downloadPicture() throws IOException {
		BufferedImage image = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x2b, 0x8c, 0xe0));
		g.fillRect(0, 0, 240, 80);
		g.setColor(Color.WHITE);
		g.fillRect(20, 30, 200, 20);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	private static final String HELP_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>帮助</title></head><body>"
			+ "<h3>常见问题</h3>"
			+ "<p><b>如何找附近的快递员？</b><br>打开“附近”，地图和列表会显示您周围的快递员和网点，点击即可拨打电话或下单。</p>"
			+ "<p><b>如何查询快递？</b><br>在“查询”中输入或扫描快递单号，可选择快递公司，点击查询即可看到物流信息。</p>"
			+ "<p><b>如何寄快递？</b><br>给快递员打电话后可直接下单，在“我的订单”中查看订单状态、取消订单或填写运单号。</p>"
			+ "<p><b>如何更换手机号？</b><br>在“设置”中选择更换手机号，用新号码收到的验证码确认即可。</p>"
			+ "</body></html>";

	private static final String DOWNLOAD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>下载</title></head><body>"
			+ "<h3>找快递员、查快递、寄快递</h3><p>扫描二维码或点击下方按钮下载安卓客户端。</p>"
			+ "<p><a href=\"express_down.jpg\"><img src=\"express_down.jpg\" alt=\"下载\"></a></p>"
			+ "</body></html>";

	/** Runs the stand-in alone: {@code BackendServer [seed.json]}; it serves until the process is stopped. */
	public static void main(String[] args) throws Exception {
		BackendServer server = start(args.length > 0 ? args[0] : "stubs/server/seed.json");
		System.out.println("[backend] -Dekd.base.url=" + server.getBaseUrl());
		Thread.sleep(Long.MAX_VALUE);
	}
}
