/*
 * Builds Google Places nearby-search URLs around a latitude and longitude and fetches them through
 * RequestUtils. The reply is parsed into GoogleNearbyBean for a plain nearby listing or into
 * GoogleSearchBean for a name search.
 */
package com.selrelix.kongxia.model;

import android.net.Uri;

import com.selrelix.kongxia.model.bean.GoogleNearbyBean;
import com.selrelix.kongxia.model.bean.GoogleSearchBean;
import com.selrelix.kongxia.model.i_model.GoogleMapModelInterface;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestUtils;

public class GoogleMapModel implements GoogleMapModelInterface {
	
	/**
	 * Search radius in meters, as the Places radius parameter expects; both queries use it.
	 */
	private final int PROXIMITY_RADIUS = 5000;
	private final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

	@Override
	public void getNearbyList(double latitude, double longitude, JavaBeanResponseCallback<GoogleNearbyBean> javaBeanResponseCallback) {
		StringBuilder googlePlacesUrl = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json");
		// Coordinates are appended through double-to-string conversion, so 31.2 and 121.5 give
		// location=31.2,121.5.
		googlePlacesUrl.append("?location=" + latitude + "," + longitude);
		googlePlacesUrl.append("&radius=" + PROXIMITY_RADIUS);
		googlePlacesUrl.append("&language=zh-CN");
		googlePlacesUrl.append("&sensor=true");
		googlePlacesUrl.append("&key=" + GOOGLE_API_KEY);
		RequestUtils.get("GOOGLE_MAP_NEARBY", googlePlacesUrl.toString(), GoogleNearbyBean.class, javaBeanResponseCallback);		
	}

	@Override
	public void getSearchList(String searchText, double latitude, double longitude, final JavaBeanResponseCallback<GoogleSearchBean> javaBeanResponseCallback) {
		StringBuilder googlePlacesUrl = new StringBuilder(
				"https://maps.googleapis.com/maps/api/place/nearbysearch/json");
		googlePlacesUrl.append("?location=" + latitude + "," + longitude);
		googlePlacesUrl.append("&radius=" + PROXIMITY_RADIUS);
		googlePlacesUrl.append("&language=zh-CN");
		// The search text is URI-encoded so spaces and non-ASCII characters survive in the query;
		// the numeric values need no encoding.
		googlePlacesUrl.append("&name=" + Uri.encode(searchText));
		googlePlacesUrl.append("&sensor=true");
		googlePlacesUrl.append("&key=" + GOOGLE_API_KEY);
		RequestUtils.get("GOOGLE_MAP_SEARCH", googlePlacesUrl.toString(), GoogleSearchBean.class, javaBeanResponseCallback);
	}

}
