/*
 * Backend replacement: photos and the checks of faces. An uploaded file's key becomes a photo of the caller
 * (Store.photos) at the URL that UploadApi serves it at. The liveness images the face screens upload pass
 * the hack check once (Store.liveImages); one shown again, or one that is already an account's face record, is a
 * replay. Comparing two faces needs a face service this replacement doesn't have: a photo check goes by the data,
 * so a photo matches a face unless it is another account's photo, and a face that is no account's record and no
 * checked liveness image is refused with 1002.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

final class PhotoApi {

    private PhotoApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // PhotoUrlBean {id, url, status}: status 2 (passed), or 1 (waiting) when type 1 asks for manual review.
        // Without a session only a sign-up calls it (Backend lets it through): its key went up with a sign-up's token.
        backend.route("POST", "/api/photo", call -> {
            String key = uploaded(store, call.arg("url"));
            if (call.me == null && !"".equals(store.uploaders.get(key))) {
                throw new Backend.Fail(4034, "登录状态已过期，请重新登录");
            }
            String url = UploadApi.url(call, key);
            JsonObject photo = Json.obj("id", "ph" + (store.photos.size() + 1), "url", url,
                    "status", "1".equals(call.arg("type")) ? 1 : 2);
            store.photos.add(Json.obj("id", Json.str(photo, "id"), "uid", call.myId(), "key", key, "url", url,
                    "status", photo.get("status"), "created_at", Store.stamp(Instant.now())));
            return Backend.data(photo);
        });

        // PhotoCheckBean: whether the photo (photoUrl, a URL or an upload key) shows the face (faces[0]).
        Backend.Handler check = call -> {
            JsonArray faces = call.json.has("faces") ? call.json.getAsJsonArray("faces") : new JsonArray();
            String account = faceAccount(store, faces.size() > 0 ? faces.get(0).getAsString() : null);
            if (account == null) {
                throw new Backend.Fail(1002, "人脸信息无效，请重新进行人脸识别");
            }
            String owner = photoOwner(store, call.arg("photoUrl"));
            boolean same = owner == null || owner.equals(account);
            return Backend.data(Json.obj("isSame", String.valueOf(same),
                    "message", same ? "头像与本人相符" : "头像与本人不符，请上传本人正脸照片", "tip", "", "tipOpen", false));
        };
        backend.route("POST", "/api/user/check/photo", check);
        backend.route("POST", "/user/check/photo", check);

        // HackBean: whether the liveness image (image_best, an upload key) is a replay.
        backend.route("POST", "/photo/ishack", call -> {
            String image = uploaded(store, call.arg("image_best"));
            boolean replay = store.liveImages.contains(image) || faceAccount(store, image) != null;
            store.liveImages.add(image);
            return Backend.data(Json.obj("isHack", replay));
        });
    }

    private static String uploaded(Store store, String key) {
        if (key == null || !store.uploads.containsKey(key)) {
            throw new Backend.Fail(4001, "图片不存在，请重新上传");
        }
        return key;
    }

    /** The uid whose face record this is, "" for a checked liveness image of no account yet, else null. */
    static String faceAccount(Store store, String face) {
        for (JsonObject user : store.users.values()) {
            for (JsonElement record : user.has("faces") ? user.getAsJsonArray("faces") : new JsonArray()) {
                if (names(record.getAsString(), face)) {
                    return Json.str(user, "uid");
                }
            }
        }
        return face != null && store.liveImages.contains(face) ? "" : null;
    }

    /** Whether the photo (a URL or key) may show the face: a known face, and the photo is no other account's. */
    static boolean matches(Store store, String photo, String face) {
        String account = faceAccount(store, face);
        String owner = photoOwner(store, photo);
        return account != null && (owner == null || owner.equals(account));
    }

    /** The uid of the account that uploaded the photo or shows it among its photos, or null. */
    private static String photoOwner(Store store, String photo) {
        for (JsonObject uploaded : store.photos) {
            if (names(Json.str(uploaded, "url"), photo) || names(Json.str(uploaded, "key"), photo)) {
                return Json.str(uploaded, "uid");
            }
        }
        for (JsonObject user : store.users.values()) {
            for (JsonObject shown : Json.objects(user.get("photos"))) {
                if (names(Json.str(shown, "url"), photo)) {
                    return Json.str(user, "uid");
                }
            }
        }
        return null;
    }

    /** Whether a URL or key names the same file as another (a key names the URL it ends in). */
    private static boolean names(String a, String b) {
        return a != null && b != null && (a.equals(b) || a.endsWith("/" + b) || b.endsWith("/" + a));
    }
}
