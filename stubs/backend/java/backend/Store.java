/*
 * The in-memory data of the backend replacement, seeded from backend/data.json: users (in the JSON shape of the
 * app's UserInfo, plus their password and "charisma_num"), follows, invitations ("pds"), videos, and the fixed
 * content (system config, home page, categories, texts). Sessions, SMS codes, profile views and orders live here
 * too. Every handler runs while holding this object's lock.
 * An order (seeded from the data file, and stored by the order routes): {id, from, to, status, created_at, accepted_at}.
 * Keys the app never gets: a user's "password", a video's "uid" and "liked_by", a pd's "pdg" flag.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

final class Store {
    /** The seed file; its fixed content (config, home, cates, catalogs, texts) is read from here. */
    JsonObject data;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> imTokens = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    /** Uploaded files by key (UploadApi). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Who uploaded each key: the uid its upload token was issued to, "" for a sign-up's token (UploadApi). */
    final Map<String, String> uploaders = new HashMap<>();
    /** FaceID biz tokens not yet used by a verify (FaceApi), token -> liveness type. */
    final Map<String, String> bizTokens = new HashMap<>();
    /** Feedback sent (FeedbackApi). */
    final List<JsonObject> suggestions = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** "from>to" for each follow. */
    final Set<String> follows = new LinkedHashSet<>();
    final List<JsonObject> pds = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    /**
     * Wallet entries booked by money() and coins(): {id, uid, currency ("balance" or "mcoin"), amount (+ in, - out),
     * type ("chat", "invite", "recharge", …), content, from (who paid it) or to (whom it paid), created_at}.
     */
    final List<JsonObject> records = new ArrayList<>();
    /** Greetings sent {from, to, created_at}. */
    final List<JsonObject> greetings = new ArrayList<>();
    /**
     * Payment orders of the pay routes that wait for a channel: {id, uid, kind ("recharge", "mcoin", …), amount (yuan),
     * channel, status ("unpaid", "pending" once a Ping++ charge was made, "paid"), created_at} and what the kind needs.
     */
    final List<JsonObject> payments = new ArrayList<>();
    /** Paid views of a WeChat number {id, from, to, confirmed}. */
    final List<JsonObject> wechatSeens = new ArrayList<>();
    /** Video call rooms (CallApi), seeded with "rooms". */
    final List<JsonObject> rooms = new ArrayList<>();
    /** Who blocked whom {from, to, created_at}: the black list screen and the IM server read it. */
    final List<JsonObject> blacks = new ArrayList<>();
    /** Reports about users {id, from, to, created_at, and what the app sent}. */
    final List<JsonObject> reports = new ArrayList<>();
    /** Photos made from uploaded files {id, uid, key, url, status, created_at}. */
    final List<JsonObject> photos = new ArrayList<>();
    /** The liveness images that passed the hack check, each usable once. */
    final Set<String> liveImages = new LinkedHashSet<>();
    /** When other users opened each user's profile. */
    final Map<String, List<Instant>> views = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    /** Empties the store and fills it from the seed file. */
    void load(InputStream in) {
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Field field : Store.class.getDeclaredFields()) { // every table of the store, empty
            try {
                Object table = Modifier.isStatic(field.getModifiers()) ? null : field.get(this);
                if (table instanceof Collection) {
                    ((Collection<?>) table).clear();
                } else if (table instanceof Map) {
                    ((Map<?, ?>) table).clear();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (JsonObject user : Json.objects(data.get("users"))) {
            users.put(Json.str(user, "uid"), user);
        }
        for (JsonElement pair : data.getAsJsonArray("follows")) {
            follows.add(pair.getAsJsonArray().get(0).getAsString() + ">" + pair.getAsJsonArray().get(1).getAsString());
        }
        pds.addAll(Json.objects(data.get("pds")));
        videos.addAll(Json.objects(data.get("videos")));
        orders.addAll(Json.objects(data.get("orders")));
        blacks.addAll(Json.objects(data.get("blacks")));
        lastId = users.size();
        rooms.addAll(Json.objects(data.get("rooms")));
    }

    JsonObject user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    JsonObject userOfToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    /** The user with this phone; the country code is compared without "+" or spaces ("+86" and "86" match). */
    JsonObject userByPhone(String countryCode, String phone) {
        for (JsonObject user : users.values()) {
            if (phone != null && phone.equals(Json.str(user, "phone"))
                    && digits(countryCode).equals(digits(Json.str(user, "country_code")))) {
                return user;
            }
        }
        return null;
    }

    private static String digits(String code) {
        return code == null ? "86" : code.replaceAll("[^0-9]", "");
    }

    /** A new random token for uid in the given table. */
    String issue(Map<String, String> table, String uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        table.put(token, uid);
        return token;
    }

    /** The token uid already has in the table, else a new one. */
    String tokenOf(Map<String, String> table, String uid) {
        for (Map.Entry<String, String> entry : table.entrySet()) {
            if (entry.getValue().equals(uid)) {
                return entry.getKey();
            }
        }
        return issue(table, uid);
    }

    String newUid() {
        String uid;
        do {
            uid = "u" + ++lastId;
        } while (users.containsKey(uid));
        return uid;
    }

    String smsCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    boolean follows(String from, String to) {
        return follows.contains(from + ">" + to);
    }

    /** 0 not followed, 1 followed, 2 each follows the other (UserInfo.FOLLOW_STATUS_*). */
    int followStatus(String from, String to) {
        return !follows(from, to) ? 0 : follows(to, from) ? 2 : 1;
    }

    int followers(String uid) {
        int count = 0;
        for (String pair : follows) {
            count += pair.endsWith(">" + uid) ? 1 : 0;
        }
        return count;
    }

    int followings(String uid) {
        int count = 0;
        for (String pair : follows) {
            count += pair.startsWith(uid + ">") ? 1 : 0;
        }
        return count;
    }

    /** Whether from has blocked to. */
    boolean blocks(String from, String to) {
        return blacks.stream().anyMatch(black -> from.equals(Json.str(black, "from")) && to.equals(Json.str(black, "to")));
    }

    /** Adds or removes the block of from on to. */
    void block(String from, String to, boolean add) {
        if (!add) {
            blacks.removeIf(black -> from.equals(Json.str(black, "from")) && to.equals(Json.str(black, "to")));
        } else if (!blocks(from, to)) {
            blacks.add(Json.obj("from", from, "to", to, "created_at", stamp(Instant.now())));
        }
    }

    /** [lng, lat] of a user ("loc") or an invitation ("location"), or null. */
    static double[] point(JsonObject item) {
        String key = item != null && item.has("loc") ? "loc" : "location";
        JsonArray loc = item == null || !item.has(key) ? null : item.getAsJsonArray(key);
        return loc == null || loc.size() < 2 ? null : new double[]{loc.get(0).getAsDouble(), loc.get(1).getAsDouble()};
    }

    /** The point a request asks from: its lat/lng, else the viewer's location, else null. */
    static double[] point(Call call) {
        double lat = call.number("lat", 0);
        double lng = call.number("lng", 0);
        return lat != 0 || lng != 0 ? new double[]{lng, lat} : point(call.me);
    }

    /** Great-circle distance in km between two [lng, lat] points. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** Nearest to the point first (those without a location last; all equal without a point). */
    static Comparator<JsonObject> nearest(double[] from) {
        return Comparator.comparingDouble(item -> from == null || point(item) == null ? Double.MAX_VALUE : km(from, point(item)));
    }

    /** "1.25km" from a point to a user or invitation, or "" when either is unknown. */
    static String distance(double[] from, JsonObject item) {
        double[] to = point(item);
        return from == null || to == null ? "" : String.format("%.2fkm", km(from, to));
    }

    /** Lowest hourly price among the user's rent topics, or 0. */
    static double minPrice(JsonObject user) {
        double min = 0;
        for (JsonObject topic : Json.objects(Json.child(user, "rent").get("topics"))) {
            double price = Json.num(topic, "price");
            min = min == 0 || price < min ? price : min;
        }
        return min;
    }

    /**
     * Moves amount yuan into (+) or out of (-) the user's wallet balance and books it; other is who paid it or whom
     * it paid, or null. A payment the balance can't cover fails with 7001, which the pay screens show.
     */
    JsonObject money(JsonObject user, double amount, String type, String content, JsonObject other) {
        double balance = Json.num(user, "balance") + amount;
        if (balance < -0.005) {
            throw new Backend.Fail(7001, "钱包余额不足");
        }
        user.addProperty("balance", String.valueOf(Math.round(balance * 100) / 100.0));
        return book(user, "balance", amount, type, content, other);
    }

    /** Moves coins into (+) or out of (-) the user's coin total and books it; too few coins fail with 7003. */
    JsonObject coins(JsonObject user, int amount, String type, String content, JsonObject other) {
        int total = (int) Json.num(user, "mcoin_total") + amount;
        if (total < 0) {
            throw new Backend.Fail(7003, "么币余额不足");
        }
        user.addProperty("mcoin_total", total);
        return book(user, "mcoin", amount, type, content, other);
    }

    private JsonObject book(JsonObject user, String currency, double amount, String type, String content, JsonObject other) {
        JsonObject record = Json.obj("id", "r" + (records.size() + 1), "uid", Json.str(user, "uid"), "currency", currency,
                "amount", amount, "type", type, "content", content, "created_at", stamp(Instant.now()));
        if (other != null) {
            record.addProperty(amount < 0 ? "to" : "from", Json.str(other, "uid"));
        }
        records.add(record);
        PartnerApi.dividend(this, user, record);
        return record;
    }

    /** What the app shows of each order status (OrderInfo.status_desc). */
    private static final Map<String, String> STATUS_DESC = new HashMap<>();

    static {
        String[] pairs = {"pending", "待接受", "paying", "待付款", "accepted", "已接受", "meeting", "约会中",
                "refunding", "退款中", "appealing", "申诉中", "commenting", "待评价", "commented", "已完成",
                "refunded", "已退款", "refused", "已拒绝", "cancel", "已取消"};
        for (int i = 0; i < pairs.length; i += 2) {
            STATUS_DESC.put(pairs[i], pairs[i + 1]);
        }
    }

    /** An order as the viewer sees it: both users, its refund (none asked: empty), its status and date as text. */
    JsonObject orderView(JsonObject order, JsonObject viewer) {
        JsonObject out = order.deepCopy();
        out.add("from", view(user(Json.str(order, "from")), viewer, null));
        out.add("to", view(user(Json.str(order, "to")), viewer, null));
        if (!out.has("refund")) {
            out.add("refund", new JsonObject());
        }
        out.addProperty("status_desc", STATUS_DESC.getOrDefault(Json.str(order, "status"), Json.str(order, "status")));
        out.addProperty("statusText", out.get("status_desc").getAsString());
        out.addProperty("dated_at_text", order.has("dated_at") ? DATE_TEXT.format(Json.time(Json.str(order, "dated_at"))) : "");
        if (order.has("dated_at")) {
            out.addProperty("dated_at", APP_TIME.format(Json.time(Json.str(order, "dated_at"))));
        }
        return out;
    }

    /** A time as the order screens parse it (DateUtils.ConverToDate). */
    static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneId.systemDefault());
    /** Local times as the screens show them: a day and time, a full time, one to the minute. */
    static final DateTimeFormatter DATE_TEXT = DateTimeFormatter.ofPattern("MM月dd日 HH:mm").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter MINUTE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    /** A stored time as the app's date parsers read it (DateUtils): UTC with milliseconds, "2024-06-08T11:00:00.000Z". */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static String stamp(Instant time) {
        return STAMP.format(time);
    }

    /** The member status of a talent's rent: a membership (2) whose memberExpiration has passed asks renewal (1). */
    static int memberStatus(JsonObject rent) {
        int status = (int) Json.num(rent, "memberStatus");
        return status == 2 && !Json.time(Json.str(rent, "memberExpiration")).isAfter(Instant.now()) ? 1 : status;
    }

    /** Gives an item published anonymously (is_anonymous 2) the seed's anonymous_avatar; says whether it was. */
    boolean anonymous(JsonObject item) {
        if (Json.num(item, "is_anonymous") != 2) {
            return false;
        }
        item.add("anonymous_avatar", data.get("anonymous_avatar"));
        return true;
    }

    /** A user as another user (or a guest, viewer null) sees it, with counts and relations filled in. */
    JsonObject view(JsonObject user, JsonObject viewer, double[] from) {
        String uid = Json.str(user, "uid");
        String viewerId = Json.str(viewer, "uid");
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (!uid.equals(viewerId)) {
            out.remove("phone");
        }
        out.addProperty("_id", uid);
        out.addProperty("uuid", uid); // the id that the invitation and partner screens open and choose a user by
        out.addProperty("follower_count", String.valueOf(followers(uid)));
        out.addProperty("following_count", String.valueOf(followings(uid)));
        out.addProperty("follow_status", viewerId == null ? 0 : followStatus(viewerId, uid));
        out.addProperty("minPrice", minPrice(user));
        out.addProperty("distance", distance(from, user));
        out.addProperty("age", UserApi.age(Json.str(user, "birthday"))); // on today's date, as the age screen reads it
        out.add("last_days", lastDays(uid));
        if (!out.has("rent")) {
            out.add("rent", Json.obj("status", 0, "show", false));
        }
        JsonObject rent = out.getAsJsonObject("rent");
        if (rent.has("created_at")) { // RankingFragment reads it with DateUtils.getMemedaTime
            rent.addProperty("created_at", LOCAL_TIME.format(Json.time(Json.str(rent, "created_at"))));
        }
        if (rent.has("memberExpiration")) { // RentStep1FragmentActivity shows it as it comes
            rent.addProperty("memberStatus", memberStatus(rent));
            rent.addProperty("memberExpiration", MINUTE_TIME.format(Json.time(Json.str(rent, "memberExpiration"))));
        }
        if (!out.has("realname")) {
            out.add("realname", Json.obj("status", 0));
        }
        for (String tags : new String[]{"tags_new", "works_new", "interests_new"}) {
            if (!out.has(tags)) {
                out.add(tags, new JsonArray());
            }
        }
        if (!out.has("address")) {
            out.add("address", new JsonObject()); // AddressBean: no residence given
        }
        if (!out.has("userGooToAddress")) {
            out.add("userGooToAddress", new JsonArray()); // LocationBean list: no often-visited places yet
        }
        MemedaApi.counts(this, user, out);
        int videoCount = 0;
        int likeCount = 0;
        for (JsonObject video : videos) { // the user's own videos and the likes they got
            if (uid.equals(Json.str(video, "uid"))) {
                videoCount++;
                likeCount += (int) Json.num(video, "like_count");
            }
        }
        out.addProperty("video_count", videoCount);
        out.addProperty("get_like_count", likeCount);
        if (!out.has("weibo")) {
            out.add("weibo", Json.obj("verified", false)); // WeiBoBean: no verified Weibo account
        }
        if (!out.has("base_video")) {
            out.add("base_video", new JsonObject()); // VideoShow: no video show recorded yet
        }
        if (!out.has("id_photo")) {
            out.add("id_photo", Json.obj("status", 0)); // IDPhoto: none uploaded
        }
        if (uid.equals(viewerId)) {
            out.add("photos_origin", out.has("photos") ? out.get("photos") : new JsonArray()); // UserInfo.originalPhotos
            out.addProperty("money_get_by_wechat_no", WechatOrderApi.earned(this, uid));
        }
        if (uid.equals(viewerId) && !out.has("privacy_config")) {
            out.add("privacy_config", Json.obj("open_chat", false)); // PrivacyConfigBean: the privacy switch off
        }
        if (uid.equals(viewerId)) {
            // PushConfigBean: an account's notice settings, the defaults where it changed none through /api/user2.
            out.add("push_config", Json.obj("pd_push", true, "qchat_push", true, "say_hi", true, "chat", true,
                    "following", true, "reply", true, "like", true, "tip", true, "system_msg", true,
                    "need_sound", true, "need_shake", true, "pd_push_begin_at", "00:00", "pd_push_end_at", "23:59",
                    "qchat_push_begin_at", "00:00", "qchat_push_end_at", "23:59", "no_push_begin_at", "23:00",
                    "no_push_end_at", "08:00"));
            Json.merge(out.getAsJsonObject("push_config"), Json.child(user, "push_config"));
        }
        out.addProperty("heightIn", Json.num(user, "height") > 0 ? (int) Json.num(user, "height") + "cm" : "");
        out.addProperty("weightIn", Json.num(user, "weight") > 0 ? (int) Json.num(user, "weight") + "kg" : "");
        wechat(user, viewerId, out);
        return out;
    }

    /**
     * The WeChat number ("wechat_no", stored by /api/user2) as LoginWechat.no, for its owner and for those who paid
     * to see it (Store.wechatSeens); the ratings its buyers gave (a comment's score 5 is good, any other bad), and the
     * viewer's own.
     */
    private void wechat(JsonObject user, String viewerId, JsonObject out) {
        String uid = Json.str(user, "uid");
        String number = Json.str(user, "wechat_no");
        boolean paid = uid.equals(viewerId);
        int good = 0;
        int bad = 0;
        for (JsonObject seen : wechatSeens) {
            if (uid.equals(Json.str(seen, "to"))) {
                boolean mine = Objects.equals(viewerId, Json.str(seen, "from"));
                paid |= mine && !Json.bool(seen, "hidden"); // a number the buyer took off their list costs again
                if (mine && seen.has("comment")) { // the viewer's own rating of it, with its list of reasons
                    out.addProperty("have_commented_wechat_no", true);
                    out.addProperty("wechat_comment_score", (int) Json.num(Json.child(seen, "comment"), "score"));
                    out.add("wechat_comment_content", Json.child(seen, "comment").get("content"));
                }
                good += seen.has("comment") && Json.num(Json.child(seen, "comment"), "score") == 5 ? 1 : 0;
                bad += seen.has("comment") && Json.num(Json.child(seen, "comment"), "score") != 5 ? 1 : 0;
            }
        }
        JsonObject wechat = Json.child(out, "wechat");
        out.remove("wechat_no");
        wechat.addProperty("no", paid ? number : null);
        wechat.addProperty("good_comment_count", good);
        wechat.addProperty("bad_comment_count", bad);
        out.add("wechat", wechat);
        out.addProperty("have_wechat_no", number != null && !number.trim().isEmpty());
        out.addProperty("can_see_wechat_no", paid);
    }

    /** UserScore of the last 7 days: profile views, orders received, and the share of those answered. */
    private JsonObject lastDays(String uid) {
        Instant since = Instant.now().minus(Duration.ofDays(7));
        int browsed = 0;
        for (Instant time : views.getOrDefault(uid, new ArrayList<>())) {
            browsed += time.isAfter(since) ? 1 : 0;
        }
        int ordered = 0;
        int answered = 0;
        for (JsonObject order : orders) {
            if (uid.equals(Json.str(order, "to")) && Json.time(Json.str(order, "created_at")).isAfter(since)) {
                ordered++;
                answered += order.has("accepted_at") ? 1 : 0;
            }
        }
        return Json.obj("bebrowsed_count", browsed, "beordered_count", ordered,
                "order_respond_rate", ordered == 0 ? 0 : answered * 100 / ordered);
    }

    /** Users that offer themselves for rent (approved and shown), other than the viewer. */
    List<JsonObject> renters(JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : users.values()) {
            JsonObject rent = Json.child(user, "rent");
            if (Json.num(rent, "status") == 2 && Json.bool(rent, "show") && !Json.bool(user, "have_close_account")
                    && user != viewer) {
                out.add(user);
            }
        }
        return out;
    }
}
