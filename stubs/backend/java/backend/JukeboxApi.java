/*
 * Backend replacement: the jukebox (data file "jukebox"). Songs by type, gifts, missions (a user asks for songs and
 * pays gift_count gifts, one to each singer; gift_last_count are left; gender 1 men, 2 women, 3 anyone may sing)
 * and receives (a singer's recording for a mission: from the asker, to the singer). Asking costs the asker the
 * gifts' coins; singing pays the singer one gift's price times gift_rate in yuan (both booked as "jukebox"), and the
 * asker gets the recording as a song message over IM.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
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

        // BaseBean: the caller asks for up to three songs (songlist, a JSON array of ids), paying gcount gifts (gid).
        backend.route("POST", "/api/addPdSong", call -> {
            JsonObject gift = byId(box, "gifts", call.arg("gid"));
            JsonArray songs = call.arg("songlist") == null ? new JsonArray() : new JsonParser().parse(call.arg("songlist")).getAsJsonArray();
            int count = (int) call.number("gcount", 0);
            int gender = (int) call.number("gender", 3);
            if (gift == null || count < 1) {
                throw new Backend.Fail(4000, "请选择赠送礼物");
            }
            if (songs.size() < 1 || songs.size() > 3) {
                throw new Backend.Fail(4000, "请选择歌曲");
            }
            for (JsonElement song : songs) {
                if (byId(box, "songs", song.getAsString()) == null) {
                    throw new Backend.Fail(404, "歌曲不存在");
                }
            }
            store.coins(call.me, -count * (int) Json.num(gift, "mcoin"), "jukebox", "点唱任务：" + count + "个" + Json.str(gift, "name"), null);
            JsonArray missions = box.getAsJsonArray("missions");
            missions.add(Json.obj("_id", "ps" + (missions.size() + 1), "from", call.myId(), "gift", Json.str(gift, "_id"),
                    "gift_count", count, "gift_last_count", count, "song_list", songs, "gender", gender < 1 || gender > 3 ? 3 : gender,
                    "is_anonymous", (int) call.number("is_anonymous", 1), "status", 1, "created_at", Store.stamp(Instant.now())));
            return Backend.success(new JsonObject());
        });

        // BaseBean: the caller sang song sid of mission pid (content: the recording's upload key, or its URL). 200 once
        // stored and paid; 304 when no gift is left; 305 (with the reason) when the caller may not sing it.
        backend.route("POST", "/api/completePdSong", call -> {
            JsonObject mission = byId(box, "missions", call.arg("pid"));
            if (mission == null) {
                throw new Backend.Fail(404, "点唱任务不存在");
            }
            if (Json.num(mission, "gift_last_count") < 1) {
                return Json.obj("code", 304, "msg", "礼物已被领完");
            }
            boolean listed = false;
            for (JsonElement id : mission.getAsJsonArray("song_list")) {
                listed |= id.getAsString().equals(call.arg("sid"));
            }
            String refused = call.myId().equals(Json.str(mission, "from")) ? "不能唱自己的点唱任务"
                    : Json.num(mission, "gender") != 3 && Json.num(mission, "gender") != Json.num(call.me, "gender") ? "您不符合他设置的性别要求"
                    : !listed ? "歌曲不在任务中" : call.arg("content") == null ? "请先录制演唱" : null;
            for (JsonObject receive : receives(box, r -> Json.str(r, "pd_song").equals(Json.str(mission, "_id")))) {
                refused = call.myId().equals(Json.str(receive, "to")) ? "你已经唱过这个点唱任务了" : refused;
            }
            if (refused != null) {
                return Json.obj("code", 305, "msg", refused);
            }
            JsonObject asker = store.user(Json.str(mission, "from"));
            JsonObject gift = byId(box, "gifts", Json.str(mission, "gift"));
            String song = call.arg("content").startsWith("http") ? call.arg("content") : UploadApi.url(call, call.arg("content"));
            JsonArray receives = box.getAsJsonArray("receives");
            receives.add(Json.obj("_id", "pr" + (receives.size() + 1), "from", Json.str(asker, "uid"), "to", call.myId(),
                    "pd_song", Json.str(mission, "_id"), "song_list", call.arg("sid"), "content", song,
                    "gift_recording", song, "status", 1, "created_at", Store.stamp(Instant.now())));
            mission.addProperty("gift_last_count", (int) Json.num(mission, "gift_last_count") - 1);
            store.money(call.me, Json.num(gift, "price") * Json.num(box, "gift_rate"), "jukebox",
                    "点唱收益：" + Json.str(byId(box, "songs", call.arg("sid")), "name"), asker);
            backend.im().send(call.myId(), Json.str(asker, "uid"), 1, "song", Json.obj("songUrl", song,
                    "songStatus", "嗨！谢谢你的" + Json.str(gift, "name") + "，这是我唱的《" + Json.str(byId(box, "songs", call.arg("sid")), "name") + "》").toString());
            return Backend.success(new JsonObject());
        });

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

    /** JukeboxMissionItemData: the mission with its gift, songs and asker (by name unless anonymous). */
    private static JsonObject mission(Store store, JsonObject box, Call call, JsonObject mission) {
        JsonObject out = mission.deepCopy();
        JsonObject from = store.user(Json.str(mission, "from"));
        out.add("from", store.view(from, call.me, null));
        if (!store.anonymous(out)) {
            out.addProperty("nickname", Json.str(from, "nickname"));
        }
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
