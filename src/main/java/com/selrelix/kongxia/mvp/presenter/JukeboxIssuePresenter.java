/*
 * Drives a screen that publishes a jukebox song mission, and the coin top-up it may need. Top-up
 * starts with addMcoinOrder, which reads the order id "mid" from the reply and passes it to
 * chargeMCoin. The charge code then leads to an error toast, a balance refresh through
 * getMyMCoins, or handing the message to the view's pingCharge. getMyMCoins and getUserInfo both
 * write fresh figures into the login user kept by RMApplication and close the charge dialog.
 * getAllGift loads gifts and passes the caller's song values back with them.
 */
package com.selrelix.kongxia.mvp.presenter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.GiftBean;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.ipresenter.JukeboxIssueMvpPresenter;
import com.selrelix.kongxia.mvp.iview.JukeboxIssueMvpView;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JukeboxIssuePresenter implements JukeboxIssueMvpPresenter {
    private JukeboxIssueMvpView mView;

    public JukeboxIssuePresenter(JukeboxIssueMvpView mView) {
        this.mView = mView;
    }

    @Override
    public void getChargeMCoinsList(final Activity mContext) {
        // The activity goes both to the model and to VolleyErrorHelper, which turns a transport
        // failure into display text.
        OrderModel.getOrderModelInstance().getChargeMCoinsList(mContext, new JavaBeanResponseCallback<MCoinItemBean>() {
            @Override
            public void requestSuccess(MCoinItemBean response) {
                // The coin list is shown only when getError() is null. Otherwise the error's own
                // message appears as a long toast.
                if (response.getError() == null) {
                    mView.showMCoinList(response);
                } else {
                    ToastManager.showLongToast(response.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(e, mContext));
            }
        });
    }

    //充值回调流程
    @Override
    public void chargeMCoin(final Activity activity, String m_id, String payType) {
        // When reached through addMcoinOrder, m_id is the "mid" read from that order reply.
        OrderModel.getOrderModelInstance().chargeMCoin(m_id,payType, new OnResultListener() {
            @Override
            public void onSuccess(final ResultSuccess resultSuccess) {
                if(resultSuccess != null){
                    int code = resultSuccess.getCode();
                    // Code -1 toasts the server message. Code 0 confirms the charge and reloads
                    // the stored coin totals. Code 1 passes the message to pingCharge. Any other
                    // code, like a null result, does nothing.
                    switch (code) {
                        case -1:
                            ToastUtils.showLongToast(resultSuccess.getMessage());
                            break;
                        case 0:
                            ToastManager.showShortToast("充值成功");
                            getMyMCoins();
                            break;
                        case 1:
                            mView.pingCharge(resultSuccess.getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                // The string lookup uses the activity given to chargeMCoin, not the current
                // activity.
                ToastManager.showShortToast(activity.getResources().getString(R.string.api_error));
            }
        });
    }


    @Override
    public void getMyMCoins() {
        OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                try {
                    // The reply must hold a data object with an int mcoin_total and a double
                    // balance. A missing key throws JSONException, which is only printed, so the
                    // user and the dialog stay unchanged.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject retObject = jsonObject.getJSONObject("data");
                    int mcoin_total = retObject.getInt("mcoin_total");
                    double balance = retObject.getDouble("balance");
                    UserInfo user = RMApplication.getInstance().getLoginUser();
                    if (user != null) {
                        user.setCoin(mcoin_total);
                        // Balance is stored as text by concatenation. For example, 12.5 becomes
                        // "12.5" and 10 becomes "10.0".
                        user.setBalance(balance + "");
                        // The updated user is written back, so later reads of the login user see
                        // the new totals.
                        RMApplication.getInstance().setLoginUser(user);
                    }
                    // The dialog closes whenever the JSON parsed, even if no user is logged in.
                    mView.hideChargeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    @Override
    public void addPdSong(String name, int price, String tr_id, int display_order, int display_number) {
        OrderModel.getOrderModelInstance().addPdSong(name, price, tr_id, display_order, display_number, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                // Checks run in order. An error object wins first. Then code 200 with msg
                // "success" publishes. Anything else shows the generic string; for example, code
                // 200 with msg "fail" gets the generic toast.
                if (response.getError() != null) {
                    ToastManager.showShortToast(response.getError().getMessage());
                } else if (response.getCode() == 200 && "success".equals(response.getMsg())) {
                    mView.publishSuccess();
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void getAllGift(final String name, final String id, final int price, final String icon) {
        // A new PayChatModel is created for each call rather than reusing a shared instance.
        new PayChatModel().getAllGift(new JavaBeanResponseCallback<GiftBean>() {
            @Override
            public void requestSuccess(GiftBean response) {
                // The reply, a null error and non-null data must all hold. On any failure onError
                // runs first, then a toast shows the server error message if there is one, or the
                // generic string otherwise.
                if (response != null && response.getError() == null && response.getData() != null) {
                    // name, id, price and icon are not sent with the request. They are handed back
                    // with the gifts so the view still has the song values.
                    mView.showAllGfit(response,name,id,price,icon);
                } else {
                    mView.onError();
                    if (response != null && response.getError() != null) {
                        ToastManager.showShortToast(response.getError().getMessage());
                    } else {
                        ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mView.onError();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void getUserInfo(String user_id) {
        UserModel.getUserModelInstance().getUserInfo(user_id, new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo user) {
                // The fetched user replaces the stored login user as a whole, and then the charge
                // dialog closes.
                RMApplication.getInstance().setLoginUser(user);
                mView.hideChargeDialog();
            }

            @Override
            public void onUserInfoError(String message) {
            }
        });
    }

    public void getUserInfoRefresh(String user_id) {
        // Same fetch as getUserInfo, but it only replaces the stored user and leaves the dialog as
        // it is.
        UserModel.getUserModelInstance().getUserInfo(user_id, new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo user) {
                RMApplication.getInstance().setLoginUser(user);
            }

            @Override
            public void onUserInfoError(String message) {
            }
        });
    }

    @Override
    public void addMcoinOrder(final Activity mContext, final int sno, final String chargeType) {
        OrderModel.getOrderModelInstance().addOrderForMCoin(sno, new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // chargeMCoin runs only when data holds a "mid", and it reuses the same
                    // activity and chargeType. A reply missing either stops the top-up with no
                    // message.
                    if(jsonObject.has("data")){
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        if(jsondata != null && jsondata.has("mid")){
                            String m_id = jsondata.optString("mid");
                            chargeMCoin(mContext,m_id,chargeType);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the user gets no toast and no charge
                    // starts.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }
}
