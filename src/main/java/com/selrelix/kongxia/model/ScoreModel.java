/*
 * Wraps the integral endpoints for the task list, sign-in, exchangeable items and exchanging
 * points. Each call appends a path to the getRMUrl() base plus the shared suffix and reuses that
 * path as the request tag. sign and getCreditItems turn errors into listener failure calls, with
 * toasts. getTask forwards results untouched, and exchangeCredit hands the raw BaseBean to its
 * caller.
 */
package com.selrelix.kongxia.model;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.CreditItemBean;
import com.selrelix.kongxia.model.bean.ScoreTaskBean;
import com.selrelix.kongxia.model.i_model.ScoreInterface;
import com.selrelix.kongxia.model.i_view.OnGetCreditListener;
import com.selrelix.kongxia.model.i_view.OnScoreTaskListener;
import com.selrelix.kongxia.model.i_view.OnSignListener;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

public class ScoreModel implements ScoreInterface{

	@Override
	public void getTask(final OnScoreTaskListener listener) {
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/integral/task").append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/integral/task";
		RequestUtils.get(requestTAG, url.toString(), ScoreTaskBean.class, new JavaBeanResponseCallback<ScoreTaskBean>() {

			@Override
			public void requestSuccess(ScoreTaskBean t) {
				listener.onScoreTaskSuccess(t);
			}

			@Override
			public void requestError(VolleyError error) {
				listener.onScoreTaskError(error);
			}
		});
	}

	@Override
	public void sign(final OnSignListener onSignListener) {
		StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/integral/sign").append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/integral/sign";
		// No body parameters are sent; the POST alone performs the sign action.
		RequestUtils.post(requestTAG, url.toString(), BaseBean.class, null, new JavaBeanResponseCallback<BaseBean>() {

			@Override
			public void requestSuccess(BaseBean t) {
				// A reply whose error is non-null counts as failure: its message is toasted only
				// if non-empty, and onSignError fires either way.
				if(t.getError() == null){
					onSignListener.onSignSuccess();
				}else{
					if(!TextUtils.isEmpty(t.getError().getMessage())){
						ToastManager.showLongToast(t.getError().getMessage());
					}
					onSignListener.onSignError();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				// Network errors always show a toast, then report failure to the listener with no
				// message.
				ToastManager.showLongToast(VolleyErrorHelper.getMessage(error));
				onSignListener.onSignError();
			}
		});
	}

	public void getCreditItems(final OnGetCreditListener listener) {
		StringBuilder urlText = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/integral/exchange")
				.append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/integral/exchange";
		RequestUtils.get(requestTAG, urlText.toString(), CreditItemBean.class, new JavaBeanResponseCallback<CreditItemBean>() {

			@Override
			public void requestSuccess(CreditItemBean t) {
				// Server errors pass their message to onGetCreditListenerFail without a toast,
				// unlike the network errors below.
				if(t.getError() == null){
					listener.onGetCreditListenerSuccess(t.data);
				}else{
					listener.onGetCreditListenerFail(t.getError().getMessage());
				}
			}

			@Override
			public void requestError(VolleyError error) {
				// Network failures are toasted, then reported to the listener as a fail.
				ToastManager.showLongToast(VolleyErrorHelper.getMessage(error));
				listener.onGetCreditListenerFail(VolleyErrorHelper.getMessage(error));
			}
		});
	}
	
	/**
	 * Uses the same path and tag as getCreditItems, but as a POST carrying the point amount; the
	 * callback receives the BaseBean as is, with no toast.
	 */
	public void exchangeCredit(String integral, JavaBeanResponseCallback<BaseBean> listener){
		StringBuilder urlText = new StringBuilder(Constants.getInstance().getRMUrl()).append("/api/integral/exchange")
				.append(RequestUrl.getInstance().makeUrlSuffix());
		String requestTAG = "/api/integral/exchange";
		RequestParams params = new RequestParams();
		params.put("integral", integral);
		RequestUtils.post(requestTAG, urlText.toString(), BaseBean.class, params, listener);
	}

}
