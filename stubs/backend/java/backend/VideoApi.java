/*
 * Backend replacement: the short videos ("sk") of the discover tab: its groups, the videos of a group (hot or
 * latest), and the videos near the caller.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
            return Backend.data(items(store, call, HomeApi.after(videos, "id", cursor, HomeApi.PAGE)));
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
            return Backend.data(items(store, call, HomeApi.after(videos, "id", call.query("sort_value"), HomeApi.PAGE)));
        };
        backend.route("GET", "/api/videos_recommend", recommend);
        backend.route("GET", "/videos_recommend", recommend);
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
