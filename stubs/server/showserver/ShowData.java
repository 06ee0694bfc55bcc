package showserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend ("showserver"): the data it holds (accounts, sessions, captchas,
 * rooms, gift records, orders...), seeded from a small JSON file and kept in memory.
 */
class ShowData {
    /** The app's public key (ApiUrls.getPublicKey()); passwords arrive encrypted with it. */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPD6qQVLA+zT+jbsnBrQdl0FO2Qb5eWiYtsG8DBOwDYPsvxoLN7lkqVV72eBASGFPJ/bltke2ObUIBu7nqqpA0oj/6vGdiiZ1cTEseuVSqmVSW9NHQ/rObiJdL1abvJb6Hinh885U/LcqgSjtYcPfwALxBL2Z6+7YbSvtLpNoHKwIDAQAB";
    static final String NOT_LOGIN = "登录态失效,请重新登录.";
    static final long MINUTE = 60000L, DAY = 1440 * MINUTE;

    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<Long, JSONObject> rooms = new LinkedHashMap<>();
    final Map<Integer, JSONObject> gifts = new LinkedHashMap<>();
    final List<JSONObject> giftRecords = new ArrayList<>(), messages = new ArrayList<>(), coinOrders = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>(), glasses = new ArrayList<>(), tasks = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, JSONObject> devices = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>(), resetTickets = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(), pages = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> images = new HashSet<>(), paidRooms = new HashSet<>(), receivedTasks = new HashSet<>();
    JSONArray recharge = new JSONArray();
    JSONObject version = new JSONObject(), globalConfig = new JSONObject();
    String lastCaptcha;
    private long nextUserId = 10001, nextOrder = 1;
    private final SecureRandom random = new SecureRandom();

