package com.selrelix.kongxia.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose response body is handed on as UTF-8 text. Like every request of the app it
 * carries the login token in X-Api-Token.
 */
public class CustomRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public CustomRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        setShouldCache(false);
    }

    /**
     * The token of the login user, else the token kept for a user without an avatar, else the
     * one kept for a user without a phone: the order RequestManager's JSON requests use.
     */
    static Map<String, String> tokenHeaders() {
        Map<String, String> headers = new HashMap<>(4);
        if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))) {
            headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token"));
        } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_noavatar"))) {
            headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_noavatar"));
        } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_for_gzh"))) {
            headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_for_gzh"));
        }
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return tokenHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
