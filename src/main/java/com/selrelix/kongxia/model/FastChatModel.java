/*
 * Issues GET requests for quick-chat user lists and video-chat records through one eagerly created
 * instance. Every URL is built by RequestUrl, and every reply is parsed into a bean for the
 * caller's callback.
 */
package com.selrelix.kongxia.model;

import com.selrelix.kongxia.model.bean.FastChatUserBean;
import com.selrelix.kongxia.model.bean.VideoChatRecordBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class FastChatModel {

	private static FastChatModel fastChatModel = new FastChatModel();
	
	public static FastChatModel getInstance(){
		return fastChatModel;
	}
	
	private FastChatModel(){}
	
	/**
	 * The logged-in and logged-out lists take the same position, sex and tag inputs but use
	 * different URL builders and request tags.
	 */
	public void getLoginFastChatList(float x,float y,String sex,String tag,JavaBeanResponseCallback<FastChatUserBean> callback){
		String url = RequestUrl.getInstance().getUrlForGetFastChatList(x, y, sex, tag);
		RequestUtils.get(RequestTAG.GET_FAST_CHAT_LIST_LOGIN, url, FastChatUserBean.class, callback);
	}
	
	public void getNotLoginFastChatList(float x,float y,String sex,String tag,JavaBeanResponseCallback<FastChatUserBean> callback){
		String url = RequestUrl.getInstance().getUrlForGetFastChatListNotLogin(x, y, sex, tag);
		RequestUtils.get(RequestTAG.GET_FAST_CHAT_LIST_NOT_LOGIN, url, FastChatUserBean.class, callback);
	}
	
	/**
	 * Unlike the list calls, this takes no coordinates; the URL depends only on userId.
	 */
	public void getVideoChatRecordList(String userId,JavaBeanResponseCallback<VideoChatRecordBean> callback){
		String url = RequestUrl.getInstance().getUrlForVideoChatRecord(userId);
		RequestUtils.get(RequestTAG.GET_FAST_CHAT_RECORD, url, VideoChatRecordBean.class, callback);
	}
}
