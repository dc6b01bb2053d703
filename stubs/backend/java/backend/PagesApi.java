/*
 * Backend replacement: the in-app web pages that the app opens in its web screens under Constants.SHARE_URL (the
 * setting kongxia.share points it at this server), as plain HTML computed from the data. The pages under /api/
 * know the caller by the access_token of the query (the web view sends no X-Api-Token).
 * - /user/{uid}/level/page: the user's level and charisma.
 * - /user/{uid}/stats/page ("我是达人"): the user's skills with prices, bookings received and profile views.
 * - /user/{uid}/priority/page ("冲榜攻略"): the user's place in the popularity list of their city (charisma, as
 *   /api/getUserPriorityRank ranks) and the charisma still missing to the place above.
 * - /user/{uid}/comment/page ("我的信任值"): the ratings the user's orders got from the other side, how many, and
 *   each one's stars, labels and words.
 * - /api/user/ban/page: the caller's ban and its reason.
 * - /api/order/price_detail/page: the price lines of an order (oid) or of a booking being made (total_price,
 *   wechat_service, xdf_price): the booking (an order's price × hours), the platform fee (5 up to a total of 50,
 *   above it the order commission config.yj.order_from, as the booking screen counts), the WeChat service
 *   (config.order_wechat_price) and the booking fee (an order's own, as stored, to its buyer alone), and their sum;
 *   of an invitation's order (type 3), the talent's labour (its price), the service fee it holds (its total over
 *   that) and its total.
 * - /api/pd/getPdPriceDetail (pid): an invitation's price, each talent's labour, and its service fee (agency_price),
 *   the advance paid at publishing.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PagesApi {

    private PagesApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("GET", "/user/{uid}/level/page", call -> {
            JsonObject user = UserApi.existing(store, call.param("uid"));
            return page(call, "我的等级", Json.str(user, "nickname"),
                    "等级 Lv." + (int) Json.num(user, "level"), "魅力值 " + (int) Json.num(user, "charisma_num"));
        });
        backend.route("GET", "/user/{uid}/stats/page", call -> {
            JsonObject user = UserApi.existing(store, call.param("uid"));
            List<String> lines = new ArrayList<>();
            lines.add(Json.str(user, "nickname"));
            for (JsonObject topic : Json.objects(Json.child(user, "rent").get("topics"))) {
                for (JsonObject skill : Json.objects(topic.get("skills"))) {
                    lines.add("技能 " + Json.str(skill, "name") + " ¥" + money(Json.num(skill, "price")) + "/小时");
                }
            }
            int booked = 0;
            for (JsonObject order : store.orders) {
                booked += Json.str(user, "uid").equals(Json.str(order, "to")) ? 1 : 0;
            }
            lines.add("收到邀约 " + booked + " 单");
            lines.add("主页被浏览 " + store.views.getOrDefault(Json.str(user, "uid"), new ArrayList<>()).size() + " 次");
            return page(call, "我是达人", lines.toArray(new String[0]));
        });
        backend.route("GET", "/user/{uid}/priority/page", call -> {
            JsonObject user = UserApi.existing(store, call.param("uid"));
            String city = String.valueOf(Json.str(user, "current_city_name"));
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject other : store.users.values()) {
                if (!Json.bool(other, "have_close_account") && city.equals(String.valueOf(Json.str(other, "current_city_name")))) {
                    ranked.add(other);
                }
            }
            ranked.sort(Comparator.comparingDouble(other -> -Json.num(other, "charisma_num")));
            int place = ranked.indexOf(user);
            double charisma = Json.num(user, "charisma_num");
            return page(call, "冲榜攻略", Json.str(user, "nickname"), "魅力值 " + (int) charisma,
                    place < 0 ? "未上榜" : city + "人气榜第 " + (place + 1) + " 名",
                    place <= 0 ? "继续保持" : "距上一名还差 " + (int) (Json.num(ranked.get(place - 1), "charisma_num") - charisma + 1) + " 魅力值");
        });
        backend.route("GET", "/user/{uid}/comment/page", call -> {
            String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            List<String> lines = new ArrayList<>();
            for (JsonObject order : store.orders) {
                JsonObject comment = Json.child(order, "comment");
                if (comment.has("from") && !uid.equals(Json.str(comment, "from"))
                        && (uid.equals(Json.str(order, "from")) || uid.equals(Json.str(order, "to")))) {
                    StringBuilder line = new StringBuilder(Json.str(store.user(Json.str(comment, "from")), "nickname"))
                            .append(" ").append((int) Json.num(comment, "score")).append("星");
                    JsonElement labels = comment.get("content");
                    for (JsonElement label : labels != null && labels.isJsonArray() ? labels.getAsJsonArray() : new JsonArray()) {
                        line.append(" ").append(label.getAsString());
                    }
                    lines.add(line.append(Json.str(comment, "feeling") == null ? "" : " " + Json.str(comment, "feeling")).toString());
                }
            }
            lines.add(0, "收到评价 " + lines.size() + " 条");
            return page(call, "我的信任值", lines.toArray(new String[0]));
        });
        backend.route("GET", "/api/user/ban/page", call -> {
            JsonObject ban = Json.child(call.me, "ban");
            boolean banned = Json.bool(call.me, "banStatus") || Json.num(ban, "cate") == 1;
            return page(call, "封禁详情", banned ? "你的账号已被封禁" : "你的账号没有被封禁",
                    banned && Json.str(ban, "reason") != null ? "原因：" + Json.str(ban, "reason") : "");
        });
        backend.route("GET", "/api/order/price_detail/page", call -> {
            double total = call.number("total_price", 0);
            boolean wechat = "true".equals(call.arg("wechat_service"));
            double wechatPrice = Json.num(Json.child(store.data, "config"), "order_wechat_price");
            double booking = call.number("xdf_price", 0);
            if (call.arg("oid") != null) {
                JsonObject order = null;
                for (JsonObject each : store.orders) {
                    boolean party = call.myId().equals(Json.str(each, "from")) || call.myId().equals(Json.str(each, "to"));
                    order = party && call.arg("oid").equals(Json.str(each, "id")) ? each : order;
                }
                if (order == null) {
                    throw new Backend.Fail(4040, "订单不存在");
                }
                if (Json.num(order, "type") == 3) { // an invitation's: her 劳务费 and the service fee it holds, if any
                    double fee = OrderApi.serviceFee(order);
                    return page(call, "金额详情", "达人劳务费 ¥" + money(Json.num(order, "price")),
                            fee > 0 ? "平台服务费 ¥" + money(fee) : "", "合计 ¥" + money(Json.num(order, "totalPrice")));
                }
                total = Json.num(order, "price") * Json.num(order, "hours");
                boolean buyer = call.myId().equals(Json.str(order, "from"));
                wechat = buyer && Json.bool(order, "wechat_service");
                wechatPrice = Json.num(order, "wechat_price");
                booking = buyer ? Json.num(order, "xdfPrice") : 0;
            }
            double fee = OrderApi.platformFee(store, total);
            return page(call, "金额详情", "邀约金额 ¥" + money(total), "平台服务费 ¥" + money(fee),
                    wechat ? "微信服务 ¥" + money(wechatPrice) : "", booking > 0 ? "下单费 ¥" + money(booking) : "",
                    "合计 ¥" + money(total + fee + (wechat ? wechatPrice : 0) + booking));
        });
        backend.route("GET", "/api/pd/getPdPriceDetail", call -> {
            JsonObject pd = null;
            for (JsonObject each : store.pds) {
                pd = String.valueOf(call.arg("pid")).equals(Json.str(each, "_id")) ? each : pd;
            }
            if (pd == null) {
                throw new Backend.Fail(4040, "通告不存在");
            }
            double total = Json.num(pd, "total_price");
            double agency = Json.num(pd, "agency_price");
            return page(call, "金额详情", "达人劳务费 ¥" + money(total), "平台服务费 ¥" + money(agency));
        });
    }

    private static String page(Call call, String title, String... lines) {
        call.reply("Content-Type", "text/html; charset=utf-8");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                html.append("<p>").append(escape(line)).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }
}
