/*
 * Calls the server's skill endpoints through one lazily created instance. Catalogs, tags, sample
 * photos, writing tips and user lists are read with GET, while adding, editing, deleting and the
 * apply request are sent with POST. Every URL is the getRMUrl() base, then a path, then the shared
 * suffix from RequestUrl, and the path string is also passed as the request tag. Replies go
 * straight to the caller's callback without being checked here.
 */
package com.selrelix.kongxia.model;

import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.CatalogListBean;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.PicDemoListBean;
import com.selrelix.kongxia.model.bean.SelfCatalogBean;
import com.selrelix.kongxia.model.bean.SkillTipsBaseBean;
import com.selrelix.kongxia.model.bean.SkillUserBean;
import com.selrelix.kongxia.model.bean.ThemeBean;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;

public class ThemeModel {
	private static ThemeModel themeModel;
	
	/**
	 * Double-checked lazy creation; the second null check under the lock stops threads that raced
	 * past the first check from each creating an instance.
	 */
	public static ThemeModel getThemeModel() {
		if(themeModel == null){
			synchronized (ThemeModel.class) {
				if(themeModel == null){
					themeModel = new ThemeModel();
				}
			}
		}
		return themeModel;
	}
	
	private ThemeModel(){}
	
	
	
	public void getCatalogTags(String catalogId,JavaBeanResponseCallback<CatalogTagsBean> listener){
		// The catalog id becomes a path segment, so each catalog gets its own tag as well as its
		// own URL.
		String requestTAG = "/api/skills/catalog_tags/" + catalogId;
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), CatalogTagsBean.class, listener);
	}

	public void getUserList(String catalogId, String sortValue,JavaBeanResponseCallback<SkillUserBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append("/user/underskill");
		url.append(RequestUrl.getInstance().makeUrlSuffix());
		// Filters are added only when non-empty, and they join with & because the suffix already
		// opens the query string; catalogId 5 with an empty sortValue adds just &catalogId=5.
		if (StringUtils.isNotNullOrEmpty(catalogId)) {
			url.append("&catalogId=");
			url.append(catalogId);
		}
		if(StringUtils.isNotNullOrEmpty(sortValue)){
			url.append("&sortValue=");
			url.append(sortValue);
		}

		String rquestTAG = "/user/underskill";
		RequestUtils.get(rquestTAG, url.toString(), SkillUserBean.class, listener);
	}
	
	/**
	 * A paged variant of getUserList at its own path, with a catalog filter but no sort value.
	 */
	public void getUnderSkill(String cataLogId,int page,JavaBeanResponseCallback<SkillUserBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		String requestTAG = "/api/skill/getunderskill3_7_2";
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		if (StringUtils.isNotNullOrEmpty(cataLogId)) {
			url.append("&catalogId=");
			url.append(cataLogId);
		}
		// Unlike the optional catalog filter, pageIndex is appended on every call, so page 0
		// becomes &pageIndex=0.
		url.append("&pageIndex=").append(page);
		RequestUtils.get(requestTAG, url.toString(), SkillUserBean.class, listener);
	}
	
	public void getSelfCatalogList(JavaBeanResponseCallback<SelfCatalogBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		String requestTAG = "/api/skills/get_skill";
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), SelfCatalogBean.class, listener);
	}
	
	public void postRaisePrice(JavaBeanResponseCallback<BaseBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		String requestTAG = "/api/skills/apply";
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		// Posts with no parameters, so the request carries only what the suffix puts in its URL.
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, null, listener);
	}
	
	public void getTips(JavaBeanResponseCallback<SkillTipsBaseBean> listener){
		String requestTAG = "/get/skills/extends";
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), SkillTipsBaseBean.class, listener);
	}
	
	public void getCatalogList(JavaBeanResponseCallback<CatalogListBean> listener){
		String requestTAG = "/skills/cataloglist";
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), CatalogListBean.class, listener);
	}
	
	/**
	 * Each catalog id gets its own sample-photo path and tag.
	 */
	public void getThemePicDemoList(String catalogId,JavaBeanResponseCallback<PicDemoListBean> listener){
		String requestTAG = "/api/skills/photo_demo_list/" + catalogId;
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), PicDemoListBean.class, listener);
	}
	
	public void getIntroduceDemo(String catalogId,StringResponseCallback callback){
		String requestTAG = "/api/skills/sign_demo_getone/" + catalogId;
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		// This overload takes no bean class and a StringResponseCallback, so the reply reaches the
		// caller as a string, not a parsed bean.
		RequestUtils.get(requestTAG, url.toString(), callback);
	}
	
	public void getHowToWrite(StringResponseCallback callback){
		String requestTAG = "/skills/how_to_writedetail";
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		// Same string-callback form as getIntroduceDemo, but with no catalog id in the path.
		RequestUtils.get(requestTAG, url.toString(), callback);
	}
	
	/**
	 * Sends the same ten fields as FaceppModel.addTheme; pid here is the bean's id, and price is
	 * the only value converted with String.valueOf.
	 */
	public void addTheme(ThemeBean themeBean,JavaBeanResponseCallback<BaseBean> listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append("/api/skills/add");
		url.append(RequestUrl.getInstance().makeUrlSuffix());
		
		RequestParams params = new RequestParams();
		params.put("pid", themeBean.getId());
		params.put("name", themeBean.getName());
		params.put("content", themeBean.getContent());
		params.put("time", themeBean.getTime());
		params.put("photo", themeBean.getPhoto());
		params.put("price", String.valueOf(themeBean.getPrice()));
		params.put("addType", themeBean.getAddType());
		params.put("tags", themeBean.getTags());
		params.put("yidunStatus", themeBean.getYidunStatus());
		params.put("action_by", themeBean.getActionBy());
		String url1 = "/api/skills/add";
		RequestUtils.post(url1, url.toString(), BaseBean.class, params, listener);
	}
	
	public void editTheme(ThemeBean themeBean,JavaBeanResponseCallback<BaseBean> listener){
		// The path carries the bean's id while the pid field carries getPid(), so editing reads
		// two different ids from the bean, whereas addTheme sends getId() as pid.
		String requestTAG = "/api/skills/edit/" + themeBean.getId();
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG);
		url.append(RequestUrl.getInstance().makeUrlSuffix());
		
		// Eight fields are sent: addTheme's ten without addType and action_by.
		RequestParams params = new RequestParams();
		params.put("pid", themeBean.getPid());
		params.put("name", themeBean.getName());
		params.put("content", themeBean.getContent());
		params.put("time", themeBean.getTime());
		params.put("photo", themeBean.getPhoto());
		params.put("price", String.valueOf(themeBean.getPrice()));
		params.put("tags", themeBean.getTags());
		params.put("yidunStatus", themeBean.getYidunStatus());
		
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, params, listener);
	}
	
	public void deleteTheme(String skillId,JavaBeanResponseCallback<BaseBean> listener){
		// Deletion needs only the skill id in the path; the POST carries no body parameters.
		String requestTAG = "/api/skills/delete/" + skillId;
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, null, listener);
	}
}
