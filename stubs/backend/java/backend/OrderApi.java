/*
 * Backend replacement: an order as its two parties see it (orders seeded from the data file or stored by the
 * order routes), with both users, its refund and the evidence each side gave.
 */
package backend;

import com.google.gson.JsonObject;

final class OrderApi {

    private OrderApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ChatOrderBean {data: OrderInfo}
        backend.route("GET", "/api/order/{orderId}", call -> {
            for (JsonObject order : store.orders) {
                if (Json.str(order, "id").equals(call.param("orderId"))
                        && (call.myId().equals(Json.str(order, "from")) || call.myId().equals(Json.str(order, "to")))) {
                    return Backend.data(store.orderView(order, call.me));
                }
            }
            throw new Backend.Fail(4041, "订单不存在");
        });
    }
}
