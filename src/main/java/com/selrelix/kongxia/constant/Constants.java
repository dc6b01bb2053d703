package com.selrelix.kongxia.constant;

import com.selrelix.kongxia.volley.RequestUrl;

/**
 * Hosts, page addresses and app-wide values. The API host starts as RequestUrl.API_HOST and is
 * replaced by setDNS when SplashActivity has resolved it, so getRMUrl() and BASE_URL always name
 * the same host as RequestUrl.
 */
public class Constants {

    /**
     * HTTPDNS lookup of the API host. The Java system property kongxia.httpdns points it elsewhere
     * (read once).
     */
    public static final String HTTPDNS_URL = System.getProperty("kongxia.httpdns",
            "http://119.29.29.29/d?dn=api.app.example");

    /** Public IP lookup of NetWorkUtils.getNetIp; the property kongxia.ipservice points it elsewhere (read once). */
    public static final String IP_SERVICE_URL = System.getProperty("kongxia.ipservice",
            "http://pv.sohu.com/cityjson?ie=utf-8");

    /** Page whose Date header NetWorkUtils.getNetTime reads; the property kongxia.nettime points it elsewhere. */
    public static final String NET_TIME_URL = System.getProperty("kongxia.nettime", "http://www.baidu.com");

    /** Tianditu map service with protocol, no trailing slash; the property kongxia.tianditu points it elsewhere. */
    public static final String TIANDITU_URL = System.getProperty("kongxia.tianditu", "http://api.tianditu.gov.cn");

    /** The same map service as the locating screens' geocoder calls it (over https); kongxia.tianditu points it too. */
    public static final String TIANDITU_GEOCODER_URL = System.getProperty("kongxia.tianditu", "https://api.tianditu.gov.cn");

    /**
     * Upload host of the Qiniu SDK with protocol (UpLoadUtils); the property kongxia.upload points it elsewhere.
     * Null: the SDK's own upload hosts.
     */
    public static final String UPLOAD_URL = System.getProperty("kongxia.upload");

    /** FaceID (MegLive) service with protocol, no trailing slash; the property kongxia.faceid points it elsewhere. */
    public static final String FACEID_URL = System.getProperty("kongxia.faceid", "https://api.megvii.com");

    /** API host with protocol, no trailing slash; set again by setDNS. */
    public static String BASE_URL = RequestUrl.API_HOST;

    /**
     * Host of the shared and in-app H5 pages; it takes access_token in the query. The property kongxia.share points
     * it elsewhere (read once).
     */
    public static final String SHARE_URL = System.getProperty("kongxia.share", "https://v2.service.example");
    public static final String ARTICLE_URL = "http://v2.app.example/agreement";
    public static final String HELP = "http://static.example/helper/index.html";
    public static final String HOW_TO_PLAY = "http://static.example/helper/how_to_play.html";
    public static final String LESSOR_HELP = "http://static.example/helper/lessor_help.html";
    public static final String TENANTRY_HELP = "http://static.example/helper/tenantry_help.html";
    public static final String TALENTED_STRATEGY = "http://static.example/helper/talented_strategy.html";
    public static final String ASSIST_IN_REFUND = "http://static.example/wechat_service/assist_in_refund.html";
    public static final String REAL_AVATAR_ITEM = "http://static.example/helper/real_avatar_item.html";

    /** Folder of the app's own files under FileUtils.GetStoragePath(). */
    public static final String DEFAULT_FILE_DIR = "kongxia";

    /** A second back press within this time leaves the app. */
    public static final long BACK_THRESHOLD_MILLIS = 2000;

    /** LM_TYPE of the action.add_lm_receive broadcast that reloads the published task list. */
    public static final int REFRESH_PUBLISH_TASK_LIST = 4;

    private static final Constants instance = new Constants();

    private Constants() {
    }

    public static Constants getInstance() {
        return instance;
    }

    public String getRMUrl() {
        return BASE_URL;
    }

    public void setDNS(String apiHost) {
        BASE_URL = apiHost;
    }
}
