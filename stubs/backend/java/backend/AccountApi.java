/*
 * Backend replacement: signing in through QQ, WeChat and Weibo, and the account's security.
 *
 * A platform sign-in finds the account bound to the platform's id (qq.openid, wechat.wx, weibo.uid). An id bound to
 * no account gets a new account that holds only that binding and no phone, with a session: the app then binds a phone
 * and signs up, and the sign-up (POST /user/sign/up with the same binding) completes that account.
 * Then: changing the password (the old one checked), a forgotten password (the SMS code sent to the phone and a face
 * picture from the face check), checking the password, changing the bound phone (the code sent to the new number,
 * which no other account may hold), binding and unbinding platforms, closing the account (not while an order is
 * under way; it ends the account's sessions) and reopening it, the real-photo avatar, a ban from the paid chat, and
 * the ban notice read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

final class AccountApi {

    /** Each platform: its name in routes and in a user ({name: {id key: …}}), the id key, the request's id field. */
    private static final String[][] PLATFORMS = {{"qq", "openid", "openid"}, {"wechat", "wx", "openid"}, {"weibo", "uid", "uid"}};

    /** Order states in which an account can't be closed. */
    private static final List<String> OPEN_ORDERS = Arrays.asList("pending", "paying", "accepted", "meeting",
            "refunding", "appealing");

    private AccountApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // LoginUserBean: the account bound to the platform id, else a new one with that binding and no phone.
        for (String[] platform : PLATFORMS) {
            backend.route("POST", "/user/sign/" + platform[0], call -> {
                String id = call.arg(platform[2]);
                if (id == null) {
                    throw new Backend.Fail(4001, "授权信息不完整");
                }
                JsonObject user = bound(store, platform[0], id);
                if (user == null) {
                    String uid = store.newUid();
                    user = Json.obj("uid", uid, "ZWMId", 10000 + Integer.parseInt(uid.substring(1)), "nickname", "",
                            "avatar", "", "gender", 0, "photos", new JsonArray(), "faces", new JsonArray(), "level", 1,
                            "charisma_num", 0, "balance", "0", "frozen", "0", "mcoin_total", 0, "integral", 0,
                            "have_close_account", false, "created_at", Store.stamp(Instant.now()),
                            platform[0], Json.obj(platform[1], id));
                    store.users.put(uid, user);
                }
                JsonObject answer = UserApi.login(store, user);
                JsonObject shown = answer.getAsJsonObject("data").getAsJsonObject("user");
                for (String[] other : PLATFORMS) {
                    if (!user.has(other[0])) {
                        shown.remove(other[0]); // the app reads a platform object as a binding
                    }
                }
                return answer;
            });
        }

        // BaseUserBean: binds the platform account of the body ({platform, <platform>: {ids}}) to the caller.
        backend.route("POST", "/api/user/platform/bind", call -> {
            String name = call.arg("platform");
            String[] platform = platform(name);
            JsonObject given = call.json.has(name) ? call.json.getAsJsonObject(name).deepCopy() : new JsonObject();
            if ("wechat".equals(name) && given.has("openid")) {
                given.add("wx", given.remove("openid"));
            }
            given.remove("access_token");
            String id = Json.str(given, platform[1]);
            if (id == null) {
                throw new Backend.Fail(4001, "授权信息不完整");
            }
            JsonObject holder = bound(store, name, id);
            if (holder != null && holder != call.me) {
                throw new Backend.Fail(4047, "该账号已绑定其他用户");
            }
            call.me.add(name, given);
            return Backend.data(store.view(call.me, call.me, null));
        });

        backend.route("POST", "/api/user/platform/unbind", call -> {
            call.me.remove(platform(call.arg("platform"))[0]);
            return Backend.data(store.view(call.me, call.me, null));
        });

        // ResetPwd: a new password for the phone, with the SMS code sent to it and the face picture of the face check.
        backend.route("POST", "/user/password/reset", call -> {
            String phone = call.arg("phone");
            if (phone == null || !Objects.equals(call.arg("code"), store.smsCodes.get(phone))) {
                throw new Backend.Fail(4003, "验证失败");
            }
            JsonObject user = store.userByPhone(call.arg("country_code"), phone);
            if (user == null) {
                throw new Backend.Fail(4044, "该手机尚未注册");
            }
            String face = PhotoApi.faceAccount(store, call.arg("pic"));
            if (face == null || !face.isEmpty() && !face.equals(Json.str(user, "uid"))) {
                throw new Backend.Fail(1002, "人脸比对失败，请重试");
            }
            user.addProperty("password", password(call.arg("password")));
            store.smsCodes.remove(phone);
            return Backend.data(new JsonObject());
        });

        // ResetPwd: the caller's new password (np) if the old one (op) is right.
        backend.route("POST", "/api/user/password", call -> {
            if (!Objects.equals(Json.str(call.me, "password"), call.arg("op"))) {
                throw new Backend.Fail(4045, "原密码错误");
            }
            call.me.addProperty("password", password(call.arg("np")));
            return Backend.data(new JsonObject());
        });

        // Raw JSON: whether the password is the caller's (ZWMId names the caller).
        backend.route("POST", "/api/user/check_password", call -> {
            if (!Objects.equals(String.valueOf((long) Json.num(call.me, "ZWMId")), call.arg("ZWMId"))
                    || !Objects.equals(Json.str(call.me, "password"), call.arg("password"))) {
                throw new Backend.Fail(4045, "密码错误");
            }
            return Backend.data(new JsonObject());
        });

        // BaseUserBean: the caller's new phone, with the code sent to it; a number of another account is refused.
        backend.route("POST", "/api/user/phone", call -> {
            String phone = UserApi.checkCode(store, call);
            JsonObject holder = store.userByPhone(call.arg("country_code"), phone);
            if (holder != null && holder != call.me) {
                throw new Backend.Fail(4046, "该手机号已注册");
            }
            call.me.addProperty("phone", phone);
            call.me.addProperty("country_code", call.arg("country_code") == null ? "+86" : call.arg("country_code"));
            store.smsCodes.remove(phone);
            return Backend.data(store.view(call.me, call.me, null));
        });

        // LogoutReasonBean: whether the caller may close the account (no order under way), and the reasons to pick.
        backend.route("GET", "/api/user/account/status", call -> {
            boolean busy = busy(store, call.myId());
            return Backend.data(Json.obj("can_close_account", !busy, "reason", store.data.get("close_reasons"),
                    "msg", busy ? "您有进行中的邀约，完成后才能注销账号" : ""));
        });

        // Closes the caller's account with the reason and ends its sessions.
        backend.route("POST", "/api/user/account/newClose", call -> {
            String uid = call.myId();
            if (busy(store, uid)) {
                throw new Backend.Fail(4048, "您有进行中的邀约，完成后才能注销账号");
            }
            call.me.addProperty("have_close_account", true);
            call.me.addProperty("close_reason", call.arg("reason"));
            call.me.addProperty("closed_at", Store.stamp(Instant.now()));
            store.tokens.values().removeIf(uid::equals);
            store.imTokens.values().removeIf(uid::equals);
            return Backend.data(new JsonObject());
        });

        // Reopens the closed account of the session (the login of a closed account issues one).
        backend.route("POST", "/api/user/account/recover", call -> {
            call.me.addProperty("have_close_account", false);
            call.me.remove("close_reason");
            call.me.remove("closed_at");
            return Backend.data(store.view(call.me, call.me, null));
        });

        // BaseUserBean: the uploaded photo (avatar_url, a key) becomes the caller's avatar and first photo, if it shows
        // the caller's face.
        backend.route("POST", "/api/user/avatar/add", call -> {
            String key = call.arg("avatar_url");
            if (key == null || !store.uploads.containsKey(key)) {
                throw new Backend.Fail(4001, "图片不存在，请重新上传");
            }
            JsonArray faces = call.me.has("faces") ? call.me.getAsJsonArray("faces") : new JsonArray();
            if (faces.size() == 0 || !PhotoApi.matches(store, key, faces.get(0).getAsString())) {
                throw new Backend.Fail(1002, "头像与本人不符，请上传本人正脸照片");
            }
            String url = UploadApi.url(call, key);
            JsonArray photos = call.me.has("photos") ? call.me.getAsJsonArray("photos") : new JsonArray();
            JsonObject photo = Json.obj("id", key, "url", url, "status", 2, "faceDetectStatus", 3);
            if (photos.size() > 0) {
                photos.set(0, photo);
            } else {
                photos.add(photo);
            }
            call.me.add("photos", photos);
            call.me.addProperty("avatar", url);
            call.me.addProperty("avatar_manual_status", 0);
            return Backend.data(store.view(call.me, call.me, null));
        });

        // BanResultBean: the paid chat bans its own user (for what the staff set, "chat_ban"); the user is told by a
        // "user_ban" notice, whose page gives the reason, and the app's guards read the ban from the profile.
        backend.route("POST", "/api/user/ban", call -> {
            if (!Json.bool(call.me, "banStatus")) {
                JsonObject ban = Json.child(store.data, "chat_ban");
                call.me.addProperty("banStatus", true);
                call.me.add("ban", Json.obj("cate", 0, "reason", Json.str(ban, "reason"), "read", 0,
                        "created_at", Store.stamp(Instant.now())));
                JsonArray notices = store.data.getAsJsonArray("system_messages");
                notices.add(Json.obj("id", MemedaApi.nextId("sm", Json.objects(notices)), "to", call.myId(),
                        "type", "user_ban", "title", Json.str(ban, "title"), "content", Json.str(ban, "reason"),
                        "media_type", 0, "created_at", Store.stamp(Instant.now())));
            }
            return Backend.data(new JsonObject());
        });

        // BaseBean: the caller has seen the ban notice.
        backend.route("POST", "/api/readBanUserStatus", call -> {
            if (call.me.has("ban")) {
                call.me.getAsJsonObject("ban").addProperty("read", 1);
            }
            return Backend.data(new JsonObject());
        });
    }

    /** The account that a sign-up with a platform binding completes: made by that platform's sign-in, no phone yet. */
    static JsonObject pending(Store store, JsonObject signUp) {
        for (String[] platform : PLATFORMS) {
            JsonObject given = signUp.has(platform[0]) ? signUp.getAsJsonObject(platform[0]) : null;
            JsonObject user = given == null ? null : bound(store, platform[0], Json.str(given, platform[1]));
            if (user != null && Json.str(user, "phone") == null) {
                return user;
            }
        }
        return null;
    }

    /** Whether the user takes part in an order that is under way. */
    private static boolean busy(Store store, String uid) {
        return store.orders.stream().anyMatch(order -> OPEN_ORDERS.contains(Json.str(order, "status"))
                && (uid.equals(Json.str(order, "from")) || uid.equals(Json.str(order, "to"))));
    }

    private static JsonObject bound(Store store, String platform, String id) {
        String key = platform(platform)[1];
        for (JsonObject user : store.users.values()) {
            if (id != null && user.has(platform) && id.equals(Json.str(user.getAsJsonObject(platform), key))) {
                return user;
            }
        }
        return null;
    }

    private static String[] platform(String name) {
        for (String[] platform : PLATFORMS) {
            if (platform[0].equals(name)) {
                return platform;
            }
        }
        throw new Backend.Fail(4001, "不支持的平台");
    }

    private static String password(String password) {
        if (password == null || password.length() < 6) {
            throw new Backend.Fail(4001, "密码不能少于6位");
        }
        return password;
    }
}
