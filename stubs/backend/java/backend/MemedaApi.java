/*
 * Backend replacement: memeda (paid video questions) and the pages of a video: a question with its answer, the
 * replies and tips on a memeda or a moment ("sk"), the contribution boards, the labels and preset questions, a
 * user's questions and videos, and the replies others left on the caller's videos. Questions, tips and replies
 * are seeded from data.json ("mmds", "tips", "replies") and kept in it.
 * A memeda: {id, from, to, content, type (1 public, 2 private), status (wait_pay|wait_answer|answered|expired),
 * total_price, is_anonymous, groups, answers, liked_by, browser_count, created_at, expired_at}; a tip: {on, from,
 * price, is_anonymous, created_at}; a reply: {id, on, from, content, reply_which, created_at}.
 * A question's reward leaves the asker's wallet when it is paid and reaches the answerer, less the platform's share
 * (config yj), with the answer; its answer video is seen by the asker, the answerer and those who tipped on it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class MemedaApi {

    private MemedaApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // MmdLabelBean: the labels a question may carry.
        backend.route("GET", "/mmd/groups", call -> Backend.data(store.data.get("mmd_groups")));

        // MmdLabelBean: preset questions, public ones or (type=2) private ones.
        backend.route("GET", "/mmd/sys_questions", call -> {
            int type = "2".equals(call.query("type")) ? 2 : 1;
            JsonArray out = new JsonArray();
            for (JsonObject question : Json.objects(store.data.get("mmd_questions"))) {
                if ((int) Json.num(question, "type") == type) {
                    out.add(Json.obj("id", Json.str(question, "id"), "content", Json.str(question, "content")));
                }
            }
            return Backend.data(out);
        });

        // MmdDetailBean: a question with the caller's like and its tippers; its answer only for those who may see it.
        Backend.Handler detail = call -> {
            JsonObject mmd = mmd(store, call.param("id"));
            return Backend.data(Json.obj("can_see_answer", "answered".equals(Json.str(mmd, "status")) && canSee(store, mmd, call.me),
                    "like_status", liked(mmd, call) ? 1 : 0, "mmd", mmdView(store, mmd, call.me),
                    "mmd_tips", tipRows(store, call, Json.str(mmd, "id"))));
        };
        backend.route("GET", "/api/mmd/{id}/detail", detail);
        backend.route("GET", "/mmd/{id}/detail", detail);

        // MomentDetailBean: a moment with the caller's like and its tippers.
        Backend.Handler moment = call -> {
            JsonObject video = video(store, call.param("id"));
            JsonObject sk = VideoApi.moment(store, video, call.me);
            sk.addProperty("reply_count", replies(store, Json.str(video, "id")).size());
            return Backend.data(Json.obj("sk", sk, "likeStatus", liked(video, call) ? 1 : 0,
                    "skTips", tipRows(store, call, Json.str(video, "id"))));
        };
        backend.route("GET", "/api/sk/{id}/detail", moment);
        backend.route("GET", "/sk/{id}/detail", moment);

        // TipsThreeBean: the first tippers shown on a video page.
        backend.route("GET", "/sk/{id}/tips_front", call -> Backend.data(Json.obj(
                "sk_tips", tipRows(store, call, Json.str(video(store, call.param("id")), "id")))));
        backend.route("GET", "/mmd/{id}/tips_front", call -> Backend.data(Json.obj(
                "mmd_tips", tipRows(store, call, Json.str(mmd(store, call.param("id")), "id")))));

        // Raw: one more view of a memeda or a moment.
        backend.route("POST", "/mmd/{id}/browser_count/inc", call -> count(mmd(store, call.param("id"))));
        backend.route("POST", "/sk/{id}/browser_count/inc", call -> count(video(store, call.param("id"))));

        // MmdCommentBean: replies, newest first, paged by sort_value.
        Backend.Handler replyList = call -> {
            String on = call.path.contains("/sk/") ? Json.str(video(store, call.param("id")), "id")
                    : Json.str(mmd(store, call.param("id")), "id");
            JsonArray out = new JsonArray();
            for (JsonObject reply : HomeApi.after(replies(store, on), "id", call.query("sort_value"), 20)) {
                out.add(Json.obj("reply", replyView(store, reply, call.me), "sort_value", Json.str(reply, "id")));
            }
            return Backend.data(out);
        };
        for (String path : new String[]{"/api/mmd/{id}/replies", "/mmd/{id}/replies", "/api/sk/{id}/replies", "/sk/{id}/replies"}) {
            backend.route("GET", path, replyList);
        }

        // TipsListBean: the contribution board of a memeda or a moment (one row a tipper, biggest first).
        Backend.Handler board = call -> {
            boolean sk = call.path.startsWith("/api/sk/");
            String on = sk ? Json.str(video(store, call.param("id")), "id") : Json.str(mmd(store, call.param("id")), "id");
            JsonArray rows = tipRows(store, call, on);
            JsonObject out = new JsonObject();
            JsonArray page = new JsonArray();
            int from = call.query("sort_value1") == null ? 0 : Integer.parseInt(call.query("sort_value1"));
            for (int i = 0; i < rows.size(); i++) {
                JsonObject tip = rows.get(i).getAsJsonObject();
                if (call.me != null && Json.str(Json.child(tip, "from"), "uid").equals(call.myId())) {
                    out.add("my_tip", tip);
                    out.addProperty("my_tip_rank", i + 1);
                }
                if (i >= from) {
                    page.add(Json.obj("tip", tip, "sort_value1", String.valueOf(i + 1),
                            "sort_value2", String.valueOf(Json.num(tip, "price"))));
                }
            }
            out.add(sk ? "sk_tips" : "mmd_tips", page);
            return Backend.data(out);
        };
        backend.route("GET", "/api/mmd/{id}/tips", board);
        backend.route("GET", "/api/sk/{id}/tips", board);

        // MyTrendData list: what others replied on the caller's memedas and moments, newest first.
        backend.route("GET", "/api/self/messages", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject reply : HomeApi.after(newest(Json.objects(store.data.get("replies"))), "id",
                    call.query("sort_value"), Integer.MAX_VALUE)) {
                JsonObject mmd = find(store.data.get("mmds"), Json.str(reply, "on"));
                JsonObject video = find(Json.arr(store.videos), Json.str(reply, "on"));
                String owner = mmd != null ? Json.str(mmd, "to") : Json.str(video, "uid");
                if (call.myId().equals(owner) && !call.myId().equals(Json.str(reply, "from"))) {
                    JsonObject message = Json.obj("type", mmd != null ? "mmd_reply" : "sk_reply",
                            "from", store.view(store.user(Json.str(reply, "from")), call.me, null),
                            "content", Json.str(reply, "content"), "created_at", Json.str(reply, "created_at"),
                            "created_at_text", VideoApi.ago(Json.time(Json.str(reply, "created_at"))));
                    message.add(mmd != null ? "mmd" : "sk", mmd != null ? mmdView(store, mmd, call.me)
                            : VideoApi.moment(store, video, call.me));
                    message.add(mmd != null ? "reply" : "sk_reply", replyView(store, reply, call.me));
                    out.add(Json.obj("message", message, "sort_value", Json.str(reply, "id"), "read", 1));
                }
            }
            return Backend.data(out);
        });

        // MmdListBean: answered memedas with a label, newest first.
        backend.route("GET", "/api/group/{groupId}/mmds", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
                if ("answered".equals(Json.str(mmd, "status"))
                        && mmd.getAsJsonArray("groups").toString().contains("\"" + call.param("groupId") + "\"")) {
                    found.add(mmd);
                }
            }
            return Backend.data(items(store, call, HomeApi.after(newest(found), "id", call.query("sort_value"), HomeApi.PAGE)));
        });

        // MmdListBean: the caller's questions: asked by them ("from"), asked to them ("to"), or answered ("seen").
        backend.route("GET", "/api/user/mmds", call -> {
            String type = call.query("query_type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
                boolean mine = "from".equals(type) ? call.myId().equals(Json.str(mmd, "from"))
                        : call.myId().equals(Json.str(mmd, "to")) && !"wait_pay".equals(Json.str(mmd, "status"));
                if (mine && (!"seen".equals(type) || "answered".equals(Json.str(mmd, "status")))) {
                    found.add(mmd);
                }
            }
            return Backend.data(items(store, call, HomeApi.after(newest(found), "id", call.query("sort_value"), HomeApi.PAGE)));
        });

        // MmdListBean: a user's answered public memedas, most liked first.
        backend.route("GET", "/api/user/{uid}/hot_mmds", call -> {
            String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
                if (uid.equals(Json.str(mmd, "to")) && "answered".equals(Json.str(mmd, "status")) && Json.num(mmd, "type") != 2) {
                    found.add(mmd);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject mmd) -> -mmd.getAsJsonArray("liked_by").size()));
            return Backend.data(items(store, call, found));
        });

        // MmdListBean: a user's works, their moments and the public memedas they answered, newest first.
        backend.route("GET", "/api/user/{uid}/videos", call -> {
            String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : store.videos) {
                if (uid.equals(Json.str(video, "uid"))) {
                    found.add(video);
                }
            }
            for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
                if (uid.equals(Json.str(mmd, "to")) && "answered".equals(Json.str(mmd, "status")) && Json.num(mmd, "type") != 2) {
                    found.add(mmd);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject item : HomeApi.after(newest(found), "id", call.query("sort_value"), HomeApi.PAGE)) {
                out.addAll(item.has("uid") ? VideoApi.items(store, call, List.of(item)) : items(store, call, List.of(item)));
            }
            return Backend.data(out);
        });

        // MomentLabel2Bean: the labels a moment may carry, with how often their videos were seen.
        backend.route("GET", "/sk/groups3", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject label : HomeApi.after(Json.objects(store.data.get("labels")), "id", call.query("sort_value"), 20)) {
                int seen = 0;
                for (JsonObject video : store.videos) {
                    seen += video.getAsJsonArray("groups").toString().contains("\"" + Json.str(label, "id") + "\"")
                            ? (int) Json.num(video, "browser_count") : 0;
                }
                out.add(Json.obj("group", Json.obj("id", Json.str(label, "id"), "content", Json.str(label, "content"),
                        "desc", Json.str(label, "desc"), "browser_count", seen), "sort_value", Json.str(label, "id")));
            }
            return Backend.data(out);
        });

        // MmdInfoBean: the caller asks a user (JSON content, total_price, type, is_anonymous, content_check_status,
        // groups [{id}]); the question waits for its payment. The reward is at least the configured minimum.
        backend.route("POST", "/api/mmd/to/{uid}/add", call -> {
            String to = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            String content = Json.str(call.json, "content");
            int type = (int) Json.num(call.json, "type") == 2 ? 2 : 1;
            double price = Json.num(call.json, "total_price");
            double min = Json.num(Json.child(Json.child(store.data, "config"), "mmd"), type == 2 ? "private_min_price" : "public_min_price");
            if (to.equals(call.myId())) {
                throw new Backend.Fail(4003, "不能向自己提问");
            }
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Fail(4001, "请输入问题");
            }
            if (price < min || price > 2000) {
                throw new Backend.Fail(4005, "赏金需在" + yuan(min) + "-2000元之间");
            }
            JsonArray labels = new JsonArray();
            for (JsonObject group : Json.objects(call.json.get("groups"))) {
                if (find(store.data.get("mmd_groups"), Json.str(group, "id")) != null) {
                    labels.add(Json.str(group, "id"));
                }
            }
            JsonObject mmd = Json.obj("id", nextId("mm", Json.objects(store.data.get("mmds"))), "from", call.myId(),
                    "to", to, "content", content, "type", type, "status", "wait_pay", "total_price", price,
                    "is_anonymous", Json.bool(call.json, "is_anonymous"),
                    "content_check_status", (int) Json.num(call.json, "content_check_status"), "groups", labels,
                    "liked_by", new JsonArray(), "browser_count", 0, "created_at", Store.stamp(Instant.now()),
                    "answers", new JsonArray());
            store.data.getAsJsonArray("mmds").add(mmd);
            return Backend.data(mmdView(store, mmd, call.me));
        });

        // The pay answer (PayApi.pay): the asker pays the reward; paid, the question waits 48 hours for its answer, and a
        // private one reaches the one asked as the asker's MMD_RedPack message (MmdRedPackMessage: content, memedaid).
        backend.route("POST", "/api/mmd/{id}/pay", call -> {
            JsonObject mmd = mmd(store, call.param("id"));
            if (!call.myId().equals(Json.str(mmd, "from"))) {
                throw new Backend.Fail(4031, "只能为自己的提问付款");
            }
            if (!"wait_pay".equals(Json.str(mmd, "status"))) {
                throw new Backend.Fail(4042, "该提问已付款");
            }
            return PayApi.pay(store, call, Json.num(mmd, "total_price"), "memeda", "么么答提问",
                    store.user(Json.str(mmd, "to")), () -> {
                        mmd.addProperty("status", "wait_answer");
                        mmd.addProperty("expired_at", LOCAL.format(LocalDateTime.now().plusHours(48)));
                        if (Json.num(mmd, "type") == 2) {
                            backend.im().send(call.myId(), Json.str(mmd, "to"), 1, "MMD_RedPack", Json.obj("content",
                                    Json.str(mmd, "content"), "memedaid", Json.str(mmd, "id")).toString());
                        }
                    });
        });

        // UploadVideoResponseBean: the one asked answers with an uploaded video (JSON video {video_url, cover_url,
        // time}: upload keys, loc_name) before the question expires, and gets the reward less the platform's share.
        backend.route("POST", "/api/mmd/{id}/answer", call -> {
            JsonObject mmd = waiting(store, call);
            mmd.getAsJsonArray("answers").add(answer(store, call, Json.obj("id", nextId("an", answers(store)),
                    "created_at", LOCAL.format(LocalDateTime.now()))));
            answered(store, mmd);
            return Backend.data(mmdView(store, mmd, call.me));
        });

        // UploadVideoResponseBean: the answerer records the answer again, within two hours of answering.
        backend.route("POST", "/api/mmd/{id}/re_answer", call -> {
            JsonObject mmd = mmd(store, call.param("id"));
            List<JsonObject> given = Json.objects(mmd.get("answers"));
            if (!call.myId().equals(Json.str(mmd, "to")) || given.isEmpty()) {
                throw new Backend.Fail(4031, "只能重录自己的回答");
            }
            if (Json.time(Json.str(given.get(0), "created_at")).plus(Duration.ofHours(2)).isBefore(Instant.now())) {
                throw new Backend.Fail(4043, "已超过重录时间");
            }
            answer(store, call, given.get(0));
            return Backend.data(mmdView(store, mmd, call.me));
        });

        // ChatAnswerBean {price: the question's reward}: the one asked answers the asker's paid private question in the
        // chat (type 2 text with its content, 3 voice, 4 other) and gets the reward less the platform's share.
        backend.route("POST", "/api/user/{uid}/answer_bychat", call -> {
            JsonObject mmd = waitingPrivate(store, call.param("uid"), call.myId());
            if (mmd == null) {
                throw new Backend.Fail(4044, "没有待回答的红包提问");
            }
            mmd.getAsJsonArray("answers").add(Json.obj("id", nextId("an", answers(store)), "by_chat",
                    (int) call.number("type", 4), "content", call.arg("content"), "created_at", LOCAL.format(LocalDateTime.now())));
            answered(store, mmd);
            return Backend.data(Json.obj("price", Json.num(mmd, "total_price")));
        });

        // ZanBean: the caller likes a memeda, or takes the like back.
        backend.route("POST", "/api/mmd/{id}/like", call -> VideoApi.like(mmd(store, call.param("id")), call.myId(), true));
        backend.route("POST", "/api/mmd/{id}/unlike", call -> VideoApi.like(mmd(store, call.param("id")), call.myId(), false));

        // The pay answer (PayApi.pay): a tip on an answer to its answerer (config yj.mmd_tip is the platform's share);
        // the tipper may then see the answer.
        backend.route("POST", "/api/mmd/{id}/tip", call -> {
            JsonObject mmd = mmd(store, call.param("id"));
            if (!"answered".equals(Json.str(mmd, "status"))) {
                throw new Backend.Fail(4042, "还没有回答，不能打赏");
            }
            return tip(store, call, mmd, store.user(Json.str(mmd, "to")), "mmd_tip", "打赏么么答");
        });

        // Raw: the asker deletes a question before it is answered; a paid reward goes back to the wallet.
        backend.route("POST", "/api/mmd/{id}/del", call -> {
            JsonObject mmd = mmd(store, call.param("id"));
            String status = Json.str(mmd, "status");
            if (!call.myId().equals(Json.str(mmd, "from")) || !"wait_pay".equals(status) && !"wait_answer".equals(status)) {
                throw new Backend.Fail(4031, Json.str(mmdView(store, mmd, call.me), "del_msg"));
            }
            if ("wait_answer".equals(status)) {
                store.money(call.me, Json.num(mmd, "total_price"), "refund", "么么答删除退款", null);
            }
            store.data.getAsJsonArray("mmds").remove(mmd);
            return Backend.data(new JsonObject());
        });

        // SendCommentBean: the caller's reply (form content, reply_which_reply) on a memeda or a moment.
        Backend.Handler reply = call -> {
            String on = Json.str(call.path.startsWith("/api/sk/") ? video(store, call.param("id")) : mmd(store, call.param("id")), "id");
            String content = call.arg("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Fail(4001, "评论内容不能为空");
            }
            JsonObject which = find(store.data.get("replies"), call.arg("reply_which_reply"));
            JsonObject added = Json.obj("id", nextId("re", Json.objects(store.data.get("replies"))), "on", on,
                    "from", call.myId(), "content", content, "reply_which", which != null && on.equals(Json.str(which, "on"))
                            ? Json.str(which, "id") : null, "created_at", Store.stamp(Instant.now()));
            store.data.getAsJsonArray("replies").add(added);
            return Backend.data(replyView(store, added, call.me));
        };
        backend.route("POST", "/api/mmd/{id}/reply", reply);
        backend.route("POST", "/api/sk/{id}/reply", reply);

        // Raw: a reply is deleted by its writer or by the owner of the page it is on.
        Backend.Handler unreply = call -> {
            boolean sk = call.path.startsWith("/api/sk/");
            JsonObject item = sk ? video(store, call.param("id")) : mmd(store, call.param("id"));
            JsonObject gone = find(store.data.get("replies"), call.param("replyId"));
            if (gone == null || !Json.str(item, "id").equals(Json.str(gone, "on"))) {
                throw new Backend.Fail(4040, "评论不存在");
            }
            if (!call.myId().equals(Json.str(gone, "from")) && !call.myId().equals(Json.str(item, sk ? "uid" : "to"))) {
                throw new Backend.Fail(4031, "只能删除自己的评论");
            }
            store.data.getAsJsonArray("replies").remove(gone);
            return Backend.data(new JsonObject());
        };
        backend.route("POST", "/api/mmd/{id}/reply/{replyId}/del", unreply);
        backend.route("POST", "/api/sk/{id}/reply/{replyId}/del", unreply);
    }

    /** Dates as the app's own date readers parse them ("yyyy-MM-dd HH:mm:ss", local time). */
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The question of the path that the caller was asked, paid and not yet expired. */
    private static JsonObject waiting(Store store, Call call) {
        JsonObject mmd = mmd(store, call.param("id"));
        if (!call.myId().equals(Json.str(mmd, "to"))) {
            throw new Backend.Fail(4031, "只能回答向你提的问题");
        }
        String status = status(mmd);
        if ("expired".equals(status)) {
            throw new Backend.Fail(4043, "问题已过期");
        }
        if (!"wait_answer".equals(status)) {
            throw new Backend.Fail(4042, "该问题已回答或未付款");
        }
        return mmd;
    }

    /** A question's status as read: one that waits for its answer past its time (expired_at) is expired. */
    private static String status(JsonObject mmd) {
        String status = Json.str(mmd, "status");
        return "wait_answer".equals(status) && Json.time(Json.str(mmd, "expired_at")).isBefore(Instant.now()) ? "expired" : status;
    }

    /** The paid private question from one user to another that waits for its answer, not yet expired, or null. */
    static JsonObject waitingPrivate(Store store, String from, String to) {
        for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
            if (Json.str(mmd, "from").equals(from) && Json.str(mmd, "to").equals(to) && Json.num(mmd, "type") == 2
                    && "wait_answer".equals(status(mmd))) {
                return mmd;
            }
        }
        return null;
    }

    /** Marks the question answered and pays its reward to the answerer, less the platform's share. */
    private static void answered(Store store, JsonObject mmd) {
        mmd.addProperty("status", "answered");
        store.money(store.user(Json.str(mmd, "to")), net(store, mmd), "memeda", "回答么么答", store.user(Json.str(mmd, "from")));
    }

    /** What a question's answer pays its answerer: the reward less the platform's share, to the cent. */
    private static double net(Store store, JsonObject mmd) {
        return Math.round(Json.num(mmd, "total_price") * (1 - share(store, mmd)) * 100) / 100.0;
    }

    /** The platform's share of a question's reward: config yj.mmd, or yj.mmd_private for a private question. */
    private static double share(Store store, JsonObject mmd) {
        return Json.num(Json.child(Json.child(store.data, "config"), "yj"), Json.num(mmd, "type") == 2 ? "mmd_private" : "mmd");
    }

    /** Sets an answer's video (from the request's uploaded keys) and place. */
    private static JsonObject answer(Store store, Call call, JsonObject answer) {
        JsonObject video = Json.child(call.json, "video");
        answer.add("video", Json.obj("videoUrl", UploadApi.url(call, VideoApi.uploaded(store, Json.str(video, "video_url"))),
                "coverUrl", UploadApi.url(call, VideoApi.uploaded(store, Json.str(video, "cover_url"))), "time", video.get("time")));
        answer.addProperty("location", Json.str(call.json, "loc_name"));
        return answer;
    }

    private static List<JsonObject> answers(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
            out.addAll(Json.objects(mmd.get("answers")));
        }
        return out;
    }

    /**
     * The pay answer of a tip of tip_price yuan on an item to its owner, between the configured minimum and 2000;
     * the owner gets it less the platform's share (config yj[share]).
     */
    static JsonObject tip(Store store, Call call, JsonObject item, JsonObject owner, String share, String content) {
        double price = call.number("tip_price", 0);
        double min = Json.num(Json.child(Json.child(store.data, "config"), "mmd"), "tip_min_price");
        if (price < min || price > 2000) {
            throw new Backend.Fail(4005, "打赏金额需在" + yuan(min) + "-2000元之间");
        }
        if (call.myId().equals(Json.str(owner, "uid"))) {
            throw new Backend.Fail(4032, "不能打赏自己");
        }
        return PayApi.pay(store, call, price, "tip", content, owner, () -> {
            store.data.getAsJsonArray("tips").add(Json.obj("on", Json.str(item, "id"), "from", call.myId(), "price", price,
                    "is_anonymous", false, "created_at", Store.stamp(Instant.now())));
            double net = price * (1 - Json.num(Json.child(Json.child(store.data, "config"), "yj"), share));
            store.money(owner, Math.round(net * 100) / 100.0, "tip", content, call.me);
        });
    }

    private static String yuan(double amount) {
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }

    /** A new id: prefix and the first number after the items' count that none of them holds. */
    static String nextId(String prefix, List<JsonObject> items) {
        int n = items.size() + 1;
        while (find(Json.arr(items), prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    /** Whether the viewer may see the question's answer: its asker, its answerer, or one who tipped on it. */
    private static boolean canSee(Store store, JsonObject mmd, JsonObject viewer) {
        String uid = Json.str(viewer, "uid");
        boolean paid = false;
        for (JsonObject tip : Json.objects(store.data.get("tips"))) {
            paid |= Json.str(mmd, "id").equals(Json.str(tip, "on")) && Objects.equals(uid, Json.str(tip, "from"));
        }
        return uid != null && (paid || uid.equals(Json.str(mmd, "from")) || uid.equals(Json.str(mmd, "to")));
    }

    /**
     * The memeda counts of a profile: answers with what they paid and their views, questions with their cost and
     * income. Nothing pays an asker from her questions (a tip pays the answerer), so that income is 0.
     */
    static void counts(Store store, JsonObject user, JsonObject out) {
        String uid = Json.str(user, "uid");
        int answered = 0;
        int asked = 0;
        int seen = 0;
        double income = 0;
        double spent = 0;
        for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
            boolean done = "answered".equals(Json.str(mmd, "status"));
            if (done && uid.equals(Json.str(mmd, "to"))) {
                answered++;
                income += net(store, mmd);
                seen += (int) Json.num(mmd, "browser_count");
            }
            if (done && uid.equals(Json.str(mmd, "from"))) {
                asked++;
                spent += Json.num(mmd, "total_price");
            }
        }
        out.addProperty("answer_count", String.valueOf(answered));
        out.addProperty("get_hb_count", String.valueOf(answered));
        out.addProperty("get_hb_price", String.valueOf(income));
        out.addProperty("mmd_seen_count", String.valueOf(seen));
        out.addProperty("answer_count_myask", String.valueOf(asked));
        out.addProperty("give_hb_price_myask", String.valueOf(spent));
        out.addProperty("get_hb_price_myask", "0.0");
    }

    static JsonObject mmd(Store store, String id) {
        JsonObject mmd = find(store.data.get("mmds"), id);
        if (mmd == null) {
            throw new Backend.Fail(4040, "么么答不存在");
        }
        return mmd;
    }

    static JsonObject video(Store store, String id) {
        JsonObject video = find(Json.arr(store.videos), id);
        if (video == null) {
            throw new Backend.Fail(4040, "视频不存在");
        }
        return video;
    }

    private static JsonObject find(JsonElement items, String id) {
        for (JsonObject item : Json.objects(items)) {
            if (Json.str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean liked(JsonObject item, Call call) {
        return call.me != null && item.has("liked_by") && item.getAsJsonArray("liked_by").toString().contains("\"" + call.myId() + "\"");
    }

    private static JsonObject count(JsonObject item) {
        item.addProperty("browser_count", (int) Json.num(item, "browser_count") + 1);
        return Backend.data(new JsonObject());
    }

    private static List<JsonObject> newest(List<JsonObject> items) {
        items.sort(VideoApi.newest());
        return items;
    }

    private static List<JsonObject> replies(Store store, String on) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject reply : Json.objects(store.data.get("replies"))) {
            if (on.equals(Json.str(reply, "on"))) {
                out.add(reply);
            }
        }
        return newest(out);
    }

    /**
     * MMDInfo: the question with both users, labels, answers, counts and texts, and its status as read; "liked_by"
     * stays here.
     */
    static JsonObject mmdView(Store store, JsonObject mmd, JsonObject viewer) {
        JsonObject out = mmd.deepCopy();
        out.remove("liked_by");
        String status = status(mmd);
        out.addProperty("status", status);
        out.add("from", store.view(store.user(Json.str(mmd, "from")), viewer, null));
        out.add("to", store.view(store.user(Json.str(mmd, "to")), viewer, null));
        JsonArray labels = new JsonArray();
        for (JsonElement id : mmd.getAsJsonArray("groups")) {
            labels.add(find(store.data.get("mmd_groups"), id.getAsString()));
        }
        out.add("groups", labels);
        out.addProperty("status_text", "answered".equals(status) ? "已回答" : "expired".equals(status) ? "已过期"
                : "wait_pay".equals(status) ? "待付款" : "待回答");
        out.addProperty("like_count", mmd.getAsJsonArray("liked_by").size());
        out.addProperty("reply_count", replies(store, Json.str(mmd, "id")).size());
        out.addProperty("yj_price", Json.num(mmd, "total_price") * share(store, mmd));
        out.addProperty("created_at_text", VideoApi.ago(Json.time(Json.str(mmd, "created_at"))));
        boolean asker = viewer != null && Json.str(viewer, "uid").equals(Json.str(mmd, "from"));
        out.addProperty("can_del", asker && ("wait_answer".equals(status) || "wait_pay".equals(status)));
        out.addProperty("del_msg", !asker ? "只有提问者能删除么么答" : "answered".equals(status) ? "已回答的么么答不能删除"
                : "expired".equals(status) ? "已过期的么么答不能删除" : "删除后赏金将退回你的钱包");
        boolean see = canSee(store, mmd, viewer);
        for (JsonObject answer : Json.objects(out.get("answers"))) {
            if (!see) {
                Json.child(answer, "video").remove("videoUrl");
            }
            answer.addProperty("created_at_text", VideoApi.ago(Json.time(Json.str(answer, "created_at"))));
            answer.addProperty("can_re_answer", viewer != null && Json.str(viewer, "uid").equals(Json.str(mmd, "to")));
            out.addProperty("answer_at_text", Json.str(answer, "created_at_text"));
        }
        return out;
    }

    /** VideoInfoBean items of type "mmd". */
    private static JsonArray items(Store store, Call call, List<JsonObject> mmds) {
        JsonArray out = new JsonArray();
        for (JsonObject mmd : mmds) {
            String id = Json.str(mmd, "id");
            out.add(Json.obj("type", "mmd", "current_type", "mmd", "video_id", id, "mmd", mmdView(store, mmd, call.me),
                    "sort_value", id, "sort_value1", id, "sort_value2", String.valueOf(mmd.getAsJsonArray("liked_by").size()),
                    "like_status", liked(mmd, call) ? 1 : 0, "mmd_tips", tipRows(store, call, id)));
        }
        return out;
    }

    /** MmdTipsBean rows of an item: one a tipper with their sum, biggest first. */
    private static JsonArray tipRows(Store store, Call call, String on) {
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        for (JsonObject tip : Json.objects(store.data.get("tips"))) {
            if (on.equals(Json.str(tip, "on"))) {
                JsonObject row = byUser.computeIfAbsent(Json.str(tip, "from"), uid -> Json.obj("price", 0,
                        "from", store.view(store.user(uid), call.me, null), "created_at", Json.str(tip, "created_at"),
                        "is_anonymous", Json.bool(tip, "is_anonymous")));
                row.addProperty("price", Json.num(row, "price") + Json.num(tip, "price"));
            }
        }
        List<JsonObject> rows = new ArrayList<>(byUser.values());
        rows.sort(Comparator.comparingDouble(row -> -Json.num(row, "price")));
        return Json.arr(rows);
    }

    /** ReplyBean: the reply with its writer, and the reply it answers. */
    private static JsonObject replyView(Store store, JsonObject reply, JsonObject viewer) {
        JsonObject out = Json.obj("id", Json.str(reply, "id"), "content", Json.str(reply, "content"),
                "user", store.view(store.user(Json.str(reply, "from")), viewer, null),
                "created_at_text", VideoApi.ago(Json.time(Json.str(reply, "created_at"))));
        JsonObject which = find(store.data.get("replies"), Json.str(reply, "reply_which"));
        if (which != null) {
            out.add("reply_which_reply", replyView(store, which, viewer));
        }
        return out;
    }
}
