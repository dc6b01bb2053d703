package com.selrelix.kongxia.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request, sent as application/x-www-form-urlencoded by ByteArrayRequest.
 * Payment calls create it with {@code new RequestParams(true)}: such a request is sent once and
 * never retried, so a slow answer cannot create a second charge.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final boolean payment;

    public RequestParams() {
        this(false);
    }

    public RequestParams(boolean payment) {
        this.payment = payment;
    }

    public void put(String key, String value) {
        // A null value leaves the key out, as a form cannot carry null.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isPayment() {
        return payment;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
