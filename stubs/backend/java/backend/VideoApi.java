/*
 * Backend replacement: the short videos ("sk") of the discover tab: its groups, the videos of a group (hot or
 * latest), and the videos near the caller, each feed's first page led by the topics (labels) flagged "feed";
 * and what users do to a video: publish one from two uploaded files, like it, tip its owner, delete it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class VideoApi {

    private VideoApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // VidepTypeListBean: the main groups.
        backend.route("GET", "/video/main_groups", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : Json.objects(store.data.get("video_groups"))) {
                out.add(Json.obj("id", Json.str(group, "id"), "content", Json.str(group, "content")));
            }
            return Backend.data(out);
        });

        // MmdListBean: a main group's videos, most liked first (type=hot, paged by sort_value1) or newest first
        // (type=latest, paged by sort_value).
        Backend.Handler mainGroup = call -> {
            boolean latest = "latest".equals(call.query("type"));
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject video : store.videos) {
                if (inMainGroup(store, video, call.param("mainGroupId"))) {
                    videos.add(video);
                }
            }
            videos.sort(latest ? newest() : Comparator.comparingDouble(video -> -Json.num(video, "like_count")));
            String cursor = call.query(latest ? "sort_value" : "sort_value1");
            JsonArray out = topics(store, cursor, label -> inMainGroup(store,
                    Json.obj("groups", Json.arr(List.of(Json.str(label, "id")))), call.param("mainGroupId")));
            out.addAll(items(store, call, HomeApi.after(videos, "id", cursor, HomeApi.PAGE)));
            return Backend.data(out);
        };
        backend.route("GET", "/api/main_group/{mainGroupId}/videos", mainGroup);
        backend.route("GET", "/main_group/{mainGroupId}/videos", mainGroup);

        // MmdListBean: the videos nearest the caller's lat/lng (or location), newest first without one; paged by
        // sort_value.
        Backend.Handler recommend = call -> {
            List<JsonObject> videos = new ArrayList<>(store.videos);
            double[] from = Store.point(call);
            videos.sort(from == null ? newest()
                    : Comparator.comparing((JsonObject video) -> store.user(Json.str(video, "uid")), Store.nearest(from)));
            JsonArray out = topics(store, call.query("sort_value"), label -> true);
            out.addAll(items(store, call, HomeApi.after(videos, "id", call.query("sort_value"), HomeApi.PAGE)));
            return Backend.data(out);
        };
        backend.route("GET", "/api/videos_recommend", recommend);
        backend.route("GET", "/videos_recommend", recommend);

        // AddMomentBean: a new video of the caller from two uploaded files (video.video_url and cover_url are upload
        // keys), with its size, length, caption, place (loc_name, loc [lng, lat]) and topic (groups [{id}]).
        backend.route("POST", "/api/sk/add", call -> {
            JsonObject video = Json.child(call.json, "video");
            JsonArray labels = new JsonArray();
            for (JsonObject group : Json.objects(call.json.get("groups"))) {
                if (label(store, Json.str(group, "id")) == null) {
                    throw new Backend.Fail(4004, "话题不存在");
                }
                labels.add(Json.str(group, "id"));
            }
            JsonObject sk = Json.obj("id", MemedaApi.nextId("sk", store.videos), "uid", call.myId(),
                    "content", Json.str(call.json, "content"), "video", Json.obj(
                            "videoUrl", UploadApi.url(call, uploaded(store, Json.str(video, "video_url"))),
                            "coverUrl", UploadApi.url(call, uploaded(store, Json.str(video, "cover_url"))),
                            "time", video.get("time"), "width", video.get("width"), "height", video.get("height")),
                    "groups", labels, "location", Json.str(call.json, "loc_name"), "loc", call.json.get("loc"),
                    "from_album", Json.bool(call.json, "from_album"), "like_count", 0, "reply_count", 0, "browser_count", 0,
                    "liked_by", new JsonArray(), "created_at", Store.stamp(Instant.now()));
            store.videos.add(sk);
            return Backend.data(moment(store, sk, call.me));
        });

        // ZanBean: the caller likes a video, or takes the like back; each user counts once.
        backend.route("POST", "/api/sk/{id}/like", call -> like(MemedaApi.video(store, call.param("id")), call.myId(), true));
        backend.route("POST", "/api/sk/{id}/unlike", call -> like(MemedaApi.video(store, call.param("id")), call.myId(), false));

        // The pay answer (PayApi.pay): a tip of tip_price yuan to the video's owner, within the configured minimum and
        // 2000; the owner gets it less the platform's share (config yj.sk_tip).
        backend.route("POST", "/api/sk/{id}/tip", call -> {
            JsonObject video = MemedaApi.video(store, call.param("id"));
            return MemedaApi.tip(store, call, video, store.user(Json.str(video, "uid")), "sk_tip", "打赏视频");
        });

        // Raw: the owner deletes a video; anyone else is refused.
        backend.route("POST", "/api/sk/{id}/del", call -> {
            JsonObject video = MemedaApi.video(store, call.param("id"));
            if (!call.myId().equals(Json.str(video, "uid"))) {
                throw new Backend.Fail(4031, "只能删除自己的视频");
            }
            store.videos.remove(video);
            return Backend.data(new JsonObject());
        });
    }

    /** The key of a file that was uploaded, else 4001. */
    static String uploaded(Store store, String key) {
        if (key == null || !store.uploads.containsKey(key)) {
            throw new Backend.Fail(4001, "视频不存在，请重新上传");
        }
        return key;
    }

    /** Adds (like) or drops the user's like of a video or memeda and keeps its count. */
    static JsonObject like(JsonObject item, String uid, boolean like) {
        JsonArray likedBy = item.getAsJsonArray("liked_by");
        boolean had = likedBy.remove(new JsonPrimitive(uid));
        if (like) {
            likedBy.add(uid);
        }
        if (item.has("like_count")) {
            item.addProperty("like_count", (int) Json.num(item, "like_count") + (like ? 1 : 0) - (had ? 1 : 0));
        }
        return Backend.data(new JsonObject());
    }

    /** The "group" items of the topics flagged "feed" that fit, on a feed's first page only. */
    private static JsonArray topics(Store store, String cursor, Predicate<JsonObject> fits) {
        JsonArray out = new JsonArray();
        for (JsonObject label : Json.objects(store.data.get("labels"))) {
            if (cursor == null && Json.bool(label, "feed") && fits.test(label)) {
                int videos = 0;
                int seen = 0;
                for (JsonObject video : store.videos) {
                    boolean in = video.getAsJsonArray("groups").contains(label.get("id"));
                    videos += in ? 1 : 0;
                    seen += in ? (int) Json.num(video, "browser_count") : 0;
                }
                out.add(Json.obj("type", "group", "current_type", "group", "group", Json.obj("id", Json.str(label, "id"),
                        "content", Json.str(label, "content"), "desc", Json.str(label, "desc"),
                        "cover_url", Json.str(label, "cover_url"), "hot", Json.bool(label, "hot"),
                        "video_count", videos, "browser_count", seen)));
            }
        }
        return out;
    }

    static Comparator<JsonObject> newest() {
        return Comparator.comparing((JsonObject video) -> Json.time(Json.str(video, "created_at"))).reversed();
    }

    /** A main group flagged "all" holds every video; another one the videos with a label under it. */
    private static boolean inMainGroup(Store store, JsonObject video, String mainGroupId) {
        for (JsonObject group : Json.objects(store.data.get("video_groups"))) {
            if (Json.str(group, "id").equals(mainGroupId) && Json.bool(group, "all")) {
                return true;
            }
        }
        for (JsonElement label : video.getAsJsonArray("groups")) {
            if (mainGroupId != null && mainGroupId.equals(Json.str(label(store, label.getAsString()), "main_group"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject label(Store store, String id) {
        for (JsonObject label : Json.objects(store.data.get("labels"))) {
            if (Json.str(label, "id").equals(id)) {
                return label;
            }
        }
        return null;
    }

    /** VideoInfoBean items of type "sk", with their paging keys and whether the caller liked them. */
    static JsonArray items(Store store, Call call, List<JsonObject> videos) {
        double[] from = Store.point(call);
        JsonArray out = new JsonArray();
        for (JsonObject video : videos) {
            JsonObject owner = store.user(Json.str(video, "uid"));
            String id = Json.str(video, "id");
            out.add(Json.obj("type", "sk", "current_type", "sk", "video_id", id, "sk", moment(store, video, call.me),
                    "sort_value", id, "sort_value1", id, "sort_value2", String.valueOf((int) Json.num(video, "like_count")),
                    "like_status", call.me != null && video.getAsJsonArray("liked_by").toString()
                            .contains("\"" + call.myId() + "\"") ? 1 : 0,
                    "distance", Store.distance(from, owner)));
        }
        return out;
    }

    /** A Moment: the video with its owner, labels and a "3天前"-style age. */
    static JsonObject moment(Store store, JsonObject video, JsonObject viewer) {
        JsonObject out = video.deepCopy();
        out.remove("uid");
        out.remove("liked_by");
        out.add("user", store.view(store.user(Json.str(video, "uid")), viewer, null));
        JsonArray labels = new JsonArray();
        for (JsonElement id : video.getAsJsonArray("groups")) {
            JsonObject label = label(store, id.getAsString()).deepCopy();
            label.remove("main_group");
            labels.add(label);
        }
        out.add("groups", labels);
        out.addProperty("created_at_text", ago(Json.time(Json.str(video, "created_at"))));
        return out;
    }

    static String ago(Instant time) {
        long minutes = Math.max(0, Duration.between(time, Instant.now()).toMinutes());
        return minutes < 60 ? minutes + "分钟前" : minutes < 24 * 60 ? minutes / 60 + "小时前" : minutes / (24 * 60) + "天前";
    }
}
