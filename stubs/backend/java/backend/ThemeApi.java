/*
 * Backend replacement: themes (a talent's skills, each under a catalog of the data file). The catalogs and their
 * tags, the skills to choose a task from, the caller's own themes and their changes (kept in the user's
 * rent.topics, one topic per price), the talents offering a theme of a catalog, and what the staff set to help
 * write a theme's introduction.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

        // CatalogTagsBean: the tags a theme of the catalog may carry; for a skill id (the invitation publisher's tag
        // row), those of its catalog.
        backend.route("GET", "/api/skills/catalog_tags/{catalogId}", call -> {
            for (JsonObject catalog : catalogs(store)) {
                boolean skill = false;
                for (JsonObject each : Json.objects(catalog.get("skills"))) {
                    skill |= Json.str(each, "id").equals(call.param("catalogId"));
                }
                if (skill || Json.str(catalog, "id").equals(call.param("catalogId"))) {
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

        // BaseBean: a new theme of a catalog {pid, name, content, time, photo (urls, comma separated), price, tags (ids)}.
        backend.route("POST", "/api/skills/add", call -> {
            JsonObject rent = Json.child(call.me, "rent");
            for (JsonObject topic : Json.objects(rent.get("topics"))) {
                for (JsonObject skill : Json.objects(topic.get("skills"))) {
                    if (Json.str(skill, "pid").equals(call.arg("pid"))) {
                        throw new Backend.Fail(4051, "您已添加过该主题");
                    }
                }
            }
            JsonObject theme = Json.obj("id", call.myId() + "-" + call.arg("pid"), "pid", call.arg("pid"));
            fill(store, theme, call);
            call.me.add("rent", rent);
            place(rent, theme);
            return Backend.data(new JsonObject());
        });

        // BaseBean: the caller's theme of that id, changed.
        backend.route("POST", "/api/skills/edit/{skillId}", call -> {
            JsonObject rent = Json.child(call.me, "rent");
            JsonObject theme = own(rent, call.param("skillId"));
            fill(store, theme, call);
            place(rent, theme);
            return Backend.data(new JsonObject());
        });

        backend.route("POST", "/api/skills/delete/{skillId}", call -> {
            JsonObject rent = Json.child(call.me, "rent");
            JsonObject theme = own(rent, call.param("skillId"));
            theme.addProperty("price", -1);
            place(rent, theme);
            return Backend.data(new JsonObject());
        });

        // BaseBean: the caller asks the service team to raise their price limit.
        backend.route("POST", "/api/skills/apply", call -> {
            Json.child(call.me, "rent").addProperty("raise_price_applied_at", Store.stamp(Instant.now()));
            return Backend.data(new JsonObject());
        });

        // SkillUserBean: shown talents with a theme of the catalog, but those the caller hid, nearest first; pageIndex
        // counts from 0.
        Backend.Handler underSkill = call -> {
            double[] from = Store.point(call);
            List<JsonObject> talents = store.renters(call.me);
            talents.removeIf(user -> PeopleApi.hides(call.me, Json.str(user, "uid")));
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

        // The text editor of a theme's introduction, from what the staff set ("skill_writing"): how to write one
        // (raw {"data":{how_to_writedetail}}), the questions and templates that write one for a catalog (OneKeyBean),
        // and an example of one under the catalog, the next each time the caller asks (raw {"data":{content,
        // avatar, userName, themeName}}, {} with none).
        JsonObject writing = Json.child(store.data, "skill_writing");
        backend.route("GET", "/skills/how_to_writedetail", call -> Backend.data(Json.obj(
                "how_to_writedetail", Json.str(writing, "how_to_write"))));
        backend.route("GET", "/dimensioncatalog/list", call -> {
            for (JsonObject templates : Json.objects(writing.get("templates"))) {
                if (Json.str(templates, "catalog").equals(call.query("catalogId"))) {
                    return Backend.data(Json.obj("dimension", templates.get("dimension"), "template", templates.get("template")));
                }
            }
            throw new Backend.Fail(404, "该主题暂无介绍模板");
        });
        Map<String, Integer> shown = new HashMap<>();
        backend.route("GET", "/api/skills/sign_demo_getone/{catalogId}", call -> {
            List<JsonObject> demos = new ArrayList<>();
            for (JsonObject demo : Json.objects(writing.get("demos"))) {
                if (Json.str(demo, "catalog").equals(call.param("catalogId"))) {
                    demos.add(demo);
                }
            }
            return Backend.data(UserCentreApi.nextDemo(store, shown, call.myId() + " " + call.param("catalogId"), demos));
        });
    }

    /** The user's theme of that skill (a copy), else a new one of the skill's catalog. */
    static JsonObject theme(Store store, JsonObject user, String skillId, String name) {
        for (JsonObject topic : Json.objects(Json.child(user, "rent").get("topics"))) {
            for (JsonObject skill : Json.objects(topic.get("skills"))) {
                if (Json.str(skill, "id").equals(skillId)) {
                    return skill.deepCopy();
                }
            }
        }
        String pid = "";
        for (JsonObject catalog : catalogs(store)) {
            for (JsonObject skill : Json.objects(catalog.get("skills"))) {
                pid = Json.str(skill, "id").equals(skillId) ? Json.str(catalog, "id") : pid;
            }
        }
        return Json.obj("id", skillId, "pid", pid, "name", name, "detail", Json.obj("status", 1, "content", ""),
                "time", "", "photo", new JsonArray(), "tags", new JsonArray());
    }

    /** The caller's theme of that id. */
    private static JsonObject own(JsonObject rent, String id) {
        for (JsonObject topic : Json.objects(rent.get("topics"))) {
            for (JsonObject skill : Json.objects(topic.get("skills"))) {
                if (Json.str(skill, "id").equals(id)) {
                    return skill;
                }
            }
        }
        throw new Backend.Fail(4052, "主题不存在");
    }

    /** Sets a theme from the form: name, introduction, times, pictures, price and the catalog's tags named by id. */
    private static void fill(Store store, JsonObject theme, Call call) {
        theme.addProperty("pid", call.arg("pid") == null ? Json.str(theme, "pid") : call.arg("pid"));
        theme.addProperty("name", call.arg("name"));
        theme.add("detail", Json.obj("status", 1, "content", call.arg("content")));
        theme.addProperty("time", call.arg("time"));
        theme.addProperty("price", call.number("price", 0));
        JsonArray photos = new JsonArray();
        for (String url : String.valueOf(call.arg("photo")).split(",")) {
            if (!url.isEmpty() && !"null".equals(url)) {
                photos.add(Json.obj("url", url, "status", 1));
            }
        }
        theme.add("photo", photos);
        JsonArray tags = new JsonArray();
        for (JsonObject catalog : catalogs(store)) {
            for (JsonObject tag : Json.objects(catalog.get("tags"))) {
                if (Json.str(catalog, "id").equals(Json.str(theme, "pid"))
                        && ("," + call.arg("tags") + ",").contains("," + Json.str(tag, "id") + ",")) {
                    tags.add(tag);
                }
            }
        }
        theme.add("tags", tags);
    }

    /** Puts the theme into the topic of its price (a price below 0 removes it), dropping topics left empty. */
    private static void place(JsonObject rent, JsonObject theme) {
        JsonArray topics = new JsonArray();
        boolean placed = Json.num(theme, "price") < 0;
        for (JsonObject topic : Json.objects(rent.get("topics"))) {
            JsonArray skills = new JsonArray();
            for (JsonObject skill : Json.objects(topic.get("skills"))) {
                if (!Json.str(skill, "id").equals(Json.str(theme, "id"))) {
                    skills.add(skill);
                }
            }
            if (!placed && Json.num(topic, "price") == Json.num(theme, "price")) {
                skills.add(theme);
                placed = true;
            }
            if (skills.size() > 0) {
                topics.add(Json.obj("price", Json.num(topic, "price"), "skills", skills));
            }
        }
        if (!placed) {
            topics.add(Json.obj("price", Json.num(theme, "price"), "skills", Json.arr(Collections.singletonList(theme))));
        }
        rent.add("topics", topics);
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
