/*
 * Backend replacement: the partner programme. A user's invite code (their ZWMId) with the programme's texts from
 * the data file ("partner"), and the users who signed up with the user as inviter ("invite_uid") with the dividends
 * the wallet booked from them (records of type "invite" whose "from" is the invited user).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

final class PartnerApi {

    private PartnerApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // PartnerInvitateCodeBean {data:{code, tip, tip_b}}
        backend.route("GET", "/api/getUserInviteCode", call -> {
            JsonObject user = UserApi.existing(store, call.query("id") == null ? call.myId() : call.query("id"));
            JsonObject out = store.data.getAsJsonObject("partner").deepCopy();
            out.addProperty("code", Json.str(user, "ZWMId"));
            return Backend.success(out);
        });

        // PartnerDetailListBean {data:{allUserList, allData, todayData, todayList, invite_push}}
        backend.route("GET", "/api/getInviteUserList", call -> {
            String uid = call.query("uid") == null ? call.myId() : call.query("uid");
            Instant today = Instant.now().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
            JsonArray invited = new JsonArray();
            double all = 0;
            double todays = 0;
            for (JsonObject user : store.users.values()) {
                if (!uid.equals(Json.str(user, "invite_uid"))) {
                    continue;
                }
                double money = 0;
                for (JsonObject record : store.records) {
                    if (uid.equals(Json.str(record, "uid")) && "invite".equals(Json.str(record, "type"))
                            && Json.str(user, "uid").equals(Json.str(record, "from"))) {
                        money += Json.num(record, "amount");
                        todays += Json.time(Json.str(record, "created_at")).isAfter(today) ? Json.num(record, "amount") : 0;
                    }
                }
                all += money;
                invited.add(Json.obj("_id", Json.str(user, "uid"), "from", uid, "to", store.view(user, call.me, null),
                        "created_at", Json.str(user, "created_at"), "total_money", money));
            }
            return Backend.success(Json.obj("allUserList", invited,
                    "allData", Json.arr(Collections.singletonList(Json.obj("_id", uid, "total_money", all))),
                    "todayData", Json.arr(Collections.singletonList(Json.obj("_id", uid, "total_money", todays))),
                    "todayList", new JsonArray(), "invite_push", (int) Json.num(call.me, "invite_push")));
        });
    }
}
