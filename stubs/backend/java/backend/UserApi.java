/*
 * Backend replacement: SMS codes, login and sign-up, sessions and tokens, user profiles, and the counters of the
 * user centre.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

final class UserApi {

    /** Keys of a user that /api/user2 does not change (money, identity, counters, rent, verification, places). */
    private static final Set<String> FIXED = new HashSet<>(Arrays.asList("uid", "_id", "ZWMId", "password", "phone",
            "country_code", "balance", "frozen", "mcoin_total", "integral", "level", "charisma_num", "rent",
            "have_close_account", "follower_count", "following_count", "follow_status", "created_at",
            "realname", "realname_abroad", "id_photo", "have_id_photo", "userGooToAddress"));

    private UserApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // SmsBean: "sends" a new code to the phone; Backend.smsCode reads it.
        backend.route("POST", "/sms/send", call -> {
            String phone = call.arg("phone");
            if (phone == null) {
                throw new Backend.Fail(4001, "请输入手机号");
            }
            store.smsCodes.put(phone, store.smsCode());
            return Backend.data(Json.obj("phone", phone));
        });

        // BaseBean: checks a code the server sent.
        Backend.Handler verify = call -> {
            checkCode(store, call);
            return Backend.data(new JsonObject());
        };
        backend.route("POST", "/sms/verify", verify);
        backend.route("POST", "/user/phone/code/check", verify);

        // LoginUserBean: 4044 unknown phone, 4045 wrong password.
        backend.route("POST", "/user/sign/in", call -> {
            JsonObject user = store.userByPhone(call.arg("country_code"), call.arg("phone"));
            if (user == null) {
                throw new Backend.Fail(4044, "该手机尚未注册");
            }
            if (!Objects.equals(Json.str(user, "password"), call.arg("password"))) {
                throw new Backend.Fail(4045, "密码错误");
            }
            return login(store, user);
        });

        // LoginUserBean: a known phone logs in; a new one gets no token, so the app goes on to register.
        backend.route("POST", "/user/sign/code", call -> {
            String phone = checkCode(store, call);
            JsonObject user = store.userByPhone(call.arg("country_code"), phone);
            if (user == null) {
                return Backend.data(Json.obj("user", new JsonObject(), "uploadToken", UploadApi.token(store, "")));
            }
            store.smsCodes.remove(phone);
            return login(store, user);
        });

        backend.route("POST", "/user/sign/up", call -> signUp(store, call));

        // BaseBean: the face check of a login on a new device (from: the uid, img: the liveness image's key, status:
        // "成功" or why the compare failed), kept in the user's device log; a passed check admits the device.
        backend.route("POST", "/saveNewDevLog", call -> {
            JsonObject user = existing(store, call.arg("from"));
            HomeApi.devLog(user, Json.obj("img", call.arg("img"), "status", call.arg("status")));
            if ("成功".equals(call.arg("status"))) {
                user.remove("isNeedFace");
            }
            return Backend.data(new JsonObject());
        });

        // BaseBean: the app calls this after a failed compare, which the log keeps, and lets the new device in all the
        // same (FACE_ID_TYPE 5 ignores the compare's result); so does this: the next login asks no face.
        backend.route("GET", "/updateUserToken", call -> {
            existing(store, call.query("uid")).remove("isNeedFace");
            return Backend.data(new JsonObject());
        });

        backend.route("POST", "/api/user/logout", call -> {
            store.tokens.remove(call.header("X-Api-Token"));
            return Backend.data(new JsonObject());
        });

        // BaseUserBean: a profile as the caller sees it; opening someone else's counts as a view, and is the caller's
        // last one seen (the talent that the booking's first step, /api/message/rent_user_now, is about).
        Backend.Handler profile = call -> {
            JsonObject user = existing(store, call.param("uid"));
            if (user != call.me) {
                store.views.computeIfAbsent(Json.str(user, "uid"), k -> new ArrayList<>()).add(Instant.now());
            }
            if (user != call.me && call.me != null) {
                call.me.addProperty("last_profile_seen", Json.str(user, "uid"));
            }
            return Backend.data(store.view(user, call.me, Store.point(call)));
        };
        backend.route("GET", "/api/user/{uid}", profile);
        backend.route("GET", "/user/{uid}/detail", profile);

        // RongIMUserInfo: what a conversation shows of a user.
        Backend.Handler mini = call -> {
            JsonObject user = existing(store, call.param("uid"));
            return Backend.data(Json.obj("uid", Json.str(user, "uid"), "nickname", Json.str(user, "nickname"),
                    "avatar", Json.str(user, "avatar"), "level", (int) Json.num(user, "level"),
                    "city", Json.str(user, "current_city_name"), "loc", user.get("loc")));
        };
        backend.route("GET", "/api/user/{uid}/mini", mini);
        backend.route("GET", "/api/user/{uid}/mini2", mini);

        // RongCloundToken: the user's IM token, which the IM server maps back to the user.
        backend.route("GET", "/api/user/rong/token", call -> Backend.data(Json.obj(
                "token", store.tokenOf(store.imTokens, call.myId()), "userId", call.myId())));

        // QiNiuTokenBean: a guest's token is a sign-up's ("").
        backend.route("GET", "/api/qiniu/token", call -> Backend.data(Json.obj(
                "upload_token", UploadApi.token(store, call.me == null ? "" : call.myId()))));

        // BaseUserBean / UserInfoBean: changes the caller's profile (JSON: part of a user; form: location etc.).
        backend.route("POST", "/api/user2", call -> {
            JsonObject me = call.me;
            // Fast chat opens when the app applies for it (bv_from_qchat) and the user's video show has passed
            // (base_video.status 1); the app's own copy of open_qchat changes nothing.
            boolean fastChat = Json.bool(me, "open_qchat")
                    || Json.bool(call.json, "bv_from_qchat") && Json.num(Json.child(me, "base_video"), "status") == 1;
            for (String key : call.json.keySet()) {
                if (!FIXED.contains(key)) {
                    JsonObject part = new JsonObject();
                    part.add(key, call.json.get(key));
                    Json.merge(me, part);
                }
            }
            for (String key : call.form().keySet()) {
                if (key.equals("lat") || key.equals("lng")) {
                    me.add("loc", Json.arr(Arrays.asList(call.number("lng", 0), call.number("lat", 0))));
                } else if (key.startsWith("id_photo_pic")) {
                    VerifyApi.idPhoto(me, call);
                } else if (key.equals("app_current_city")) {
                    me.addProperty("current_city_name", call.arg(key));
                } else if (key.equals("uuid")) {
                    me.addProperty("device_uuid", call.arg(key)); // the device's id; a user's "uuid" is its uid
                } else if (!FIXED.contains(key)) {
                    me.addProperty(key, call.arg(key));
                }
            }
            me.addProperty("open_qchat", fastChat);
            return Backend.data(store.view(me, me, null));
        });

        // Raw {"data":{"mcoin_total","balance","frozen"}}: the caller's coins and money.
        backend.route("GET", "/api/user/mcoin", call -> Backend.data(Json.obj(
                "mcoin_total", (int) Json.num(call.me, "mcoin_total"),
                "balance", Json.num(call.me, "balance"), "frozen", Json.num(call.me, "frozen"))));

        // ChatChargeBean: what the user earned from paid chat today.
        backend.route("GET", "/api/userinfo/getChatCharge", call -> Backend.data(Json.obj(
                "amount", earnedToday(store, call.query("uid") == null ? call.myId() : call.query("uid"), "chat"),
                "type", "chat")));

        // WechatSeenCountBean: who paid to see the user's WeChat, and how many of those wait for a confirmation.
        backend.route("GET", "/api/wechat/getWechatSeenCount", call -> {
            String uid = call.query("userId") == null ? call.myId() : call.query("userId");
            JsonArray total = new JsonArray();
            int open = 0;
            for (JsonObject seen : store.wechatSeens) {
                if (uid.equals(Json.str(seen, "to"))) {
                    total.add(seen);
                    open += Json.bool(seen, "confirmed") ? 0 : 1;
                }
            }
            return Backend.success(Json.obj("total", total, "notCount", open));
        });

        // InviteUserTotalBean: the user's earnings from the people they invited.
        backend.route("GET", "/api/getInviteUserTotal", call -> {
            String uid = call.query("uid") == null ? call.myId() : call.query("uid");
            double total = 0;
            for (JsonObject record : store.records) {
                total += uid.equals(Json.str(record, "uid")) && "invite".equals(Json.str(record, "type"))
                        ? Json.num(record, "amount") : 0;
            }
            return Backend.success(Json.arr(Arrays.asList(Json.obj("_id", uid, "total_money", total))));
        });
    }

    /** The answer to a login: a new session token, an upload token, and the user as they see themselves. */
    static JsonObject login(Store store, JsonObject user) {
        String uid = Json.str(user, "uid");
        return Backend.data(Json.obj("accessToken", store.issue(store.tokens, uid),
                "uploadToken", UploadApi.token(store, uid),
                "needFaceTest", Json.bool(user, "isNeedFace"), "user", store.view(user, user, null)));
    }

    /** The phone, if the request's code is the last one the server sent to it. */
    static String checkCode(Store store, Call call) {
        String phone = call.arg("phone");
        String code = call.arg("code");
        if (phone == null || code == null || !code.equals(store.smsCodes.get(phone))) {
            throw new Backend.Fail(4003, "验证码错误");
        }
        return phone;
    }

    static JsonObject existing(Store store, String uid) {
        JsonObject user = store.user(uid);
        if (user == null) {
            throw new Backend.Fail(4040, "用户不存在");
        }
        return user;
    }

    /** Creates the account of POST /user/sign/up (JSON) and logs it in. */
    private static JsonObject signUp(Store store, Call call) {
        String phone = checkCode(store, call);
        String countryCode = call.arg("country_code");
        if (store.userByPhone(countryCode, phone) != null) {
            throw new Backend.Fail(4046, "该手机号已注册");
        }
        String nickname = call.arg("nickname");
        String password = call.arg("password");
        if (nickname == null || password == null) {
            throw new Backend.Fail(4001, "请填写昵称和密码");
        }
        JsonObject pending = AccountApi.pending(store, call.json); // made by a platform sign-in: this completes it
        String uid = pending != null ? Json.str(pending, "uid") : store.newUid();
        JsonArray given = call.json.has("faces") ? call.json.getAsJsonArray("faces") : new JsonArray();
        JsonArray faces = new JsonArray();
        for (JsonElement face : given) {
            faces.add(stored(store, call, face.getAsString()));
        }
        JsonArray photos = new JsonArray();
        for (JsonObject photo : Json.objects(call.json.get("photos"))) {
            // An uploaded key is shown at its URL; a photo that matches the face is detected (3), else only taken (1).
            String url = Json.str(photo, "url");
            int detected = given.size() == 0 ? 0 : PhotoApi.matches(store, url, given.get(0).getAsString()) ? 3 : 1;
            photos.add(Json.obj("id", uid + "p" + (photos.size() + 1), "url", stored(store, call, url),
                    "status", (int) Json.num(photo, "status"), "faceDetectStatus", detected));
        }
        String birthday = call.arg("birthday");
        JsonObject user = Json.obj("uid", uid, "ZWMId", 10000 + Integer.parseInt(uid.substring(1)),
                "nickname", nickname, "avatar", photos.size() > 0 ? Json.str(photos.get(0).getAsJsonObject(), "url") : "",
                "gender", (int) call.number("gender", 0), "birthday", birthday, "age", age(birthday),
                "country_code", countryCode == null ? "+86" : countryCode, "phone", phone, "password", password,
                "device_uuid", call.arg("uuid"), "photos", photos, "faces", faces,
                "avatar_manual_status", (int) call.number("avatar_manual_status", 0), "invite_uid", call.arg("invite_uid"),
                "level", 1, "charisma_num", 0, "balance", "0", "frozen", "0", "mcoin_total", 0, "integral", 0,
                "have_close_account", false, "created_at", Store.stamp(Instant.now()), "rent", Json.obj("status", 0, "show", false));
        for (String account : new String[]{"wechat", "qq", "weibo"}) {
            if (call.json.has(account)) {
                user.add(account, call.json.get(account));
            }
        }
        store.users.put(uid, user);
        store.smsCodes.remove(phone);
        return login(store, user);
    }

    /** The URL of an uploaded key, else the text as given. */
    private static String stored(Store store, Call call, String key) {
        return key != null && store.uploads.containsKey(key) ? UploadApi.url(call, key) : key;
    }

    /** Whole years since a birthday as the age screen writes and reads it ("1990-7-5", a time after "T" left out), or 0. */
    static int age(String birthday) {
        try {
            return birthday == null ? 0 : Period.between(LocalDate.parse(birthday.split("T")[0], DateTimeFormatter.ofPattern("y-M-d")),
                    LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    private static double earnedToday(Store store, String uid, String type) {
        LocalDate today = LocalDate.now();
        double sum = 0;
        for (JsonObject record : store.records) {
            if (uid.equals(Json.str(record, "uid")) && type.equals(Json.str(record, "type")) && Json.num(record, "amount") > 0
                    && Json.time(Json.str(record, "created_at")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                sum += Json.num(record, "amount");
            }
        }
        return sum;
    }
}
