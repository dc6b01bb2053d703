/*
 * Posts a new theme built from a ThemeBean to /api/skills/add through one lazily created instance;
 * the fields, path and tag match ThemeModel.addTheme.
 */
package com.selrelix.kongxia.model;

import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.ThemeBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class FaceppModel {
	private static FaceppModel faceppModel;
	
	/**
	 * Double-checked creation: the lock is taken only while the instance is still null, and the
	 * second check inside it stops two threads that both saw null from each building one.
	 */
	public static FaceppModel getFaceppModel() {
		if(faceppModel == null){
			synchronized (FaceppModel.class) {
				if(faceppModel == null){
					faceppModel = new FaceppModel();
				}
			}
		}
		return faceppModel;
	}
	
	private FaceppModel(){}
	
	public void addTheme(ThemeBean themeBean, JavaBeanResponseCallback<BaseBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append("/api/skills/add");
		url.append(RequestUrl.getInstance().makeUrlSuffix());
		RequestParams params = new RequestParams();
		params.put("pid", themeBean.getId());
		params.put("name", themeBean.getName());
		params.put("content", themeBean.getContent());
		params.put("time", themeBean.getTime());
		params.put("photo", themeBean.getPhoto());
		// Only price is converted with String.valueOf; every other field goes in as its getter
		// returns it.
		params.put("price", String.valueOf(themeBean.getPrice()));
		params.put("addType", themeBean.getAddType());
		params.put("tags", themeBean.getTags());
		params.put("yidunStatus", themeBean.getYidunStatus());
		params.put("action_by", themeBean.getActionBy());
		String requestTAG = "/api/skills/add";
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, params, listener);
	}
}
