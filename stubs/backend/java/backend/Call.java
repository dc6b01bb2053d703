/*
 * One request to the backend replacement, as a handler reads it: path parameters, query, form or JSON body, and
 * the user its X-Api-Token names. Values the app sends as the text "null", or empty, read as absent.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    final String method;
    final String path;
    private final HttpExchange exchange;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, String> form = new HashMap<>();
    /** The JSON body, or an empty object. */
    final JsonObject json;
    /** The body as sent (a multipart upload's bytes). */
    final byte[] body;
    /** The HTTP status of the answer; a handler sets it where the protocol it answers wants one (uploads). */
    int status = 200;
    Map<String, String> params;
    /** The user of the request's token, or null. */
    JsonObject me;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), query);
        this.body = read(exchange.getRequestBody());
        String body = new String(this.body, StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject parsed = new JsonObject();
        if (type.contains("json") && !body.trim().isEmpty()) {
            JsonElement element = new JsonParser().parse(body);
            parsed = element.isJsonObject() ? element.getAsJsonObject() : parsed;
        } else {
            parse(body, form);
        }
        json = parsed;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Sets a header of the answer (a Content-Type set here stays). */
    void reply(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** The address the request came from. */
    String remoteAddress() {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    /** A path parameter, e.g. {uid}; null for the text "null". */
    String param(String name) {
        return present(params.get(name));
    }

    /** A query parameter. */
    String query(String name) {
        return present(query.get(name));
    }

    /** A body parameter (form or JSON), else a query parameter. */
    String arg(String name) {
        String value = form.get(name);
        if (value == null && json.has(name) && !json.get(name).isJsonNull()) {
            value = json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString();
        }
        return value == null ? query(name) : present(value);
    }

    double number(String name, double fallback) {
        try {
            String value = arg(name);
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String myId() {
        return me == null ? null : Json.str(me, "uid");
    }

    /** The form body as sent (keys and values), for handlers that store what the app posts. */
    Map<String, String> form() {
        return form;
    }

    private static String present(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
