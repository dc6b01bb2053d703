/*
 * Replacement of the Qiniu storage that the app uploads to through the real Qiniu SDK (UpLoadUtils; the setting
 * kongxia.upload points the SDK's upload host at this server). It takes the SDK's form upload as the SDK sends it:
 * POST / as multipart/form-data with the fields "token", "key", "crc32" and the file in "file" (files up to 4 MB;
 * the SDK sends larger ones in blocks, which no job here does). It checks that the token is one that
 * /api/qiniu/token or a login issued, keeps the file in memory and answers {"key", "hash"} (the hash is Qiniu's etag
 * of the data), with an X-Reqid header as the SDK expects. A token it never issued gets HTTP 401 {"error":"bad token"}.
 *
 * An upload token has the form the SDK parses: "kongxia:<random>:<url-safe base64 of {scope, deadline}>"; the random
 * part is what the store keeps (Store.uploadTokens, random -> uid).
 *
 * A key becomes a URL: "http://<backend address>/upload/<key>" (the address the app reached the backend at, from
 * the request's Host header; url(call, key) builds it). GET /upload/<key> serves the stored file back (a key may
 * hold one "/", as the jukebox's "song/…" keys do).
 */
package backend;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class UploadApi {

    private UploadApi() {
    }

    /** A new upload token for uid, in the form the Qiniu SDK parses. */
    static String token(Store store, String uid) {
        String policy = Json.obj("scope", "kongxia", "deadline", Instant.now().getEpochSecond() + 3600).toString();
        return "kongxia:" + store.issue(store.uploadTokens, uid) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /** The URL the file of a key is served at. */
    static String url(Call call, String key) {
        return "http://" + call.header("Host") + "/upload/" + key;
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("POST", "/", call -> {
            call.reply("X-Reqid", Long.toHexString(System.nanoTime()));
            Map<String, byte[]> form = multipart(call);
            String[] token = text(form.get("token")).split(":");
            if (token.length != 3 || !store.uploadTokens.containsKey(token[1])) {
                call.status = 401;
                return Json.obj("error", "bad token");
            }
            byte[] file = form.containsKey("file") ? form.get("file") : new byte[0];
            String hash = etag(file);
            String key = form.containsKey("key") ? text(form.get("key")) : hash;
            store.uploads.put(key, file);
            store.uploaders.put(key, store.uploadTokens.get(token[1]));
            return Json.obj("key", key, "hash", hash);
        });
        Backend.Handler serve = call -> {
            String key = call.path.substring("/upload/".length());
            String type = URLConnection.guessContentTypeFromName(key);
            call.reply("Content-Type", type == null ? "application/octet-stream" : type);
            return store.uploads.get(key);
        };
        backend.route("GET", "/upload/{key}", serve);
        backend.route("GET", "/upload/{dir}/{key}", serve);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Call call) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        for (int start = find(body, boundary, 0); start >= 0; ) {
            int headStart = start + boundary.length + 2;
            int next = find(body, boundary, headStart);
            int headEnd = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                parts.put(head.substring(name + 6, head.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int find(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** Qiniu's etag of data up to one 4 MB block (what a form upload carries): 0x16, then the data's SHA-1. */
    static String etag(byte[] data) {
        try {
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
