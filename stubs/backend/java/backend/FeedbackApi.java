/*
 * Backend replacement: feedback (意见反馈). POST /system/suggestion (JSON {contact, content, photos}) keeps the
 * feedback with who sent it, if logged in, and the URLs of its uploaded pictures (the app's empty add tile, a null,
 * is left out): Store.suggestions {id, uid, contact, content, photos, created_at}. Answers FeedBackBean ({"data":…}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "/system/suggestion", call -> {
            if (call.arg("content") == null) {
                throw new Backend.Fail(4000, "反馈信息不能为空");
            }
            JsonArray photos = new JsonArray();
            for (JsonElement photo : call.json.has("photos") ? call.json.getAsJsonArray("photos") : new JsonArray()) {
                if (!photo.isJsonNull()) {
                    photos.add(photo);
                }
            }
            JsonObject suggestion = Json.obj("id", "fb" + (store.suggestions.size() + 1), "uid", call.myId(),
                    "contact", call.arg("contact"), "content", call.arg("content"), "photos", photos,
                    "created_at", Store.stamp(Instant.now()));
            store.suggestions.add(suggestion);
            return Backend.data(Json.obj("id", Json.str(suggestion, "id")));
        });
    }
}
