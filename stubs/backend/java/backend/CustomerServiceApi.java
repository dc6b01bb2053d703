/*
 * Backend replacement: the help texts of the data file. The senior customer service card ("customer_service") and
 * the refund reasons and terms of each refund type ("refund_rules").
 */
package backend;

final class CustomerServiceApi {

    private CustomerServiceApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // CustomerServiceBean
        backend.route("GET", "/api/customerService", call -> Backend.success(store.data.get("customer_service")));

        // Reason2Bean {data:{mine, yours, illegal_to, illegal_from}}
        backend.route("GET", "/api/rule", call -> {
            if (call.query("type") == null || !store.data.getAsJsonObject("refund_rules").has(call.query("type"))) {
                throw new Backend.Fail(404, "没有该规则");
            }
            return Backend.data(store.data.getAsJsonObject("refund_rules").get(call.query("type")));
        });
    }
}
