/*
 * Replacement of the Tianditu place search that the meeting-place pickers call (the setting kongxia.tianditu points
 * the app at this server): GET /v2/search?postStr={json}&type=query. It searches the places of data.json
 * ("places": {name, id, address, lonlat "lng,lat", typeCode, city, province, adminCode}) near a point (queryType 3,
 * pointLonlat within queryRadius metres), inside a box (1, mapBound) or a city (12, specify), by keyWord in the
 * name, address or city, or by dataTypes; and answers as Tianditu does: {resultType:1, count, pois:[…]}.
 * It also answers the reverse geocode that locating calls (TabHomePageActivity, ChooseCityFragmentActivity,
 * ChooseCityInfoActivity):
 * GET /geocoder?postStr={lon, lat, ver}&type=geocode gives the city of data.json ("cities", center "lng,lat") nearest
 * to the point, within CITY_KM, and the nearest place there: {status:"0", result:{formatted_address,
 * addressComponent:{nation, province, city, address, poi}}}; a point near no city gives status "1" (no result).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MapSearchApi {
    /** How far from a city's center a point still counts as in that city. */
    private static final double CITY_KM = 80;

    private MapSearchApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/v2/search", call -> {
            JsonObject query = new JsonParser().parse(call.query("postStr")).getAsJsonObject();
            int type = (int) Json.num(query, "queryType");
            String keyword = Json.str(query, "keyWord");
            List<String> types = query.has("dataTypes") ? Arrays.asList(Json.str(query, "dataTypes").split(",")) : null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject place : Json.objects(store.data.get("places"))) {
                double[] at = lonLat(Json.str(place, "lonlat"));
                boolean where = type == 3 ? Store.km(lonLat(Json.str(query, "pointLonlat")), at) * 1000 <= Json.num(query, "queryRadius")
                        : type == 12 ? Json.str(place, "adminCode").equals(Json.str(query, "specify"))
                        : inBox(at, Json.str(query, "mapBound"));
                boolean what = types != null ? types.contains(Json.str(place, "typeCode"))
                        : keyword == null || (Json.str(place, "name") + Json.str(place, "address") + Json.str(place, "city")).contains(keyword);
                if (where && what) {
                    found.add(place);
                }
            }
            int start = (int) Json.num(query, "start");
            int count = query.has("count") ? (int) Json.num(query, "count") : 10;
            JsonArray pois = new JsonArray();
            for (JsonObject place : found.subList(Math.min(start, found.size()), Math.min(start + count, found.size()))) {
                JsonObject poi = place.deepCopy();
                poi.remove("adminCode");
                poi.add("hotPointID", poi.remove("id"));
                pois.add(poi);
            }
            return Json.obj("resultType", 1, "count", found.size(), "pois", pois);
        });
        backend.route("GET", "/geocoder", call ->
                reverseGeocode(store, new JsonParser().parse(call.query("postStr")).getAsJsonObject()));
    }

    private static JsonObject reverseGeocode(Store store, JsonObject query) {
        double[] at = {Json.num(query, "lon"), Json.num(query, "lat")};
        JsonObject city = nearest(Json.objects(store.data.get("cities")), "center", at, CITY_KM);
        if (city == null) {
            return Json.obj("status", "1", "msg", "无结果");
        }
        JsonObject place = nearest(Json.objects(store.data.get("places")), "lonlat", at, CITY_KM);
        String address = place == null || !Json.str(city, "name").equals(Json.str(place, "city")) ? "" : Json.str(place, "address");
        String province = Json.str(city, "province");
        return Json.obj("status", "0", "msg", "ok", "result", Json.obj(
                "formatted_address", address.isEmpty() ? province + Json.str(city, "name") : address,
                "addressComponent", Json.obj("nation", "中国", "province", province, "city", Json.str(city, "name"),
                        "address", address, "poi", address.isEmpty() ? "" : Json.str(place, "name"))));
    }

    /** The item whose point (under key, "lng,lat") is nearest to at, within km; null if none. */
    private static JsonObject nearest(List<JsonObject> items, String key, double[] at, double km) {
        JsonObject best = null;
        for (JsonObject item : items) {
            double distance = Store.km(at, lonLat(Json.str(item, key)));
            if (distance <= km && (best == null || distance < Store.km(at, lonLat(Json.str(best, key))))) {
                best = item;
            }
        }
        return best;
    }

    private static double[] lonLat(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static boolean inBox(double[] at, String box) {
        if (box == null) {
            return true;
        }
        String[] b = box.split(",");
        return at[0] >= Double.parseDouble(b[0]) && at[1] >= Double.parseDouble(b[1])
                && at[0] <= Double.parseDouble(b[2]) && at[1] <= Double.parseDouble(b[3]);
    }
}
