package com.selrelix.kongxia.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.json.JsonUtils;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Static entry points over RequestManager. Most methods forward their arguments unchanged, apart
 * from the callback wrapping and logging noted below.
 */
public class RequestUtils {

    /**
     * get请求：传入参数为URL和 Tag
     *
     * @param tag
     * @param url
     * @param callback
     */
    public static void get(Object tag, String url, StringResponseCallback callback) {
        RequestManager.get(url, tag, callback);
    }

    /**
     * 同步get请求，出错时返回空字符串
     * @param tag
     * @param url
     * @return
     */
    public static String syncGet(RequestTAG tag, String url){
        // Stays empty if the call is interrupted or fails, so callers cannot tell a failure from
        // an empty response body.
        String json = "";
        try {
            json = RequestManager.syncGet(url,tag);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**get 请求 直接返回相应的Object
     *
     * @param tag
     * @param url
     * @param c
     * @param callback
     */
    public static <T> void get(Object tag, String url, Class<T> c, JavaBeanResponseCallback<T> callback) {
        RequestManager.get(url, tag, c, callback);
    }

    /**
     * 取消 TAG 对应的所有请求
     * @param tag
     */
    public static void cancelRequest(Object...tag) {
        // All given tags are passed on as one array. Called with no arguments, the array is empty.
        RequestManager.cancelAll(tag);
    }

    /**
     * get请求：返回数据解析为指定类型后通过 OnRequestCallback 回调，
     * 返回数据为空或请求出错时回调失败信息
     */
    public static <T> void get(final Context context, final String url, final Object tag, final Class<T> cla, final OnRequestCallback<T> callback) {
        // Null and empty bodies both count as empty through TextUtils.isEmpty and go to
        // onRequestFailure. Any other body is parsed into cla and passed to onRequestSuccess.
        RequestManager.get(url, tag,
                (json)->{
                    if (TextUtils.isEmpty(json)) {
                        callback.onRequestFailure("返回数据为空");
                    } else {
                        callback.onRequestSuccess(JsonUtils.toClass(json, cla));
                    }
                },
                (volleyError)->{
                    // Volley errors are turned into user-facing text with the caller's context.
                    callback.onRequestFailure(
                            VolleyErrorHelper.getMessage(volleyError,context));
                });
    }

    /**
     * 带有GET参数的请求
     *
     * @param tag
     * @param url
     * @param c
     * @param parameters
     * @param callback
     * @param <T>
     */
    public static <T> void get(RequestTAG tag, String url, Class<T> c, Map<String, String> parameters, JavaBeanResponseCallback<T> callback) {
        RequestManager.get(url, tag, c, parameters, callback);
    }

    public static void post(RequestTAG tag, String url, RequestParams params, StringResponseCallback callback) {
        RequestManager.post(url, tag, params, callback);
    }

    public static void post(Object tag, String url, RequestParams params, StringResponseCallback callback) {
        RequestManager.post(url, tag, params, callback);
    }

    /**
     * post请求 直接返回相应的Object
     *
     * @param tag
     * @param url
     * @param c
     * @param params
     * @param callback
     */
    public static <T> void post(RequestTAG tag, String url, Class<T> c, RequestParams params, JavaBeanResponseCallback<T> callback) {
        RequestManager.post(url, tag, c, params, callback);
    }

    /**
     * post请求 直接返回相应的Object
     *
     * @param tag
     * @param url
     * @param c
     * @param params
     * @param callback
     */
    public static <T> void post(Object tag, String url, Class<T> c, RequestParams params, JavaBeanResponseCallback<T> callback) {
        RequestManager.post(url, tag, c, params, callback);
    }

    public static <T> void delete(RequestTAG tag, String url, Class<T> c, RequestParams params, JavaBeanResponseCallback<T> callback) {
        RequestManager.delete(url,tag,c,params,callback);
    }

    /**
     * json 请求
     * @param tag
     * @param url
     * @param c
     * @param object
     * @param callBack
     * @param <T>
     */
    public static <T> void postJson(Object tag,String url,Class<T> c,JSONObject object,JavaBeanResponseCallback<T> callBack){
        // tag must not be null. A tag that is not a RequestTAG is logged through toString(), which
        // throws on null. RequestTAG tags are logged by name().
        LogUtil.d(tag instanceof RequestTAG ? ((RequestTAG) tag).name() : tag.toString(), "URL:" + url);
        RequestManager.postJson(url,tag,c,object,callBack);
    }


    /**
     * json 请求
     * @param tag
     * @param url
     * @param object
     * @param callBack
     */
    public static <T> void postJson(Object tag,String url, JSONObject object,StringResponseCallback callBack){
        LogUtil.d(tag instanceof RequestTAG ? ((RequestTAG) tag).name() : tag.toString(), "URL:" + url);
        RequestManager.postJson(url,tag,object,callBack);
    }

    /**
     * Json 格式的请求
     * @param tag
     * @param url
     * @param object
     * @param callback
     * @param <T>
     */
    public static <T> void getJson(RequestTAG tag,String url,Class<T> c, JSONObject object,JavaBeanResponseCallback<T> callback){
        RequestManager.getJson(url,tag,c,object,callback);
    }

    public static <T> void post2(RequestTAG tag, String url,Class<T> c,Map<String,byte[]> data,JavaBeanResponseCallback<T> callback){
        RequestManager.post2(url,c, data, callback);
    }

    public static <T> void post3(String url,String jsonBody,StringResponseCallback callback){
        RequestManager.post3(url,jsonBody,callback);
    }
}
