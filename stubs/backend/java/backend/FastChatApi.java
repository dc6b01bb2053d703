/*
 * Backend replacement: the fast-chat list, the users who have fast chat open, nearest the caller first.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
                if (Json.bool(user, "open_qchat") && user != call.me && !Json.bool(user, "have_close_account")) {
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
}
