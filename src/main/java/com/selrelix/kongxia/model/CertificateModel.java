/*
 * Sends identity-certificate data and a face-comparison eligibility check to the server, parsing
 * both replies as BaseBean and handing them straight to the caller's callback without inspecting
 * them.
 */
package com.selrelix.kongxia.model;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.i_model.CertificateInterface;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

public class CertificateModel implements CertificateInterface{

	@Override
	public void submitCertificate(String name, String code, String pic, JavaBeanResponseCallback<BaseBean> javaBeanResponseCallback) {
		// The full URL also serves as the request's tag argument, so the first two parameters of
		// RequestUtils.post receive the same string.
		String url = RequestUrl.getInstance().getCertificateUrl();
		RequestParams param = new RequestParams();	
		param.put("name", name);
		param.put("code", code);
		param.put("pic", pic);
		RequestUtils.post(url, url, BaseBean.class, param, javaBeanResponseCallback);
	}

	@Override
	public void canCompareFace(JavaBeanResponseCallback<BaseBean> javaBeanResponseCallback) {
		String url = RequestUrl.getInstance().getCanCompareFaceUrl();
		RequestUtils.get(url, url, BaseBean.class, javaBeanResponseCallback);
	}

}
