/*
 * Fetches system and price configuration from the server through one eagerly created instance.
 * getSystemConfig only relays the parsed reply or the Volley error to its listener. getPriceConfig
 * compares the fresh price configuration with the copy cached under "PRICE_CONFIG", clears the
 * prompt flags whose prices changed, then overwrites the cache and pushes the new values to
 * VideoChatUtils.
 */
package com.selrelix.kongxia.model;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.SystemConfigBean;
import com.selrelix.kongxia.model.i_view.OnSystemConfigListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

import java.io.IOException;

/**
 *	系统配置相关模型
 */
public class ConfigurationModel {
	private static ConfigurationModel configurationModel = new ConfigurationModel();
	
	public static ConfigurationModel getInstance(){
		return configurationModel;
	}
	private ConfigurationModel(){}
	
	public void getSystemConfig(final OnSystemConfigListener listener){
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/system/config")
				.append(RequestUrl.getInstance().makeUrlSuffix());
		// The suffix already opens the query string, so the extra key is joined with &; it is
		// added only while the platform utility's hide-view switch is on.
		if(OppoPlatformUtils.getInstance(AppManager.getAppManager().getCurrentActivity()).getHideViewSwitchStatus()){
			url.append("&k=oppkey");
		}
		RequestUtils.get(RequestTAG.GET_SYSTEM_CONFIG, url.toString(), SystemConfigBean.class, new JavaBeanResponseCallback<SystemConfigBean>() {
			
			@Override
			public void requestSuccess(SystemConfigBean t) {
				listener.onSystemConfigSuccess(t);
			}
			
			@Override
			public void requestError(VolleyError error) {
				listener.onSystemConfigError(error);
			}
		});
	}
	/**
	 * 获取价格配置
	 * @param roomId
	 */
	public void getPriceConfig(final String roomId){
		String requestTAG = "/room/"+roomId+"/user_config";
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl());
		url.append(requestTAG).append(RequestUrl.getInstance().makeUrlSuffix());
		RequestUtils.get(requestTAG, url.toString(), PriceConfigBean.class, new JavaBeanResponseCallback<PriceConfigBean>() {
			
			@Override
			public void requestSuccess(PriceConfigBean t) {
				// A reply carrying an error or no data changes nothing: the cache and the flags
				// keep their old values.
				if(t.getError() == null && t.getData() != null){
					PriceConfigBean.PriceConfig preferces = null;
					try {
						preferces = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject("PRICE_CONFIG");
					} catch (IOException e) {
						e.printStackTrace();
					}
					// With no cached copy, on first run or when the read threw and was only
					// logged, no flags are reset and the new data is simply saved.
					if(preferces != null){
						// Example: a cached unit cost of 10 and a fresh one of 12 reset both the
						// video-chat fee notice and the lian_mai hint, so both show again.
						if(t.getData().getPer_unit_cost_mcoin() != preferces.getPer_unit_cost_mcoin()){
							SpHelper.setNotNotifyVideoChatFee(false);
							//如果价格配置改变则重新提示连麦时间少
							PreferencesSaver.setBooleanAttr("lian_mai_issue_hint", false);
						}
						if(preferces.getPer_chat_get_money() != t.getData().getPer_chat_get_money()){
							//如果接单价格改变则重新提示接单金额少
							PreferencesSaver.setBooleanAttr("showed_get_charge_chat", false);
						}
						if(preferces.getPer_chat_cost_mcoin() != t.getData().getPer_chat_cost_mcoin()){
							SpHelper.saveChargeChatDialogShowed(false);
						}
					}
					// Saving comes after the comparisons, so the next reply is compared against
					// this one.
					PreferencesSaver.saveObject("PRICE_CONFIG",t.getData());
					VideoChatUtils.getInstance().updateConfig(t.getData());
				}
			}
			
			// Network failures are ignored, and the previously cached configuration stays in
			// place.
			@Override
			public void requestError(VolleyError error) {
			}
		});
	}
}
