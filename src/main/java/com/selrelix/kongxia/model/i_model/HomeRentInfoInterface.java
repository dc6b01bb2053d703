package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.i_view.OnCityListListener;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.model.i_view.OnHomePageNewListener;
import com.selrelix.kongxia.model.i_view.OnHomePageRecommendListener;
import com.selrelix.kongxia.model.i_view.OnHomeRentInfoListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;

import java.util.ArrayList;

/**
 * Every method returns void, so results come only through the listener passed last.
 */
public interface HomeRentInfoInterface {
    void getHomePageNewCatesList(OnHomePageCateListener onHomePageCateListener);
    /**
     * Coordinates here are Strings in longitude-then-latitude order ("longs", "lat"). That is the
     * reverse of the double-based video call below, and a swap still compiles.
     */
    void getHomePageNewInfo(String page, String number, String randomId, String userId, String mainId, String longs, String lat, String requirement,ArrayList<String> liabilitys, OnHomePageNewListener onHomePageNewListener);
    /**
     * Same parameter list as getHomePageNewInfo, so the compiler cannot flag calling the wrong
     * variant. Only the name picks it.
     */
    void  getHomePageNewInfo2(String page, String number, String randomId, String userId, String mainId, String longs, String lat, String requirement,ArrayList<String> liabilitys, OnHomePageNewListener onHomePageNewListener);
    /**
     * Same parameters and order as the new-info calls, including longitude before latitude.
     */
    void  getHomePageRecommendList(String page, String number, String randomId, String userId, String mainId, String longs, String lat, String requirement,ArrayList<String> liabilitys, OnHomePageRecommendListener onHomePageRecommendListener);
    void getHomePageRecommendList2(String page, String number, String randomId, String userId, String mainId, String longs, String lat, String requirement,ArrayList<String> liabilitys, OnHomePageRecommendListener onHomePageRecommendListener);
    /**
     * Unlike the calls above, lat comes before lon, and both are doubles rather than Strings.
     */
    void getHomePageRecommendVideos(String page,String number,double lat,double lon, OnTrendListOnListener onTrendListOnListener);
    void getHomePageRecommendVideos2(String page,String number,double lat,double lon, OnTrendListOnListener onTrendListOnListener);
    void getCityList(OnCityListListener onCityList);
    /**
     * Delivers the city list through OnStringListener rather than the OnCityListListener used by
     * getCityList.
     */
    void getCityList2(OnStringListener onCityList);
    void getHomeRentInfoIsLogin(String id, String city_list, String city, String price, String depositType, String position, OnHomeRentInfoListener onHomeRentInfoListener);
    /**
     * Same as getHomeRentInfoIsLogin without the leading id. Every other String keeps its
     * position.
     */
    void getHomeRentInfoNoLogin(String city_list, String city, String price, String depositType, String position, OnHomeRentInfoListener onHomeRentInfoListener);
    void getCountryCodeList(OnStringListener onCountryCodeListener);
}
