package com.selrelix.kongxia.volley;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a GET, POST or DELETE with form parameters and hands the raw response body on. It carries
 * the login token in X-Api-Token, as the JSON requests of RequestManager do, plus any headers the
 * caller gives.
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final RequestParams requestParams;
    private final Map<String, String> headers;
    private final Response.Listener<byte[]> listener;

    public ByteArrayRequest(int method, String url, RequestParams requestParams,
                            Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(method, url, requestParams, null, listener, errorListener);
    }

    public ByteArrayRequest(int method, String url, RequestParams requestParams, Map<String, String> headers,
                            Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestParams = requestParams;
        this.headers = headers;
        this.listener = listener;
        setShouldCache(false);
        if (requestParams != null && requestParams.isPayment()) {
            setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>(CustomRequest.tokenHeaders());
        if (headers != null) {
            map.putAll(headers);
        }
        return map;
    }

    @Override
    public String getUrl() {
        // GET and DELETE carry no body, so their form parameters go in the query string.
        StringBuilder url = new StringBuilder(super.getUrl());
        if ((getMethod() == Method.GET || getMethod() == Method.DELETE) && requestParams != null) {
            for (Map.Entry<String, String> param : requestParams.getParams().entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey()))
                        .append('=').append(Uri.encode(param.getValue()));
            }
        }
        return url.toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return requestParams == null ? null : requestParams.getParams();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
