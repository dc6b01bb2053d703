/*
 * Backend replacement: greetings (Store.greetings {from, to, content, created_at, read}). A user greets another from
 * a chat they may not open freely yet, or many at once from the greeting tool; each greeting is stored and the
 * receiver's client is told over IM (command type 1, which counts it and refreshes the greetings list). The
 * receiver reads a sender's greetings (marking them read) or deletes them. The received list itself, one row a
 * sender, is UserCentreApi's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GreetingApi {
    private GreetingApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // AddHelloBean: the greeting as stored.
        backend.route("POST", "/api/user/{uid}/say_hi", call -> {
            JsonObject to = UserApi.existing(store, call.param("uid"));
            return Backend.data(sayHi(store, call.me, greet(backend, call.me, to, call.arg("content"))));
        });

        // BaseBean: one greeting to each of the users chosen in the greeting tool (toUids, a JSON array).
        backend.route("POST", "/api/sayhinew/sendSayhiToUsers", call -> {
            int count = 0;
            for (String uid : ids(call.arg("toUids"))) {
                greet(backend, call.me, UserApi.existing(store, uid), call.arg("content"));
                count++;
            }
            return Backend.success(Json.obj("count", count));
        });

        // BaseBean: one greeting to each user the greeting tool lists, but those left unticked (notNoticeArr).
        backend.route("POST", "/api/sayhinew/newSendSayHiToUsers", call -> {
            Set<String> skipped = new HashSet<>(ids(call.arg("notNoticeArr")));
            int count = 0;
            for (JsonObject user : HomeApi.greetable(store, call.me)) {
                if (!skipped.contains(Json.str(user, "uid"))) {
                    greet(backend, call.me, user, call.arg("content"));
                    count++;
                }
            }
            return Backend.success(Json.obj("count", count));
        });

        // The caller deletes every greeting one sender sent them.
        backend.route("POST", "/api/user/say_hi_total/{sid}/del", call -> {
            store.greetings.removeIf(greeting -> call.param("sid").equals(Json.str(greeting, "from"))
                    && call.myId().equals(Json.str(greeting, "to")));
            return Backend.data(new JsonObject());
        });

        // UserHiBean: the greetings one sender sent the caller, newest first, now read.
        backend.route("GET", "/api/from/{sid}/say_hi/all", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject greeting : store.greetings) {
                if (call.param("sid").equals(Json.str(greeting, "from")) && call.myId().equals(Json.str(greeting, "to"))) {
                    found.add(greeting);
                }
            }
            found.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject greeting : found) {
                greeting.addProperty("read", 1);
                out.add(Json.obj("sort_value", Json.str(greeting, "created_at"), "say_hi", sayHi(store, call.me, greeting)));
            }
            return Backend.data(out);
        });
    }

    /** Stores a greeting and tells the receiver's client; an empty text fails. */
    private static JsonObject greet(Backend backend, JsonObject from, JsonObject to, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Fail(4000, "打招呼内容不能为空");
        }
        JsonObject greeting = Json.obj("from", Json.str(from, "uid"), "to", Json.str(to, "uid"), "content", content,
                "created_at", Store.stamp(Instant.now()), "read", 0);
        backend.store.greetings.add(greeting);
        backend.im().send(Json.str(from, "uid"), Json.str(to, "uid"), 1, "RC:CmdMsg",
                Json.obj("name", "say_hi", "data", Json.obj("type", 1, "content", content).toString()).toString());
        return greeting;
    }

    /** UserHiBean.SayHiBean: the greeting with its sender and its time as the app reads it (DateUtils.StringToLong). */
    private static JsonObject sayHi(Store store, JsonObject viewer, JsonObject greeting) {
        Instant time = Json.time(Json.str(greeting, "created_at"));
        return Json.obj("created_at", Store.MINUTE_TIME.format(time), "from", store.view(store.user(Json.str(greeting, "from")), viewer, null),
                "content", Json.str(greeting, "content"), "read", (int) Json.num(greeting, "read"),
                "created_at_text", VideoApi.ago(time));
    }

    /** The ids of a JSON array the app sends as text; none for nothing. */
    private static List<String> ids(String array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement id : new JsonParser().parse(array).getAsJsonArray()) {
                out.add(id.getAsString());
            }
        }
        return out;
    }
}
