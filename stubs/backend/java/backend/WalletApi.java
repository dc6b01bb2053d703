/*
 * Backend replacement: the caller's wallet as the balance screens read it, and the coin packages on sale.
 */
package backend;

final class WalletApi {

    private WalletApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // WalletBean: balance and frozen money, as text.
        backend.route("GET", "/api/user/balance", call -> Backend.data(Json.obj(
                "balance", Json.str(call.me, "balance"), "frozen", Json.str(call.me, "frozen"))));

        // MCoinItemBean: the coin packages (price, coins, bonus coins).
        backend.route("GET", "/system/in_app_purchase/list", call -> Backend.data(store.data.get("mcoin_items")));
    }
}
