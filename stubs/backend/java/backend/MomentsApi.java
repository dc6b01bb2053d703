/*
 * Backend replacement: the short videos ("sk") outside the discover tab's main groups: all videos or those of one
 * label (hot or latest), a user's own videos, and the followed users' new videos and answered memedas as follow-trend
 * items.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

final class MomentsApi {

    private MomentsApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // MmdListBean: all videos, or a label's; most liked first (type=hot, paged by sort_value1) or newest first
        // (else, paged by sort_value).
        Backend.Handler videos = call -> {
            boolean hot = "hot".equals(call.query("type"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : store.videos) {
                boolean labelled = false;
                for (JsonElement label : video.getAsJsonArray("groups")) {
                    labelled |= label.getAsString().equals(call.param("groupId"));
                }
                if (labelled || !call.path.contains("/group/")) {
                    found.add(video);
                }
            }
            found.sort(hot ? Comparator.comparingDouble(video -> -Json.num(video, "like_count")) : VideoApi.newest());
            String cursor = call.query(hot ? "sort_value1" : "sort_value");
            return Backend.data(VideoApi.items(store, call, HomeApi.after(found, "id", cursor, HomeApi.PAGE)));
        };
        backend.route("GET", "/api/group/{groupId}/videos", videos);
        backend.route("GET", "/group/{groupId}/videos", videos);
        backend.route("GET", "/api/videos", videos);
        backend.route("GET", "/videos", videos);

        // MmdListBean: a user's videos, newest first, paged by sort_value.
        Backend.Handler own = call -> {
            String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : store.videos) {
                if (uid.equals(Json.str(video, "uid"))) {
                    found.add(video);
                }
            }
            found.sort(VideoApi.newest());
            return Backend.data(VideoApi.items(store, call, HomeApi.after(found, "id", call.query("sort_value"), HomeApi.PAGE)));
        };
        backend.route("GET", "/api/user/{uid}/videos2", own);
        backend.route("GET", "/user/{uid}/videos2", own);

        // FollowTrendBean: one "sk" item per video of a user the caller follows and one "mmd_answer" item per public
        // memeda such a user answered, newest first (a memeda by its answer's time), paged by sort_value.
        backend.route("GET", "/api/following/messages", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject video : store.videos) {
                if (store.follows(call.myId(), Json.str(video, "uid"))) {
                    found.add(video);
                }
            }
            for (JsonObject mmd : Json.objects(store.data.get("mmds"))) {
                if ("answered".equals(Json.str(mmd, "status")) && Json.num(mmd, "type") != 2
                        && store.follows(call.myId(), Json.str(mmd, "to"))) {
                    found.add(mmd);
                }
            }
            Function<JsonObject, Instant> at = item -> Json.time(Json.str(item.has("uid") ? item
                    : Json.objects(item.get("answers")).get(0), "created_at"));
            found.sort(Comparator.comparing(at).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject item : HomeApi.after(found, "id", call.query("sort_value"), HomeApi.PAGE)) {
                boolean video = item.has("uid");
                JsonObject shown = video ? VideoApi.moment(store, item, call.me) : MemedaApi.mmdView(store, item, call.me);
                out.add(Json.obj("type", video ? "sk" : "mmd_answer", "star", 0, "sort_value", Json.str(item, "id"),
                        "content", video ? "发布了视频" : "回答了么么答", "created_at_text", VideoApi.ago(at.apply(item)),
                        "from", shown.get(video ? "user" : "to"), video ? "sks" : "mmds", Json.arr(Collections.singletonList(shown))));
            }
            return Backend.data(out);
        });
    }
}
