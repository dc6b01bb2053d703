/*
 * Backend replacement: points. The caller's points and sign-in streak (kept on the user as "integral",
 * "sign_days" and "signed_at"): a sign-in a day after the last one goes on with the streak, a later one starts it
 * again, and each gives the points of its place in the week ("score_list"). The tasks of the data file
 * ("integral"), each complete when what its "check" names is done: a profile field filled in, real name approved,
 * a video posted or liked. Points turn into coins at the scale of "integral_exchange".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

final class ScoreApi {

    private ScoreApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ScoreTaskBean {data:{integral, is_sign, sign_task:{day, score_list}, rookie_task, day_task}}
        backend.route("GET", "/api/integral/task", call -> {
            JsonObject rules = store.data.getAsJsonObject("integral");
            int week = rules.getAsJsonArray("score_list").size();
            int streak = streak(call.me);
            boolean signed = LocalDate.now().equals(signedOn(call.me));
            JsonObject out = Json.obj("integral", (int) Json.num(call.me, "integral"), "is_sign", signed,
                    "sign_task", Json.obj("day", signed ? (streak - 1) % week + 1 : streak % week, "score_list", rules.get("score_list")));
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

        // BaseBean: today's sign-in, with the points of its day in the week.
        backend.route("POST", "/api/integral/sign", call -> {
            if (LocalDate.now().equals(signedOn(call.me))) {
                throw new Backend.Fail(4001, "今天已经签到过了");
            }
            JsonArray scores = store.data.getAsJsonObject("integral").getAsJsonArray("score_list");
            int streak = streak(call.me) + 1;
            int points = (int) Json.num(call.me, "integral") + scores.get((streak - 1) % scores.size()).getAsInt();
            call.me.addProperty("sign_days", streak);
            call.me.addProperty("signed_at", Store.stamp(Instant.now()));
            call.me.addProperty("integral", points);
            return Backend.data(Json.obj("integral", points, "sign_days", streak));
        });

        // BaseBean: points, a multiple of the scale, turned into coins.
        backend.route("POST", "/api/integral/exchange", call -> {
            int scale = (int) Json.num(Json.child(store.data, "integral_exchange"), "scale");
            int points = (int) call.number("integral", 0);
            if (points < scale || points % scale != 0) {
                throw new Backend.Fail(4001, "请输入" + scale + "的倍数");
            }
            if (points > Json.num(call.me, "integral")) {
                throw new Backend.Fail(4002, "积分不足，无法兑换");
            }
            call.me.addProperty("integral", (int) Json.num(call.me, "integral") - points);
            store.coins(call.me, points / scale, "integral_exchange", "积分兑换么币", null);
            return Backend.data(Json.obj("integral", call.me.get("integral"), "mcoin_total", call.me.get("mcoin_total")));
        });
    }

    /** The day of the user's last sign-in, or null. */
    private static LocalDate signedOn(JsonObject me) {
        return me.has("signed_at") ? Json.time(Json.str(me, "signed_at")).atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    /** The days signed in a row up to today or yesterday; 0 once a day was missed. */
    private static int streak(JsonObject me) {
        LocalDate last = signedOn(me);
        return last != null && !last.isBefore(LocalDate.now().minusDays(1)) ? (int) Json.num(me, "sign_days") : 0;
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
