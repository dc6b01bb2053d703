/*
 * Backend replacement: the home tab. The user lists (filtered by gender, age, height, price, city and time as the
 * filter screen sends them, ordered by the tab, paged), the charisma ranking, the invitation cards, the greeting
 * batch, and the unread count of new invitations.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {
    static final int PAGE = 4;
    /** How many of the recommend tab's first page are "hot". */
    static final int HOT = 2;

    private HomeApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // HomePageInfoNew {data:[HPInfo]}, or HomePageRecommendBean {data:{hot,recommend}} for cate=recommend;
        // paged by sortValue, the uid of the last item of the page before.
        Backend.Handler rentsByCate = call -> {
            List<JsonObject> users = renters(store, call);
            if (!"recommend".equals(call.query("cate"))) {
                return Backend.data(hpInfos(store, call, after(users, "uid", call.query("sortValue"), PAGE)));
            }
            int hot = Math.min(HOT, users.size());
            return Backend.data(Json.obj(
                    "hot", hpInfos(store, call, call.query("sortValue") == null ? users.subList(0, hot) : new ArrayList<>()),
                    "recommend", hpInfos(store, call, after(users.subList(hot, users.size()), "uid", call.query("sortValue"), PAGE))));
        };
        backend.route("GET", "/api/rents_bycate", rentsByCate);
        backend.route("GET", "/rents_bycate", rentsByCate);

        // HomePageInfoNew, paged by pageIndex.
        backend.route("GET", "/new_rents_bycate", call -> Backend.data(hpInfos(store, call,
                page(renters(store, call), (int) call.number("pageIndex", 1), PAGE))));

        // HomePageRecommendWithoutLoginBean {data:[UserInfo]} for guests, paged by pageIndex.
        backend.route("GET", "/rents_bycate2", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject user : page(renters(store, call), (int) call.number("pageIndex", 1), PAGE)) {
                out.add(store.view(user, call.me, Store.point(call)));
            }
            return Backend.data(out);
        });

        // HomePopularityRankingBean: the three users with most charisma, and the caller's place.
        backend.route("GET", "/rangking/getRankTopThree", call -> {
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (!Json.bool(user, "have_close_account")) {
                    ranked.add(user);
                }
            }
            ranked.sort(Comparator.comparingDouble(user -> -Json.num(user, "charisma_num")));
            JsonArray top = new JsonArray();
            int mine = 0;
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject user = ranked.get(i);
                if (i < 3) {
                    top.add(Json.obj("_id", Json.str(user, "uid"), "user", Json.str(user, "uid"), "ZWMId", user.get("ZWMId"),
                            "nickname", Json.str(user, "nickname"), "avatar", Json.str(user, "avatar"),
                            "level", user.get("level"), "gender", user.get("gender"), "charisma_num", user.get("charisma_num"),
                            "mark", user.get("mark"), "loc", user.get("loc"), "avatar_manual_status", user.get("avatar_manual_status"),
                            "open_charge", Json.bool(user, "open_charge"), "is_top", i == 0 ? 1 : 0));
                }
                mine = Json.str(user, "uid").equals(call.query("uid")) ? i + 1 : mine;
            }
            JsonObject out = store.data.getAsJsonObject("ranking_home").deepCopy();
            out.add("list_charisma_rank", top);
            out.addProperty("myCharismaRank", mine);
            return Backend.success(out);
        });

        // InvitationHomeBean: the newest open invitation the caller could take.
        backend.route("GET", "/pd/GetHomePdOne", call -> {
            List<JsonObject> open = openInvitations(store, viewer(store, call), false);
            return Backend.success(invitations(store, call, open.subList(0, Math.min(1, open.size()))));
        });

        // InvitationPdgBean: the open invitations of talents, and whether the home card shows.
        backend.route("GET", "/pdg/getHomePagepdg", call -> {
            List<JsonObject> open = openInvitations(store, viewer(store, call), true);
            JsonObject out = store.data.getAsJsonObject("pdg_home").deepCopy();
            out.addProperty("pdgWgShow", !open.isEmpty());
            out.add("data", invitations(store, call, open));
            return Backend.success(out);
        });

        // GreetingBean: the nearest men a woman talent with paid chat may greet, in batches of sayhi_config.count;
        // shown unless she sent greetings within sayhi_config.day days.
        Backend.Handler firm = call -> {
            JsonObject me = call.me;
            JsonObject sayHi = Json.child(store.data.getAsJsonObject("config"), "sayhi_config");
            Instant since = Instant.now().minus(Duration.ofDays((long) Json.num(sayHi, "day")));
            boolean greeted = false;
            for (JsonObject greeting : store.greetings) {
                greeted |= call.myId().equals(Json.str(greeting, "from")) && Json.time(Json.str(greeting, "created_at")).isAfter(since);
            }
            List<JsonObject> men = greetable(store, me);
            double[] from = Store.point(call);
            men.sort(Store.nearest(from));
            int pageIndex = (int) call.number("page", 1);
            JsonArray users = new JsonArray();
            for (JsonObject user : page(men, pageIndex, (int) Json.num(sayHi, "count"))) {
                users.add(store.view(user, me, from));
            }
            boolean talent = Json.num(me, "gender") == 2 && Json.num(Json.child(me, "rent"), "status") == 2
                    && Json.bool(me, "open_charge");
            JsonObject out = store.data.getAsJsonObject("greeting").deepCopy();
            out.addProperty("showFirm", talent && !greeted && users.size() > 0);
            out.add("users", users);
            out.addProperty("current_page", pageIndex);
            return Backend.success(out);
        };
        backend.route("GET", "/api/sayhinew/newGetSayHiFirm", firm);
        backend.route("GET", "/api/sayhinew/getSayHiFirm42", firm);

        // OrderUnReadBean: invitations the caller could take that came after pdLastTime.
        backend.route("GET", "/api/user/unread2", call -> {
            Instant since = Json.time(call.query("pdLastTime"));
            int count = 0;
            for (JsonObject pd : openInvitations(store, call.me, false)) {
                count += Json.time(Json.str(pd, "created_at")).isAfter(since) ? 1 : 0;
            }
            return Backend.data(Json.obj("pd_receive", count));
        });

        // SearchBean {data:[UserInfo]}: users whose nickname holds the words or whose ZWMId they are, newest first,
        // paged by lt, the created_at of the last one shown.
        Backend.Handler search = call -> {
            String words = String.valueOf(call.query("nickname")).trim();
            Instant before = call.query("lt") == null ? Instant.MAX : Json.time(call.query("lt"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (!Json.bool(user, "have_close_account") && Json.time(Json.str(user, "created_at")).isBefore(before)
                        && (String.valueOf(Json.str(user, "nickname")).contains(words) || words.equals(Json.str(user, "ZWMId")))) {
                    found.add(user);
                }
            }
            found.sort(Comparator.comparing((JsonObject user) -> Json.time(Json.str(user, "created_at"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject user : page(found, 1, PAGE)) {
                out.add(store.view(user, call.me, Store.point(call)));
            }
            return Backend.data(out);
        };
        backend.route("GET", "/api/rents", search);
        backend.route("GET", "/rent/explore2", search);

        // BaseBean: a woman whose photos are not yet rated opens the app a second time; the time is kept.
        backend.route("POST", "/api/message/open_app_second", call -> {
            call.me.addProperty("opened_second_at", Store.stamp(Instant.now()));
            return Backend.data(new JsonObject());
        });

        // BaseBean: the address the caller's device uses today, kept in the user's device log.
        backend.route("POST", "/api/addUserDevLog", call -> {
            devLog(call.me, Json.obj("ip", call.arg("ip")));
            return Backend.data(new JsonObject());
        });
    }

    /** Adds an entry, stamped now, to the user's device log. */
    static void devLog(JsonObject user, JsonObject entry) {
        if (!user.has("dev_log")) {
            user.add("dev_log", new JsonArray());
        }
        entry.addProperty("created_at", Store.stamp(Instant.now()));
        user.getAsJsonArray("dev_log").add(entry);
    }

    /** The renters that pass the request's filters and the caller did not hide, in the order of its tab (cate). */
    private static List<JsonObject> renters(Store store, Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : store.renters(call.me)) {
            if (passes(call, user) && !PeopleApi.hides(call.me, Json.str(user, "uid"))) {
                out.add(user);
            }
        }
        String cate = String.valueOf(call.query("cate"));
        if (cate.equals("near")) {
            out.sort(Store.nearest(Store.point(call)));
        } else if (cate.equals("new")) {
            out.sort(Comparator.comparing((JsonObject user) -> Json.time(Json.str(Json.child(user, "rent"), "created_at")))
                    .reversed());
        } else if (cate.equals("recommend")) {
            out.sort(Comparator.comparingDouble(user -> -Json.num(user, "charisma_num")));
        }
        return out;
    }

    /** The filter screen's values: gender 1/2; age, height, price as "min" or "min-max"; city; times "a,b". */
    private static boolean passes(Call call, JsonObject user) {
        JsonObject rent = Json.child(user, "rent");
        String gender = call.query("gender");
        String city = call.query("cityName");
        String times = call.query("time");
        if (gender != null && !gender.equals(String.valueOf((int) Json.num(user, "gender")))
                || !inRange(call.query("age"), UserApi.age(Json.str(user, "birthday")))
                || !inRange(call.query("height"), Json.num(user, "height"))
                || !inRange(call.query("price"), Store.minPrice(user))
                || city != null && !sameCity(city, Json.str(Json.child(rent, "city"), "name"))
                && !sameCity(city, Json.str(user, "current_city_name"))) {
            return false;
        }
        if (times == null) {
            return true;
        }
        for (String time : times.split(",")) {
            if (rent.has("time") && rent.getAsJsonArray("time").toString().contains("\"" + time.trim() + "\"")) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(String range, double value) {
        if (range == null) {
            return true;
        }
        try {
            String[] bounds = range.split("-");
            return value >= Double.parseDouble(bounds[0])
                    && (bounds.length < 2 || value <= Double.parseDouble(bounds[1]));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** "北京" and "北京市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    /** Up to size items after the one whose key is cursor (from the start when cursor is null or unknown). */
    static List<JsonObject> after(List<JsonObject> items, String key, String cursor, int size) {
        int start = 0;
        for (int i = 0; i < items.size() && cursor != null; i++) {
            start = cursor.equals(Json.str(items.get(i), key)) ? i + 1 : start;
        }
        return new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(start + size, items.size())));
    }

    /** The users a woman talent's greeting tool lists: the men with an open account, but her and those she hid. */
    static List<JsonObject> greetable(Store store, JsonObject me) {
        List<JsonObject> men = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            if (Json.num(user, "gender") == 1 && user != me && !Json.bool(user, "have_close_account")
                    && !PeopleApi.hides(me, Json.str(user, "uid"))) {
                men.add(user);
            }
        }
        return men;
    }

    /** Page pageIndex (from 1) of size items. */
    static <T> List<T> page(List<T> items, int pageIndex, int size) {
        int start = Math.max(0, pageIndex - 1) * size;
        return new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(start + size, items.size())));
    }

    /** HPInfo items: the user, the distance, and the paging keys of its place. */
    private static JsonArray hpInfos(Store store, Call call, List<JsonObject> users) {
        double[] from = Store.point(call);
        JsonArray out = new JsonArray();
        for (JsonObject user : users) {
            out.add(Json.obj("user", store.view(user, call.me, from), "distance", Store.distance(from, user),
                    "sortValue", Json.str(user, "uid"), "current_star", String.valueOf((int) Json.num(user, "level"))));
        }
        return out;
    }

    /** The caller, or for a guest request the user its uid= names (or null). */
    private static JsonObject viewer(Store store, Call call) {
        return call.me != null ? call.me : store.user(call.query("uid"));
    }

    /**
     * Open invitations (status 0) of others, newest first, whose gender wish (as PublishTaskBean: 1 a man, 2 a woman,
     * 3 or 0 anyone) fits the viewer (user gender 1 man, 2 woman); pdg picks the talents' invitations instead of the
     * ordinary ones.
     */
    static List<JsonObject> openInvitations(Store store, JsonObject viewer, boolean pdg) {
        List<JsonObject> out = new ArrayList<>();
        int gender = (int) Json.num(viewer, "gender");
        for (JsonObject pd : store.pds) {
            int wish = (int) Json.num(pd, "gender");
            if (InvitationApi.status(pd) == 0 && Json.bool(pd, "pdg") == pdg
                    && (viewer == null || !Json.str(viewer, "uid").equals(Json.str(pd, "from")))
                    && (wish == 0 || wish == 3 || gender == 0 || wish == gender)) {
                out.add(pd);
            }
        }
        out.sort(Comparator.comparing((JsonObject pd) -> Json.time(Json.str(pd, "created_at"))).reversed());
        return out;
    }

    /** InvitationBean items: the publisher as a user, and the distance from the request's point. */
    static JsonArray invitations(Store store, Call call, List<JsonObject> pds) {
        double[] from = Store.point(call);
        JsonArray out = new JsonArray();
        for (JsonObject pd : pds) {
            JsonObject item = pd.deepCopy();
            item.remove("pdg");
            item.addProperty("status", InvitationApi.status(pd));
            item.add("from", store.view(store.user(Json.str(pd, "from")), call.me, from));
            item.addProperty("distance", Store.distance(from, pd));
            store.anonymous(item);
            // InvitationBean reads its distance (km, a number; empty when a point is unknown) under this key.
            double[] to = Store.point(pd);
            item.addProperty("address_city_name", from == null || to == null ? "" : String.format("%.2f", Store.km(from, to)));
            out.add(item);
        }
        return out;
    }
}
