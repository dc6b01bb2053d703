/*
 * Backend replacement: points. The caller's points and sign-in streak (kept on the user as "integral",
 * "sign_days" and "signed_at"), and the tasks of the data file ("integral"), each complete when what its "check"
 * names is done: a profile field filled in, real name approved, a video posted or liked.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

final class ScoreApi {

    private ScoreApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ScoreTaskBean {data:{integral, is_sign, sign_task:{day, score_list}, rookie_task, day_task}}
        backend.route("GET", "/api/integral/task", call -> {
            JsonObject rules = store.data.getAsJsonObject("integral");
            Instant today = Instant.now().atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.DAYS).toInstant();
            boolean signed = Json.time(Json.str(call.me, "signed_at")).isAfter(today);
            JsonObject out = Json.obj("integral", (int) Json.num(call.me, "integral"), "is_sign", signed,
                    "sign_task", Json.obj("day", (int) Json.num(call.me, "sign_days") % 7, "score_list", rules.get("score_list")));
            for (String kind : new String[]{"rookie_task", "day_task"}) {
                JsonArray tasks = new JsonArray();
                for (JsonObject task : Json.objects(rules.get(kind))) {
                    JsonObject item = task.deepCopy();
                    item.remove("check");
                    item.addProperty("complete", done(store, call.me, Json.str(task, "check")));
                    tasks.add(item);
                }
                out.add(kind, tasks);
            }
            return Backend.data(out);
        });
    }

    private static boolean done(Store store, JsonObject me, String check) {
        String uid = Json.str(me, "uid");
        switch (check) {
            case "realname":
                return Json.num(Json.child(me, "realname"), "status") == 2;
            case "video":
            case "like":
                for (JsonObject video : store.videos) {
                    if (check.equals("video") ? uid.equals(Json.str(video, "uid"))
                            : video.has("liked_by") && video.getAsJsonArray("liked_by").toString().contains("\"" + uid + "\"")) {
                        return true;
                    }
                }
                return false;
            default:
                return Json.str(me, check) != null && !Json.str(me, check).isEmpty();
        }
    }
}
