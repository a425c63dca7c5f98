package com.norriza.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in for the app's backend: the in-memory state of {@link ApiServer}. Every record is a JSON object keyed by the names the
 * app's request/response classes use (their @SerializedName), so a record goes out as it is kept.
 * Tests seed and read these maps and lists directly; all access goes through the server's lock,
 * so take {@code synchronized (store)} when touching them while the app runs.
 */
public class Store {

    /** Catalogues from stubs/api-seed.json: occupation_groups, occupations, companies, ... */
    public final JsonObject catalog;
    /** user_id → user (the app's User shape, plus "password" (md5) and tokens, which never go out). */
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** api key → user_id */
    public final Map<String, Long> apiKeys = new LinkedHashMap<>();
    /** mobile-verify token → {cellphone_number, code, confirmed}; the code is -Dnorriza.sms.code when set */
    public final Map<String, JsonObject> mobileCodes = new LinkedHashMap<>();
    /** what /code/send was asked to send (its sendSmsRequest) */
    public final List<JsonObject> sms = new ArrayList<>();
    /** work_order_id → work order: {id, parent_id, customer_id, worker_id, occupation_id, address_id, status, ...} */
    public final Map<Long, JsonObject> workOrders = new LinkedHashMap<>();
    /** chat id → {id, work_order_id, users:[..], blocked, silent, read:{user:msgId}, messages:[{id, user_id, message, created_at}]} */
    public final Map<Long, JsonObject> chats = new LinkedHashMap<>();
    /** club chat id → {id, user_id, company_id, blocked, silent, messages:[...]} */
    public final Map<Long, JsonObject> clubChats = new LinkedHashMap<>();
    /** work-order reviews: {rating_id, work_order_id, from_id, to_id, from, review, rating, price, created_at, reply} */
    public final List<JsonObject> reviews = new ArrayList<>();
    /** notifications: {notification_id, user_id, type, title, message, image, link, work_order_id, created_at} */
    public final List<JsonObject> notifications = new ArrayList<>();
    /** discount likes, "userId:discountId" */
    public final List<String> likes = new ArrayList<>();
    /** club transaction reviews: {rating_id, transaction_id, company_id, user_id, rating, review, created_at} */
    public final List<JsonObject> clubReviews = new ArrayList<>();
    /** user_id → SINE curriculum {user_id, profile:{...}, academic:[], courses:[], work_experience:[], region_interest:[]} */
    public final Map<Long, JsonObject> curricula = new LinkedHashMap<>();
    /** everything else the app posts and nothing reads back: locations, campaigns, fcm tokens, help ratings, feedback */
    public final List<JsonObject> log = new ArrayList<>();
    /** uploaded files, by the id in their /files/{id} URL */
    public final Map<Long, byte[]> files = new LinkedHashMap<>();

    private final AtomicLong ids = new AtomicLong(1000);

    Store() {
        catalog = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/api-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : catalog.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("password", md5(u.get("password").getAsString()));
            splitName(u.getAsJsonObject("profile"));
            users.put(u.get("user_id").getAsLong(), u);
        }
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A catalogue of the seed file, e.g. list("occupations"). */
    public JsonArray list(String name) {
        return catalog.getAsJsonArray(name);
    }

    /**
     * A user who can log in with this e-mail and password (the app sends md5(password)), already
     * holding an api key as if logged in. Returns the stored record: "user_id", "api_key".
     */
    public synchronized JsonObject addUser(String name, String email, String password, boolean worker) {
        long id = nextId();
        JsonObject profile = new JsonObject();
        profile.addProperty("name", name);
        profile.addProperty("email", email);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("is_worker", worker);
        u.addProperty("crafty_club", false);
        u.add("profile", profile);
        splitName(profile);
        u.add("addresses", new JsonArray());
        u.add("occupations", new JsonArray());
        JsonObject docs = new JsonObject();
        for (String doc : new String[]{"status", "photo_id_front", "photo_id_back", "proof_of_residence",
                "criminal_record", "proof_of_nin", "selfie_picture"}) {
            docs.addProperty(doc, "pending");
        }
        u.add("docs", docs);
        u.addProperty("password", md5(password));
        users.put(id, u);
        newKey(u);
        return u;
    }

    /**
     * The first and last name the app reads, from the name registration sends (first word, the rest);
     * a gender never sent stays "" (not informed), as the app reads its length unchecked.
     */
    public static void splitName(JsonObject profile) {
        JsonElement name = profile.get("name");
        if (name != null && !name.isJsonNull()) {
            String[] parts = name.getAsString().trim().split("\\s+", 2);
            profile.addProperty("first_name", parts[0]);
            profile.addProperty("last_name", parts.length > 1 ? parts[1] : "");
        }
        JsonElement gender = profile.get("gender");
        if (gender == null || gender.isJsonNull()) {
            profile.addProperty("gender", "");
        }
    }

    /** Hands the user a fresh api key (a login). */
    public synchronized String newKey(JsonObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        apiKeys.put(key, user.get("user_id").getAsLong());
        user.addProperty("api_key", key);
        return key;
    }

    public synchronized JsonObject user(long id) {
        return users.get(id);
    }

    /** The user's notifications, newest first. */
    public synchronized List<JsonObject> notificationsOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (n.get("user_id").getAsLong() == userId) {
                out.add(0, n);
            }
        }
        return out;
    }

    /** Records a notification for the user, as the other calls do. */
    public synchronized JsonObject notify(long userId, String type, String title, String message, Long workOrderId) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_id", nextId());
        n.addProperty("user_id", userId);
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("work_order_id", workOrderId);
        n.addProperty("created_at", now());
        notifications.add(n);
        return n;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
