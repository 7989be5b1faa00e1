/*
 * Stand-in for the app's server (the /api/jsq/... app server that the app reaches through Retrofit),
 * for the carrier billing gateway (GET /billing/getThird.do) and for the IP-lookup service, run on
 * this machine for runs and tests. It is not the real server: JDK only (com.sun.net.httpserver),
 * its data and settings in stubs/server/data (settings.properties, members.json, music.json,
 * files/), everything else in memory.
 *
 * Services the app can't reach are not rebuilt: WeChat and one-click sign-in are refused, payments
 * stay unpaid, Alipay authorisation codes are refused and the carrier gateway answers unpaid. Tests
 * stand in for those services through the Java levers below (makeMember, payOrder, acceptWxCode,
 * acceptAlipayAuthCode, setCarrierPaid, ...); they are Java methods only, never HTTP endpoints.
 *
 * Replies of the app endpoints are the envelope {message, code, content} with HTTP 200; code 100 is
 * success, 400 a refused request, 401 a missing or unknown token, 403 a refused sign-in, 404 an
 * unknown path. Start: AppServer.start(port) in-process, or `java appserver.AppServer [port]`.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class AppServer {
    static final int OK = 100;
    static final int BAD_REQUEST = 400;
    static final int NOT_LOGGED_IN = 401;
    static final int REFUSED = 403;
    static final int NOT_FOUND = 404;

    static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String[] SWITCH_KEYS =
            {"value", "signMemStatus", "provinceStatus", "goMigu", "forceLogin", "showAliBounced"};
    /** Switches the app parses as numbers (SwitchEntity's Integer fields). */
    private static final Set<String> NUMERIC_SWITCHES =
            new HashSet<>(List.of("value", "signMemStatus", "provinceStatus", "goMigu"));
    private static final Set<String> USER_FIELDS = new HashSet<>(List.of("nikeName", "iconPath",
            "guestStatus", "alipayDrawout", "firstInterest", "specialMember", "signStatus",
            "miguCityStatus", "phoneNo"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final SecureRandom random = new SecureRandom();

    // ---- state from the data files (reloaded by reset)
    private final Properties settings = new Properties();
    private List<Map<String, Object>> memberDetail = new ArrayList<>();
    private List<Map<String, Object>> signMember = new ArrayList<>();
    private List<Map<String, Object>> music = new ArrayList<>();

    // ---- in-memory state (cleared by reset)
    private final Map<String, User> users = new LinkedHashMap<>();         // userId -> user
    private final Map<String, String> tokens = new HashMap<>();            // token -> userId
    private final Map<String, String> deviceGuests = new HashMap<>();      // device key -> userId
    private final Map<String, String> wxAccounts = new HashMap<>();        // WeChat openId -> userId
    private final Map<String, String> acceptedWxCodes = new HashMap<>();   // code -> nickname
    private final Set<String> acceptedAliCodes = new HashSet<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> signings = new ArrayList<>();
    private final List<Map<String, Object>> drawouts = new ArrayList<>();
    private final List<Map<String, Object>> authStrings = new ArrayList<>();
    private final List<Map<String, Object>> carrierOrders = new ArrayList<>();
    private final List<Map<String, Object>> subOrders = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private String carrierPaidUserId;
    private int nextUserId;
    private int nextSeq;

    /** One account of the stand-in; fields named as InfoResponseEntity names them. */
    private static final class User {
        String userId;
        String uuid;
        String deviceKey;
        String wxOpenId;
        String nikeName;
        String iconPath = "";
        long memberStart;
        long memberEnd;
        String guestStatus;
        String alipayDrawout = "0";
        String firstInterest = "0";
        String specialMember = "0";
        String signStatus = "0";
        String miguCityStatus = "1";
        String phoneNo = "";
        long createTime;
    }

    private AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        TrackStandIn.register(server, dataDir);
    }

    // =============================================================== lifecycle

    /** Starts on 127.0.0.1:port (0 = any free port) with the data folder of dataDir(). */
    public static AppServer start(int port) {
        return start(port, dataDir());
    }

    public static AppServer start(int port, File dataDir) {
        if (!dataDir.isDirectory()) {
            throw new IllegalStateException("app server data folder not found: " + dataDir.getAbsolutePath()
                    + " (set -Dappserver.data or run from the project root)");
        }
        try {
            AppServer s = new AppServer(port, dataDir);
            s.reset();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("app server could not start on port " + port, e);
        }
    }

    /** System property "appserver.data", else ./stubs/server/data from the working directory. */
    public static File dataDir() {
        String p = System.getProperty("appserver.data");
        return new File(p != null && !p.isEmpty() ? p : "stubs/server/data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Back to the data files' state: settings, packages and music reloaded, no users or records. */
    public synchronized void reset() {
        settings.clear();
        try (Reader r = new InputStreamReader(
                Files.newInputStream(new File(dataDir, "settings.properties").toPath()), StandardCharsets.UTF_8)) {
            settings.load(r);
            Map<?, ?> members = (Map<?, ?>) Json.parse(readText(new File(dataDir, "members.json")));
            memberDetail = objects(members.get("memberDetail"));
            signMember = objects(members.get("signMember"));
            Map<?, ?> rings = (Map<?, ?>) Json.parse(readText(new File(dataDir, "music.json")));
            music = objects(rings.get("list"));
        } catch (IOException e) {
            throw new IllegalStateException("app server data could not be read from " + dataDir, e);
        }
        users.clear();
        tokens.clear();
        deviceGuests.clear();
        wxAccounts.clear();
        acceptedWxCodes.clear();
        acceptedAliCodes.clear();
        orders.clear();
        signings.clear();
        drawouts.clear();
        authStrings.clear();
        carrierOrders.clear();
        subOrders.clear();
        requests.clear();
        carrierPaidUserId = null;
        nextUserId = 10001;
        nextSeq = 1;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        AppServer s = start(port);
        System.out.println("App server stand-in: " + s.url());
        System.out.println("  -Dyyyc.baseUrl=" + s.url());
        System.out.println("  -Dyyyc.miguUrl=" + s.url() + "billing/");
        System.out.println("  -Dyyyc.ipUrl=" + s.url() + "checkip");
    }

    // =============================================================== test levers

    /**
     * A payment notice: the user (by user id or token) is a member until untilMs. The user's latest
     * unpaid order, if any, is marked paid; a signing order (payType 3) also sets firstInterest and
     * signStatus to "1", as a signed renewal member has.
     */
    public synchronized void makeMember(String userIdOrToken, long untilMs) {
        User u = requireUser(userIdOrToken);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (u.userId.equals(o.get("userId")) && "unpaid".equals(o.get("status"))) {
                markPaid(o, u);
                break;
            }
        }
        long now = System.currentTimeMillis();
        if (u.memberEnd <= now) {
            u.memberStart = now;
        }
        u.memberEnd = untilMs;
    }

    /**
     * A payment notice for one order of member/buy or member/userSign: the order is paid and its
     * user gains the package's memRight days (from now, or from the end of a running membership).
     * Returns the user's new memberEnd.
     */
    public synchronized long payOrder(String orderNo) {
        Map<String, Object> o = find(orders, "orderNo", orderNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (!"unpaid".equals(o.get("status"))) {
            throw new IllegalStateException("order " + orderNo + " is " + o.get("status"));
        }
        User u = users.get((String) o.get("userId"));
        if (u == null) {
            throw new IllegalStateException("the user of order " + orderNo + " was deleted");
        }
        markPaid(o, u);
        extendMembership(u, Long.parseLong((String) o.get("memRight")));
        return u.memberEnd;
    }

    /**
     * Sets one account field as the server's back office would: nikeName, iconPath, guestStatus,
     * alipayDrawout, firstInterest, specialMember, signStatus, miguCityStatus or phoneNo.
     */
    public synchronized void updateUser(String userIdOrToken, String field, String value) {
        User u = requireUser(userIdOrToken);
        if (!USER_FIELDS.contains(field)) {
            throw new IllegalArgumentException("not a settable user field: " + field);
        }
        switch (field) {
            case "nikeName": u.nikeName = value; break;
            case "iconPath": u.iconPath = value; break;
            case "guestStatus": u.guestStatus = value; break;
            case "alipayDrawout": u.alipayDrawout = value; break;
            case "firstInterest": u.firstInterest = value; break;
            case "specialMember": u.specialMember = value; break;
            case "signStatus": u.signStatus = value; break;
            case "miguCityStatus": u.miguCityStatus = value; break;
            default: u.phoneNo = value; break;
        }
    }

    /** WeChat says yes to this code (once): wx/login with it signs in a WeChat user, guestStatus "1". */
    public void acceptWxCode(String code) {
        acceptWxCode(code, "微信用户");
    }

    public synchronized void acceptWxCode(String code, String nickName) {
        acceptedWxCodes.put(code, nickName);
    }

    /** Alipay says yes to this auth_code (once): ali/drawout with it can succeed. */
    public synchronized void acceptAlipayAuthCode(String authCode) {
        acceptedAliCodes.add(authCode);
    }

    /**
     * The carrier answers paid from now on: a verify with the right code opens the subscription and
     * makes this user (by user id or token) a member for carrier.memberDays days, as does an order
     * linked to a user through user/subOrderId. null switches back to unpaid.
     */
    public synchronized void setCarrierPaid(String userIdOrToken) {
        carrierPaidUserId = userIdOrToken == null ? null : requireUser(userIdOrToken).userId;
    }

    /** getSignMember answers no package until reset (the back office withdrew them). */
    public synchronized void withdrawSignPackages() {
        signMember = new ArrayList<>();
    }

    /** Changes one getSwitch answer (value, signMemStatus, provinceStatus, goMigu, forceLogin, showAliBounced) until reset. */
    public synchronized void setSwitch(String name, String value) {
        if (!List.of(SWITCH_KEYS).contains(name)) {
            throw new IllegalArgumentException("not a switch: " + name);
        }
        settings.setProperty("switch." + name, value);
    }

    // =============================================================== reads

    /** The user (by user id or token) as getInfo answers it, or null. */
    public synchronized Map<String, Object> user(String userIdOrToken) {
        User u = findUser(userIdOrToken);
        return u == null ? null : info(u);
    }

    public synchronized List<Map<String, Object>> users() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (User u : users.values()) {
            l.add(info(u));
        }
        return l;
    }

    /** member/buy and member/userSign orders: orderNo, userId, packageId, type, amount (cents), payType, status (unpaid/paid), ... */
    public synchronized List<Map<String, Object>> orders() {
        return copy(orders);
    }

    /** member/userSign agreements: signNo, orderNo, userId, packageName, url, status. */
    public synchronized List<Map<String, Object>> signings() {
        return copy(signings);
    }

    /** Successful ali/drawout withdrawals: userId, authCode, time. */
    public synchronized List<Map<String, Object>> drawouts() {
        return copy(drawouts);
    }

    /** ali/authString answers: userId, targetId, authString. */
    public synchronized List<Map<String, Object>> authStrings() {
        return copy(authStrings);
    }

    /** Carrier gateway orders: orderid, phone, appid, feeid, code (the 6-digit code "sent"), price, status, userId. */
    public synchronized List<Map<String, Object>> carrierOrders() {
        return copy(carrierOrders);
    }

    /** The 6-digit code the gateway "sent" for an orderid, or null. */
    public synchronized String carrierCode(String orderid) {
        Map<String, Object> o = find(carrierOrders, "orderid", orderid);
        return o == null ? null : (String) o.get("code");
    }

    /** user/subOrderId records: orderId, phoneNo, userId, time. */
    public synchronized List<Map<String, Object>> subOrders() {
        return copy(subOrders);
    }

    /** Every request seen, as "METHOD /path?query", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // =============================================================== dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] bodyBytes = readAll(ex.getRequestBody());
            synchronized (this) {
                requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            }
            Map<String, String> query = parseQuery(rawQuery);
            String body = new String(bodyBytes, StandardCharsets.UTF_8);

            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            switch (path) {
                case "/checkip":
                    if (needs(ex, "GET")) sendText(ex, 200, "text/plain; charset=utf-8",
                            ex.getRemoteAddress().getAddress().getHostAddress() + "\n");
                    return;
                case "/billing/getThird.do":
                    if (needs(ex, "GET")) sendJson(ex, carrier(query, ex));
                    return;
                case "/sign/agreement":
                    if (needs(ex, "GET")) signPage(ex, query.get("no"));
                    return;
                default:
                    break;
            }
            Object reply;
            synchronized (this) {
                reply = api(ex, method, path, query, body);
            }
            if (reply != null) {
                sendJson(ex, reply);
            }
        } catch (IllegalArgumentException e) {
            sendJson(ex, envelope(BAD_REQUEST, "请求格式错误: " + e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(ex, 500, "application/json; charset=utf-8",
                    Json.write(envelope(500, "服务器错误: " + e, null)));
        } finally {
            ex.close();
        }
    }

    /** The /api/jsq endpoints; null when the reply was already sent (wrong method). */
    private Object api(HttpExchange ex, String method, String path, Map<String, String> query, String body)
            throws IOException {
        switch (path) {
            case "/api/jsq/wx/login":
                return needs(ex, "POST") ? wxLogin(ex, Json.parseFlatObject(body)) : null;
            case "/api/jsq/oneClick/login":
                return needs(ex, "POST") ? envelope(REFUSED, "一键登录服务不可用，请使用其他方式登录", null) : null;
            case "/api/jsq/user/getInfo":
                return needs(ex, "GET") ? getInfo(ex) : null;
            case "/api/jsq/system/getSwitch":
                return needs(ex, "GET") ? ok(switches()) : null;
            case "/api/jsq/ali/authString":
                return needs(ex, "GET") ? authString(ex) : null;
            case "/api/jsq/ali/drawout":
                return needs(ex, "POST") ? drawout(ex, Json.parseFlatObject(body)) : null;
            case "/api/jsq/member/getMemberDetail":
                return needs(ex, "POST") ? ok(memberDetailList()) : null;
            case "/api/jsq/member/getSignMember":
                return needs(ex, "POST") ? ok(signMemberList()) : null;
            case "/api/jsq/member/buy":
                return needs(ex, "POST") ? buy(ex, Json.parseFlatObject(body)) : null;
            case "/api/jsq/member/userSign":
                return needs(ex, "POST") ? userSign(ex, Json.parseFlatObject(body)) : null;
            case "/api/jsq/member/getBulletScreens":
                return needs(ex, "POST") ? ok(bulletScreens()) : null;
            case "/api/jsq/user/deleteMyself":
                return needs(ex, "POST") ? deleteMyself(ex) : null;
            case "/api/jsq/user/getMusic":
                return needs(ex, "POST") ? ok(musicList(ex)) : null;
            case "/api/jsq/user/subOrderId":
                return needs(ex, "GET") ? subOrderId(ex, query) : null;
            default:
                sendText(ex, 404, "application/json; charset=utf-8",
                        Json.write(envelope(NOT_FOUND, "接口不存在: " + method + " " + path, null)));
                return null;
        }
    }

    // =============================================================== app endpoints

    /** code "" : the device's guest (created on first sight); another code: a WeChat user if accepted. */
    private Object wxLogin(HttpExchange ex, Map<String, String> body) {
        String code = body.getOrDefault("code", "");
        User u;
        if (code.isEmpty()) {
            String device = firstNonEmpty(body.get("deviceId"), ex.getRequestHeaders().getFirst("oaid"),
                    ex.getRequestHeaders().getFirst("imei"));
            String known = device == null ? null : deviceGuests.get(device);
            u = known == null ? null : users.get(known);
            if (u == null) {
                u = newUser("0");
                u.deviceKey = device;
                if (device != null) {
                    deviceGuests.put(device, u.userId);
                }
            }
        } else {
            String nickName = acceptedWxCodes.remove(code);
            if (nickName == null) {
                return envelope(REFUSED, "微信登录失败，授权码无效", null);
            }
            // The openId is derived from the code itself, so each new accepted code opens a new
            // account. Real WeChat gives the same openid for one user on every sign-in to the same
            // app.
            String openId = "wx-" + sha256Hex(code).substring(0, 24);
            String known = wxAccounts.get(openId);
            u = known == null ? null : users.get(known);
            if (u == null) {
                u = newUser("1");
                u.wxOpenId = openId;
                u.nikeName = nickName;
                wxAccounts.put(openId, u.userId);
            }
        }
        String token = newToken();
        tokens.put(token, u.userId);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("authorization", token);
        content.put("userId", u.userId);
        return ok(content);
    }

    private Object getInfo(HttpExchange ex) {
        User u = tokenUser(ex);
        return u == null ? notLoggedIn() : ok(info(u));
    }

    private Map<String, Object> switches() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : SWITCH_KEYS) {
            String v = settings.getProperty("switch." + k, "").trim();
            if (NUMERIC_SWITCHES.contains(k) && v.matches("-?\\d+")) {
                m.put(k, Integer.parseInt(v));
            } else {
                m.put(k, v);
            }
        }
        return m;
    }

    /** The Alipay auth-info string for this user (no real key: it authorises nothing by itself). */
    private Object authString(HttpExchange ex) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        String targetId = u.userId + "T" + System.currentTimeMillis() + randomDigits(4);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("apiname", "com.alipay.account.auth");
        p.put("app_id", settings.getProperty("ali.appId", ""));
        p.put("app_name", "mc");
        p.put("auth_type", "AUTHACCOUNT");
        p.put("biz_type", "openservice");
        p.put("method", "alipay.open.auth.sdk.code.get");
        p.put("pid", settings.getProperty("ali.pid", ""));
        p.put("product_id", "APP_FAST_LOGIN");
        p.put("scope", "kuaijie");
        p.put("sign_type", "RSA2");
        p.put("target_id", targetId);
        String unsigned = join(p, false);
        // The sign here is not an RSA2 signature made with the app's private key, so Alipay's
        // check of this auth string would fail even though sign_type says RSA2.
        String auth = join(p, true) + "&sign=" + urlEncode(standInSign(unsigned));
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", u.userId);
        rec.put("targetId", targetId);
        rec.put("authString", auth);
        authStrings.add(rec);
        return ok(auth);
    }

    private Object drawout(HttpExchange ex, Map<String, String> body) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        if ("1".equals(u.alipayDrawout)) {
            return envelope(BAD_REQUEST, "你已提现过!", null);
        }
        String authCode = body.getOrDefault("auth_code", "");
        if (authCode.isEmpty()) {
            return envelope(BAD_REQUEST, "缺少支付宝授权码", null);
        }
        if (!acceptedAliCodes.remove(authCode)) {
            return envelope(BAD_REQUEST, "支付宝授权失败，请重新授权", null);
        }
        u.alipayDrawout = "1";
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("userId", u.userId);
        rec.put("authCode", authCode);
        rec.put("time", System.currentTimeMillis());
        drawouts.add(rec);
        return ok("提现成功");
    }

    /** VipInfoListEntity fields: id, originalPrice, todayPrice (cents, numbers), type, packageName, memRight, memDesc. */
    private List<Map<String, Object>> memberDetailList() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : memberDetail) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", num(p.get("id")));
            m.put("originalPrice", num(p.get("originalPrice")));
            m.put("todayPrice", num(p.get("todayPrice")));
            m.put("type", num(p.get("type")));
            m.put("packageName", Json.text(p.get("packageName")));
            m.put("memRight", Json.text(p.get("memRight")));
            m.put("memDesc", Json.text(p.get("memDesc")));
            l.add(m);
        }
        return l;
    }

    /** VipPackageInfo fields: id, type, firstSignPay, copyDescription, memRight, memDesc, todayPrice, originalPrice (cents, text). */
    private List<Map<String, Object>> signMemberList() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : signMember) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", num(p.get("id")));
            m.put("type", num(p.get("type")));
            m.put("firstSignPay", Json.text(p.get("firstSignPay")));
            m.put("copyDescription", Json.text(p.get("copyDescription")));
            m.put("memRight", Json.text(p.get("memRight")));
            m.put("memDesc", Json.text(p.get("memDesc")));
            m.put("todayPrice", Json.text(p.get("todayPrice")));
            m.put("originalPrice", Json.text(p.get("originalPrice")));
            l.add(m);
        }
        return l;
    }

    /**
     * member/buy {cheapStatus, payType, userValue, firstSignPay, code, channel, oaid, type, userId}.
     * cheapStatus "1": a getMemberDetail package by type; "0": a getSignMember package by type and
     * firstSignPay. payType 3: Alipay signing, 1: Alipay, 0: WeChat. Creates an unpaid order.
     */
    private Object buy(HttpExchange ex, Map<String, String> body) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        String bodyUser = body.getOrDefault("userId", "");
        if (!bodyUser.isEmpty() && !bodyUser.equals(u.userId)) {
            return envelope(BAD_REQUEST, "用户信息不一致，请重新登录", null);
        }
        String payType = body.getOrDefault("payType", "");
        if (!payType.equals("0") && !payType.equals("1") && !payType.equals("3")) {
            return envelope(BAD_REQUEST, "不支持的支付方式", null);
        }
        String type = body.getOrDefault("type", "");
        String firstSignPay = body.getOrDefault("firstSignPay", "");
        boolean cheap = "1".equals(body.get("cheapStatus"));
        Map<String, Object> pkg = null;
        for (Map<String, Object> p : cheap ? memberDetail : signMember) {
            if (type.equals(Json.text(p.get("type")))
                    && (cheap || firstSignPay.isEmpty() || firstSignPay.equals(Json.text(p.get("firstSignPay"))))) {
                pkg = p;
                break;
            }
        }
        if (pkg == null) {
            return envelope(BAD_REQUEST, "会员套餐不存在", null);
        }
        if (!cheap && "0".equals(Json.text(pkg.get("firstSignPay"))) && !"0".equals(u.firstInterest)) {
            return envelope(BAD_REQUEST, "首次签约优惠已使用", null);
        }
        Map<String, Object> order = newOrder(u, pkg, payType, cheap ? "1" : "0");
        order.put("channel", body.getOrDefault("channel", ""));
        order.put("oaid", body.getOrDefault("oaid", ""));
        order.put("userValue", body.getOrDefault("userValue", ""));

        Map<String, Object> pay = new LinkedHashMap<>();
        for (String k : new String[]{"orderString", "sign", "appid", "partnerid", "prepayid", "noncestr", "timestamp"}) {
            pay.put(k, "");
        }
        long now = System.currentTimeMillis();
        if (payType.equals("0")) {
            String appId = settings.getProperty("wx.appId", "");
            String partnerId = settings.getProperty("wx.partnerId", "");
            // This prepay id is made up here instead of being returned by WeChat Pay's unified
            // order, so the WeChat app cannot complete a payment with it. The sign follows
            // WeChat's MD5 rule over the fields in key order plus the key.
            String prepayId = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date(now)) + randomHex(12);
            String nonce = randomHex(16);
            String timestamp = Long.toString(now / 1000);
            order.put("prepayId", prepayId);
            String signText = "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                    + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + settings.getProperty("wx.key", "");
            pay.put("appid", appId);
            pay.put("partnerid", partnerId);
            pay.put("prepayid", prepayId);
            pay.put("noncestr", nonce);
            pay.put("timestamp", timestamp);
            pay.put("sign", md5Hex(signText).toUpperCase());
        } else {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("out_trade_no", order.get("orderNo"));
            biz.put("total_amount", yuan((Long) order.get("amount")));
            biz.put("subject", order.get("memDesc"));
            biz.put("product_code", payType.equals("3") ? "CYCLE_PAY_AUTH" : "QUICK_MSECURITY_PAY");
            Map<String, String> p = new LinkedHashMap<>();
            p.put("app_id", settings.getProperty("ali.appId", ""));
            p.put("biz_content", Json.write(biz));
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            p.put("version", "1.0");
            // As in authString, this is a keyless digest and not the RSA2 signature Alipay
            // verifies, so the orderString cannot start a real Alipay payment.
            String sign = standInSign(join(p, false));
            pay.put("orderString", join(p, true) + "&sign=" + urlEncode(sign));
            pay.put("sign", sign);
            pay.put("appid", p.get("app_id"));
            pay.put("timestamp", Long.toString(now / 1000));
        }
        orders.add(order);
        return ok(pay);
    }

    /**
     * member/userSign {packageName, userId}: the signing page URL for the user's latest signing
     * order (payType 3); without one, a signing order is created for the user's sign package.
     */
    private Object userSign(HttpExchange ex, Map<String, String> body) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        String bodyUser = body.getOrDefault("userId", "");
        if (!bodyUser.isEmpty() && !bodyUser.equals(u.userId)) {
            return envelope(BAD_REQUEST, "用户信息不一致，请重新登录", null);
        }
        Map<String, Object> order = null;
        for (int i = orders.size() - 1; i >= 0 && order == null; i--) {
            Map<String, Object> o = orders.get(i);
            if (u.userId.equals(o.get("userId")) && "3".equals(o.get("payType"))) {
                order = o;
            }
        }
        if (order == null) {
            boolean first = "0".equals(u.firstInterest);
            Map<String, Object> pkg = null;
            for (Map<String, Object> p : signMember) {
                if (first == "0".equals(Json.text(p.get("firstSignPay")))) {
                    pkg = p;
                    break;
                }
            }
            if (pkg == null) {
                return envelope(BAD_REQUEST, "没有可签约的会员套餐", null);
            }
            order = newOrder(u, pkg, "3", "0");
            orders.add(order);
        }
        String signNo = "SG" + stamp() + seq();
        String url = baseUrl(ex) + "sign/agreement?no=" + signNo;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("signNo", signNo);
        rec.put("orderNo", order.get("orderNo"));
        rec.put("userId", u.userId);
        rec.put("packageName", body.getOrDefault("packageName", ""));
        rec.put("url", url);
        rec.put("status", "unsigned");
        signings.add(rec);
        return ok(url);
    }

    private Map<String, Object> bulletScreens() {
        List<String> lines = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> p : memberDetail) {
            int tail = 1000 + (int) ((i * 7919L + 2671) % 9000);
            lines.add("尾号" + tail + "的用户刚刚开通了" + Json.text(p.get("memDesc")));
            i++;
        }
        for (Map<String, Object> o : orders) {
            if ("paid".equals(o.get("status"))) {
                lines.add("用户" + mask((String) o.get("userId")) + "开通了" + o.get("memDesc"));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bulletScreens", lines);
        return m;
    }

    private Object deleteMyself(HttpExchange ex) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        users.remove(u.userId);
        tokens.values().removeIf(u.userId::equals);
        deviceGuests.values().removeIf(u.userId::equals);
        wxAccounts.values().removeIf(u.userId::equals);
        if (u.userId.equals(carrierPaidUserId)) {
            carrierPaidUserId = null;
        }
        return ok("注销成功");
    }

    /** {"list": [Ring...]}, each audioUrl absolute on the address the caller used. */
    private Map<String, Object> musicList(HttpExchange ex) {
        String base = baseUrl(ex);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : music) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : r.entrySet()) {
                m.put(e.getKey(), Json.text(e.getValue()));
            }
            String audio = (String) m.get("audioUrl");
            if (audio != null && !audio.isEmpty() && !audio.startsWith("http://") && !audio.startsWith("https://")) {
                m.put("audioUrl", base + audio);
            }
            l.add(m);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("list", l);
        return content;
    }

    /** user/subOrderId?orderId&phoneNo: links a carrier order to the user; answers the user's info. */
    private Object subOrderId(HttpExchange ex, Map<String, String> query) {
        User u = tokenUser(ex);
        if (u == null) {
            return notLoggedIn();
        }
        String orderId = query.getOrDefault("orderId", "");
        String phone = query.getOrDefault("phoneNo", "");
        Map<String, Object> co = find(carrierOrders, "orderid", orderId);
        if (co == null) {
            return envelope(BAD_REQUEST, "订单不存在", null);
        }
        if (!phone.equals(co.get("phone"))) {
            return envelope(BAD_REQUEST, "手机号与订单不符", null);
        }
        co.put("userId", u.userId);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("orderId", orderId);
        rec.put("phoneNo", phone);
        rec.put("userId", u.userId);
        rec.put("time", System.currentTimeMillis());
        subOrders.add(rec);
        if ("paid".equals(co.get("status"))) {
            grantCarrier(co, u);
        }
        return ok(info(u));
    }

    // =============================================================== carrier gateway and pages

    /**
     * getThird.do. action=pay {channel, appid, feeid, ip, phone, cpparam, ua, data}: checks the phone
     * and the fee point, creates an orderid and "sends" a 6-digit code (recorded, no SMS).
     * action=verify {channel, appid, feeid, orderid, verifycode}: checks the order and the code;
     * unpaid unless a test called setCarrierPaid. resultCode "0" is success.
     */
    private synchronized Map<String, Object> carrier(Map<String, String> q, HttpExchange ex) {
        String action = q.getOrDefault("action", "");
        String appid = q.getOrDefault("appid", "");
        String feeid = q.getOrDefault("feeid", "");
        if (!settings.getProperty("carrier.channel", "").equals(q.getOrDefault("channel", ""))) {
            return carrierReply("1002", "渠道不存在");
        }
        String fee = settings.getProperty("carrier.fee." + feeid);
        if (fee == null || !fee.split(",")[0].trim().equals(appid)) {
            return carrierReply("1003", "计费点不存在");
        }
        if (action.equals("pay")) {
            String phone = q.getOrDefault("phone", "");
            if (!PHONE.matcher(phone).matches()) {
                return carrierReply("1001", "手机号码格式错误");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orderid", "CM" + stamp() + seq());
            o.put("phone", phone);
            o.put("appid", appid);
            o.put("feeid", feeid);
            o.put("price", Long.parseLong(fee.split(",")[1].trim()));
            o.put("ip", q.getOrDefault("ip", ""));
            o.put("cpparam", q.getOrDefault("cpparam", ""));
            o.put("ua", q.getOrDefault("ua", ""));
            o.put("data", q.getOrDefault("data", ""));
            o.put("code", randomDigits(6));
            o.put("status", "waiting");
            o.put("userId", null);
            o.put("time", System.currentTimeMillis());
            carrierOrders.add(o);
            Map<String, Object> r = carrierReply("0", "验证码已发送");
            r.put("orderid", o.get("orderid"));
            r.put("cpparam", o.get("cpparam"));
            return r;
        }
        if (action.equals("verify")) {
            Map<String, Object> o = find(carrierOrders, "orderid", q.getOrDefault("orderid", ""));
            if (o == null || !appid.equals(o.get("appid")) || !feeid.equals(o.get("feeid"))) {
                return carrierReply("1004", "订单不存在");
            }
            if (!"paid".equals(o.get("status"))) {
                if (!String.valueOf(o.get("code")).equals(q.getOrDefault("verifycode", ""))) {
                    return carrierReply("1005", "验证码错误");
                }
                if (carrierPaidUserId == null) {
                    o.put("status", "unpaid");
                    Map<String, Object> r = carrierReply("2001", "订购未成功");
                    r.put("orderid", o.get("orderid"));
                    r.put("status", "unpaid");
                    return r;
                }
                o.put("status", "paid");
                o.put("paidUserId", carrierPaidUserId);
                User payer = users.get(carrierPaidUserId);
                if (payer != null) {
                    grantCarrier(o, payer);
                }
                User linked = o.get("userId") == null ? null : users.get((String) o.get("userId"));
                if (linked != null) {
                    grantCarrier(o, linked);
                }
            }
            Map<String, Object> r = carrierReply("0", "订购成功");
            r.put("orderid", o.get("orderid"));
            r.put("status", "paid");
            return r;
        }
        return carrierReply("1000", "未知操作: " + action);
    }

    private static Map<String, Object> carrierReply(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        r.put("resultMsg", msg);
        return r;
    }

    /** The page a member/userSign URL opens: the order to sign; signing itself is Alipay's and isn't rebuilt. */
    private void signPage(HttpExchange ex, String no) throws IOException {
        Map<String, Object> s;
        Map<String, Object> o;
        synchronized (this) {
            s = find(signings, "signNo", no == null ? "" : no);
            o = s == null ? null : find(orders, "orderNo", (String) s.get("orderNo"));
        }
        if (s == null || o == null) {
            sendText(ex, 404, "text/html; charset=utf-8", "<html><body><p>签约单不存在</p></body></html>");
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>会员签约</title></head><body>"
                + "<h3>会员自动续费签约</h3>"
                + "<p>套餐：" + escape(String.valueOf(o.get("memDesc"))) + "，首期 ￥" + yuan((Long) o.get("amount")) + "</p>"
                + "<p>订单号：" + escape(String.valueOf(o.get("orderNo"))) + "</p>"
                + "<p>状态：" + ("paid".equals(o.get("status")) ? "已签约" : "未签约") + "</p>"
                + "<p>签约由支付宝完成，本机的服务替身不提供签约。</p>"
                + "</body></html>";
        sendText(ex, 200, "text/html; charset=utf-8", html);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (!head && !needs(ex, "GET")) {
            return;
        }
        File dir = new File(dataDir, "files");
        File f = new File(dir, name);
        if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\") || !f.isFile()) {
            sendText(ex, 404, "text/plain; charset=utf-8", "not found\n");
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".ogg")) return "audio/ogg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // =============================================================== users and orders

    private User newUser(String guestStatus) {
        User u = new User();
        long now = System.currentTimeMillis();
        u.userId = Integer.toString(nextUserId++);
        u.uuid = UUID.randomUUID().toString();
        u.guestStatus = guestStatus;
        u.createTime = now;
        // Never a member yet: the membership "ended" when the account was made.
        u.memberStart = now;
        u.memberEnd = now;
        users.put(u.userId, u);
        return u;
    }

    private Map<String, Object> info(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("uuid", u.uuid);
        m.put("nikeName", u.nikeName);
        m.put("iconPath", u.iconPath);
        m.put("memberStatus", u.memberEnd > System.currentTimeMillis() ? "1" : "0");
        m.put("memberStart", u.memberStart);
        m.put("memberEnd", u.memberEnd);
        m.put("guestStatus", u.guestStatus);
        m.put("alipayDrawout", u.alipayDrawout);
        m.put("firstInterest", u.firstInterest);
        m.put("specialMember", u.specialMember);
        m.put("signStatus", u.signStatus);
        m.put("miguCityStatus", u.miguCityStatus);
        m.put("phoneNo", u.phoneNo);
        return m;
    }

    private Map<String, Object> newOrder(User u, Map<String, Object> pkg, String payType, String cheapStatus) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderNo", "YC" + stamp() + seq());
        o.put("userId", u.userId);
        o.put("packageId", Json.text(pkg.get("id")));
        o.put("type", Json.text(pkg.get("type")));
        o.put("memDesc", Json.text(pkg.get("memDesc")));
        o.put("memRight", Json.text(pkg.get("memRight")));
        o.put("firstSignPay", Json.text(pkg.get("firstSignPay")));
        o.put("amount", Long.parseLong(Json.text(pkg.get("todayPrice"))));
        o.put("payType", payType);
        o.put("cheapStatus", cheapStatus);
        o.put("status", "unpaid");
        o.put("time", System.currentTimeMillis());
        return o;
    }

    private void markPaid(Map<String, Object> order, User u) {
        order.put("status", "paid");
        order.put("paidTime", System.currentTimeMillis());
        if ("3".equals(order.get("payType"))) {
            u.firstInterest = "1";
            u.signStatus = "1";
            for (Map<String, Object> s : signings) {
                if (order.get("orderNo").equals(s.get("orderNo"))) {
                    s.put("status", "signed");
                }
            }
        }
    }

    private void extendMembership(User u, long days) {
        long now = System.currentTimeMillis();
        if (u.memberEnd <= now) {
            u.memberStart = now;
            u.memberEnd = now;
        }
        u.memberEnd += days * DAY_MS;
    }

    /** A paid carrier order gives its membership once per user. */
    @SuppressWarnings("unchecked")
    private void grantCarrier(Map<String, Object> carrierOrder, User u) {
        List<String> granted = (List<String>) carrierOrder.computeIfAbsent("grantedTo", k -> new ArrayList<String>());
        if (granted.contains(u.userId)) {
            return;
        }
        granted.add(u.userId);
        extendMembership(u, Long.parseLong(settings.getProperty("carrier.memberDays", "31").trim()));
    }

    private User tokenUser(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("authorization");
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private User findUser(String userIdOrToken) {
        if (userIdOrToken == null) {
            return null;
        }
        User u = users.get(userIdOrToken);
        if (u != null) {
            return u;
        }
        String id = tokens.get(userIdOrToken);
        return id == null ? null : users.get(id);
    }

    private User requireUser(String userIdOrToken) {
        User u = findUser(userIdOrToken);
        if (u == null) {
            throw new IllegalArgumentException("no user with id or token " + userIdOrToken);
        }
        return u;
    }

    // =============================================================== helpers

    private static Map<String, Object> envelope(int code, String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        m.put("code", code);
        m.put("content", content);
        return m;
    }

    private static Map<String, Object> ok(Object content) {
        return envelope(OK, "success", content);
    }

    private static Map<String, Object> notLoggedIn() {
        return envelope(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
    }

    /** false (and a 405 sent) when the method isn't the one the endpoint takes. */
    private static boolean needs(HttpExchange ex, String method) throws IOException {
        if (method.equals(ex.getRequestMethod())) {
            return true;
        }
        ex.getResponseHeaders().set("Allow", method);
        sendText(ex, 405, "application/json; charset=utf-8",
                Json.write(envelope(BAD_REQUEST, "请求方法错误，应为 " + method, null)));
        return false;
    }

    private static void sendJson(HttpExchange ex, Object reply) throws IOException {
        sendText(ex, 200, "application/json; charset=utf-8", Json.write(reply));
    }

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** The server's address as the caller reached it (its Host header), else url(). */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? url() : "http://" + host + "/";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String readText(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Object list) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                if (o instanceof Map) {
                    l.add((Map<String, Object>) o);
                }
            }
        }
        return l;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) {
            if (value != null && value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Long num(Object v) {
        return Long.parseLong(Json.text(v));
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String mask(String id) {
        return id.length() <= 2 ? id + "**" : id.substring(0, 2) + "***" + id.substring(id.length() - 1);
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return null;
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode ? urlEncode(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The stand-in holds no private key: its "sign" is a plain digest of the signed text. */
    private static String standInSign(String text) {
        return Base64.getEncoder().encodeToString(digest("SHA-256", text));
    }

    private static String sha256Hex(String text) {
        return hex(digest("SHA-256", text));
    }

    private static String md5Hex(String text) {
        return hex(digest("MD5", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String newToken() {
        return randomHex(16);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private String seq() {
        return String.format("%04d", nextSeq++ % 10000);
    }
}
