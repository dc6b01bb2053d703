/*
 * Posts statistics pings to three fixed endpoints through one lazily created instance. Every call
 * passes a null callback, so the caller gets back neither a result nor an error.
 */
package com.selrelix.kongxia.model;

import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class StatisticsModel {
	
	private static StatisticsModel statisticsModel;
	
	/**
	 * Lazy double-checked creation; the inner null check keeps two racing threads from each
	 * creating an instance.
	 */
	public static StatisticsModel getStatisticsModel() {
		if(statisticsModel == null){
			synchronized (StatisticsModel.class) {
				if(statisticsModel == null){
					statisticsModel = new StatisticsModel();
				}
			}
		}
		return statisticsModel;
	}
	
	private StatisticsModel(){}
	
	/**
	 * The type string is the only body field; the other two pings send no parameters.
	 */
	public void postClick(String type){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/mag_click/click").append(RequestUrl.getInstance().makeUrlSuffix());
		String rquestTAG = "/api/mag_click/click";
		RequestParams params = new RequestParams();
		params.put("type", type);
		RequestUtils.post(rquestTAG, url.toString(), BaseBean.class, params, null);
	}
	
	/**
	 * Takes no input, so the endpoint path alone identifies the event.
	 */
	public void openAppSecond(){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/message/open_app_second").append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/message/open_app_second";
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, null, null);
	}
	public void rentFirst(){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/message/rent_user_now").append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/message/rent_user_now";
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, null, null);
	}
}
