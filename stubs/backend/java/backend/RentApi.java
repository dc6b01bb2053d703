/*
 * Backend replacement: a user's offer of themselves for rent ("rent" of the user): the talent application and its
 * changes (age, height, city, times, themes by price), and showing or hiding the offer. There is no review staff
 * here, so an application is approved as it is sent, once the review fee is paid where it is asked.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

final class RentApi {

    private RentApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // UserInfoBean {data: UserInfo}: {age, birthday, constellation, height, heightIn, rent:{city:{name}, time, topics:
        // [{price, skills:[{id, name}]}]}}; a theme the user has keeps its introduction, pictures and tags.
        // With the review fee on, one whose membership asks renewal (1), or who has none and must pay (rent_need_pay), pays first.
        backend.route("POST", "/api/rent", call -> {
            JsonObject me = call.me;
            int member = Store.memberStatus(Json.child(me, "rent"));
            if (Json.bool(Json.child(store.data, "config"), "open_rent_need_pay_module")
                    && (member == 1 || member == 0 && Json.bool(me, "rent_need_pay"))) {
                throw new Backend.Fail(4051, "请先支付平台审核服务费");
            }
            for (String key : new String[]{"age", "birthday", "constellation", "height", "heightIn"}) {
                if (call.json.has(key)) {
                    me.add(key, call.json.get(key));
                }
            }
            JsonObject asked = Json.child(call.json, "rent");
            JsonObject rent = Json.child(me, "rent");
            String city = Json.str(Json.child(asked, "city"), "name");
            for (JsonObject known : Json.objects(store.data.get("cities"))) {
                if (Json.str(known, "name").equals(city)) {
                    rent.add("city", known.deepCopy());
                }
            }
            if (asked.has("time")) {
                rent.add("time", asked.get("time"));
            }
            JsonArray topics = new JsonArray();
            for (JsonObject topic : Json.objects(asked.get("topics"))) {
                JsonArray skills = new JsonArray();
                for (JsonObject skill : Json.objects(topic.get("skills"))) {
                    JsonObject theme = ThemeApi.theme(store, me, Json.str(skill, "id"), Json.str(skill, "name"));
                    theme.addProperty("price", Json.num(topic, "price"));
                    skills.add(theme);
                }
                topics.add(Json.obj("price", Json.num(topic, "price"), "skills", skills));
            }
            rent.add("topics", topics);
            if (Json.num(rent, "status") != 2) {
                rent.addProperty("status", 2);
                rent.addProperty("show", true);
                rent.addProperty("created_at", Store.stamp(Instant.now()));
            }
            me.add("rent", rent);
            return Backend.data(store.view(me, me, null));
        });

        // RentUpDownBean {data: RentBean}: an approved talent shows (POST) or hides (DELETE) the offer.
        for (String method : new String[]{"POST", "DELETE"}) {
            backend.route(method, "/api/rent/show", call -> {
                JsonObject rent = Json.child(call.me, "rent");
                if (Json.num(rent, "status") != 2) {
                    throw new Backend.Fail(4050, "达人资料审核通过后才能上架");
                }
                rent.addProperty("show", "POST".equals(method));
                return Backend.data(rent);
            });
        }
    }
}
