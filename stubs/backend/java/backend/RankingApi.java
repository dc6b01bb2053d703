/*
 * Backend replacement: the rankings. Popularity by charisma (all users, or those of the caller's city for the
 * priority list), and the tyrant list of who spent most: the payments the wallet booked (records with a negative
 * amount), with the days they paid on.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RankingApi {
    static final int PAGE = 10;

    private RankingApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // PopularityRankingBean {data:{list, my_rank, my_rank_info, my_info, total_score}}, paged by pageIndex.
        for (boolean sameCity : new boolean[]{false, true}) {
            backend.route("GET", sameCity ? "/api/getUserPriorityRank" : "/api/getUserCharismaRank", call -> {
                List<JsonObject> ranked = new ArrayList<>();
                for (JsonObject user : store.users.values()) {
                    if (!Json.bool(user, "have_close_account") && (!sameCity
                            || String.valueOf(Json.str(user, "current_city_name")).equals(Json.str(call.me, "current_city_name")))) {
                        ranked.add(user);
                    }
                }
                ranked.sort(Comparator.comparingDouble(user -> -Json.num(user, "charisma_num")));
                JsonArray list = new JsonArray();
                for (JsonObject user : HomeApi.page(ranked, (int) call.number("pageIndex", 1), PAGE)) {
                    list.add(popular(user, ranked.indexOf(user)));
                }
                int mine = ranked.indexOf(call.me);
                return Backend.data(Json.obj("list", list, "my_rank", mine + 1,
                        "my_rank_info", mine < 0 ? null : popular(call.me, mine),
                        "my_info", store.view(call.me, call.me, null), "total_score", Json.num(call.me, "charisma_num")));
            });
        }

        // TyrantRankingListBean {data:[TyranRankingbean]}, paged by pageIndex.
        backend.route("GET", "/api/rangking/getRangking", call -> {
            List<JsonObject> ranked = tyrants(store, call);
            return Backend.data(Json.arr(HomeApi.page(ranked, (int) call.number("pageIndex", 1), PAGE)));
        });

        // MyTyranRankingBean {data:{rank_num, is_up, totalPrice, rank_show}}
        backend.route("GET", "/api/rangking/getMyRanking", call -> {
            for (JsonObject tyrant : tyrants(store, call)) {
                if (call.myId().equals(Json.str(Json.child(tyrant, "userInfo"), "uid"))) {
                    return Backend.data(Json.obj("rank_num", tyrant.get("ranking"), "is_up", 0, "rank_show", 1,
                            "totalPrice", Math.round(Json.num(Json.child(tyrant, "aggregate"), "totalPrice"))));
                }
            }
            return Backend.data(Json.obj("rank_num", 0, "is_up", 0, "rank_show", 1, "totalPrice", 0));
        });

        // TyrantRankingMyDetailBean {data:{result, text:{title, text_arr}}}: the list around the caller.
        backend.route("GET", "/api/rangking/getMyRankingDetail", call -> Backend.data(Json.obj(
                "result", Json.arr(tyrants(store, call)),
                "text", Json.obj("title", "如何上榜", "text_arr", Json.arr(Arrays.asList(
                        "在平台消费越多，排名越靠前", "榜单每日更新"))))));
    }

    /** UserInfoForPopularity */
    private static JsonObject popular(JsonObject user, int index) {
        return Json.obj("_id", Json.str(user, "uid"), "user", Json.str(user, "uid"), "ZWMId", user.get("ZWMId"),
                "nickname", Json.str(user, "nickname"), "avatar", Json.str(user, "avatar"), "level", user.get("level"),
                "gender", user.get("gender"), "mark", user.get("mark"), "loc", user.get("loc"),
                "charisma_num", user.get("charisma_num"), "total_score", user.get("charisma_num"),
                "avatar_manual_status", user.get("avatar_manual_status"), "realname", user.get("realname"),
                "open_charge", Json.bool(user, "open_charge"), "is_top", index == 0 ? 1 : 0);
    }

    /** TyranRankingbean items of everyone who paid, most spent first. */
    private static List<JsonObject> tyrants(Store store, Call call) {
        Map<String, Double> spent = new LinkedHashMap<>();
        Map<String, Set<String>> days = new LinkedHashMap<>();
        for (JsonObject record : store.records) {
            if (Json.num(record, "amount") < 0) {
                String uid = Json.str(record, "uid");
                spent.merge(uid, -Json.num(record, "amount"), Double::sum);
                days.computeIfAbsent(uid, k -> new HashSet<>()).add(Json.time(Json.str(record, "created_at")).toString().substring(0, 10));
            }
        }
        List<String> order = new ArrayList<>(spent.keySet());
        order.sort(Comparator.comparingDouble(uid -> -spent.get(uid)));
        List<JsonObject> out = new ArrayList<>();
        for (String uid : order) {
            out.add(Json.obj("aggregate", Json.obj("_id", uid, "totalPrice", String.valueOf(spent.get(uid)),
                    "totalDay", days.get(uid).size()), "ranking", out.size() + 1, "rank_show", 1, "rank_num", out.size() + 1,
                    "is_up", 0, "userInfo", store.view(store.user(uid), call.me, null)));
        }
        return out;
    }
}
