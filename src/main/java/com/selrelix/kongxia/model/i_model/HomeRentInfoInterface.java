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
     * Eight Strings in a row, gender to cityName, then the time list. A swap still compiles.
     */
    void getHomePageNewInfo(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName,ArrayList<String> times, OnHomePageNewListener onHomePageNewListener);
    /**
     * Same parameter list as getHomePageNewInfo, so the compiler cannot flag calling the wrong
     * variant. Only the name picks it.
     */
    void  getHomePageNewInfo2(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName,ArrayList<String> times, OnHomePageNewListener onHomePageNewListener);
    /**
     * Same parameters and order as the new-info calls.
     */
    void  getHomePageRecommendList(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName,ArrayList<String> times, OnHomePageRecommendListener onHomePageRecommendListener);
    void getHomePageRecommendList2(String gender, String age, String height, String price, String cate, String sortValue, String currentStar, String cityName,ArrayList<String> times, OnHomePageRecommendListener onHomePageRecommendListener);
    /**
     * Unlike the calls above, this takes coordinates: lng comes before lat, both doubles.
     */
    void getHomePageRecommendVideos(String sortValue,String currentType,double lng,double lat, OnTrendListOnListener onTrendListOnListener);
    void getHomePageRecommendVideos2(String sortValue,String currentType,double lng,double lat, OnTrendListOnListener onTrendListOnListener);
    void getCityList(OnCityListListener onCityList);
    /**
     * Delivers the city list through OnStringListener rather than the OnCityListListener used by
     * getCityList.
     */
    void getCityList2(OnStringListener onCityList);
    void getHomeRentInfoIsLogin(String gender, String age, String height, String weight, String cityCode, String lt, OnHomeRentInfoListener onHomeRentInfoListener);
    /**
     * Same as getHomeRentInfoIsLogin without the trailing lt. Every other String keeps its
     * position.
     */
    void getHomeRentInfoNoLogin(String gender, String age, String height, String weight, String cityCode, OnHomeRentInfoListener onHomeRentInfoListener);
    void getCountryCodeList(OnStringListener onCountryCodeListener);
}
