/*
 * Backend replacement: the fast-chat list, the users who have fast chat open and take invitations now, nearest the
 * caller first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class FastChatApi {

    private FastChatApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // FastChatUserBean: paged by sort_value (the uid of the last item before); current_type says the list.
        Backend.Handler users = call -> {
            double[] from = Store.point(call);
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (Json.bool(user, "open_qchat") && ringsNow(user) && user != call.me && !Json.bool(user, "have_close_account")) {
                    open.add(user);
                }
            }
            open.sort(Store.nearest(from));
            JsonArray out = new JsonArray();
            for (JsonObject user : HomeApi.after(open, "uid", call.query("sort_value"), HomeApi.PAGE)) {
                out.add(Json.obj("user", store.view(user, call.me, from), "distance", Store.distance(from, user),
                        "sort_value", Json.str(user, "uid"), "current_type", "qchat"));
            }
            return Backend.data(out);
        };
        backend.route("GET", "/api/qchat/users", users);
        backend.route("GET", "/qchat/users", users);
    }

    /**
     * Whether fast-chat invitations reach the user now, as her fast-chat settings keep them (push_config): the
     * switch qchat_push on, and the local time within qchat_push_begin_at to qchat_push_end_at ("HH:mm", the ends
     * included; past midnight when the end comes first; the same time at both ends is the whole day).
     */
    static boolean ringsNow(JsonObject user) {
        return ringsNow(user, "qchat_push");
    }

    /** The same for the notice that a switch of push_config keeps (qchat_push, or pd_push for grab tasks). */
    static boolean ringsNow(JsonObject user, String key) {
        JsonObject push = Json.child(user, "push_config");
        if (push.has(key) && !Json.bool(push, key)) {
            return false;
        }
        String begin = push.has(key + "_begin_at") ? Json.str(push, key + "_begin_at") : "00:00";
        String end = push.has(key + "_end_at") ? Json.str(push, key + "_end_at") : "23:59";
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        if (begin.compareTo(end) <= 0) {
            return begin.equals(end) || begin.compareTo(now) <= 0 && now.compareTo(end) <= 0;
        }
        return begin.compareTo(now) <= 0 || now.compareTo(end) <= 0;
    }
}
