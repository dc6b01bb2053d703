/*
 * Backend replacement: the rankings. Popularity by charisma (all users, or those of the caller's city for the priority
 * list), each user's place against the list at the start of the day (charisma less the charm that gifts brought today,
 * their coin records), and the tyrant list of who spent most: the payments the wallet booked (records with a negative
 * amount, coins at the price they sell for; not withdrawals, nor balance turned into coins, whose coins count when
 * spent), with the days they paid on, each user's place against the list as it stood at the start of the day, and
 * whether they show themselves on it (rank_show -1) or dive (1).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RankingApi {
    static final int PAGE = 10;
    /** How many places above and below the caller their ranking detail shows. */
    static final int AROUND = 2;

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
                Map<String, Double> charmed = new HashMap<>();
                Instant today = Instant.now().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
                for (JsonObject record : store.records) {
                    if ("gift".equals(Json.str(record, "type")) && Json.num(record, "amount") > 0
                            && !Json.time(Json.str(record, "created_at")).isBefore(today)) {
                        charmed.merge(Json.str(record, "uid"), Json.num(record, "amount"), Double::sum);
                    }
                }
                List<JsonObject> before = new ArrayList<>(ranked);
                before.sort(Comparator.comparingDouble(user ->
                        charmed.getOrDefault(Json.str(user, "uid"), 0.0) - Json.num(user, "charisma_num")));
                JsonArray list = new JsonArray();
                for (JsonObject user : HomeApi.page(ranked, (int) call.number("pageIndex", 1), PAGE)) {
                    list.add(popular(user, Integer.signum(before.indexOf(user) - ranked.indexOf(user))));
                }
                int mine = ranked.indexOf(call.me);
                return Backend.data(Json.obj("list", list, "my_rank", mine + 1,
                        "my_rank_info", mine < 0 ? null : popular(call.me, Integer.signum(before.indexOf(call.me) - mine)),
                        "my_info", store.view(call.me, call.me, null), "total_score", Json.num(call.me, "charisma_num")));
            });
        }

        // TyrantRankingListBean {data:[TyranRankingbean]}, paged by pageIndex.
        backend.route("GET", "/api/rangking/getRangking", call -> {
            List<JsonObject> ranked = tyrants(store, call);
            return Backend.data(Json.arr(HomeApi.page(ranked, (int) call.number("pageIndex", 1), PAGE)));
        });

        // MyTyranRankingBean {data:{rank_num, is_up, totalPrice, rank_show}}; no data for a user not on the list.
        backend.route("GET", "/api/rangking/getMyRanking", call -> {
            List<JsonObject> ranked = tyrants(store, call);
            int at = place(ranked, call.myId());
            JsonObject mine = at < 0 ? null : ranked.get(at);
            return Backend.data(mine == null ? null : Json.obj("rank_num", mine.get("ranking"), "is_up", mine.get("is_up"),
                    "rank_show", mine.get("rank_show"),
                    "totalPrice", Math.round(Json.num(Json.child(mine, "aggregate"), "totalPrice"))));
        });

        // TyrantRankingSettingBean {data:UserInfo}: the caller shows themself on the list (rank_show -1) or dives (1).
        backend.route("POST", "/api/rangking/settingUserShow", call -> {
            call.me.addProperty("rank_show", (int) call.number("rank_show", -1));
            return Backend.data(store.view(call.me, call.me, null));
        });

        // TyrantRankingMyDetailBean {data:{result, text:{title, text_arr}}}: the list around the caller.
        backend.route("GET", "/api/rangking/getMyRankingDetail", call -> {
            List<JsonObject> ranked = tyrants(store, call);
            int at = place(ranked, call.myId());
            List<JsonObject> around = at < 0 ? new ArrayList<>()
                    : ranked.subList(Math.max(0, at - AROUND), Math.min(ranked.size(), at + AROUND + 1));
            return Backend.data(Json.obj("result", Json.arr(around), "text", Json.obj("title", "如何上榜",
                    "text_arr", Json.arr(Arrays.asList("在平台消费越多，排名越靠前", "排名每日零点起重新比较")))));
        });
    }

    /** UserInfoForPopularity; is_top: risen (1), fallen (-1) or not (0) against the list at the start of today. */
    private static JsonObject popular(JsonObject user, int isTop) {
        return Json.obj("_id", Json.str(user, "uid"), "user", Json.str(user, "uid"), "ZWMId", user.get("ZWMId"),
                "nickname", Json.str(user, "nickname"), "avatar", Json.str(user, "avatar"), "level", user.get("level"),
                "gender", user.get("gender"), "mark", user.get("mark"), "loc", user.get("loc"),
                "charisma_num", user.get("charisma_num"), "total_score", user.get("charisma_num"),
                "avatar_manual_status", user.get("avatar_manual_status"), "realname", user.get("realname"),
                "open_charge", Json.bool(user, "open_charge"), "is_top", isTop);
    }

    /** The index of the user's row in the tyrant list, or -1. */
    private static int place(List<JsonObject> ranked, String uid) {
        for (int i = 0; i < ranked.size(); i++) {
            if (uid.equals(Json.str(Json.child(ranked.get(i), "userInfo"), "uid"))) {
                return i;
            }
        }
        return -1;
    }

    /** TyranRankingbean items of everyone who paid, most spent first; is_up against the list at the start of today. */
    private static List<JsonObject> tyrants(Store store, Call call) {
        Instant today = Instant.now().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
        Map<String, Set<String>> days = new LinkedHashMap<>();
        Map<String, Double> spent = spent(store, Instant.MAX, days);
        List<String> before = ranked(spent(store, today, new LinkedHashMap<>()));
        List<JsonObject> out = new ArrayList<>();
        for (String uid : ranked(spent)) {
            int was = before.indexOf(uid);
            int rank = out.size() + 1;
            JsonObject user = store.user(uid);
            out.add(Json.obj("aggregate", Json.obj("_id", uid, "totalPrice", String.valueOf(spent.get(uid)),
                    "totalDay", days.get(uid).size()), "ranking", rank, "rank_num", rank,
                    "rank_show", user.has("rank_show") ? (int) Json.num(user, "rank_show") : -1,
                    "is_up", was < 0 || was + 1 > rank ? 1 : was + 1 < rank ? -1 : 0,
                    "userInfo", store.view(user, call.me, null)));
        }
        return out;
    }

    private static List<String> ranked(Map<String, Double> spent) {
        List<String> order = new ArrayList<>(spent.keySet());
        order.sort(Comparator.comparingDouble(uid -> -spent.get(uid)));
        return order;
    }

    /** Yuan each user paid before the instant, and into days the dates they paid on. */
    private static Map<String, Double> spent(Store store, Instant until, Map<String, Set<String>> days) {
        Map<String, Double> spent = new LinkedHashMap<>();
        for (JsonObject record : store.records) {
            Instant at = Json.time(Json.str(record, "created_at"));
            String type = Json.str(record, "type");
            if (Json.num(record, "amount") < 0 && at.isBefore(until) && !"withdraw".equals(type) && !"mcoin_buy".equals(type)) {
                String uid = Json.str(record, "uid");
                spent.merge(uid, Math.round(-yuan(store, record) * 100) / 100.0, Double::sum);
                days.computeIfAbsent(uid, k -> new HashSet<>()).add(at.atZone(ZoneId.systemDefault()).toLocalDate().toString());
            }
        }
        return spent;
    }

    /** A record's amount in yuan: coins at the price the first coin package sells them for. */
    static double yuan(Store store, JsonObject record) {
        JsonObject coins = Json.objects(store.data.get("mcoin_items")).get(0);
        return Json.num(record, "amount") * ("mcoin".equals(Json.str(record, "currency"))
                ? Json.num(coins, "money") / Json.num(coins, "mcoin") : 1);
    }
}