    ShowData(String seedPath) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        collectImages(seed);
        images.add("img/avatar/default.png");
        long now = System.currentTimeMillis();
        for (JSONObject u : list(seed, "users")) {
            JSONObject user = newUser(u.getString("userName"), encrypt(u.getString("password")));
            user.putAll(u);
            user.remove("password");
        }
        for (JSONObject r : list(seed, "rooms")) {
            JSONObject owner = byName(r.getString("owner"));
            r.put("ownerId", owner.getLongValue("userId"));
            r.put("startTime", now - r.getLongValue("startedMinutesAgo") * MINUTE);
            owner.put("roomId", r.getLongValue("roomId"));
            rooms.put(r.getLong("roomId"), r);
        }
        for (JSONObject g : list(seed, "gifts")) gifts.put(g.getInteger("giftId"), g);
        for (JSONObject g : list(seed, "giftRecords")) {
            JSONObject to = byName(g.getString("to"));
            addGiftRecord(byName(g.getString("from")).getLongValue("userId"), to.getLongValue("userId"), to.getLongValue("roomId"),
                    g.getIntValue("giftId"), g.getIntValue("number"), now - g.getLongValue("minutesAgo") * MINUTE);
        }
        for (JSONObject m : list(seed, "messages"))
            addMessage(byName(m.getString("user")).getLongValue("userId"), m.getString("content"), now - m.getLongValue("minutesAgo") * MINUTE);
        for (JSONObject o : list(seed, "coinOrders"))
            addOrder(byName(o.getString("user")).getLongValue("userId"), o.getIntValue("coinNumber"), o.getString("channel"),
                    o.getIntValue("status"), now - o.getLongValue("minutesAgo") * MINUTE);
        notices.addAll(list(seed, "notices"));
        glasses.addAll(list(seed, "glasses"));
        tasks.addAll(list(seed, "tasks"));
        if (seed.containsKey("recharge")) recharge = seed.getJSONArray("recharge");
        if (seed.containsKey("version")) version = seed.getJSONObject("version");
        if (seed.containsKey("globalConfig")) globalConfig = seed.getJSONObject("globalConfig");
        JSONObject p = seed.getJSONObject("pages");
        if (p != null) for (String k : p.keySet()) pages.put(k, p.getString(k));
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new ArrayList<JSONObject>() : a.toJavaList(JSONObject.class);
    }

    /** Every seeded string that names an image is served as a small PNG by the web host. */
    private void collectImages(Object o) {
        if (o instanceof Map) for (Object v : ((Map<?, ?>) o).values()) collectImages(v);
        else if (o instanceof List) for (Object v : (List<?>) o) collectImages(v);
        else if (o instanceof String && ((String) o).matches("[\\w/.-]+\\.(png|jpg|jpeg)")) images.add((String) o);
    }

    // ---- credentials, the same encryption as the app: RSA/ECB/NoPadding with its public key, Base64

    static String encrypt(String plain) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Compares two encrypted credentials as numbers, so line breaks or a dropped leading zero byte do not matter. */
    static boolean sameCredential(String stored, String sent) {
        if (stored == null || sent == null || sent.isEmpty()) return false;
        try {
            return number(stored).equals(number(sent));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static BigInteger number(String b64) {
        return new BigInteger(1, Base64.getMimeDecoder().decode(b64.replace(' ', '+')));
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    // ---- users and sessions

    JSONObject newUser(String userName, String credential) {
        JSONObject u = new JSONObject();
        long id = nextUserId++;
        u.put("userId", id);
        u.put("userName", userName);
        u.put("nickName", userName);
        u.put("pic", "img/avatar/default.png");
        u.put("remainCoins", 0L);
        u.put("petalNumber", 0);
        u.put("roomId", 0L);
        u.put("credential", credential);
        u.put("created", System.currentTimeMillis());
        users.put(id, u);
        return u;
    }

    JSONObject byName(String loginName) {
        if (loginName == null || loginName.isEmpty()) return null;
        for (JSONObject u : users.values())
            if (loginName.equals(u.getString("userName")) || loginName.equals(u.getString("cellPhone"))) return u;
        return null;
    }

    JSONObject byField(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject u : users.values()) if (value.equals(u.getString(field))) return u;
        return null;
    }

    String login(JSONObject user) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(uuid, user.getLongValue("userId"));
        return uuid;
    }

    /** The user of a userId (or guestId) and uuid pair, or null. */
    JSONObject session(Map<String, String> p) {
        Long id = sessions.get(p.get("uuid"));
        String uid = p.containsKey("userId") ? p.get("userId") : p.get("guestId");
        return id != null && String.valueOf(id).equals(uid) ? users.get(id) : null;
    }

    String newCaptcha(String key, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(key, code);
        lastCaptcha = code;
        System.out.println("[showserver] captcha for " + phone + ": " + code);
        return code;
    }

    boolean useCaptcha(String key, String code) {
        if (code == null || !code.equals(captchas.get(key))) return false;
        captchas.remove(key);
        return true;
    }

    // ---- levels, computed from the coins a user spent or an anchor received

    static int level(long value) {
        int level = 1;
        while (threshold(level + 1) <= value) level++;
        return level;
    }

    static long threshold(int level) {
        return 500L * (level - 1) * level;
    }

    long spent(long userId) {
        long sum = users.get(userId).getLongValue("spentOnRooms");
        for (JSONObject r : giftRecords) if (r.getLongValue("fromUserId") == userId) sum += r.getLongValue("value");
        return sum;
    }

    long received(long userId, long since) {
        long sum = 0;
        for (JSONObject r : giftRecords)
            if (r.getLongValue("toUserId") == userId && r.getLongValue("time") >= since) sum += r.getLongValue("value");
        return sum;
    }

    int wealthLevel(long userId) {
        return level(spent(userId));
    }

    int anchorLevel(long userId) {
        return level(received(userId, 0));
    }

    /** The User object every login-type reply carries; wealthLevel is a numeric string. */
    JSONObject userJson(JSONObject u, String uuid) {
        long id = u.getLongValue("userId");
        long spent = spent(id);
        int level = level(spent);
        JSONObject j = new JSONObject(true);
        j.put("userId", id);
        if (uuid != null) j.put("uuid", uuid);
        for (String k : new String[]{"userName", "nickName", "pic", "cellPhone", "remainCoins", "petalNumber", "roomId"})
            if (u.get(k) != null) j.put(k, u.get(k));
        j.put("wealthLevel", String.valueOf(level));
        j.put("needWealth", threshold(level + 1) - spent);
        j.put("anchorLevel", anchorLevel(id));
        int unread = 0;
        for (JSONObject m : messages) if (m.getLongValue("userId") == id && !m.getBooleanValue("read")) unread++;
        j.put("messageUnReadCount", unread);
        int undone = 0;
        for (JSONObject t : tasks) if (taskNeedCount(u, t) > 0) undone++;
        j.put("taskUnreadCount", undone);
        return j;
    }

    /** 1 when the task's condition is met and its award not yet received, else 0. */
    int taskNeedCount(JSONObject u, JSONObject t) {
        long id = u.getLongValue("userId");
        if (receivedTasks.contains(id + ":" + t.getString("awardId"))) return 0;
        String kind = t.getString("kind");
        boolean met = "login".equals(kind)
                || "bindPhone".equals(kind) && u.getString("cellPhone") != null
                || "avatar".equals(kind) && u.getString("pic").startsWith("upload/")
                || "sendGift".equals(kind) && spent(id) > u.getLongValue("spentOnRooms");
        return met ? 1 : 0;
    }

    // ---- records

    void addGiftRecord(long from, long to, long roomId, int giftId, int number, long time) {
        JSONObject r = new JSONObject();
        r.put("fromUserId", from);
        r.put("toUserId", to);
        r.put("roomId", roomId);
        r.put("giftId", giftId);
        r.put("number", number);
        r.put("value", gifts.get(giftId).getLongValue("price") * number);
        r.put("time", time);
        giftRecords.add(r);
    }

    void addMessage(long userId, String content, long time) {
        JSONObject m = new JSONObject();
        m.put("userId", userId);
        m.put("content", content);
        m.put("time", time);
        messages.add(m);
    }

    /** A recharge order; amount in fen equals the coin count (100 coins per yuan). */
    JSONObject addOrder(long userId, int coinNumber, String channel, int status, long time) {
        JSONObject o = new JSONObject();
        o.put("orderId", String.format("CO%tY%<tm%<td%05d", new Date(time), nextOrder++));
        o.put("userId", userId);
        o.put("coinNumber", coinNumber);
        o.put("amount", coinNumber);
        o.put("channel", channel);
        o.put("status", status);
        o.put("time", time);
        coinOrders.add(o);
        return o;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        copy.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return copy;
    }
}
