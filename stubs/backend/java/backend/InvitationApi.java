/*
 * Backend replacement: the invitation lists and details. Open invitations of others (ordinary ones, or those of
 * talents, "pdg") near the caller, the caller's own invitations, and one invitation with its likes and sign-ups
 * (kept on the invitation as "likes" and "signups": [{uid, created_at}]).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class InvitationApi {
    static final int PAGE = 10;
    /** How far (km) from its place an invitation is shown when it names no "shield_num" of its own. */
    static final double SHOWN_WITHIN = 100;

    private InvitationApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // InvitationListBean {data:{data:[{pd, from}], enterDisNum, typeStatus, tipText}}, paged by pageIndex.
        for (boolean pdg : new boolean[]{false, true}) {
            backend.route("GET", pdg ? "/api/pdg/getTasksList" : "/api/pd/getTasksList2", call -> {
                JsonArray out = new JsonArray();
                for (JsonObject pd : HomeApi.page(HomeApi.openInvitations(store, call.me, pdg),
                        (int) call.number("pageIndex", 1), (int) call.number("pageSize", PAGE))) {
                    JsonObject item = item(store, call, pd);
                    out.add(Json.obj("pd", item, "from", item.get("from")));
                }
                return Backend.success(Json.obj("data", out, "enterDisNum", (int) SHOWN_WITHIN, "typeStatus", 0,
                        "tipText", out.size() == 0 ? "附近暂时没有邀约" : ""));
            });

            // InvitationMyBean {data:[InvitationBean]}: the caller's own, newest first, older than lastTime.
            backend.route("GET", pdg ? "/api/pdg/getMyPdTasksList" : "/api/pd/getMyPdTasksList", call -> {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject pd : store.pds) {
                    if (call.myId().equals(Json.str(pd, "from")) && Json.bool(pd, "pdg") == pdg
                            && (call.query("lastTime") == null
                            || Json.time(Json.str(pd, "created_at")).isBefore(Json.time(call.query("lastTime"))))) {
                        mine.add(pd);
                    }
                }
                mine.sort(Comparator.comparing((JsonObject pd) -> Json.time(Json.str(pd, "created_at"))).reversed());
                JsonArray out = new JsonArray();
                for (JsonObject pd : mine.subList(0, Math.min(PAGE, mine.size()))) {
                    out.add(item(store, call, pd));
                }
                return Backend.success(out);
            });
        }

        // InvitationDetailBean {data:{pd, like:[{like_user, pd, created_at}], signup:[{user, pd, status, created_at}]}}.
        backend.route("GET", "/api/pd/getTaskDetail2", call -> {
            JsonObject pd = pd(store, call.query("pid"));
            JsonArray likes = new JsonArray();
            for (JsonObject like : Json.objects(pd.get("likes"))) {
                likes.add(Json.obj("like_user", store.view(store.user(Json.str(like, "uid")), call.me, null),
                        "pd", Json.str(pd, "_id"), "created_at", Json.str(like, "created_at")));
            }
            JsonArray signups = new JsonArray();
            for (JsonObject signup : Json.objects(pd.get("signups"))) {
                signups.add(Json.obj("user", store.view(store.user(Json.str(signup, "uid")), call.me, Store.point(call)),
                        "pd", Json.str(pd, "_id"), "status", (int) Json.num(signup, "status"),
                        "created_at", Json.str(signup, "created_at")));
            }
            return Backend.success(Json.obj("pd", item(store, call, pd), "like", likes, "signup", signups));
        });
    }

    static JsonObject pd(Store store, String id) {
        for (JsonObject pd : store.pds) {
            if (Json.str(pd, "_id").equals(id)) {
                return pd;
            }
        }
        throw new Backend.Fail(404, "邀约不存在");
    }

    /** InvitationBean: the publisher as a user, the distance in km as a number, the likes as a count, the chosen. */
    private static JsonObject item(Store store, Call call, JsonObject pd) {
        JsonObject item = HomeApi.invitations(store, call, Collections.singletonList(pd)).get(0).getAsJsonObject();
        double[] from = Store.point(call);
        double[] to = Store.point(pd);
        // InvitationBean reads its distance (km, a number) under this key.
        item.addProperty("address_city_name", from == null || to == null ? "0" : String.format("%.2f", Store.km(from, to)));
        if (!item.has("shield_num")) {
            item.addProperty("shield_num", SHOWN_WITHIN);
        }
        item.remove("likes");
        item.remove("signups");
        item.addProperty("like", Json.objects(pd.get("likes")).size());
        if (!item.has("selected_users")) {
            item.add("selected_users", new JsonArray());
        }
        return item;
    }
}
