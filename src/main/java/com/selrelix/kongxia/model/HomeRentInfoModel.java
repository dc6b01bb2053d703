/*
 * Builds request URLs and sends them through RequestUtils. The GET requests fetch rent listings
 * filtered by category and profile fields, recommended users and videos, city and country lists,
 * and page data, and one POST hides an ad. Every URL starts with the base from Constants, then a
 * path, then the suffix from RequestUrl. Most filters are then added as "&name=value" pairs, and
 * only when they are non-empty. Many operations come in pairs: the logged-in form uses a path
 * under /api with one request tag, and the logged-out form drops /api and uses a LOGOUT tag.
 * Several methods choose between the two with RMApplication.isLogin(). The class keeps no fields
 * besides its singleton, but some methods read global state when called: login status, coordinates
 * stored in SpHelper and the stored "gaode_city" preference.
 */
package com.selrelix.kongxia.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.config.FilterConfig;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.GDCityModel;
import com.selrelix.kongxia.model.bean.HomeExplore;
import com.selrelix.kongxia.model.bean.HomePageCatesBean;
import com.selrelix.kongxia.model.bean.HomePageDataBean;
import com.selrelix.kongxia.model.bean.HomePageInfoNew;
import com.selrelix.kongxia.model.bean.HomePageRecommendBean;
import com.selrelix.kongxia.model.bean.HomePageRecommendWithoutLoginBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.i_model.HomeRentInfoInterface;
import com.selrelix.kongxia.model.i_view.OnCityListListener;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.model.i_view.OnHomePageNewListener;
import com.selrelix.kongxia.model.i_view.OnHomePageRecommendListener;
import com.selrelix.kongxia.model.i_view.OnHomePageRecommendWithoutLoginListener;
import com.selrelix.kongxia.model.i_view.OnHomeRentInfoListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HomeRentInfoModel implements HomeRentInfoInterface{

    /**
     * Created eagerly when the class loads, so getInstance() never returns null and needs no
     * locking. The object has no other fields, so sharing it between callers carries no per-caller
     * state.
     */
    private static HomeRentInfoModel homeRentInfoModel = new HomeRentInfoModel();

    /**
     * Private, so the static instance above is the only one that can exist.
     */
    private HomeRentInfoModel() {
    }

    public static HomeRentInfoModel getInstance(){
        return homeRentInfoModel;
    }


    /**
     * 登出时，获取首页数据
     * @param gender
     * @param age
     */
    @Override
    public void getHomeRentInfoNoLogin(String gender, String age,String height,String weight , String cityCode ,final OnHomeRentInfoListener listener) {
        // Each optional filter is appended as "&name=value" after makeUrlSuffix(). These pairs
        // only form a valid query if that suffix already opens one, and every method in this class
        // builds its URL on that assumption.
        StringBuilder stringBuilder = new StringBuilder(Constants.getInstance().getRMUrl()+"/rent/explore2"+
                RequestUrl.getInstance().makeUrlSuffix());
        // TextUtils.isEmpty is true for null or zero-length text, so absent filters are left out
        // rather than sent blank. Values go in as given, without URL encoding, so callers must
        // pass text that needs no escaping. For example, gender "1" and age "20" add
        // "&gender=1&age=20".
        if (!TextUtils.isEmpty(gender)){
            stringBuilder.append("&gender=");
            stringBuilder.append(gender);
        }

        if (!TextUtils.isEmpty(age)){
            stringBuilder.append("&age=");
            stringBuilder.append(age);
        }

        if (!TextUtils.isEmpty(height)){
            stringBuilder.append("&height=");
            stringBuilder.append(height);
        }

        if (!TextUtils.isEmpty(weight)){
            stringBuilder.append("&weight=");
            stringBuilder.append(weight);
        }

        if (!TextUtils.isEmpty(cityCode)){
            stringBuilder.append("&cityCode=");
            stringBuilder.append(cityCode);
        }

        // The body is parsed into HomeExplore and passed to listener.onSuccess. Any VolleyError is
        // dropped and only onError() is called, so the listener gets no detail about the failure.
        // listener must be non-null, because both callbacks dereference it.
        RequestUtils.get(RequestTAG.GET_LOGOUT_HOME_RENT_INFO,
                stringBuilder.toString(), HomeExplore.class,
                new JavaBeanResponseCallback<HomeExplore>() {
                    @Override
                    public void requestSuccess(HomeExplore homeExplore) {
                        listener.onSuccess(homeExplore);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                }
        );
    }

    /**
     * 登入时，获取首页数据
     * @param gender
     * @param age
     */
    @Override
    public void getHomeRentInfoIsLogin(String gender, String age,String height,String weight ,String cityCode , String lt ,final OnHomeRentInfoListener listener) {
        // Takes the same filters as the logged-out call above, in the same order, plus lt. It is
        // sent to /api/rents under its own tag instead of /rent/explore2.
        StringBuilder stringBuilder = new StringBuilder(Constants.getInstance().getRMUrl()+"/api/rents"+
                RequestUrl.getInstance().makeUrlSuffix());
        if (!TextUtils.isEmpty(gender)){
            stringBuilder.append("&gender=");
            stringBuilder.append(gender);
        }

        if (!TextUtils.isEmpty(age)){
            stringBuilder.append("&age=");
            stringBuilder.append(age);
        }

        if (!TextUtils.isEmpty(height)){
            stringBuilder.append("&height=");
            stringBuilder.append(height);
        }

        if (!TextUtils.isEmpty(weight)){
            stringBuilder.append("&weight=");
            stringBuilder.append(weight);
        }

        if (!TextUtils.isEmpty(cityCode)){
            stringBuilder.append("&cityCode=");
            stringBuilder.append(cityCode);
        }

        // lt is sent as the value returned by getTime() on the parsed date. If parsing fails,
        // the listener is told of the error and no request is sent.
        if (StringUtils.isNotNullOrEmpty(lt)){
            // Catching Exception covers both a thrown parse error and a null date, since calling
            // getTime() on null would also throw. Because of the early return, onError runs on the
            // caller's thread before anything is queued.
            try {
                String ltValue = String.valueOf(DateUtils.ConverToDate(lt).getTime());
                stringBuilder.append("&lt=");
                stringBuilder.append(ltValue);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError();
                return;
            }
        }
        RequestUtils.get(RequestTAG.GET_HOME_RENT_INFO,
                stringBuilder.toString(), HomeExplore.class,
                new JavaBeanResponseCallback<HomeExplore>() {
                    @Override
                    public void requestSuccess(HomeExplore homeExplore) {
                        listener.onSuccess(homeExplore);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                }
        );
    }

    @Override
    public void getCityList(final OnCityListListener onCityListListener) {
        // Fetches /city/list and lets RequestUtils parse it into GDCityModel. getCityList2 below
        // calls the same URL under a different tag but passes the raw string back, for callers
        // that parse it themselves.
        RequestUtils.get(RequestTAG.GET_CITY_LIST,Constants.getInstance().getRMUrl()+"/city/list"+
                RequestUrl.getInstance().makeUrlSuffix(), GDCityModel.class,
                new JavaBeanResponseCallback<GDCityModel>() {
                    @Override
                    public void requestSuccess(GDCityModel gdCityModel) {
                        onCityListListener.onSuccess(gdCityModel);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        onCityListListener.onError();
                    }
                });
    }

    @Override
    public void getCityList2(final OnStringListener listener) {
        RequestUtils.get(RequestTAG.GET_CITY_LIST2,Constants.getInstance().getRMUrl()+"/city/list"+
                RequestUrl.getInstance().makeUrlSuffix(),
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void getCountryCodeList(final OnStringListener listener) {
        // Passes the /country/list body back unparsed. As with the other string calls, the error
        // detail is dropped and only onError() is called.
        RequestUtils.get(RequestTAG.GET_COUNTRY_CODE_LIST,Constants.getInstance().getRMUrl()+"/country/list"+
                RequestUrl.getInstance().makeUrlSuffix(),
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String response) {
                        listener.onSuccess(response);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }

    @Override
    public void getHomePageNewCatesList(final OnHomePageCateListener listener) {
        // Loads the category list from /system/search_cates. Success and failure go to
        // onHomePageNewSuccess and onHomePageNewError, not to a generic onSuccess/onError pair.
        RequestUtils.get(RequestTAG.GET_HOME_PAGE_TAB_LIST, Constants.getInstance().getRMUrl()+"/system/search_cates"+
                        RequestUrl.getInstance().makeUrlSuffix(), HomePageCatesBean.class,
                new JavaBeanResponseCallback<HomePageCatesBean>() {
                    @Override
                    public void requestSuccess(HomePageCatesBean bean) {
                        listener.onHomePageNewSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageNewError();
                    }
                });
    }

    @Override
    public void getHomePageNewInfo(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName, ArrayList<String> times, final OnHomePageNewListener listener) {
        // temp is reused. It first holds the encoded city name and is then overwritten by the
        // encoded time list. Each value is appended to the builder before it is overwritten.
        String temp = "";
        // The builder starts empty and collects only the optional filters. The path, the suffix
        // and "&cate=" are put in front when the URL is assembled below, so cate always comes
        // first among the added parameters.
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(gender)) {
            stringBuilder.append("&gender=");
            stringBuilder.append(gender);
        }

        if (StringUtils.isNotNullOrEmpty(age)) {
            stringBuilder.append("&age=");
            stringBuilder.append(age);
        }

        if (StringUtils.isNotNullOrEmpty(height)) {
            stringBuilder.append("&height=");
            stringBuilder.append(height);
        }

        if (StringUtils.isNotNullOrEmpty(price)) {
            stringBuilder.append("&price=");
            stringBuilder.append(price);
            // Records a Umeng analytics event whenever a price filter is present. It is sent while
            // the URL is being built, so it fires before the request and whatever its outcome.
            MobclickAgent.onEvent(RMApplication.getContext(), "search_price");
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        // Putting the literal first keeps a null cate from throwing. current_star is sent only for
        // the "recommend" category and is ignored for any other category, even when currentStar is
        // set.
        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(cityName)) {
            try {
                // The city name is percent-encoded so that characters outside the URL-safe set are
                // escaped. Every Java platform must support UTF-8, so the catch is not expected to
                // run; if it did, cityName would be sent empty.
                temp = URLEncoder.encode(cityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
            // When the stored "gaode_city" preference equals the raw, unencoded cityName, the
            // request is marked as a GPS-chosen city. The comparison is exact and case-sensitive.
            if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                if (PreferencesSaver.getStringAttr("gaode_city").equals(cityName)) {
                    stringBuilder.append("&city_choose_by=gps");
                }
            }
        }
        // The time slots are joined with commas and the whole list is encoded once. For example,
        // ["t1", "t2"] becomes "t1,t2" and is sent as "&time=t1%2Ct2", because URLEncoder escapes
        // the comma. A null or empty list adds nothing and records no event.
        if (times != null && times.size() > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < times.size(); i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(times.get(i));
            }

            try {
                // If this encoding ever failed, temp would keep its previous value (the encoded
                // city or "") and that value would be sent as the time.
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
        }

        // Worked example: cate "recommend", gender "1", price "2", currentStar "3" and everything
        // else empty give base + "/api/rents_bycate" + suffix +
        // "&cate=recommend&gender=1&price=2&current_star=3". One search_price event is recorded.
        String url=Constants.getInstance().getRMUrl()+"/api/rents_bycate"+
                RequestUrl.getInstance().makeUrlSuffix()+"&cate="+cate+stringBuilder.toString();

        // Logs the complete URL, with every filter value, at debug level on each call.
        Log.d("GET_HOME_PAGE_INFO_NEW","getHomePageNewInfo: url+ " +url );

        RequestUtils.get(RequestTAG.GET_HOME_PAGE_INFO_NEW,
                url, HomePageInfoNew.class,
                new JavaBeanResponseCallback<HomePageInfoNew>() {
                    @Override
                    public void requestSuccess(HomePageInfoNew hpin) {
                        listener.onHomePageNewInfoSuccess(hpin);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageNewInfoError();
                    }
                });
    }

    /**
     * Logged-out twin of getHomePageNewInfo. It uses the same filters and encoding but is sent to
     * /rents_bycate under the LOGOUT tag, records no search_price event and adds no GPS city flag;
     * only search_time is recorded.
     */
    @Override
    public void getHomePageNewInfo2(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName, ArrayList<String> times, final OnHomePageNewListener listener) {

        String temp = "";
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(gender)) {
            stringBuilder.append("&gender=");
            stringBuilder.append(gender);
        }

        if (StringUtils.isNotNullOrEmpty(age)) {
            stringBuilder.append("&age=");
            stringBuilder.append(age);
        }

        if (StringUtils.isNotNullOrEmpty(height)) {
            stringBuilder.append("&height=");
            stringBuilder.append(height);
        }

        if (StringUtils.isNotNullOrEmpty(price)) {
            stringBuilder.append("&price=");
            stringBuilder.append(price);
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(cityName)) {
            try {
                temp = URLEncoder.encode(cityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
        }
        if (times != null && times.size() > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < times.size(); i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(times.get(i));
            }

            try {
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
        }

        RequestUtils.get(RequestTAG.GET_HOME_PAGE_INFO_NEW_LOGOUT,
                Constants.getInstance().getRMUrl()+"/rents_bycate"+
                        RequestUrl.getInstance().makeUrlSuffix()+"&cate="+cate+stringBuilder.toString(), HomePageInfoNew.class,
                new JavaBeanResponseCallback<HomePageInfoNew>() {
                    @Override
                    public void requestSuccess(HomePageInfoNew hpin) {
                        listener.onHomePageNewInfoSuccess(hpin);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageNewInfoError();
                    }
                });
    }

    /**
     * Builds the same query as getHomePageNewInfo against /api/rents_bycate, including the
     * search_price event and the GPS city flag. The response is parsed into HomePageRecommendBean
     * and delivered through the recommend listener.
     */
    @Override
    public void getHomePageRecommendList(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName, ArrayList<String> times, final OnHomePageRecommendListener listener) {
        String temp = "";
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(gender)) {
            stringBuilder.append("&gender=");
            stringBuilder.append(gender);
        }

        if (StringUtils.isNotNullOrEmpty(age)) {
            stringBuilder.append("&age=");
            stringBuilder.append(age);
        }

        if (StringUtils.isNotNullOrEmpty(height)) {
            stringBuilder.append("&height=");
            stringBuilder.append(height);
        }

        if (StringUtils.isNotNullOrEmpty(price)) {
            stringBuilder.append("&price=");
            stringBuilder.append(price);
            MobclickAgent.onEvent(RMApplication.getContext(), "search_price");
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(cityName)) {
            try {
                temp = URLEncoder.encode(cityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
            if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                if (PreferencesSaver.getStringAttr("gaode_city").equals(cityName)) {
                    stringBuilder.append("&city_choose_by=gps");
                }
            }
        }
        if (times != null && times.size() > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < times.size(); i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(times.get(i));
            }

            try {
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Here the event is recorded before the time parameter is appended. This order changes
            // nothing that is sent to the server.
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
        }

        RequestUtils.get(RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST,
                Constants.getInstance().getRMUrl()+"/api/rents_bycate"+
                        RequestUrl.getInstance().makeUrlSuffix()+"&cate="+cate+stringBuilder.toString(), HomePageRecommendBean.class,
                new JavaBeanResponseCallback<HomePageRecommendBean>() {
                    @Override
                    public void requestSuccess(HomePageRecommendBean bean) {
                        listener.onHomePageRecommendInfoSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageRecommendInfoError();
                    }
                });
    }

    /**
     * Logged-out recommend list: /rents_bycate under the LOGOUT tag, with no search_price event
     * and no GPS flag. Each pair is concatenated before it is appended, which gives the same text
     * as the separate appends in the other methods.
     */
    @Override
    public void getHomePageRecommendList2(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName, ArrayList<String> times, final OnHomePageRecommendListener listener) {
        String temp = "";
        StringBuffer stringBuffer = new StringBuffer("");
        if (StringUtils.isNotNullOrEmpty(gender)) {
            stringBuffer.append("&gender=" + gender);
        }

        if (StringUtils.isNotNullOrEmpty(age)) {
            stringBuffer.append("&age=" + age);
        }

        if (StringUtils.isNotNullOrEmpty(height)) {
            stringBuffer.append("&height=" + height);
        }

        if (StringUtils.isNotNullOrEmpty(price)) {
            stringBuffer.append("&price=" + price);
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuffer.append("&sortValue=" + sortValue);
        }

        // Unlike the other methods, equals is called on cate itself. cate must therefore be
        // non-null here, or a NullPointerException is thrown before any request is made.
        if (cate.equals("recommend")) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuffer.append("&current_star=" + currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(cityName)) {
            try {
                temp = URLEncoder.encode(cityName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuffer.append("&cityName=" + temp);
        }
        if (times != null && times.size() > 0) {
            StringBuffer cityTimesBuffer = new StringBuffer();
            for (int i = 0; i < times.size(); i++) {
                if (i > 0) {
                    cityTimesBuffer.append(",");
                }
                cityTimesBuffer.append(times.get(i));
            }

            try {
                temp = URLEncoder.encode(cityTimesBuffer.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
            stringBuffer.append("&time=" + temp);
        }

        RequestUtils.get(RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST_LOGOUT,
                Constants.getInstance().getRMUrl()+"/rents_bycate"+
                        RequestUrl.getInstance().makeUrlSuffix()+"&cate="+cate+stringBuffer.toString(), HomePageRecommendBean.class,
                new JavaBeanResponseCallback<HomePageRecommendBean>() {
                    @Override
                    public void requestSuccess(HomePageRecommendBean bean) {
                        listener.onHomePageRecommendInfoSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageRecommendInfoError();
                    }
                });
    }

    /**
     * Video recommendations use the snake_case names sort_value and current_type, unlike the
     * sortValue used by the listing calls, and carry no category or profile filters.
     */
    @Override
    public void getHomePageRecommendVideos(String sortValue, String currentType, double lng, double lat, final OnTrendListOnListener listener) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuffer.append("&sort_value=" + sortValue);
        }
        if (StringUtils.isNotNullOrEmpty(currentType)) {
            stringBuffer.append("&current_type=" + currentType);
        }
        // Coordinates are sent as a pair only when at least one of them is non-zero, so (0, 0)
        // means no location. With lng 0 and lat 31.5 both are still sent as "&lng=0.0&lat=31.5",
        // because double concatenation prints a decimal point.
        if(lng!=0 || lat !=0) {
            stringBuffer.append("&lng="+lng);
            stringBuffer.append("&lat="+lat);
        }
        RequestUtils.get(RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS,
                Constants.getInstance().getRMUrl()+"/api/videos_recommend"+
                        RequestUrl.getInstance().makeUrlSuffix()+stringBuffer.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {
                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }
                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Logged-out twin: the same parameters are sent to /videos_recommend under the LOGOUT tag.
     */
    @Override
    public void getHomePageRecommendVideos2(String sortValue, String currentType,double lng, double lat,final OnTrendListOnListener listener) {
        StringBuffer stringBuffer = new StringBuffer("");
        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuffer.append("&sort_value=" + sortValue);
        }
        if (StringUtils.isNotNullOrEmpty(currentType)) {
            stringBuffer.append("&current_type=" + currentType);
        }

        if(lng!=0 || lat !=0) {
            stringBuffer.append("&lng="+lng);
            stringBuffer.append("&lat="+lat);
        }
        String url =Constants.getInstance().getRMUrl()+"/videos_recommend"+
                RequestUrl.getInstance().makeUrlSuffix()+stringBuffer.toString();
        RequestUtils.get(RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS_LOGOUT,
               url, MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {
                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Paged variant that reads its filters from a FilterConfig. It always calls the logged-out
     * /new_rents_bycate path, puts pageIndex before cate and appends the stored coordinates. The
     * parsed HomePageInfoNew goes to the caller's OnRequestCallback through the RequestUtils.get
     * overload that takes a context, with the URL before the tag.
     */
    public void getNewUsers2(Context context,FilterConfig filterConfig, String cate, String sortValue,
                            String currentStar,int pageIndex,OnRequestCallback<HomePageInfoNew> callback){
        String temp = "";
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(filterConfig.getGender())) {
            stringBuilder.append("&gender=");
            stringBuilder.append(filterConfig.getGender());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getAge())) {
            stringBuilder.append("&age=");
            stringBuilder.append(filterConfig.getAge());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getHeight())) {
            stringBuilder.append("&height=");
            stringBuilder.append(filterConfig.getHeight());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getPrice())) {
            stringBuilder.append("&price=");
            stringBuilder.append(filterConfig.getPrice());
            MobclickAgent.onEvent(RMApplication.getContext(), "search_price");
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getCity())) {
            try {
                temp = URLEncoder.encode(filterConfig.getCity(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
            // The GPS city flag is added only for a logged-in user, even though this request
            // always goes to a logged-out path.
            if (RMApplication.isLogin()) {
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                    if (PreferencesSaver.getStringAttr("gaode_city").equals(filterConfig.getCity())) {
                        stringBuilder.append("&city_choose_by=gps");
                    }
                }
            }
        }
        // getRentOutTime() is called again for every check and every loop step, so it must return
        // the same contents each time for the joined list to be consistent. A null or empty array
        // adds no time parameter.
        if (filterConfig.getRentOutTime() != null && filterConfig.getRentOutTime().length > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < filterConfig.getRentOutTime().length; i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(filterConfig.getRentOutTime()[i]);
            }

            try {
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
        }

        // Latitude and longitude from SpHelper are always appended last, with no zero check,
        // unlike the video calls that skip a (0, 0) pair.
        stringBuilder.append("&lat=").append(SpHelper.getLatitude())
                .append("&lng=").append(SpHelper.getLongitude());

        RequestUtils.get(context,
                Constants.getInstance().getRMUrl()+"/new_rents_bycate"+
                        RequestUrl.getInstance().makeUrlSuffix()+"&pageIndex="+pageIndex+"&cate="+cate+stringBuilder.toString(),
                RequestTAG.GET_HOME_PAGE_INFO_NEW_LOGOUT, HomePageInfoNew.class,callback);
    }
    /**
     * Unpaged FilterConfig variant that picks its endpoint when called. A logged-in user goes to
     * /api/rents_bycate with the GET_HOME_PAGE_INFO_NEW tag, and a logged-out user goes to
     * /rents_bycate with the LOGOUT tag. Filters, events and the GPS flag are built as in
     * getNewUsers2.
     */
    public void getNewUsers(Context context,FilterConfig filterConfig, String cate, String sortValue,
                            String currentStar,OnRequestCallback<HomePageInfoNew> callback) {
        String temp = "";
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(filterConfig.getGender())) {
            stringBuilder.append("&gender=");
            stringBuilder.append(filterConfig.getGender());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getAge())) {
            stringBuilder.append("&age=");
            stringBuilder.append(filterConfig.getAge());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getHeight())) {
            stringBuilder.append("&height=");
            stringBuilder.append(filterConfig.getHeight());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getPrice())) {
            stringBuilder.append("&price=");
            stringBuilder.append(filterConfig.getPrice());
            MobclickAgent.onEvent(RMApplication.getContext(), "search_price");
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getCity())) {
            try {
                temp = URLEncoder.encode(filterConfig.getCity(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
            if (RMApplication.isLogin()) {
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                    if (PreferencesSaver.getStringAttr("gaode_city").equals(filterConfig.getCity())) {
                        stringBuilder.append("&city_choose_by=gps");
                    }
                }
            }
        }
        if (filterConfig.getRentOutTime() != null && filterConfig.getRentOutTime().length > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < filterConfig.getRentOutTime().length; i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(filterConfig.getRentOutTime()[i]);
            }

            try {
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
        }
        String url;
        RequestTAG tag;
        // Login status is read again here, separately from the GPS check above, so the chosen path
        // reflects the state at this moment.
        if (RMApplication.isLogin()) {
            url = Constants.getInstance().getRMUrl() + "/api/rents_bycate" +
                    RequestUrl.getInstance().makeUrlSuffix() + "&cate=" + cate + stringBuilder.toString();
            tag = RequestTAG.GET_HOME_PAGE_INFO_NEW;
        } else {
            // Only the logged-out request carries the stored coordinates. They are appended after
            // every filter, so they end the query.
            stringBuilder.append("&lat=").append(SpHelper.getLatitude())
                    .append("&lng=").append(SpHelper.getLongitude());
            url = Constants.getInstance().getRMUrl() + "/rents_bycate" +
                    RequestUrl.getInstance().makeUrlSuffix() + "&cate=" + cate + stringBuilder.toString();
            tag = RequestTAG.GET_HOME_PAGE_INFO_NEW_LOGOUT;
        }
        RequestUtils.get(context, url, tag, HomePageInfoNew.class, callback);
    }

    /**
     * FilterConfig-based recommend list that switches path and tag on login status. Unlike
     * getNewUsers, it records no search_price event and adds no GPS city flag. It answers through
     * the recommend listener rather than an OnRequestCallback.
     */
    public void getRecommendUserList(FilterConfig filterConfig, String cate, String sortValue,
                                     String currentStar, final OnHomePageRecommendListener listener) {
        String temp = "";
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(filterConfig.getGender())) {
            stringBuilder.append("&gender=");
            stringBuilder.append(filterConfig.getGender());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getAge())) {
            stringBuilder.append("&age=");
            stringBuilder.append(filterConfig.getAge());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getHeight())) {
            stringBuilder.append("&height=");
            stringBuilder.append(filterConfig.getHeight());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getPrice())) {
            stringBuilder.append("&price=");
            stringBuilder.append(filterConfig.getPrice());
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            stringBuilder.append("&sortValue=");
            stringBuilder.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                stringBuilder.append("&current_star=");
                stringBuilder.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getCity())) {
            try {
                // temp holds the encoded city here and is overwritten with the encoded time list
                // below, as in the other methods.
                temp = URLEncoder.encode(filterConfig.getCity(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                temp = "";
                e.printStackTrace();
            }
            stringBuilder.append("&cityName=");
            stringBuilder.append(temp);
        }
        if (filterConfig.getRentOutTime() != null && filterConfig.getRentOutTime().length > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < filterConfig.getRentOutTime().length; i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(filterConfig.getRentOutTime()[i]);
            }

            try {
                temp = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
            stringBuilder.append("&time=");
            stringBuilder.append(temp);
        }


        String url;
        RequestTAG tag;
        if (RMApplication.isLogin()) {
            url = Constants.getInstance().getRMUrl() + "/api/rents_bycate" +
                    RequestUrl.getInstance().makeUrlSuffix() + "&cate=" + cate + stringBuilder.toString();
            tag = RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST;
        } else {
            url = Constants.getInstance().getRMUrl() + "/rents_bycate" +
                    RequestUrl.getInstance().makeUrlSuffix() + "&cate=" + cate + stringBuilder.toString();
            tag = RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST_LOGOUT;
        }

        // Logs the full URL and the chosen tag at debug level before sending.
        Log.d("主页","getRecommendUserList: url " +url +" tag "+tag);

        RequestUtils.get(tag, url, HomePageRecommendBean.class,
                new JavaBeanResponseCallback<HomePageRecommendBean>() {
                    @Override
                    public void requestSuccess(HomePageRecommendBean bean) {
                        listener.onHomePageRecommendInfoSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onHomePageRecommendInfoError();
                    }
                });
    }

    /**
     * Always uses the logged-out /rents_bycate2 path, whatever the login status, and parses the
     * response into HomePageRecommendWithoutLoginBean. urlUnicode is reused for the city and then
     * the time list, the same way temp is in the other methods.
     */
    public void getRecommendUserListWithoutLogin(FilterConfig filterConfig, String cate, String sortValue,
                                                 String currentStar, int pageIndex, final OnHomePageRecommendWithoutLoginListener listener) {
        String urlUnicode = "";
        StringBuilder sbUrl = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(filterConfig.getGender())) {
            sbUrl.append("&gender=");
            sbUrl.append(filterConfig.getGender());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getAge())) {
            sbUrl.append("&age=");
            sbUrl.append(filterConfig.getAge());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getHeight())) {
            sbUrl.append("&height=");
            sbUrl.append(filterConfig.getHeight());
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getPrice())) {
            sbUrl.append("&price=");
            sbUrl.append(filterConfig.getPrice());
        }

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            sbUrl.append("&sortValue=");
            sbUrl.append(sortValue);
        }

        if ("recommend".equals(cate)) {
            if (StringUtils.isNotNullOrEmpty(currentStar)) {
                sbUrl.append("&current_star=");
                sbUrl.append(currentStar);
            }
        }

        if (StringUtils.isNotNullOrEmpty(filterConfig.getCity())) {
            try {
                urlUnicode = URLEncoder.encode(filterConfig.getCity(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                urlUnicode = "";
                e.printStackTrace();
            }
            sbUrl.append("&cityName=");
            sbUrl.append(urlUnicode);
        }
        if (filterConfig.getRentOutTime() != null && filterConfig.getRentOutTime().length > 0) {
            StringBuilder cityTimes = new StringBuilder();
            for (int i = 0; i < filterConfig.getRentOutTime().length; i++) {
                if (i > 0) {
                    cityTimes.append(",");
                }
                cityTimes.append(filterConfig.getRentOutTime()[i]);
            }

            try {
                urlUnicode = URLEncoder.encode(cityTimes.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            MobclickAgent.onEvent(RMApplication.getContext(), "search_time");
            sbUrl.append("&time=");
            sbUrl.append(urlUnicode);
        }


        String url;
        RequestTAG tag;


        // pageIndex is appended after every filter, so it is the last parameter. For example, page
        // 2 with cate "recommend" and no filters gives suffix + "&cate=recommend&pageIndex=2".
        url = Constants.getInstance().getRMUrl() + "/rents_bycate2" +
                RequestUrl.getInstance().makeUrlSuffix() + "&cate=" + cate + sbUrl.toString() + "&pageIndex=" + pageIndex;
        // Shares the LOGOUT recommend tag with getHomePageRecommendList2 and with the logged-out
        // branch of getRecommendUserList.
        tag = RequestTAG.GET_HOME_PAGE_RECOMMEND_LIST_LOGOUT;

        Log.d("主页", "getRecommendUserList: url " + url + " tag " + tag);

        RequestUtils.get(tag, url, HomePageRecommendWithoutLoginBean.class,
                new JavaBeanResponseCallback<HomePageRecommendWithoutLoginBean>() {
                    @Override
                    public void requestSuccess(HomePageRecommendWithoutLoginBean bean) {
                        listener.onHomePageRecommendInfoWithoutLoginSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        // Failures use the listener's shared onHomePageRecommendInfoError, while
                        // success has its own without-login callback.
                        listener.onHomePageRecommendInfoError();
                    }
                });
    }

    /**
     * Login-switching version of the two video calls above, with the same sort_value, current_type
     * and coordinate rules; path and tag are picked from isLogin() when called. Here lng is
     * appended before lat, which does not change what the query means.
     */
    public void getRecommendVideo(String sortValue, String currentType, double lng, double lat, final OnTrendListOnListener listener) {
        StringBuilder sbUrl = new StringBuilder("");
        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            sbUrl.append("&sort_value=");
            sbUrl.append(sortValue);
        }
        if (StringUtils.isNotNullOrEmpty(currentType)) {
            sbUrl.append("&current_type=");
            sbUrl.append(currentType);
        }
        if (lng != 0 || lat != 0) {
            sbUrl.append("&lng=");
            sbUrl.append(lng);
            sbUrl.append("&lat=");
            sbUrl.append(lat);
        }
        String url;
        RequestTAG tag;
        if (RMApplication.isLogin()) {
            tag =  RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS;
            url = Constants.getInstance().getRMUrl() + "/api/videos_recommend" +
                    RequestUrl.getInstance().makeUrlSuffix() + sbUrl.toString();
        } else {
            tag =  RequestTAG.GET_HOME_PAGE_RECOMMEND_VIDEOS_LOGOUT;
            url = Constants.getInstance().getRMUrl() + "/videos_recommend" +
                    RequestUrl.getInstance().makeUrlSuffix() + sbUrl.toString();
        }
        RequestUtils.get(tag, url, MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {
                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetTrendListError();
                    }
                });
    }


    /**
     * Static, so it can be called without the instance. It POSTs a null body to
     * /api/user/ad/{id}/set_hide with id put into the path as given. Both callbacks are empty, so
     * the caller never learns whether the ad was hidden.
     */
    public static void setAdHide(String id){
        RequestUtils.post(RequestTAG.HIDE_AD,Constants.getInstance().getRMUrl()+
                "/api/user/ad/"+id+"/set_hide"+
                RequestUrl.getInstance().makeUrlSuffix(),null,new StringResponseCallback() {

            @Override
            public void requestError(VolleyError volleyError) {
            }

            @Override
            public void requestSuccess(String strResponse) {
            }
        });
    }

    /**
     * Uses the path string itself as the request tag instead of a RequestTAG value. The caller's
     * callback goes straight to RequestUtils, so handling success and errors is left to the
     * caller.
     */
    public void getHomePageData(JavaBeanResponseCallback<HomePageDataBean> callback){
        RequestUtils.get("/index/page_data",
                Constants.getInstance().getRMUrl()+"/index/page_data"+
                RequestUrl.getInstance().makeUrlSuffix(), HomePageDataBean.class,callback);
    }

}
