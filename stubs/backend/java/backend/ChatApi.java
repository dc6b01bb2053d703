/*
 * Backend replacement: what a private conversation asks when it opens. Whether the caller may open chats (with a
 * face record), whether they may chat with a user freely (once the two follow each other, share an order, or the
 * user has written to the caller; else the caller greets first), the user's paid-chat state as the caller sees
 * it, the user's paid messages that wait for the caller's answer today, and the latest order of the two.
 * Messages are read from the IM server's log. Also what the chat moves: paid messages (sending()), gifts, and
 * the system notices of each user ("system_messages" in data.json: {id, to, type, title, content, img, link,
 * media_type, params, created_at}) with the taps on their buttons.
 */
package backend;

import backend.im.ImServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class ChatApi {
    /** The mark a paid message carries in its extra (the conversation's {"payChat":"PrivateChatPay"}). */
    private static final String PAID = "PrivateChatPay";

    private ChatApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // SayHiDialogBean: 1 opens the chat; 0 (type 0) sends a caller without a face record to face identification.
        backend.route("GET", "/api/user/{uid}/say_hi_status", call -> {
            UserApi.existing(store, call.param("uid"));
            boolean face = call.me.has("faces") && call.me.getAsJsonArray("faces").size() > 0;
            return Backend.data(Json.obj("say_hi_status", face ? 1 : 0, "type", 0,
                    "msg", face ? "" : "私信前需要先完成人脸识别", "btn_text", "去认证"));
        });

        // ChatStatusBean: 1 free chat, 0 greetings only; private_hb_status 1 while their paid private question waits.
        backend.route("GET", "/api/user/{uid}/chat_status", call -> {
            boolean free = mayChat(backend, call.myId(), Json.str(UserApi.existing(store, call.param("uid")), "uid"));
            return Backend.data(Json.obj("chat_status", free ? 1 : 0,
                    "private_hb_status", MemedaApi.waitingPrivate(store, call.param("uid"), call.myId()) != null ? 1 : 0));
        });

        // PayChatStateBean: the user charges for messages (open_charge) unless the two follow each other or one
        // has paid for the other's WeChat; the pay-chat module is on for everyone.
        backend.route("GET", "/api/user/{uid}/chatcharge2", call -> {
            JsonObject user = UserApi.existing(store, call.param("uid"));
            String uid = Json.str(user, "uid");
            boolean wechat = false;
            for (JsonObject seen : store.wechatSeens) {
                wechat |= pair(seen, call.myId(), uid);
            }
            String version = Json.str(user, "version");
            return Backend.data(Json.obj("following_flag", store.followStatus(call.myId(), uid) == 2,
                    "wechat_flag", wechat, "globaChatCharge", true, "open_charge", Json.bool(user, "open_charge"),
                    "version", version != null ? version : Json.str(store.data.getAsJsonObject("app_version"), "version"),
                    "note", "", "a_following_text", "你们互相关注，私信免费", "b_following_text", "你们互相关注，私信免费，回复无收益",
                    "a_wechat_text", "你们已交换微信，私信免费", "b_wechat_text", "你们已交换微信，私信免费，回复无收益"));
        });

        // AwaitReplyPayMsgBean: today's paid messages of the user to the caller; those before the caller's last
        // answer are answered, the rest wait.
        backend.route("GET", "/api/user/{uid}/gettodaychatcount", call -> {
            String me = call.myId();
            String uid = call.param("uid");
            LocalDate today = LocalDate.now();
            int waiting = 0;
            int answered = 0;
            for (ImServer.Entry entry : backend.im().log(me)) {
                if (!Instant.ofEpochMilli(entry.sentTime).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                    continue;
                }
                if (entry.from.equals(uid) && entry.to.equals(me) && entry.content.contains(PAID)) {
                    waiting++;
                } else if (entry.from.equals(me) && entry.to.equals(uid)) {
                    answered += waiting;
                    waiting = 0;
                }
            }
            return Backend.data(Json.obj("waitAnswer", waiting, "answered", answered));
        });

        // GiftInfoBean: the caller gives a gift (gid) to a user (touid): its coins go from one to the other, and the
        // receiver's charm grows by as much; the texts the gift card shows on each side.
        backend.route("POST", "/api/giveGift", call -> {
            JsonObject to = UserApi.existing(store, call.arg("touid"));
            JsonObject gift = null;
            for (JsonObject item : Json.objects(store.data.getAsJsonObject("jukebox").get("gifts"))) {
                gift = Json.str(item, "_id").equals(call.arg("gid")) ? item : gift;
            }
            if (gift == null) {
                throw new Backend.Fail(404, "礼物不存在");
            }
            int mcoin = (int) Json.num(gift, "mcoin");
            String name = Json.str(gift, "name");
            store.coins(call.me, -mcoin, "gift", "送出" + name, to);
            store.coins(to, mcoin, "gift", "收到" + name, call.me);
            to.addProperty("charisma_num", (int) Json.num(to, "charisma_num") + mcoin);
            return Backend.data(Json.obj("from_msg_a", "送给" + Json.str(to, "nickname") + "一个" + name,
                    "from_msg_b", "对方魅力值+$charm_num", "to_msg_a", Json.str(call.me, "nickname") + "送你一个" + name,
                    "to_msg_b", "魅力值+$charm_num", "charm_num", mcoin, "gift", gift));
        });

        // SystemMsgBean: the caller's system notices, newest first, 20 a page after the sort_value given.
        backend.route("GET", "/api/message/system", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject notice : Json.objects(store.data.get("system_messages"))) {
                if (call.myId().equals(Json.str(notice, "to"))) {
                    mine.add(notice);
                }
            }
            mine.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject notice : HomeApi.after(mine, "id", call.query("sort_value"), 20)) {
                JsonObject message = notice.deepCopy();
                message.addProperty("created_at_text", VideoApi.ago(Json.time(Json.str(notice, "created_at"))));
                out.add(Json.obj("sort_value", Json.str(notice, "id"), "message", message));
            }
            return Backend.data(out);
        });

        // BaseBean: the caller tapped the button of a notice (type: the notice's type, or "wechat" for a chat card's
        // WeChat link); the staff's count of it ("mag_clicks": {uid, type, created_at}).
        backend.route("POST", "/api/mag_click/click", call -> {
            if (call.arg("type") == null || call.arg("type").isEmpty()) {
                throw new Backend.Fail(4001, "缺少点击类型");
            }
            if (!store.data.has("mag_clicks")) {
                store.data.add("mag_clicks", new JsonArray());
            }
            store.data.getAsJsonArray("mag_clicks").add(Json.obj("uid", call.myId(), "type", call.arg("type"),
                    "created_at", Store.stamp(Instant.now())));
            return Backend.data(new JsonObject());
        });

        // ChatOrderBean: the latest order of the caller and the user, with both users; data null without one.
        backend.route("GET", "/api/order/latest", call -> {
            JsonObject latest = null;
            for (JsonObject order : store.orders) {
                latest = pair(order, call.myId(), call.query("user")) ? order : latest;
            }
            if (latest == null) {
                return Backend.data(null);
            }
            return Backend.data(store.orderView(latest, call.me));
        });
    }

    /**
     * The IM server's call for each message a user sends (before it is stored). A message marked paid to a user who
     * charges costs the sender per_chat_cost_mcoin coins of the room price config (too few fail, and the message is
     * refused). A message to someone whose paid messages wait for the sender's answer earns the sender, if they
     * charge, per_chat_get_money yuan for each of them. Both are booked as "chat".
     */
    static void sending(Backend backend, String from, String to, String content) {
        Store store = backend.store;
        synchronized (store) {
            JsonObject sender = store.user(from);
            JsonObject receiver = store.user(to);
            if (sender == null || receiver == null) {
                return;
            }
            JsonObject price = store.data.getAsJsonObject("price_config");
            int waiting = 0;
            for (ImServer.Entry entry : backend.im().log(from)) {
                if (entry.from.equals(to) && entry.to.equals(from) && entry.content.contains(PAID)) {
                    waiting++;
                } else if (entry.from.equals(from) && entry.to.equals(to)) {
                    waiting = 0;
                }
            }
            if (content.contains(PAID) && Json.bool(receiver, "open_charge")) {
                store.coins(sender, -(int) Json.num(price, "per_chat_cost_mcoin"), "chat", "付费私信", receiver);
            }
            if (waiting > 0 && Json.bool(sender, "open_charge")) {
                store.money(sender, waiting * Json.num(price, "per_chat_get_money"), "chat", "回复付费私信", receiver);
            }
        }
    }

    /** Whether the two may chat freely: they follow each other, share an order, or the other has written to me. */
    private static boolean mayChat(Backend backend, String me, String other) {
        boolean free = backend.store.followStatus(me, other) == 2;
        for (JsonObject order : backend.store.orders) {
            free |= pair(order, me, other);
        }
        for (ImServer.Entry entry : backend.im().log(me)) {
            free |= entry.from.equals(other);
        }
        return free;
    }

    /** Whether a record's from and to are the two users, either way round. */
    private static boolean pair(JsonObject record, String a, String b) {
        String from = Json.str(record, "from");
        String to = Json.str(record, "to");
        return a != null && b != null && (a.equals(from) && b.equals(to) || b.equals(from) && a.equals(to));
    }
}
