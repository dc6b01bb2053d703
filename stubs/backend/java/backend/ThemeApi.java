/*
 * Backend replacement: themes (a talent's skills, each under a catalog of the data file). The catalogs and their
 * tags, the skills to choose a task from, the caller's own themes, and the talents offering a theme of a catalog.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ThemeApi {
    static final int PAGE = 10;

    private ThemeApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // CatalogListBean: the catalogs a theme can be added under (the home page's "all" entry has no id).
        backend.route("GET", "/skills/cataloglist", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject catalog : catalogs(store)) {
                out.add(catalog);
            }
            return Backend.data(out);
        });

        // CatalogTagsBean: the tags a theme of the catalog may carry.
        backend.route("GET", "/api/skills/catalog_tags/{catalogId}", call -> {
            for (JsonObject catalog : catalogs(store)) {
                if (Json.str(catalog, "id").equals(call.param("catalogId"))) {
                    return Backend.data(catalog.get("tags"));
                }
            }
            throw new Backend.Fail(404, "没有该主题");
        });

        // RentSkillsBean: every skill of every catalog.
        backend.route("GET", "/api/skills", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject catalog : catalogs(store)) {
                for (JsonObject skill : Json.objects(catalog.get("skills"))) {
                    JsonObject item = skill.deepCopy();
                    item.addProperty("pid", Json.str(catalog, "id"));
                    item.addProperty("normal_img", "http://img.photos.example/skill/" + Json.str(skill, "id") + ".png");
                    item.addProperty("selected_img", "http://img.photos.example/skill/" + Json.str(skill, "id") + "-on.png");
                    out.add(item);
                }
            }
            return Backend.data(out);
        });

        // SelfCatalogBean: the caller's themes, by price group.
        backend.route("GET", "/api/skills/get_skill", call -> {
            JsonObject rent = Json.child(call.me, "rent");
            return Backend.data(rent.has("topics") ? rent.get("topics") : new JsonArray());
        });

        // SkillUserBean: shown talents with a theme of the catalog, nearest first; pageIndex counts from 0.
        Backend.Handler underSkill = call -> {
            double[] from = Store.point(call);
            List<JsonObject> talents = store.renters(call.me);
            talents.sort(Store.nearest(from));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject user : talents) {
                for (JsonObject topic : Json.objects(Json.child(user, "rent").get("topics"))) {
                    for (JsonObject skill : Json.objects(topic.get("skills"))) {
                        String catalogId = call.query("catalogId");
                        if (catalogId == null || catalogId.equals(Json.str(skill, "pid"))) {
                            double[] to = Store.point(user);
                            items.add(Json.obj("skill", skill, "user", store.view(user, call.me, from),
                                    "sortValue", Json.str(user, "uid"),
                                    "disNum", from == null || to == null ? 0 : Store.km(from, to),
                                    "city", Json.str(Json.child(Json.child(user, "rent"), "city"), "name")));
                        }
                    }
                }
            }
            int page = (int) call.number("pageIndex", 0) + 1;
            if (call.query("sortValue") != null) {
                return Backend.data(Json.arr(HomeApi.after(items, "sortValue", call.query("sortValue"), PAGE)));
            }
            return Backend.data(Json.arr(HomeApi.page(items, page, PAGE)));
        };
        backend.route("GET", "/api/skill/getunderskill3_7_2", underSkill);
        backend.route("GET", "/user/underskill", underSkill);
    }

    /** The catalogs of the data file that have an id. */
    private static List<JsonObject> catalogs(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject catalog : Json.objects(store.data.get("catalogs"))) {
            if (!Json.str(catalog, "id").isEmpty()) {
                out.add(catalog);
            }
        }
        return out;
    }
}
