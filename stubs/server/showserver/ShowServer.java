package showserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import unnamed.ApiConstants;
import unnamed.ApiPaths;

/**
 * Stand-in for the app's backend ("showserver"), on the JDK's HTTPS server (self-signed, see
 * keyStore), listening on 127.0.0.1 only. API calls live under /showserver/ and answer in the envelope the app's form
 * client reads; the rest of the port is the web host (images, H5 pages, glasses files) and the
 * WeChat OAuth code exchange. Data: see ShowData, seeded from stubs/server/seed.json (or the
 * file named by the system property showserver.seed).
 */
public class ShowServer {

    interface Api {
        JSONObject call(Map<String, String> p, Map<String, byte[]> files, String host) throws Exception;
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The password of the server's key store: a test key, made on this host. */
    public static final String KEY_STORE_PASSWORD = "showserver";
    private static final String USER_NAME = "^(?=.*[a-zA-Z])[a-zA-Z0-9]{6,15}$";
    private static final String WELCOME = "欢迎注册，祝您观看愉快！";
    private final HttpServer server;
    private final ExecutorService executor;
    private final ShowData data;
    private final Map<String, Api> apis = new HashMap<>();

    private ShowServer(int port) throws Exception {
        data = new ShowData(System.getProperty("showserver.seed", "stubs/server/seed.json"));
        routes();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore())) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server = https;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "showserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The key store (PKCS12) with the server's self-signed certificate for 127.0.0.1 and localhost (the
     * name httpclient checks a numeric host under), made with the JDK's keytool when missing; a client
     * trusts the server by taking it as its trust store.
     */
    public static synchronized File keyStore() throws Exception {
        File file = new File(System.getProperty("showserver.keystore", "target/showserver.p12")).getAbsoluteFile();
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "showserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", KEY_STORE_PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed: " + keytool.exitValue());
            }
        }
        return file;
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShowServer start(int port) {
        try {
            return new ShowServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("showserver did not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last captcha issued (captchas are logged, never sent by SMS). */
    public String lastCaptcha() {
        synchronized (data) {
            return data.lastCaptcha;
        }
    }

    public static void main(String[] args) {
        ShowServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[showserver] listening on https://127.0.0.1:" + s.getPort() + "/showserver/");
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("[showserver] " + ex.getRequestMethod() + " " + path);
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + getPort();
            // WeChat serves this exchange from its own host. Here any path on this port that ends
            // with it is answered, so a client reaches it only when its WeChat base URL points at
            // this server.
            if (path.endsWith("sns/oauth2/access_token")) {
                send(ex, 200, "application/json;charset=UTF-8", weChatToken(p).toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/showserver/")) {
                staticFile(ex, path.substring(1));
                return;
            }
            String api = path.substring("/showserver/".length());
            if (api.equals(ApiPaths.versionDownloadPath)) {
                byte[] apk;
                synchronized (data) {
                    apk = ShowFiles.apk(data.version);
                }
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Api handler = apis.get(api);
            if (handler == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply;
            try {
                synchronized (data) {
                    reply = handler.call(p, files, host);
                }
            } catch (Fail f) {
                reply = fail(f.code, f.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query string, then the body: multipart, a JSON object, or a form. */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            ShowFiles.multipart(body.toByteArray(), type, p, files);
            return;
        }
        String text = body.toString("UTF-8").trim();
        if (text.startsWith("{")) json(text, p);
        else form(text, p);
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void json(String s, Map<String, String> p) {
        try {
            JSONObject o = JSON.parseObject(s);
            for (String k : o.keySet()) if (o.get(k) != null) p.put(k, o.getString(k));
        } catch (Exception ignored) {
            // not a JSON object: nothing to add
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web host: uploads, seeded images (as PNGs), glasses parameter files and H5 pages. */
    private void staticFile(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (data) {
            String page = data.pages.containsKey(path) ? data.pages.get(path) : data.pages.get(path.replaceAll("_[a-zA-Z-]+\\.html$", "_zh.html"));
            if (data.uploads.containsKey(path)) {
                body = data.uploads.get(path);
                type = "image/jpeg";
            } else if (data.images.contains(path)) {
                body = ShowFiles.png(path);
                type = "image/png";
            } else if (page != null) {
                body = page.getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else {
                for (JSONObject g : data.glasses) if (path.equals(g.getString("filePath"))) body = ShowFiles.cardboardParams(g);
            }
        }
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    // ---- envelope and helpers

    /** An ordered JSON object from key/value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src.get(k));
        return o;
    }

    static JSONObject ok(Object payload) {
        return obj("status", "OK", "data", payload);
    }

    static JSONObject fail(String code, String message) {
        JSONObject error = obj("errorCode", code, "errorMessage", message);
        JSONObject o = obj("status", "FAIL");
        o.putAll(error);
        o.put("error", Collections.singletonList(error));
        return o;
    }

    /** "Not registered / not bound": a FAIL with an empty error list, which the app reports with an empty message. */
    static JSONObject notFound() {
        return obj("status", "FAIL", "error", new JSONArray());
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject u = data.session(p);
        if (u == null) throw new Fail("-401", ShowData.NOT_LOGIN);
        return u;
    }

    private static long id(JSONObject u) {
        return u.getLongValue("userId");
    }

    private static String need(Map<String, String> p, String message, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).trim().isEmpty() && !"null".equals(p.get(k))) return p.get(k).trim();
        throw new Fail("-403", message);
    }

    private void captchaOk(String key, Map<String, String> p) {
        if (!data.useCaptcha(key, p.get("captcha"))) throw new Fail("-120", "验证码错误");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** One page of a list, with the totalPage and iTotalRecords the screens read; rankInfo wraps it as data.rankInfo. */
    private static JSONObject paged(List<JSONObject> all, Map<String, String> p, boolean rankInfo) {
        int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("pageSize"), ApiPaths.pageSize));
        List<JSONObject> slice = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return obj("status", "OK", "totalPage", (all.size() + size - 1) / size, "iTotalRecords", all.size(),
                "data", rankInfo ? obj("rankInfo", slice) : slice);
    }

    // ---- routes

    private void routes() {
        apis.put(ApiPaths.registerPath, (p, f, h) -> register(p));
        apis.put(ApiPaths.loginPath, (p, f, h) -> login(p));
        apis.put(ApiPaths.autoLoginPath, (p, f, h) -> login(p));
        apis.put(ApiPaths.logoutPath, (p, f, h) -> {
            if (data.session(p) != null) data.sessions.remove(p.get("uuid"));
            return ok(null);
        });
        apis.put(ApiPaths.qqCheckPath, (p, f, h) -> check("qqOpenid", need(p, "openid为空", "openid")));
        apis.put(ApiPaths.wxCheckPath, (p, f, h) -> check("wxOpenid", need(p, "openid为空", "openid", "openId")));
        apis.put("rest/user/czcheck", (p, f, h) -> check("czToken", need(p, "token为空", "token")));
        apis.put(ApiPaths.qqLoginPath, (p, f, h) -> qqLogin(p));
        apis.put(ApiPaths.wxLoginPath, (p, f, h) -> wxLogin(p));
        apis.put("rest/user/czlogin", (p, f, h) -> {
            String token = need(p, "token为空", "token");
            return thirdPartyLogin("czToken", token, "cz_" + ShowData.md5(token).substring(0, 8), null, null, p);
        });
        apis.put(ApiPaths.userInfoPath, (p, f, h) -> ok(data.userJson(user(p), p.get("uuid"))));
        apis.put(ApiPaths.walletCoinsPath, apis.get(ApiPaths.userInfoPath));
        apis.put(ApiPaths.updateNickNamePath, (p, f, h) -> {
            JSONObject u = user(p);
            String nick = need(p, "昵称不能为空", "nickName", "nickname");
            int len = 0;
            for (char c : nick.toCharArray()) len += c > 0x7f ? 2 : 1;
            if (len < 6 || len > 16) throw new Fail("-403", "昵称长度须为6-16个字符");
            u.put("nickName", nick);
            return ok(null);
        });
        apis.put(ApiPaths.captchaPath, (p, f, h) -> captcha(p));
        apis.put(ApiPaths.bindPhonePath, (p, f, h) -> {
            JSONObject u = user(p);
            String phone = need(p, "手机号不能为空", "cellPhone");
            JSONObject other = data.byField("cellPhone", phone);
            if (other != null && other != u) throw new Fail("-107", "该手机号已被绑定");
            captchaOk("0:" + phone, p);
            u.put("cellPhone", phone);
            data.addMessage(id(u), "您已成功绑定手机 " + phone, System.currentTimeMillis());
            return ok(null);
        });
        apis.put(ApiPaths.unbindPhonePath, (p, f, h) -> {
            JSONObject u = user(p);
            if (u.getString("cellPhone") == null) throw new Fail("-117", "该账号未绑定手机");
            captchaOk("1:" + id(u), p);
            u.remove("cellPhone");
            return ok(null);
        });
        apis.put(ApiPaths.forgetPasswordPath, (p, f, h) -> {
            JSONObject u = account(need(p, "账号不能为空", "loginName"));
            captchaOk("1:" + id(u), p);
            String ticket = UUID.randomUUID().toString().replace("-", "");
            data.resetTickets.put(ticket, id(u));
            return ok(obj("captcha", ticket));
        });
        apis.put(ApiPaths.resetPasswordPath, (p, f, h) -> resetByTicket(p));
        apis.put(ApiPaths.modifyPasswordPath, (p, f, h) ->
                data.resetTickets.containsKey(p.get("captcha")) ? resetByTicket(p) : changePassword(p));
        apis.put(ApiPaths.changePasswordPath, (p, f, h) -> changePassword(p));
        apis.put(ApiPaths.updateAvatarPath, (p, f, h) -> {
            JSONObject u = user(p);
            byte[] pic = f.get("pic");
            if (pic == null || pic.length == 0) throw new Fail("-403", "请选择头像图片");
            String path = "upload/avatar/" + id(u) + "_" + System.currentTimeMillis() + ".jpg";
            data.uploads.put(path, pic);
            u.put("pic", path);
            return ok(obj("pic", path));
        });
        apis.put(ApiPaths.advicePath, (p, f, h) -> {
            JSONObject u = user(p);
            String shot = null;
            if (f.containsKey("screenShot")) data.uploads.put(shot = "upload/advice/" + id(u) + "_" + System.currentTimeMillis() + ".jpg", f.get("screenShot"));
            data.feedback.add(obj("userId", id(u), "content", need(p, "反馈内容不能为空", "content"), "screenShot", shot));
            return ok(null);
        });
        apis.put(ApiPaths.versionCheckPath, (p, f, h) -> {
            JSONObject v = data.version.clone();
            v.put("fileMd5", ShowData.md5(ShowFiles.apk(data.version)));
            return ok(v);
        });
        apis.put("rest/global/config", (p, f, h) -> {
            JSONObject c = data.globalConfig.clone();
            c.putAll(obj("helpUrl", "https://" + h + "/h5/help.html", "termsUrl", "https://" + h + "/h5/terms_zh.html",
                    "privacyUrl", "https://" + h + "/h5/privacy_zh.html"));
            return ok(c);
        });
        apis.put("rest/gift/unity/all", (p, f, h) -> {
            int version = 1;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : data.gifts.values()) {
                JSONObject j = g.clone();
                j.putIfAbsent("status", 1);
                j.putIfAbsent("version", 1);
                version = Math.max(version, j.getIntValue("version"));
                list.add(j);
            }
            return ok(obj("totalVersion", version, "presentAtlasVersion", version, "version", version, "list", list));
        });
        apis.put("rest/device/submit", (p, f, h) -> {
            data.devices.put(p.containsKey("udid") ? p.get("udid") : p.get("deviceId"), new JSONObject(new HashMap<String, Object>(p)));
            return ok(null);
        });
        apis.put("rest/manage/notice/sys/normal", (p, f, h) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : data.notices) list.add(notice(n, h));
            return ok(list);
        });
        apis.put(ApiPaths.anchorRankListPath, (p, f, h) -> anchorList(p));
        apis.put(ApiPaths.enterRoomCheckPath, (p, f, h) -> {
            JSONObject u = user(p);
            return ok(roomJson(room(p), u));
        });
        apis.put("rest/room/living/cost/pay", (p, f, h) -> payRoom(p));
        apis.put("rest/room/enterRoomPasswordCheck", (p, f, h) -> {
            JSONObject u = user(p);
            JSONObject room = room(p);
            String pw = room.getString("password");
            if (pw != null && !pw.isEmpty() && !pw.equals(p.get("roomPassword")) && room.getLongValue("ownerId") != id(u))
                throw new Fail("-19034", "房间密码错误");
            return ok(roomJson(room, u));
        });
        apis.put("rest/room/acquireRankForThisShow", (p, f, h) -> {
            JSONObject room = data.rooms.get((long) parse(p.get("roomId"), -1));
            long since = room == null ? Long.MAX_VALUE : room.getLongValue("startTime");
            return paged(contributions(parse(p.get("roomId"), -1), since, "contribute", "level", "pic"), p, true);
        });
        apis.put("rest/room/acquireFansRank", (p, f, h) ->
                ok(contributions(parse(p.get("roomId"), -1), System.currentTimeMillis() - 7 * ShowData.DAY, "contribution", "treasureLevel", "picPath")));
        apis.put("rest/rank/rankOfAnchorLevel", (p, f, h) -> rank(p, true));
        apis.put("rest/rank/rankOfWealthLevel", (p, f, h) -> rank(p, false));
        apis.put("rest/userMessage/getUserMessagePage", (p, f, h) -> {
            long id = id(user(p));
            List<JSONObject> mine = new ArrayList<>(), list = new ArrayList<>();
            for (JSONObject m : ShowData.newestFirst(data.messages)) {
                if (m.getLongValue("userId") != id) continue;
                mine.add(m);
                list.add(obj("content", m.getString("content"), "createTime", ShowData.time(m.getLongValue("time"))));
            }
            int page = Math.max(1, parse(p.get("page"), 1)), size = Math.max(1, parse(p.get("pageSize"), ApiPaths.pageSize));
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) mine.get(i).put("read", true);
            return paged(list, p, false);
        });
        apis.put(ApiPaths.coinOrderHistoryPath, (p, f, h) -> {
            long id = id(user(p));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : ShowData.newestFirst(data.coinOrders)) {
                if (o.getLongValue("userId") != id) continue;
                Date t = new Date(o.getLongValue("time"));
                JSONObject j = pick(o, "orderId", "amount", "coinNumber", "channel", "status");
                j.putAll(obj("date", new SimpleDateFormat("yyyy-MM-dd").format(t), "week", new SimpleDateFormat("EEEE", Locale.CHINA).format(t),
                        "createTime", ShowData.time(t.getTime())));
                list.add(j);
            }
            return paged(list, p, false);
        });
        apis.put(ApiPaths.sendGiftHistoryPath, (p, f, h) -> paged(giftHistory(user(p)), p, false));
        apis.put("rest/user/task/get/all", (p, f, h) -> {
            JSONObject u = user(p);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : data.tasks) {
                JSONObject j = pick(t, "awardId", "taskName", "awardValue", "awardPic");
                j.put("needCount", data.taskNeedCount(u, t));
                list.add(j);
            }
            return ok(Collections.singletonList(obj("data", list)));
        });
        apis.put("rest/user/task/receive", (p, f, h) -> {
            JSONObject u = user(p);
            for (JSONObject t : data.tasks) {
                if (!t.getString("awardId").equals(p.get("awardId"))) continue;
                if (data.taskNeedCount(u, t) <= 0) throw new Fail("-403", "任务未完成或奖励已领取");
                data.receivedTasks.add(id(u) + ":" + t.getString("awardId"));
                u.put("petalNumber", u.getIntValue("petalNumber") + t.getIntValue("awardValue"));
                return ok(null);
            }
            throw new Fail("-403", "任务不存在");
        });
        apis.put(ApiPaths.coinOrderAvailableRechargePath, (p, f, h) -> ok(data.recharge));
        apis.put("rest/manage/balanceEnquiry", (p, f, h) -> {
            JSONObject u = user(p);
            long spent = data.spent(id(u));
            int level = ShowData.level(spent);
            return ok(obj("coins", u.getLongValue("remainCoins"), "petalNumber", u.getIntValue("petalNumber"),
                    "level", level, "need", ShowData.threshold(level + 1) - spent));
        });
        apis.put(ApiPaths.cardBoardInfosPath, (p, f, h) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : data.glasses) list.add(pick(g, "name", "filePath"));
            return ok(list);
        });
        apis.put(ApiConstants.coinOrderCreatePath, (p, f, h) -> {
            JSONObject u = user(p);
            int coins = parse(p.get("coinNumber"), 0);
            if (coins <= 0) throw new Fail("-403", "充值数量无效");
            // The order stays unpaid (status 1): no payment service confirms it here.
            JSONObject o = data.addOrder(id(u), coins, p.get("orderChannel"), 1, System.currentTimeMillis());
            JSONObject d = pick(o, "orderId", "amount", "coinNumber", "channel", "status");
            d.put("sign", ShowData.md5(o.getString("orderId") + ":" + o.getString("amount")));
            return ok(d);
        });
    }

    // ---- accounts

    private JSONObject register(Map<String, String> p) {
        String name = need(p, "用户名不能为空", "userName");
        if (!name.matches(USER_NAME)) throw new Fail("-403", "用户名须为6-15位字母和数字");
        if (data.byName(name) != null) throw new Fail("-405", "用户名已存在");
        JSONObject u = data.newUser(name, need(p, "密码不能为空", "password"));
        u.put("osSystem", p.get("osSystem"));
        data.addMessage(id(u), WELCOME, System.currentTimeMillis());
        JSONObject reply = ok(data.userJson(u, null));
        reply.putAll(obj("userId", id(u), "nickName", u.getString("nickName"), "fortuneLevel", 1));
        return reply;
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject u = data.byName(p.get("loginName"));
        if (u == null || !ShowData.sameCredential(u.getString("credential"), p.get("password")))
            throw new Fail("-407", "用户名或密码错误");
        if (p.get("cid") != null) u.put("cid", p.get("cid"));
        return ok(data.userJson(u, data.login(u)));
    }

    private JSONObject account(String loginName) {
        JSONObject u = data.byName(loginName);
        if (u == null) throw new Fail("-116", "账号不存在");
        return u;
    }

    private JSONObject check(String field, String value) {
        JSONObject u = data.byField(field, value);
        return u == null ? notFound() : ok(String.valueOf(id(u)));
    }

    /** Logs in the user bound to this outside identity, creating it on first use. */
    private JSONObject thirdPartyLogin(String field, String value, String name, String nick, String pic, Map<String, String> p) {
        JSONObject u = data.byField(field, value);
        if (u == null) {
            u = data.newUser(name, null);
            u.put(field, value);
            if (nick != null && !nick.isEmpty()) u.put("nickName", nick);
            if (pic != null && !pic.isEmpty()) u.put("pic", pic);
            data.addMessage(id(u), WELCOME, System.currentTimeMillis());
        }
        if (p.get("cid") != null) u.put("cid", p.get("cid"));
        return ok(data.userJson(u, data.login(u)));
    }

    private JSONObject qqLogin(Map<String, String> p) {
        JSONObject info;
        try {
            info = JSON.parseObject(p.get("userInfo"));
        } catch (Exception e) {
            info = null;
        }
        String openid = info == null ? null : info.getString("openid");
        if (openid == null || openid.isEmpty()) throw new Fail("-408", "QQ用户信息无效");
        String pic = null;
        for (String k : new String[]{"figureurlQq2", "figureurlQq1", "figureurl2", "figureurl1", "figureurl"})
            if (pic == null || pic.isEmpty()) pic = info.getString(k);
        return thirdPartyLogin("qqOpenid", openid, "qq_" + ShowData.md5(openid).substring(0, 8), info.getString("nickname"), pic, p);
    }

    private JSONObject wxLogin(Map<String, String> p) {
        String openid = need(p, "openid为空", "openid", "openId");
        String token = p.containsKey("access_token") ? p.get("access_token") : p.get("accessToken");
        if (!wxAccessToken(openid).equals(token)) throw new Fail("-410", "微信授权已失效，请重新授权");
        String name = "wx_" + ShowData.md5(openid).substring(0, 8);
        return thirdPartyLogin("wxOpenid", openid, name, name, null, p);
    }

    /** WeChat's sns/oauth2/access_token: an openid derived from the code, tokens derived from the openid. */
    private static JSONObject weChatToken(Map<String, String> p) {
        String code = p.get("code");
        // WeChat's own endpoint also checks appid, secret and grant_type and accepts only a code
        // it issued, failing others with errcode 40029. This one ignores those parameters and
        // accepts any non-empty code. The same code always yields the same openid and tokens,
        // since all of them are MD5 digests derived from it.
        if (code == null || code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        String openid = "o" + ShowData.md5("openid:" + code).substring(0, 27);
        return obj("access_token", wxAccessToken(openid), "expires_in", 7200, "refresh_token", ShowData.md5("refresh:" + openid),
                "openid", openid, "scope", "snsapi_userinfo");
    }

    private static String wxAccessToken(String openid) {
        return ShowData.md5("access:" + openid);
    }

    /** type 0: a code for binding this phone; type 1: a code sent to the account's bound phone. */
    private JSONObject captcha(Map<String, String> p) {
        String phone = need(p, "手机号不能为空", "phone");
        if ("0".equals(p.get("type"))) {
            if (!phone.matches("\\d{11}")) throw new Fail("-104", "手机号格式不正确");
            if (data.byField("cellPhone", phone) != null) throw new Fail("-107", "该手机号已被绑定");
            data.newCaptcha("0:" + phone, phone);
        } else if ("1".equals(p.get("type"))) {
            JSONObject u = account(phone);
            if (u.getString("cellPhone") == null) throw new Fail("-117", "该账号未绑定手机");
            data.newCaptcha("1:" + id(u), u.getString("cellPhone"));
        } else {
            throw new Fail("-118", "验证码类型错误");
        }
        return ok(null);
    }

    /** Sets a new password with the ticket forgetPassword handed out. */
    private JSONObject resetByTicket(Map<String, String> p) {
        String ticket = p.containsKey("captcha") ? p.get("captcha") : p.get("verifyCode");
        Long id = data.resetTickets.get(ticket);
        String name = p.containsKey("loginName") ? p.get("loginName") : p.get("userName");
        if (id == null || name != null && data.byName(name) != data.users.get(id)) throw new Fail("-120", "验证码错误或已失效");
        data.users.get(id).put("credential", need(p, "新密码不能为空", "newPassword", "password"));
        data.resetTickets.remove(ticket);
        return ok(null);
    }

    private JSONObject changePassword(Map<String, String> p) {
        JSONObject u = user(p);
        if (p.get("loginName") != null && data.byName(p.get("loginName")) != u) throw new Fail("-403", "账号不匹配");
        if (!ShowData.sameCredential(u.getString("credential"), p.get("password"))) throw new Fail("-407", "原密码错误");
        captchaOk("1:" + id(u), p);
        u.put("credential", need(p, "新密码不能为空", "newPassword"));
        return ok(null);
    }

    // ---- rooms and lists

    private JSONObject room(Map<String, String> p) {
        JSONObject room = data.rooms.get((long) parse(p.get("roomId"), -1));
        if (room == null) throw new Fail("-19032", "房间不存在");
        return room;
    }

    private String paidKey(JSONObject room, JSONObject u) {
        return id(u) + ":" + room.getLongValue("roomId") + ":" + room.getLongValue("startTime");
    }

    private int followers(JSONObject owner) {
        int n = owner.getIntValue("followerNumber");
        for (JSONObject u : data.users.values()) {
            JSONArray f = u.getJSONArray("follows");
            if (f != null && f.contains(owner.getString("userName"))) n++;
        }
        return n;
    }

    /** The LiveAnchor list entry; havePassWord is false for a room that asks for a password (the app reads it so). */
    private JSONObject anchorJson(JSONObject room) {
        JSONObject owner = data.users.get(room.getLongValue("ownerId"));
        boolean live = room.getBooleanValue("live");
        long since = System.currentTimeMillis() - room.getLongValue("startTime");
        String pw = room.getString("password");
        return obj("userId", id(owner), "roomId", room.getLongValue("roomId"), "nickName", owner.getString("nickName"),
                "avatar", owner.getString("pic"), "picPath", room.getString("picPath"), "publicNotice", room.getString("publicNotice"),
                "followerNumber", followers(owner), "level", String.valueOf(data.anchorLevel(id(owner))),
                "onlineUsers", live ? room.getIntValue("onlineUsers") : 0, "isStream", live,
                "duringTime", live ? String.format("%02d:%02d", since / 3600000, since / 60000 % 60) : "",
                "liveTime", live ? "" : ShowData.time(room.getLongValue("startTime")),
                "isFree", room.getIntValue("isFree") == 2 ? 2 : 1, "havePassWord", pw == null || pw.isEmpty(),
                "secretGradenStatus", room.getBooleanValue("secret") ? 1 : -1, "isFake", false, "isCustomer", false);
    }

    /** The Room the app checks (isFree 2 = still to pay, havePassWord false = ask for the password) and hands to the player. */
    private JSONObject roomJson(JSONObject room, JSONObject u) {
        JSONObject a = anchorJson(room);
        JSONObject owner = data.users.get(room.getLongValue("ownerId"));
        long roomId = room.getLongValue("roomId"), start = room.getLongValue("startTime");
        boolean isOwner = owner == u;
        long contribution = 0;
        for (JSONObject g : data.giftRecords)
            if (g.getLongValue("fromUserId") == id(u) && g.getLongValue("roomId") == roomId) contribution += g.getLongValue("value");
        long pollen = data.received(id(owner), start);
        JSONObject r = obj("roomId", roomId,
                "isFree", room.getIntValue("isFree") == 2 && !isOwner && !data.paidRooms.contains(paidKey(room, u)) ? 2 : 1,
                "cost", room.getIntValue("cost"), "havePassWord", isOwner || a.getBooleanValue("havePassWord"), "decodeMethod", "hw",
                "role", isOwner ? 1 : 0, "liveStatus", a.getBooleanValue("isStream") ? 1 : 0, "isStream", a.get("isStream"),
                "startTime", ShowData.time(start), "roomOwnerUserId", id(owner), "roomOwnerUserName", owner.getString("userName"),
                "roomOwnerNickName", owner.getString("nickName"), "roomOwnerPic", owner.getString("pic"),
                "roomOwnerAnchorLevel", data.anchorLevel(id(owner)), "roomOwnerFortuneLevel", data.wealthLevel(id(owner)),
                "audienceFortuneLevel", data.wealthLevel(id(u)), "publicChatNotice", room.getString("publicNotice"),
                "singleStreamUrl", room.getString("streamUrl"), "followerNumber", a.get("followerNumber"),
                "onlineUsers", a.get("onlineUsers"), "contribution", contribution, "receivePollen", pollen);
        r.putAll(pick(room, "streamUrl", "width", "height", "hfov", "vfov", "leftRight"));
        if (room.getBooleanValue("secret")) {
            int min = room.getIntValue("secretUserMinCoin");
            r.put("secretGraden", obj("roomId", roomId, "toUserId", id(owner), "secretGradenStatus", 1,
                    "maxCoin", room.getIntValue("secretMaxCoin"), "currentAmount", pollen, "userMinCoin", min,
                    "userWatchStatus", contribution >= min ? 1 : 0, "beginTime", ShowData.time(start)));
        }
        return r;
    }

    /** tagId -3: all rooms, -4: rooms of the anchors the user follows, -5: highlights; live rooms first, by audience. */
    private JSONObject anchorList(Map<String, String> p) {
        String tag = String.valueOf(p.get("tagId"));
        JSONArray follows = null;
        if ("-4".equals(tag)) {
            follows = user(p).getJSONArray("follows");
            if (follows == null) follows = new JSONArray();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : data.rooms.values()) {
            if (follows != null && !follows.contains(data.users.get(room.getLongValue("ownerId")).getString("userName"))) continue;
            if ("-5".equals(tag) && !room.getBooleanValue("highlight")) continue;
            list.add(anchorJson(room));
        }
        list.sort((a, b) -> a.getBooleanValue("isStream") != b.getBooleanValue("isStream") ? (a.getBooleanValue("isStream") ? -1 : 1)
                : b.getIntValue("onlineUsers") - a.getIntValue("onlineUsers"));
        return ok(list);
    }

    /** Pays a paid room's entry once per show from the user's coins. */
    private JSONObject payRoom(Map<String, String> p) {
        JSONObject u = user(p);
        JSONObject room = room(p);
        JSONObject owner = data.users.get(room.getLongValue("ownerId"));
        if (room.getIntValue("isFree") == 2 && owner != u && !data.paidRooms.contains(paidKey(room, u))) {
            int cost = room.getIntValue("cost");
            if (u.getLongValue("remainCoins") < cost) throw new Fail("-19033", "余额不足，请先充值");
            u.put("remainCoins", u.getLongValue("remainCoins") - cost);
            u.put("spentOnRooms", u.getLongValue("spentOnRooms") + cost);
            owner.put("remainCoins", owner.getLongValue("remainCoins") + cost);
            data.paidRooms.add(paidKey(room, u));
        }
        return ok(roomJson(room, u));
    }

    /** Gift value per sender to one room since a time, highest first (the contribution lists). */
    private List<JSONObject> contributions(long roomId, long since, String valueKey, String levelKey, String picKey) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sum(r -> r.getLongValue("roomId") == roomId && r.getLongValue("time") >= since, true).entrySet()) {
            JSONObject u = data.users.get(e.getKey());
            list.add(obj("userId", e.getKey(), "nickName", u.getString("nickName"), valueKey, e.getValue(),
                    levelKey, data.wealthLevel(e.getKey()), picKey, u.getString("pic")));
        }
        return list;
    }

    private Map<Long, Long> sum(Predicate<JSONObject> filter, boolean bySender) {
        Map<Long, Long> sums = new HashMap<>();
        for (JSONObject r : data.giftRecords)
            if (filter.test(r)) sums.merge(r.getLongValue(bySender ? "fromUserId" : "toUserId"), r.getLongValue("value"), Long::sum);
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Map<Long, Long> sorted = new LinkedHashMap<>();
        for (Map.Entry<Long, Long> e : entries) sorted.put(e.getKey(), e.getValue());
        return sorted;
    }

    /** Anchor (gifts received) or wealth (gifts sent) ranking over 1, 7 or 30 days, or all time (-1); top 50. */
    private JSONObject rank(Map<String, String> p, boolean anchor) {
        int days = parse(p.get("rankByTime"), -1);
        long since = days > 0 ? System.currentTimeMillis() - days * ShowData.DAY : 0;
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sum(r -> r.getLongValue("time") >= since, !anchor).entrySet()) {
            JSONObject u = data.users.get(e.getKey());
            if (list.size() < 50) list.add(obj("userId", e.getKey(), "nickName", u.getString("nickName"),
                    "level", anchor ? data.anchorLevel(e.getKey()) : data.wealthLevel(e.getKey()), "picPath", u.getString("pic"), "value", e.getValue()));
        }
        return ok(list);
    }

    /** Gifts the user sent, with the receiving anchor, newest first. */
    private List<JSONObject> giftHistory(JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : ShowData.newestFirst(data.giftRecords)) {
            if (r.getLongValue("fromUserId") != id(u)) continue;
            JSONObject other = data.users.get(r.getLongValue("toUserId"));
            JSONObject gift = data.gifts.get(r.getIntValue("giftId"));
            list.add(obj("createTime", ShowData.time(r.getLongValue("time")), "giftUrl", gift.getString("url"),
                    "giftName", gift.getString("giftName"), "giftUnit", gift.getString("giftUnit"), "giftNumber", r.getIntValue("number"),
                    "nickName", other.getString("nickName"), "avatar", other.getString("pic")));
        }
        return list;
    }

    /** A banner: type 1 opens a page on the web host, 2 an activity, 3 enters the room it names. */
    private JSONObject notice(JSONObject n, String host) {
        JSONObject j = pick(n, "id", "title", "type", "picPath");
        String type = n.getString("type");
        j.put("details", "1".equals(type) ? "https://" + host + "/" + n.getString("page")
                : "3".equals(type) ? anchorJson(data.rooms.get(n.getLong("roomId"))).toJSONString() : n.getString("details"));
        return j;
    }
}
