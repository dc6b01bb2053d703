/*
 * Sends HTTP requests through one shared Volley queue and hands results to callbacks in one of
 * three forms: a UTF-8 string, an object built by JsonUtils.toClass from the response text, or
 * whatever the caller's own listeners receive. Each request method calls
 * HttpsTrustManager.allowAllSSL, builds a Volley request (ByteArrayRequest, CustomRequest,
 * StringRequest or JsonObjectRequest), may replace its retry policy, and enqueues it through
 * addRequest, which attaches the caller's tag. The tag labels the debug logs, using name() when it
 * is a RequestTAG, and it is the key cancelAll uses to drop pending requests. Results arrive
 * asynchronously through the listener factories or inline lambdas, except in syncGet, which blocks
 * on a future.
 */
package com.selrelix.kongxia.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class RequestManager {
    /**
     * Created once, when the class is first loaded, from the application context, and shared by
     * every method here; cancelAll can reach only requests that went into this queue.
     */
    private static RequestQueue mRequestQueue = Volley.newRequestQueue(RMApplication.getContext());

    private RequestManager(){}

    /**
     * Asynchronous GET whose body is decoded to a UTF-8 string for the callback. It keeps Volley's
     * default retry policy, unlike the typed GET overloads below.
     */
    static void get(String url, Object tag, final StringResponseCallback stringResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET, url, null, responseListener(stringResponseCallback, tag), responseError(stringResponseCallback, tag));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " get: " + "URL=" + url);
        } else {
            LogUtil.d(tag.toString(), " get: " + "URL=" + url);
        }
    }

    /**
     * Blocking GET in which RequestFuture is both the success and the error listener, so
     * future.get() returns the body string or throws ExecutionException wrapping the VolleyError.
     * It must run off the thread Volley delivers responses on (the main thread by default),
     * because that thread has to be free to complete the future.
     */
    static String syncGet (String url, Object tag) throws InterruptedException, ExecutionException {
        HttpsTrustManager.allowAllSSL();
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
        addRequest(request, tag);
        return future.get();
    }

    /**
     * Typed GET: the UTF-8 body is converted to clz by JsonUtils.toClass before requestSuccess
     * runs, and errors go to requestError and are logged with the tag.
     */
    static <T> void get(String url, Object tag, final Class<T> clz, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET, url, null, responseListener(jsonObjectResponseCallback, clz, tag), responseError(jsonObjectResponseCallback, tag));
        // Volley's DefaultRetryPolicy(timeoutMs, maxRetries, backoff): 100000 ms gives a
        // 100-second timeout, 0 retries means a single attempt, and a multiplier of 1 would keep
        // the timeout unchanged even if retries were allowed.
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " get: " + "URL= " + url);
        } else {
            LogUtil.d(tag.toString(), " get: " + "URL= " + url);
        }
    }

    /**
     * GET through CustomRequest with the caller's own listeners, so no decoding or callback
     * wrapping happens here; only the tag, the retry policy and the log line are added.
     */
    static <T> void get(String url, Object tag, Response.Listener<String> listener, Response.ErrorListener errorListener){
        HttpsTrustManager.allowAllSSL();
        CustomRequest byteArrayRequest = new CustomRequest(Request.Method.GET, url, listener, errorListener);
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " get: " + "URL= " + url);
        } else {
            LogUtil.d(tag.toString(), " get: " + "URL= " + url);
        }
    }

    /**
     * Same flow as the typed GET above, with an extra string map passed to the ByteArrayRequest
     * constructor next to the null params.
     */
    static <T> void get(String url, Object tag, final Class<T> clazz, Map<String,String> map, final JavaBeanResponseCallback<T> jsonObjectResponseCallback){
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET, url,null, map, responseListener(jsonObjectResponseCallback, clazz, tag), responseError(jsonObjectResponseCallback, tag));
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(byteArrayRequest,tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), "get: " + "URL=" + url);
        } else {
            Logger.d(tag.toString() + "get: " + "URL=" + url);
        }
    }

    /**
     * POST that puts requestParams into the ByteArrayRequest and gives the UTF-8 response text to
     * the string callback, under Volley's default retry policy.
     */
    static void post(String url, Object tag, final RequestParams requestParams, final StringResponseCallback stringResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url, requestParams, responseListener(stringResponseCallback, tag), responseError(stringResponseCallback, tag));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " post: " + "URL=" + url);
        } else {
            Logger.d(tag.toString() + " post: " + "URL=" + url);
        }
    }

    /**
     * Like the string-callback post, plus a string map passed to ByteArrayRequest next to
     * requestParams. Unlike the other methods it is public, so code outside this package can call
     * it.
     */
    public static void postHead(String url, Object tag, final RequestParams requestParams, Map<String, String> params, final StringResponseCallback stringResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url, requestParams,params, responseListener(stringResponseCallback, tag), responseError(stringResponseCallback, tag));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " post: " + "URL=" + url);
        } else {
            Logger.d(tag.toString() + " post: " + "URL=" + url);
        }
    }

    /**
     * Typed POST that keeps Volley's default retry policy except for the content-check case below.
     */
    static <T> void post(String url, Object tag, final Class<T> clz, final RequestParams requestParams, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url, requestParams, responseListener(jsonObjectResponseCallback, clz, tag), responseError(jsonObjectResponseCallback, tag));
        // Either the CHECK_TEXT_CONTENT tag (compared by identity) or the contraband-word URL
        // switches to a 1000 ms timeout with 0 retries, so a slow check fails after one second.
        // For example, a call tagged CHECK_TEXT_CONTENT gets this policy whatever its URL.
        if (tag == RequestTAG.CHECK_TEXT_CONTENT || RequestUrl.getInstance().getUrlForCheckContrabanWord().equals(url)) {
            byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 0, 1));
        }
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " post: " + "URL=" + url);
        } else {
            Logger.d(tag.toString() + " post: " + "URL=" + url);
        }
    }

    /**
     * DELETE that sends requestParams and uses the same 100-second, single-attempt policy as the
     * typed GETs; the reply is parsed into clz.
     */
    static <T> void delete(String url, Object tag, final Class<T> clz, final RequestParams requestParams, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.DELETE, url, requestParams, responseListener(jsonObjectResponseCallback, clz, tag), responseError(jsonObjectResponseCallback, tag));
        byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(byteArrayRequest, tag);
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), " delete: " + "URL= " + url);
        } else {
            Logger.d(tag.toString() + " delete: " + "URL= " + url);
        }
    }

    /**
     * Shared success listener for the typed methods: it decodes the bytes as UTF-8 and converts
     * them with JsonUtils.toClass. When the callback is null it skips delivery, so a caller may
     * fire a request without taking the result.
     */
    private static <T> Response.Listener<byte[]> responseListener(final JavaBeanResponseCallback<T> jsonObjectResponseCallback, final Class<T> clz, final Object tag) {
        return new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                String s = null;
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run; if it did, s would stay null and be passed on as null.
                    s = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (jsonObjectResponseCallback != null) {
                    jsonObjectResponseCallback.requestSuccess(JsonUtils.toClass(s, clz));
                }
            }
        };
    }

    /**
     * Error listener paired with the typed success listener: the callback is notified before the
     * message is logged, and a null callback only skips the notification.
     */
    private static <T> Response.ErrorListener responseError(final JavaBeanResponseCallback<T> jsonObjectResponseCallback, final Object tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (jsonObjectResponseCallback != null) {
                    jsonObjectResponseCallback.requestError(error);
                }
                if (tag instanceof RequestTAG) {
                    LogUtil.d(((RequestTAG) tag).name(), "onErrorResponse: " + error.getMessage());
                } else {
                    LogUtil.d(tag.toString(), "onErrorResponse: " + error.getMessage());
                }
            }
        };
    }

    /**
     * String-callback success listener: it passes the decoded text to the callback first and then
     * logs the whole body with the tag, so large responses give large log entries.
     */
    private static Response.Listener<byte[]> responseListener(final StringResponseCallback stringResponseCallback, final Object tag) {
        return new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                String s = null;
                try {
                    s = new String(response, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (stringResponseCallback != null) {
                    stringResponseCallback.requestSuccess(s);
                }
                if (tag instanceof RequestTAG) {
                    Logger.d(((RequestTAG) tag).name() + "返回数据:==>\n" + s);
                } else {
                    Logger.d(tag.toString() + "返回数据:==>\n" + s);
                }
            }
        };
    }

    /**
     * Error counterpart for string callbacks, in the same order as the typed one: notify the
     * callback, then log error.getMessage().
     */
    private static Response.ErrorListener responseError(final StringResponseCallback stringResponseCallback, final Object tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (stringResponseCallback != null) {
                    stringResponseCallback.requestError(error);
                }
                if (tag instanceof RequestTAG) {
                    LogUtil.d(((RequestTAG) tag).name(), "onErrorResponse: " + error.getMessage());
                } else {
                    LogUtil.d(tag.toString(), "onErrorResponse: " + error.getMessage());
                }
            }
        };
    }

    /**
     * Single enqueue point for every method. It sets the tag only when it is non-null, so requests
     * from post2 and post3, which pass null, cannot be cancelled through cancelAll.
     */
    private static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    /**
     * For each tag in turn, cancels pending requests in the shared queue whose tag is that same
     * object, since Volley compares tags with ==; pass the same instance, such as the same
     * RequestTAG constant. With no arguments it does nothing.
     */
    static void cancelAll(Object... tags) {
        for (Object tag : tags) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * @description: 直接通过接口文档定义请求结果的class进行json数据处理
     */
    static <T> void postJson(String url, final Object tag, final Class<T> clz, JSONObject jsonObject, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        // The request body is logged before the request is built, and jsonObject must be non-null
        // because toString() is called on it here.
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), "postJson: " + jsonObject.toString());
        } else {
            LogUtil.d(tag.toString(), "postJson: " + jsonObject.toString());
        }
        HttpsTrustManager.allowAllSSL();
        // JsonObjectRequest sends jsonObject as the body and parses the reply as a JSON object, so
        // a reply that is not a JSON object reaches requestError as a parse error. Unlike the byte
        // listeners, these lambdas call the callback without a null check, so a callback must be
        // supplied.
        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    if (tag instanceof RequestTAG) {
                        Logger.d(((RequestTAG) tag).name() + "\n数据返回: " + response.toString());
                    } else {
                        Logger.d(tag.toString() + "\n数据返回: " + response.toString());
                    }
                    jsonObjectResponseCallback.requestSuccess(JsonUtils.toClass(response.toString(), clz));
                },
                error -> {
                    if (tag instanceof RequestTAG) {
                        LogUtil.d(((RequestTAG) tag).name(), "onErrorResponse: " + error.getMessage());
                    } else {
                        LogUtil.d(tag.toString(), "onErrorResponse: " + error.getMessage());
                    }
                    jsonObjectResponseCallback.requestError(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so the token is read at send
                // time, not at enqueue time. The first non-empty value of user_token,
                // user_token_noavatar and user_token_for_gzh becomes X-Api-Token; if none is set,
                // the header is left out.
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token"));
                } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_noavatar"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_noavatar"));
                } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_for_gzh"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_for_gzh"));
                }
                return headers;
            }
        };
        // 100-second timeout and a single attempt, the same as the other JSON requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(jsonObjectRequest, tag);
    }

    /**
     * @description: 不需要定义请求结果返回的class， 直接返回json字符串
     */
    static <T> void postJson(String url, final Object tag, JSONObject jsonObject, final StringResponseCallback stringResponseCallback) {
        if (tag instanceof RequestTAG) {
            LogUtil.d(((RequestTAG) tag).name(), "postJson: " + jsonObject.toString());
        } else {
            LogUtil.d(tag.toString(), "postJson: " + jsonObject.toString());
        }
        HttpsTrustManager.allowAllSSL();
        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    if (tag instanceof RequestTAG) {
                        Logger.d(((RequestTAG) tag).name() + "\n数据返回: " + response.toString());
                    } else {
                        Logger.d(tag.toString() + "\n数据返回: " + response.toString());
                    }
                    // Same flow as the typed postJson, except the parsed reply goes back as its
                    // JSON text with no conversion.
                    stringResponseCallback.requestSuccess(response.toString());
                },
                error -> {
                    if (tag instanceof RequestTAG) {
                        LogUtil.d(((RequestTAG) tag).name(), "onErrorResponse: " + error.getMessage());
                    } else {
                        LogUtil.d(tag.toString(), "onErrorResponse: " + error.getMessage());
                    }
                    stringResponseCallback.requestError(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token"));
                } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_noavatar"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_noavatar"));
                } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_for_gzh"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_for_gzh"));
                }
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(jsonObjectRequest, tag);
    }

    /**
     * GET carrying a JSON body; neither the response nor the error is logged here. The method
     * reference jsonObjectResponseCallback::requestError throws NullPointerException at once if
     * the callback is null.
     */
    static <T> void getJson(String url, Object tag, final Class<T> clz, JSONObject jsonObject, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject,
                response -> jsonObjectResponseCallback.requestSuccess(JsonUtils.toClass(response.toString(), clz)),
                jsonObjectResponseCallback::requestError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // Only two token keys are checked here, so when only user_token_for_gzh is set,
                // this request goes out without X-Api-Token.
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token"));
                } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token_noavatar"))) {
                    headers.put("X-Api-Token", PreferencesSaver.getStringAttr("user_token_noavatar"));
                }
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(jsonObjectRequest, tag);
    }

    /**
     * Sends the files map as the body of a JSON object whose field names are the map's keys. No
     * tag is set, so the request cannot be cancelled and no log line is written.
     */
    static <T> void post2(String url, final Class<T> clz, Map<String, byte[]> files, final JavaBeanResponseCallback<T> jsonObjectResponseCallback) {
        HttpsTrustManager.allowAllSSL();
        JSONObject jsonObject = new JSONObject(files);
        JsonRequest<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> jsonObjectResponseCallback.requestSuccess(JsonUtils.toClass(response.toString(), clz)), jsonObjectResponseCallback::requestError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Accept","application/json");
                headers.put("Content-Type","image/jpeg; charset=UTF-8");
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        addRequest(jsonObjectRequest, null);
    }

    /**
     * POST with no body whose text reply goes straight to the callback; the token comes from the
     * caller instead of from preferences.
     */
    static void post3(final String url, final String userToken, final StringResponseCallback stringResponseCallback) {

        HttpsTrustManager.allowAllSSL();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                stringResponseCallback::requestSuccess,
                stringResponseCallback::requestError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>(16);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // A null or empty userToken leaves X-Api-Token out instead of sending an empty
                // header.
                if (StringUtils.isNotNullOrEmpty(userToken)) {
                    headers.put("X-Api-Token", userToken);
                }
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        // With a null tag, this request is left out of cancelAll and not logged.
        addRequest(stringRequest, null);
    }
}
