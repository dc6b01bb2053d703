/*
 * Replacement of the FaceID liveness service (the setting kongxia.faceid points FaceLivenessExpActivity at this
 * server) and the app's own face routes.
 *
 * FaceID, as the app's HttpRequestManager sends it (multipart forms):
 * - POST /faceid/v3/sdk/get_biz_token: liveness_type, comparison_type (0: against the uploaded image_ref1, 1: against
 *   idcard_name and idcard_number, which it then needs), uuid. Issues a biz token for one check: {request_id, biz_token}.
 * - POST /faceid/v3/sdk/verify: biz_token, meglive_data (what the MegLive SDK recorded; its best image). Checks the
 *   token was issued and not used yet, and answers {request_id, biz_token, result_code 1000, images{image_best}}
 *   (Base64). A token it never issued, or a check without data: HTTP 400 {"error_message"}.
 * There is no face engine here (MegLive is a camera device with its stand-in in stubs/java); a check is only as
 * good as the data the device recorded.
 *
 * The app's face routes, after a check, with the key of the uploaded best image:
 * - POST /api/user/face/newAdd (face_url: the key): the uploaded image becomes the caller's face ("faces", as a URL).
 * - POST /api/user/compare_face (image_env: the key, type): books the try in the caller's "face_compared_at" (what
 *   /api/user/can_compare_face counts); with no face engine, an uploaded image matches a user who has a face on file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

final class FaceApi {

    private FaceApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "/faceid/v3/sdk/get_biz_token", call -> {
            Map<String, byte[]> form = UploadApi.multipart(call);
            String comparison = text(form, "comparison_type");
            String missing = comparison.equals("1") ? (text(form, "idcard_name").isEmpty() ? "idcard_name"
                    : text(form, "idcard_number").isEmpty() ? "idcard_number" : null)
                    : form.containsKey("image_ref1") ? null : "image_ref1";
            if (missing != null) {
                return faceIdError(call, "MISSING_ARGUMENTS: " + missing);
            }
            String token = store.issue(store.bizTokens, text(form, "liveness_type"));
            return Json.obj("request_id", token, "time_used", 0, "biz_token", token);
        });
        backend.route("POST", "/faceid/v3/sdk/verify", call -> {
            Map<String, byte[]> form = UploadApi.multipart(call);
            String token = text(form, "biz_token");
            if (store.bizTokens.remove(token) == null) {
                return faceIdError(call, "INVALID_BIZ_TOKEN");
            }
            if (!form.containsKey("meglive_data") || form.get("meglive_data").length == 0) {
                return faceIdError(call, "MISSING_ARGUMENTS: meglive_data");
            }
            return Json.obj("request_id", token, "biz_token", token, "result_code", 1000,
                    "images", Json.obj("image_best", Base64.getEncoder().encodeToString(form.get("meglive_data"))));
        });

        // BaseUserBean: the caller with the uploaded face.
        backend.route("POST", "/api/user/face/newAdd", call -> {
            String key = uploaded(store, call.arg("face_url"));
            call.me.add("faces", Json.arr(Arrays.asList(UploadApi.url(call, key))));
            return Backend.data(store.view(call.me, call.me, null));
        });
        // BaseBean
        backend.route("POST", "/api/user/compare_face", call -> {
            String key = uploaded(store, call.arg("image_env"));
            if (!call.me.has("face_compared_at")) {
                call.me.add("face_compared_at", new JsonArray());
            }
            call.me.getAsJsonArray("face_compared_at").add(Store.stamp(Instant.now()));
            if (!call.me.has("faces") || call.me.getAsJsonArray("faces").size() == 0) {
                throw new Backend.Fail(4031, "你还没有录入人脸，无法比对");
            }
            return Backend.data(Json.obj("image_env", UploadApi.url(call, key)));
        });
    }

    private static String uploaded(Store store, String key) {
        if (key == null || !store.uploads.containsKey(key)) {
            throw new Backend.Fail(4001, "图片不存在，请重新上传");
        }
        return key;
    }

    private static String text(Map<String, byte[]> form, String name) {
        return form.containsKey(name) ? new String(form.get(name), StandardCharsets.UTF_8) : "";
    }

    private static JsonObject faceIdError(Call call, String message) {
        call.status = 400;
        return Json.obj("error_message", message);
    }
}
