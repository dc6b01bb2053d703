/*
 * Backend replacement: the fixed lists the app's pickers choose from, from the data file: cities and calling codes
 * (hot ones first, then by initial letter), jobs, interests, personal tags, and the skills an invitation is
 * published for (those of the catalogs).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ChoicesApi {

    private ChoicesApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // Raw {"data":[{"hot":[…]},{"A":[…]},…]}, read by JsonUtils.getNewCityList2/3.
        backend.route("GET", "/city/list", call -> Backend.data(byLetter(store.data.get("cities").getAsJsonArray())));
        backend.route("GET", "/country/list", call -> Backend.data(byLetter(store.data.get("countries").getAsJsonArray())));

        // InterestBean: {job_cate, sub_jobs} or {interest_cate, sub_interests}; TagBean: [{id, content}].
        backend.route("GET", "/system/jobs", call -> Backend.data(store.data.get("jobs")));
        backend.route("GET", "/system/interests", call -> Backend.data(store.data.get("interests")));
        backend.route("GET", "/system/tags", call -> Backend.data(store.data.get("tags")));

        // SkillListBaseBean: every skill of a catalog, with its catalog, for the invitation's first step.
        backend.route("GET", "/api/pd/getSkillWriting", call -> {
            JsonArray skills = new JsonArray();
            for (JsonObject catalog : Json.objects(store.data.get("catalogs"))) {
                JsonObject summary = catalog.deepCopy();
                summary.remove("skills");
                for (JsonObject skill : Json.objects(catalog.get("skills"))) {
                    JsonObject out = skill.deepCopy();
                    out.add("catalog", summary);
                    out.addProperty("selected_img", "http://img.photos.example/skill/" + Json.str(skill, "id") + ".png");
                    skills.add(out);
                }
            }
            return Backend.data(Json.obj("text", Json.obj("title", "选择技能", "tips", "选择你想找人一起做的事"),
                    "skills", skills));
        });
    }

    /** The places as [{"hot":[hot ones]}, {"A":[…]}, {"B":[…]}…], letters in order, without the "letter"/"hot" keys. */
    private static JsonArray byLetter(JsonArray places) {
        List<JsonObject> hot = new ArrayList<>();
        Map<String, List<JsonObject>> letters = new TreeMap<>();
        for (JsonObject place : Json.objects(places)) {
            JsonObject out = place.deepCopy();
            out.remove("letter");
            out.remove("hot");
            if (Json.bool(place, "hot")) {
                hot.add(out);
            }
            letters.computeIfAbsent(Json.str(place, "letter"), k -> new ArrayList<>()).add(out);
        }
        JsonArray out = new JsonArray();
        out.add(Json.obj("hot", Json.arr(hot)));
        for (Map.Entry<String, List<JsonObject>> letter : letters.entrySet()) {
            out.add(Json.obj(letter.getKey(), Json.arr(letter.getValue())));
        }
        return out;
    }
}
