/*
 * Backend replacement: identity verification. The mainland real-name check (name and resident ID number, checked
 * by the number's own rules: its birth date and check digit), the abroad and the manual review requests that wait
 * for the staff (status 1), and the ID photo that POST /api/user2 sets. A user keeps "realname",
 * "realname_abroad" {name, code, pic, status, updated_at} and "id_photo" {pic, status, is_same}; status as
 * AuthenticationStatus: 0 none, 1 waiting for review, 2 passed, 3 refused.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class VerifyApi {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private VerifyApi() {
    }

    static void register(Backend backend) {
        // IDCardBean: the passed record; a name or number that can't be a person's fails with 4030.
        backend.route("POST", "/api/user/realname", call -> {
            String name = call.arg("name");
            String code = call.arg("code");
            if (!isName(name) || !isIdNumber(code)) {
                throw new Backend.Fail(4030, "身份证信息不匹配");
            }
            JsonObject realname = record(name.trim(), code.toUpperCase(), 2);
            call.me.add("realname", realname);
            return Backend.data(realname);
        });

        // RealnameAbroadBean: the caller, whose document {front, hold} now waits for review.
        backend.route("POST", "/api/user/realname_abroad", call -> {
            String front = Json.str(Json.child(call.json, "pic"), "front");
            if (call.arg("code") == null || front == null) {
                throw new Backend.Fail(4001, "请填写证件号码并上传证件照");
            }
            JsonObject abroad = record(call.arg("name"), call.arg("code"), 1);
            abroad.add("pic", call.json.get("pic"));
            call.me.add("realname_abroad", abroad);
            return Backend.data(backend.store.view(call.me, call.me, null));
        });

        // BaseBean: the name, number and hand-held ID photo go to the staff; the real name waits for review.
        backend.route("POST", "/api/user/realname_fail", call -> {
            if (call.arg("name") == null || call.arg("code") == null || call.arg("pic") == null) {
                throw new Backend.Fail(4001, "请填写姓名、身份证号并上传手持证件照");
            }
            JsonObject realname = record(call.arg("name"), call.arg("code"), 1);
            realname.addProperty("pic", call.arg("pic"));
            call.me.add("realname", realname);
            return Backend.data(realname);
        });
    }

    /** POST /api/user2 with id_photo_pic: a new ID photo waits for review; an empty one removes it. */
    static void idPhoto(JsonObject me, Call call) {
        String pic = call.arg("id_photo_pic");
        me.add("id_photo", Json.obj("pic", pic == null ? "" : pic, "status", pic == null ? 0 : 1,
                "is_same", Boolean.parseBoolean(call.arg("id_photo_pic_isSame"))));
        me.addProperty("have_id_photo", false);
    }

    private static JsonObject record(String name, String code, int status) {
        return Json.obj("name", name, "code", code, "status", status, "updated_at", Store.stamp(Instant.now()));
    }

    /** Two to fifteen Chinese characters, with "·" between the parts of a minority name. */
    private static boolean isName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.trim().length() >= 2
                && name.trim().length() <= 15;
    }

    /** An 18-character resident ID number: a past birth date at 7-14 and the check digit of GB 11643. */
    private static boolean isIdNumber(String code) {
        if (code == null || !code.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        try {
            if (LocalDate.parse(code.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(code.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }
}
