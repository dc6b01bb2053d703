/*
 * Backend replacement: the platform's review service fee a talent pays to open the membership, by period, from the
 * data file ("membership_fees").
 */
package backend;

final class MembershipApi {

    private MembershipApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // MembershipFeeBean {membershipFees:[{id, period, price, discount}]}
        backend.route("GET", "/rent_pay_price", call -> Json.obj("membershipFees", store.data.get("membership_fees")));
    }
}
