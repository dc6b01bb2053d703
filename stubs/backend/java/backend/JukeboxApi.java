/*
 * Backend replacement: the jukebox (data file "jukebox"). Songs by type, gifts, missions (a user asks for songs and
 * pays gift_count gifts, one to each singer; gift_last_count are left; gender 1 men, 2 women, 3 anyone may sing)
 * and receives (a singer's recording for a mission: from the asker, to the singer).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class JukeboxApi {
    static final int PAGE = 10;

    private JukeboxApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject box = store.data.getAsJsonObject("jukebox");

        // GiftBean
        backend.route("GET", "/api/getAllGift", call -> Backend.data(box.get("gifts")));

        // SongListBean {data:{typeList, songList}}: the songs of songType (all without one), paged by pageIndex.
        backend.route("GET", "/api/getSongList", call -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject song : Json.objects(box.get("songs"))) {
                if (call.query("songType") == null || call.query("songType").equals(Json.str(song, "song_type"))) {
                    songs.add(song);
                }
            }
            return Backend.success(Json.obj("typeList", box.get("song_types"),
                    "songList", HomeApi.page(songs, (int) call.number("pageIndex", 1), PAGE)));
        });

        // JukeboxMissionBean {data:{pd_list}}: open missions the caller may sing, or the caller's own; newest first.
        backend.route("GET", "/api/getPdSongList", call -> missions(store, box, call, mission ->
                Json.num(mission, "gift_last_count") > 0 && !call.myId().equals(Json.str(mission, "from"))
                        && (Json.num(mission, "gender") == 3 || Json.num(mission, "gender") == Json.num(call.me, "gender"))));
        backend.route("GET", "/api/getMyPdSongList", call -> missions(store, box, call,
                mission -> call.myId().equals(Json.str(mission, "from"))));

        // JukeboxMissionDetailBean {data:{gift_rate, pdSong, receiveStatus (1: the caller sang it), receiveList}}.
        backend.route("GET", "/api/getPdSongDetail", call -> {
            for (JsonObject mission : Json.objects(box.get("missions"))) {
                if (Json.str(mission, "_id").equals(call.query("pid"))) {
                    JsonArray receives = new JsonArray();
                    int sang = 0;
                    for (JsonObject receive : receives(box, r -> Json.str(r, "pd_song").equals(Json.str(mission, "_id")))) {
                        receives.add(receive(store, box, call, receive));
                        sang |= call.myId().equals(Json.str(receive, "to")) ? 1 : 0;
                    }
                    return Backend.success(Json.obj("gift_rate", box.get("gift_rate"), "pdSong", mission(store, box, call, mission),
                            "receiveStatus", sang, "receiveList", receives));
                }
            }
            throw new Backend.Fail(404, "点唱任务不存在");
        });

        // JukeboxLeadingSingerBean {data:{gift_rate, songList}}: the newest recordings.
        backend.route("GET", "/api/getPdSongReceiveList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject receive : HomeApi.page(receives(box, r -> true), (int) call.number("pageIndex", 1), PAGE)) {
                out.add(receive(store, box, call, receive));
            }
            return Backend.success(Json.obj("gift_rate", box.get("gift_rate"), "songList", out));
        });

        // JukeboxMyReceiveBean {data:{gift_rate, songList}}: the caller's recordings, with the asker and the mission.
        backend.route("GET", "/api/getMyPdSongReceiveList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject receive : HomeApi.page(receives(box, r -> call.myId().equals(Json.str(r, "to"))),
                    (int) call.number("pageIndex", 1), PAGE)) {
                JsonObject item = receive.deepCopy();
                item.add("from", store.view(store.user(Json.str(receive, "from")), call.me, null));
                item.add("song_list", byId(box, "songs", Json.str(receive, "song_list")));
                for (JsonObject mission : Json.objects(box.get("missions"))) {
                    if (Json.str(mission, "_id").equals(Json.str(receive, "pd_song"))) {
                        JsonObject pdSong = mission.deepCopy();
                        pdSong.add("gift", byId(box, "gifts", Json.str(mission, "gift")));
                        item.add("pd_song", pdSong);
                    }
                }
                out.add(item);
            }
            return Backend.success(Json.obj("gift_rate", box.get("gift_rate"), "songList", out));
        });
    }

    private static JsonObject missions(Store store, JsonObject box, Call call, Predicate<JsonObject> which) {
        List<JsonObject> missions = new ArrayList<>();
        for (JsonObject mission : Json.objects(box.get("missions"))) {
            if (which.test(mission)) {
                missions.add(mission);
            }
        }
        missions.sort(Comparator.comparing((JsonObject mission) -> Json.time(Json.str(mission, "created_at"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject mission : HomeApi.page(missions, (int) call.number("pageIndex", 1), PAGE)) {
            out.add(mission(store, box, call, mission));
        }
        return Backend.success(Json.obj("pd_list", out));
    }

    /** JukeboxMissionItemData: the mission with its gift, songs and asker. */
    private static JsonObject mission(Store store, JsonObject box, Call call, JsonObject mission) {
        JsonObject out = mission.deepCopy();
        JsonObject from = store.user(Json.str(mission, "from"));
        out.add("from", store.view(from, call.me, null));
        out.addProperty("nickname", Json.str(from, "nickname"));
        out.add("ZWMId", from.get("ZWMId"));
        out.add("gift", byId(box, "gifts", Json.str(mission, "gift")));
        JsonArray songs = new JsonArray();
        for (JsonElement id : mission.getAsJsonArray("song_list")) {
            songs.add(byId(box, "songs", id.getAsString()));
        }
        out.add("song_list", songs);
        return out;
    }

    /** The receives that pass, newest first. */
    private static List<JsonObject> receives(JsonObject box, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject receive : Json.objects(box.get("receives"))) {
            if (which.test(receive)) {
                out.add(receive);
            }
        }
        out.sort(Comparator.comparing((JsonObject receive) -> Json.time(Json.str(receive, "created_at"))).reversed());
        return out;
    }

    /** JukeboxReceiveData / JukeboxLeadingData: the recording with its song and singer. */
    private static JsonObject receive(Store store, JsonObject box, Call call, JsonObject receive) {
        JsonObject out = receive.deepCopy();
        out.add("song_list", byId(box, "songs", Json.str(receive, "song_list")));
        out.add("to", store.view(store.user(Json.str(receive, "to")), call.me, null));
        return out;
    }

    private static JsonObject byId(JsonObject box, String list, String id) {
        for (JsonObject item : Json.objects(box.get(list))) {
            if (Json.str(item, "_id").equals(id)) {
                return item;
            }
        }
        return null;
    }
}
