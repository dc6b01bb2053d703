/*
 * Backend replacement: system configuration and the fixed content of the home page, from the data file; the text
 * checks against the forbidden words of the configuration ("chat_forbidden_words").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class SystemApi {

    private SystemApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // SystemConfigBean; "version" says whether a newer app than the caller's v= exists.
        backend.route("GET", "/system/config", call -> {
            JsonObject config = store.data.getAsJsonObject("config").deepCopy();
            JsonObject latest = store.data.getAsJsonObject("app_version");
            boolean newer = compareVersions(Json.str(latest, "version"), call.query("v")) > 0;
            config.add("version", Json.obj("haveNewVersion", newer, "newVersion", latest));
            return Backend.data(config);
        });

        // PriceConfigBean: the price settings of video chat and paid chat (one set for every room, "null" included).
        backend.route("GET", "/room/{roomId}/user_config", call -> Backend.data(store.data.get("price_config")));

        // HomePageDataBean: banners, quick entries, topics, and the catalogs marked for the home grid.
        backend.route("GET", "/index/page_data", call -> {
            JsonObject home = store.data.getAsJsonObject("home").deepCopy();
            JsonArray catalog = new JsonArray();
            for (JsonObject item : Json.objects(store.data.get("catalogs"))) {
                if (Json.bool(item, "index")) {
                    JsonObject out = item.deepCopy();
                    out.remove("index");
                    out.remove("skills");
                    catalog.add(out);
                }
            }
            home.add("catalog", catalog);
            return Backend.data(home);
        });

        // HomePageCatesBean: the tabs of the home list.
        backend.route("GET", "/system/search_cates", call -> Backend.data(store.data.get("cates")));

        // LMCityListBean: the provinces where someone offers themselves for rent.
        backend.route("GET", "/province/list", call -> {
            Set<String> provinces = new LinkedHashSet<>();
            for (JsonObject user : store.renters(null)) {
                String province = Json.str(Json.child(Json.child(user, "rent"), "city"), "province");
                if (province != null) {
                    provinces.add(province);
                }
            }
            JsonArray out = new JsonArray();
            for (String province : provinces) {
                out.add(Json.obj("province", province));
            }
            return Backend.data(out);
        });

        // WechatServiceBean: the customer service WeChat id.
        backend.route("GET", "/api/user/kefu", call -> Backend.data(store.data.get("kefu_wechat")));

        // FirstRentTipBean: what the "become a talent" dialog says.
        backend.route("GET", "/api/getFirstRentTip", call -> Backend.success(store.data.get("first_rent_tip")));

        // BaseBean: a nickname, bio, memeda question, skill text or greeting (type 1-6) with a forbidden word
        // fails with 2001, which every caller shows (the memeda question may still go on to payment).
        backend.route("POST", "/system/text_detect", call -> {
            String word = forbiddenWord(store, call.arg("content"));
            if (word != null) {
                throw new Backend.Fail(2001, "内容含有违禁词“" + word + "”，请修改");
            }
            return Backend.data(new JsonObject());
        });

        // CheckContrabandWordBean: action 2 when a chat message holds a forbidden word, else 0.
        backend.route("POST", "/api/chat/text_detect", call -> Backend.data(Json.obj(
                "action", forbiddenWord(store, call.arg("content")) != null ? 2 : 0)));
    }

    /** The first forbidden word of the configuration that the text holds, or null. */
    static String forbiddenWord(Store store, String text) {
        for (JsonElement word : Json.child(store.data, "config").getAsJsonArray("chat_forbidden_words")) {
            if (text != null && text.contains(word.getAsString())) {
                return word.getAsString();
            }
        }
        return null;
    }

    /** Compares dotted versions ("4.9.10" > "4.9.2"); 0 when either is unknown. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return 0;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
