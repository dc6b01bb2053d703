/*
 * Wraps the network calls for mmd and sk content. Each method builds a URL from the base in
 * Constants, an endpoint path, RequestUrl's suffix and optional "&"-joined parameters, then hands
 * it to RequestUtils together with a RequestTAG constant. Most calls forward the Volley outcome to
 * a listener, with beans parsed by JavaBeanResponseCallback or, for payments, by
 * JsonUtils.getPayResult from the raw text. Paths under "/api" serve logged-in callers, while the
 * NL and NoLogin counterparts drop that prefix. The only shared state is the coordinate pair,
 * which getPosition refreshes from SpHelper just before the video-posting methods read it.
 */
package com.selrelix.kongxia.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.AddMomentBean;
import com.selrelix.kongxia.model.bean.ChatAnswerBean;
import com.selrelix.kongxia.model.bean.DisFamousBean;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MmdCommentBean;
import com.selrelix.kongxia.model.bean.MmdDetailBean;
import com.selrelix.kongxia.model.bean.MmdInfoBean;
import com.selrelix.kongxia.model.bean.MmdLabelBean;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.MomentDetailBean;
import com.selrelix.kongxia.model.bean.MomentLabel2Bean;
import com.selrelix.kongxia.model.bean.MomentLabelBean;
import com.selrelix.kongxia.model.bean.SendCommentBean;
import com.selrelix.kongxia.model.bean.StickerBean;
import com.selrelix.kongxia.model.bean.TipsListBean;
import com.selrelix.kongxia.model.bean.TipsThreeBean;
import com.selrelix.kongxia.model.bean.UploadVideoResponseBean;
import com.selrelix.kongxia.model.bean.VidepTypeListBean;
import com.selrelix.kongxia.model.bean.ZanBean;
import com.selrelix.kongxia.model.i_model.MemedaInterface;
import com.selrelix.kongxia.model.i_view.OnAddMomentListener;
import com.selrelix.kongxia.model.i_view.OnAnswerListener;
import com.selrelix.kongxia.model.i_view.OnChatAnswerListener;
import com.selrelix.kongxia.model.i_view.OnCommentListListener;
import com.selrelix.kongxia.model.i_view.OnDisFamousListener;
import com.selrelix.kongxia.model.i_view.OnMemedaListOnListener;
import com.selrelix.kongxia.model.i_view.OnMmdDetailListener;
import com.selrelix.kongxia.model.i_view.OnMmdInfoListener;
import com.selrelix.kongxia.model.i_view.OnMmdLabelListener;
import com.selrelix.kongxia.model.i_view.OnMomentDetailListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnSKLabel2ListListener;
import com.selrelix.kongxia.model.i_view.OnSKLabelListListener;
import com.selrelix.kongxia.model.i_view.OnSendComListener;
import com.selrelix.kongxia.model.i_view.OnStickersListListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnTipsListListener;
import com.selrelix.kongxia.model.i_view.OnTopThreeListener;
import com.selrelix.kongxia.model.i_view.OnTrendListOnListener;
import com.selrelix.kongxia.model.i_view.OnVideoTypeListListener;
import com.selrelix.kongxia.model.i_view.OnZanListener;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.OnRequestCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method returns void, so outcomes reach the caller only through the listener or callback
 * passed in, or not at all for the report-only calls such as setShareSuccess and addBrowserCount.
 */
public class MemedaModel implements MemedaInterface {
    /**
     * Cached latitude, written only by getPosition and read by upLoadMMDVideo, updateMMDVideo and
     * addMoment(VideoInfo). It stays 0 on a fresh instance until getPosition first runs.
     */
    private float latitude;
    /**
     * Cached longitude, paired with latitude. The posting builders put it first in the "loc"
     * array, and when both fields are 0 they leave "loc" out entirely.
     */
    private float longitude;

    /**
     * Fetches the label groups in one unpaged GET and parses the body into MmdLabelBean.
     * GetQuestions and GetPrivateQuestions report through the same two listener methods, so a
     * listener shared between them cannot tell from the callback which request finished.
     */
    @Override
    public void GetMmdLabel(final OnMmdLabelListener listener) {
        final String alias = RequestTAG.GET_LABEL_LIST;
        // The URL is laid out the same way throughout: base from Constants, then the endpoint
        // path, then RequestUrl's suffix. Any further parameters are glued on after the suffix
        // with "&" rather than "?".
        String url = Constants.getInstance().getRMUrl() + "/mmd/groups"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MmdLabelBean.class,
                new JavaBeanResponseCallback<MmdLabelBean>() {
                    @Override
                    public void requestSuccess(MmdLabelBean bean) {
                        // The parsed bean is handed over unchanged; no check on its contents
                        // happens here.
                        listener.onGetMmdLabelSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // The VolleyError is dropped, so the listener only learns that the request
                        // failed, not why.
                        listener.onGetMmdLabelError();
                    }
                });
    }

    /**
     * Uses the same endpoint as GetPrivateQuestions, but without the type parameter and under a
     * different request tag; the reply goes to the same label callbacks.
     */
    @Override
    public void GetQuestions(final OnMmdLabelListener listener) {
        final String alias = RequestTAG.GET_RANDOM_QUESTION_LIST;
        String url = Constants.getInstance().getRMUrl() + "/mmd/sys_questions"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MmdLabelBean.class,
                new JavaBeanResponseCallback<MmdLabelBean>() {
                    @Override
                    public void requestSuccess(MmdLabelBean bean) {
                        listener.onGetMmdLabelSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetMmdLabelError();
                    }
                });
    }

    @Override
    public void GetPrivateQuestions(final OnMmdLabelListener listener) {
        final String alias = RequestTAG.GET_PRIVATE_CHAT_RANDOM_QUESTION;
        // Differs from GetQuestions only by the trailing "&type=2". With a suffix S the URL is
        // base + "/mmd/sys_questions" + S + "&type=2".
        String url = Constants.getInstance().getRMUrl() + "/mmd/sys_questions"
                + RequestUrl.getInstance().makeUrlSuffix()
                + "&type=2";
        RequestUtils.get(alias, url, MmdLabelBean.class,
                new JavaBeanResponseCallback<MmdLabelBean>() {
                    @Override
                    public void requestSuccess(MmdLabelBean bean) {
                        listener.onGetMmdLabelSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetMmdLabelError();
                    }
                });
    }

    /**
     * Creates an mmd addressed to a topic by POSTing a JSON body. The topic becomes a path
     * segment, and the reply is parsed into MmdInfoBean for onGetMmdInfoSuccess.
     */
    @Override
    public void AddMemeda(int type, String topic, String content, List<LabelBean> labels, String tips ,
                          int isPublic,boolean isAnonymous,
                          final OnMmdInfoListener listener) {
        final String alias = RequestTAG.UPLOAD_MEMEDA;
        // topic is concatenated into the path as given, so topic "42" yields
        // ".../api/mmd/to/42/add" followed by the suffix.
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/to/"
                + topic + "/add"
                + RequestUrl.getInstance().makeUrlSuffix();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            // tips is sent under "total_price" as the string the caller supplied, with no numeric
            // conversion here.
            jsonObject.put("total_price", tips);
            jsonObject.put("type", type);
            // isAnonymous goes out as a JSON boolean, while the int isPublic is sent under the key
            // "content_check_status".
            jsonObject.put("is_anonymous",isAnonymous);
            jsonObject.put("content_check_status",isPublic);
            // "groups" is present only for a non-null, non-empty list. For two labels the array
            // holds two objects, each carrying nothing but that label's id, in list order.
            if (labels != null && labels.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < labels.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("id", labels.get(i).getId());
                    jsonArray.put(object);
                }
                jsonObject.put("groups", jsonArray);
            }
        } catch (Exception e) {
        }

        // If a put above threw, the body still goes out with the fields set before the failure,
        // because the catch block does not end the method.
        RequestUtils.postJson(alias, url, MmdInfoBean.class, jsonObject,
                new JavaBeanResponseCallback<MmdInfoBean>() {

                    @Override
                    public void requestSuccess(MmdInfoBean bean) {
                        listener.onGetMmdInfoSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetMmdInfoError();
                    }
                });
    }

    /**
     * Requests payment information for mmId through the given channel as a form POST. The raw
     * response string is turned into a ResultSuccess by JsonUtils.getPayResult rather than by a
     * bean callback.
     */
    @Override
    public void GetPaymentMemeda(String mmId, String channel,
                                 final OnResultListener listener) {
        final String alias = RequestTAG.GET_MMD_PAYMENT_INFO;
        // The three payment calls build RequestParams with true, whereas the comment and chat
        // calls use the no-argument constructor.
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmId
                + "/pay" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, params, new StringResponseCallback() {

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }

            @Override
            public void requestSuccess(String response) {
                // getPayResult's return value is passed to onSuccess with no null check here.
                ResultSuccess result = JsonUtils.getPayResult(response);
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Pages through the current user's mmd list. queryType picks which list, and lastId is the
     * cursor taken from the previous page.
     */
    @Override
    public void getMemedaList(int queryType, String lastId,
                              final OnMemedaListOnListener listener) {
        final String alias = RequestTAG.GET_MMD_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/api/user/mmds"
                + RequestUrl.getInstance().makeUrlSuffix());

        url.append("&query_type=");
        // The initial "from" is overwritten in every branch below. 0 selects "from", 1 selects
        // "to", and any other value, for example 2 or -1, falls through to "seen".
        String query_type = "from";
        if (queryType == 0) {
            query_type = "from";
        } else if (queryType == 1) {
            query_type = "to";
        } else {
            query_type = "seen";
        }
        url.append(query_type);
        // On the first page lastId is null or empty, so no sort_value is sent. Later calls pass
        // the cursor, e.g. "1503" adds "&sort_value=1503".
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }
        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetMemedaListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetMemedaListError();
                    }
                });

    }

    /**
     * Pages through the videos of user uid. The result is an MmdListBean reported through the
     * trend listener, the same pair that the hot, label and discover lists use.
     */
    @Override
    public void getTrendList(String uid, String lastId,
                             final OnTrendListOnListener listener) {
        final String alias = RequestTAG.GET_AFFAIRS_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/api/user/"
                + uid
                + "/videos" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }
        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Makes a single unpaged request for the user's hot mmds; no cursor parameter exists in this
     * URL.
     */
    @Override
    public void getHotTrendList(String uid,
                                final OnTrendListOnListener listener) {
        final String alias = RequestTAG.GET_HOT_TOPIC_LIST;
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/" + uid
                + "/hot_mmds" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Copies the stored coordinates from SpHelper into the fields. The three posting builders call
     * it first, so "loc" reflects the values stored at that moment rather than those from an
     * earlier call.
     */
    private void getPosition() {
        latitude = SpHelper.getLatitude();
        longitude = SpHelper.getLongitude();

    }

    /**
     * Answers an mmd with a video. The body always carries version "2", and the location array
     * here is ordered [longitude, latitude], as in updateMMDVideo.
     */
    @Override
    public void upLoadMMDVideo(VideoInfo info,
                               final OnAnswerListener listener) {
        // Must run before the coordinate check below. Without it the fields keep whatever an
        // earlier call left, or 0 on a fresh instance.
        getPosition();
        JSONObject object2 = new JSONObject();
        try {
            JSONObject videoObj = new JSONObject();
            videoObj.put("video_url", info.getVideoUrl());
            videoObj.put("cover_url", info.getPicUrl());
            // time takes the creation time here, while addMoment(VideoInfo) uses the video time
            // for the same key.
            videoObj.put("time", info.getCreateTime());

            object2.put("loc_name", info.getLocation());
            object2.put("video", videoObj);
            object2.put("content", info.getContent());
            object2.put("version", "2");

            // The location is dropped only when both coordinates are exactly 0. Latitude 0 with
            // longitude 12.5 still produces "loc": [12.5, 0.0].
            if (latitude != 0 || longitude != 0) {
                JSONArray locationArray = new JSONArray();
                // The floats widen to double on the way into the array, so 31.2f is written as
                // 31.200000762939453 rather than 31.2.
                locationArray.put(longitude);
                locationArray.put(latitude);
                object2.put("loc", locationArray);
            }
        } catch (JSONException e) {
            // A JSON failure ends the method before any request is made, so neither
            // onAnswerSuccess nor onAnswerError is called.
            return;
        }

        // getMmdId names the mmd being answered. The "/answer" segment comes before the suffix.
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/"
                + info.getMmdId() + "/answer"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPLOAD_MMD_VIDEO, url,
                UploadVideoResponseBean.class, object2,
                new JavaBeanResponseCallback<UploadVideoResponseBean>() {

                    @Override
                    public void requestSuccess(UploadVideoResponseBean bean) {
                        listener.onAnswerSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onAnswerError();
                    }
                });

    }

    /**
     * Replaces an earlier answer. It builds the same body as upLoadMMDVideo minus "version", posts
     * it to "/re_answer" and reports through the same OnAnswerListener methods.
     */
    @Override
    public void updateMMDVideo(VideoInfo info, final OnAnswerListener listener) {
        getPosition();
        JSONObject json = new JSONObject();
        try {
            JSONObject vInfoJson = new JSONObject();
            vInfoJson.put("video_url", info.getVideoUrl());
            vInfoJson.put("cover_url", info.getPicUrl());
            vInfoJson.put("time", info.getCreateTime());

            json.put("loc_name", info.getLocation());
            json.put("video", vInfoJson);
            json.put("content", info.getContent());

            // Applies the same both-zero rule and [longitude, latitude] order as the first answer
            // call.
            if (latitude != 0 || longitude != 0) {
                JSONArray ja = new JSONArray();
                ja.put(longitude);
                ja.put(latitude);
                json.put("loc", ja);
            }
        } catch (Exception e) {
        }

        // Unlike upLoadMMDVideo, an exception while building the body does not stop the request;
        // it is sent with the fields added before the failure.
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/"
                + info.getMmdId() + "/re_answer"
                + RequestUrl.getInstance().makeUrlSuffix();
        // The two answer calls carry different request tags: UPLOAD_VIDEO_AND_COVER here,
        // UPLOAD_MMD_VIDEO for the first answer.
        RequestUtils.postJson(RequestTAG.UPLOAD_VIDEO_AND_COVER, url,
                UploadVideoResponseBean.class, json,
                new JavaBeanResponseCallback<UploadVideoResponseBean>() {
                    @Override
                    public void requestSuccess(UploadVideoResponseBean bean) {
                        listener.onAnswerSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onAnswerError();
                    }
                });

    }

    /**
     * Asks for payment info to tip mmdId. channel and price go as the form fields "channel" and
     * "tip_price", and the reply is parsed with getPayResult as in GetPaymentMemeda.
     */
    @Override
    public void getTipPaymentInfo(String mmdId, String channel, String price,
                                  final OnResultListener listener) {
        final String alias = RequestTAG.GET_REWARD_PAYMENT_INFO;
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        // price stays the text given, e.g. "6" is put under tip_price as "6"; no numeric
        // validation happens here.
        params.put("tip_price", price);
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/tip" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, params, new StringResponseCallback() {

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }

            @Override
            public void requestSuccess(String response) {
                ResultSuccess result = JsonUtils.getPayResult(response);
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Logged-in detail fetch under "/api/mmd/". getNLDetailInfo hits the same path without "/api"
     * and reports through the same listener methods.
     */
    @Override
    public void getDetailInfo(String mmdId, final OnMmdDetailListener listener) {
        final String alias = RequestTAG.GET_MMD_DETAIL_INFO;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/detail" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MmdDetailBean.class,
                new JavaBeanResponseCallback<MmdDetailBean>() {

                    @Override
                    public void requestSuccess(MmdDetailBean bean) {
                        listener.onMmdDetailSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMmdDetailError();
                    }
                });
    }

    /**
     * Pages through the replies of mmd id. getNLCommentList is the counterpart without "/api", and
     * getMomentComment reads sk replies into the same MmdCommentBean.
     */
    @Override
    public void getCommentList(String id, String lastId,
                               final OnCommentListListener listener) {
        final String alias = RequestTAG.GET_MMD_COMMENT_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/api/mmd/"
                + id
                + "/replies"
                + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            // String concatenation here yields the same text as the chained append used elsewhere.
            // Nothing is appended when lastId is null or empty.
            url.append("&sort_value=" + lastId);
        }

        RequestUtils.get(alias, url.toString(), MmdCommentBean.class,
                new JavaBeanResponseCallback<MmdCommentBean>() {

                    @Override
                    public void requestSuccess(MmdCommentBean bean) {
                        listener.onGetCommentListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetCommentListError();
                    }
                });
    }

    /**
     * Posts a reply to mmd id as form fields and parses the result into SendCommentBean.
     */
    @Override
    public void sendComment(String id, String content, String replyId,
                            final OnSendComListener listener) {
        final String alias = RequestTAG.COMMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + id
                + "/reply" + RequestUrl.getInstance().makeUrlSuffix();

        RequestParams params = new RequestParams();
        params.put("content", content);
        // reply_which_reply is included only for a non-empty replyId; with null or "" the form
        // carries content alone.
        if (StringUtils.isNotNullOrEmpty(replyId)) {
            params.put("reply_which_reply", replyId);
        }

        RequestUtils.post(alias, url, SendCommentBean.class, params,
                new JavaBeanResponseCallback<SendCommentBean>() {
                    @Override
                    public void requestSuccess(SendCommentBean bean) {
                        listener.onSendComSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSendComError();
                    }
                });
    }

    /**
     * Pages the tip ranking of one mmd using a two-part cursor. Each part is appended
     * independently, so sortValue1 "120" with an empty sortValue2 adds only "&sort_value1=120".
     */
    @Override
    public void getTipsList(String mmdId, String sortValue1, String sortValue2,
                              final OnTipsListListener listener) {
        final String alias = RequestTAG.GET_REWARD_RANK_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/mmd/" + mmdId + "/tips"
                + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(sortValue1)) {
            url.append("&sort_value1=").append(sortValue1);
        }
        if (StringUtils.isNotNullOrEmpty(sortValue2)) {
            url.append("&sort_value2=").append(sortValue2);
        }

        RequestUtils.get(alias, url.toString(), TipsListBean.class,
                new JavaBeanResponseCallback<TipsListBean>() {

                    @Override
                    public void requestSuccess(TipsListBean bean) {
                        listener.onTipsListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onTipsListError();
                    }
                });
    }

    /**
     * Uses the same two-cursor paging and TipsListBean result as getTipsList, but reads
     * /api/user/{userId}/contribution and carries its own request tag.
     */
    @Override
    public void getTotalTipsList(String userId, String sortValue1, String sortValue2,
                                  final OnTipsListListener listener) {
        final String alias = RequestTAG.GET_TOTAL_REWARD_RANK_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/user/" + userId + "/contribution"
                + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(sortValue1)) {
            url.append("&sort_value1=").append(sortValue1);
        }
        if (StringUtils.isNotNullOrEmpty(sortValue2)) {
            url.append("&sort_value2=").append(sortValue2);
        }

        RequestUtils.get(alias, url.toString(), TipsListBean.class,
                new JavaBeanResponseCallback<TipsListBean>() {

                    @Override
                    public void requestSuccess(TipsListBean bean) {
                        listener.onTipsListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onTipsListError();
                    }
                });
    }

    /**
     * Likes an mmd with a POST that has no form parameters; the ZanBean reply goes to
     * onZanSuccess.
     */
    @Override
    public void setLike(String mmdId, final OnZanListener listener) {
        final String alias = RequestTAG.APPRECIATE;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/like" + RequestUrl.getInstance().makeUrlSuffix();

        RequestUtils.post(alias, url, ZanBean.class, null,
                new JavaBeanResponseCallback<ZanBean>() {

                    @Override
                    public void requestSuccess(ZanBean bean) {
                        // The TaskFinishEvent is posted on the default EventBus before the
                        // listener is called. cancelLike posts no such event.
                        EventBus.getDefault().post(new TaskFinishEvent());
                        listener.onZanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onZanError();
                    }
                });
    }

    /**
     * Mirrors setLike on the "/unlike" path and reports through the same OnZanListener methods,
     * without an EventBus post.
     */
    @Override
    public void cancelLike(String mmdId, final OnZanListener listener) {
        final String alias = RequestTAG.CANCEL_APPRECIATE;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/unlike" + RequestUrl.getInstance().makeUrlSuffix();

        RequestUtils.post(alias, url, ZanBean.class, null,
                new JavaBeanResponseCallback<ZanBean>() {

                    @Override
                    public void requestSuccess(ZanBean bean) {
                        listener.onZanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onZanError();
                    }
                });
    }

    /**
     * Pages through the mmds of one group, with sortValue as the single cursor, and reports
     * through the trend listener.
     */
    @Override
    public void getLabelVideoList(String groupId, String sortValue,
                                  final OnTrendListOnListener listener) {
        final String alias = RequestTAG.GET_LABEL_VIDEO_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/group/" + groupId + "/mmds" + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            url.append("&sort_value=").append(sortValue);
        }

        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Variant for callers holding a Context. It builds the same URL as the listener-based overload
     * but gives the OnRequestCallback straight to RequestUtils, so parsing and delivery happen
     * there.
     */
    public void getLabelVideoList(Context context, String groupId, String sortValue, OnRequestCallback<MmdListBean> listener) {
        final String alias = RequestTAG.GET_LABEL_VIDEO_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/group/" + groupId + "/mmds" + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(sortValue)) {
            url.append("&sort_value=").append(sortValue);
        }

        // This RequestUtils.get takes the context first and the URL before the tag, the reverse of
        // the tag-then-URL order used by the other calls.
        RequestUtils.get(context, url.toString(), alias, MmdListBean.class, listener);
    }

    /**
     * 视频分类接口
     */
    public void getVideoTypeData(final OnVideoTypeListListener onVideoTypeListListener) {
        // Unpaged fetch of the main groups. The VidepTypeListBean result goes to onSuccess, and
        // failures go to onError with no details.
        final String alias = RequestTAG.GET_VIDEO_TYPE_LIST;
        String url = Constants.getInstance().getRMUrl() + "/video/main_groups"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, VidepTypeListBean.class,
                new JavaBeanResponseCallback<VidepTypeListBean>() {
                    @Override
                    public void requestSuccess(VidepTypeListBean bean) {
                        onVideoTypeListListener.onSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        onVideoTypeListListener.onError();
                    }
                });
    }


    /**
     * 按主分类获取最热视频列表, 登录与未登录使用不同接口
     * @param mainGroupId 主分类ID
     */
    public void getDiscoverList(String mainGroupId, String sortValue1,
                                  String sortValue2, final OnTrendListOnListener listener) {
        final String alias = RequestTAG.GET_DISCOVER_VIDEO_LIST;
        StringBuilder url;
        // Login state is read at call time. Logged-in users hit "/api/main_group/{id}/videos" and
        // others "/main_group/{id}/videos"; the rest of the URL is identical.
        if (RMApplication.isLogin()) {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/api/main_group/" + mainGroupId + "/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        } else {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/main_group/" + mainGroupId + "/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        }
        // type=hot is fixed for this overload, unlike the int-typed overload, which can also ask
        // for the latest list.
        url.append("&type=hot");

        // Hot lists page with two cursors. Passing "88" and "4.5" appends
        // "&sort_value1=88&sort_value2=4.5"; an empty one is simply skipped.
        if (StringUtils.isNotNullOrEmpty(sortValue1)) {
            url.append("&sort_value1=").append(sortValue1);
        }
        if (StringUtils.isNotNullOrEmpty(sortValue2)) {
            url.append("&sort_value2=").append(sortValue2);
        }

        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * 对应发现页面的数据列表
     * @param type 1:最热视频, 其他:最新视频
     * @param isLimit true:指定分类, false:全部
     * @param groupId 当为指定分类时有效
     * @param sortValue1 最新视频时为普通分页
     * @param sortValue2 仅最热视频时使用
     */
    @Override
    public void getDiscoverList(int type, boolean isLimit, String groupId,
                                String sortValue1, String sortValue2, final OnTrendListOnListener listener) {
        final String alias = RequestTAG.GET_DISCOVER_VIDEO_LIST;
        StringBuilder url;
        // isLimit picks the group-scoped path built from groupId. With false, groupId is ignored
        // and "/api/videos" is used.
        if (isLimit) {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/api/group/" + groupId + "/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        } else {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/api/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        }
        // type 1 requests the hot list with both cursors. Any other value requests the latest
        // list, where only sortValue1 is sent, renamed sort_value. So type 0 with "55" and "9"
        // yields "&type=latest&sort_value=55".
        if (type == 1) {
            url.append("&type=hot");
            if (StringUtils.isNotNullOrEmpty(sortValue1)) {
                url.append("&sort_value1=").append(sortValue1);
            }
            if (StringUtils.isNotNullOrEmpty(sortValue2)) {
                url.append("&sort_value2=").append(sortValue2);
            }
        }else{
            url.append("&type=latest");
            if (StringUtils.isNotNullOrEmpty(sortValue1)) {
                url.append("&sort_value=").append(sortValue1);
            }
        }

        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * 对应未登录时发现页面的数据列表
     * @param type 1:最热视频, 其他:最新视频
     * @param isLimit true:指定分类, false:全部
     * @param groupId 当为指定分类时有效
     * @param sortValue1 最新视频时为普通分页
     * @param sortValue2 仅最热视频时使用
     */
    @Override
    public void getDiscoverListNoLogin(int type, boolean isLimit, String groupId, String sortValue1,
                                       String sortValue2, final OnTrendListOnListener listener) {
        // Makes the same choice of path and parameters as the logged-in overload, but the paths
        // lack the "/api" prefix and the request carries GET_LOGOUT_HOME_LIST as its tag.
        final String alias = RequestTAG.GET_LOGOUT_HOME_LIST;
        StringBuilder url;
        if (isLimit) {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/group/" + groupId + "/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        } else {
            url = new StringBuilder(Constants.getInstance().getRMUrl()
                    + "/videos"
                    + RequestUrl.getInstance().makeUrlSuffix());
        }
        // type 1 sends both cursors; other values send only sortValue1 as sort_value, leaving
        // sortValue2 out of the URL.
        if (type == 1) {
            url.append("&type=hot");
            if (StringUtils.isNotNullOrEmpty(sortValue1)) {
                url.append("&sort_value1=").append(sortValue1);
            }
            if (StringUtils.isNotNullOrEmpty(sortValue2)) {
                url.append("&sort_value2=").append(sortValue2);
            }
        }else{
            url.append("&type=latest");
            if (StringUtils.isNotNullOrEmpty(sortValue1)) {
                url.append("&sort_value=").append(sortValue1);
            }
        }

        RequestUtils.get(alias, url.toString(), MmdListBean.class,
                new JavaBeanResponseCallback<MmdListBean>() {

                    @Override
                    public void requestSuccess(MmdListBean bean) {
                        listener.onGetTrendListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetTrendListError();
                    }
                });
    }

    /**
     * Logged-in list from "/api/mmd_hot/users2", paged by two cursors: lastId goes out as
     * sort_value1 and floatValue as sort_value2.
     */
    @Override
    public void getDisFamousList(String lastId, String floatValue, final OnDisFamousListener listener) {
        final String alias = RequestTAG.GET_DISCOVER_EXPERT_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/api/mmd_hot/users2"
                + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value1=").append(lastId);
        }
        if (StringUtils.isNotNullOrEmpty(floatValue)) {
            url.append("&sort_value2=").append(floatValue);
        }

        RequestUtils.get(alias, url.toString(), DisFamousBean.class,
                new JavaBeanResponseCallback<DisFamousBean>() {

                    @Override
                    public void requestSuccess(DisFamousBean bean) {
                        listener.onDisFamousSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onDisFamousError();
                    }
                });
    }

    /**
     * Logged-out list from "/mmd_hot/users", paged with lastId as a single sort_value cursor and
     * parsed into the same DisFamousBean.
     */
    @Override
    public void getDisFamousListNoLogin(String lastId, String intervalValue,
                                        final OnDisFamousListener listener) {
        final String alias = RequestTAG.GET_DISCOVER_EXPERT_LIST_LOGOUT;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/mmd_hot/users"
                + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }

        RequestUtils.get(alias, url.toString(), DisFamousBean.class,
                new JavaBeanResponseCallback<DisFamousBean>() {

                    @Override
                    public void requestSuccess(DisFamousBean bean) {
                        listener.onDisFamousSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onDisFamousError();
                    }
                });
    }

    /**
     * Reports a share of mmdId with a bare POST. No listener is involved, and the response and any
     * error are discarded.
     */
    @Override
    public void setShareSuccess(String mmdId) {
        final String alias = RequestTAG.COMMIT_SHARING;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/share" + RequestUrl.getInstance().makeUrlSuffix();

        RequestUtils.post(alias, url, null, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {

            }

            @Override
            public void requestError(VolleyError error) {
            }
        });

    }

    /**
     * Deletes reply replyId under mmd id. The raw response text is passed to onSuccess without
     * parsing.
     */
    @Override
    public void delComment(String id, String replyId, final OnStringListener listener) {
        final String alias = RequestTAG.DELETE_COMMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + id
                + "/reply/" + replyId + "/del"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, null, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Posts an answer-by-chat request to user uid. type is turned into text with "" + type, e.g. 3
     * becomes "3", and content is sent only when topic is non-empty.
     */
    @Override
    public void answerChat(String uid, int type, String topic, final OnChatAnswerListener listener) {
        final String alias = RequestTAG.ANSWER_CHAT;
        String url = Constants.getInstance().getRMUrl() + "/api/user/" + uid
                + "/answer_bychat"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestParams params = new RequestParams();
        params.put("type", "" + type);
        if (StringUtils.isNotNullOrEmpty(topic)) {
            params.put("content", topic);
        }
        RequestUtils.post(alias, url, ChatAnswerBean.class, params,
                new JavaBeanResponseCallback<ChatAnswerBean>() {

                    @Override
                    public void requestSuccess(ChatAnswerBean bean) {
                        listener.onChatAnswerSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onChatAnswerError();
                    }
                });
    }

    /**
     * Deletes mmd mmdId by a POST with no form data, reporting the raw response string or a bare
     * error.
     */
    @Override
    public void delMemeda(String mmdId, final OnStringListener listener) {
        final String alias = RequestTAG.DELETE_MMD_VIDEO;
        String url = Constants.getInstance().getRMUrl() + "/api/mmd/" + mmdId
                + "/del" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, null, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {
                listener.onSuccess(response);

            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Publishes an sk post from a VideoInfo. It refreshes the coordinates, builds a JSON body with
     * content, place name, album flag, a nested video object and optional location and group, then
     * posts it to "/api/sk/add".
     */
    @Override
    public void addMoment(VideoInfo videoInfo, final OnAddMomentListener listener) {
        getPosition();
        final String alias = RequestTAG.UPLOAD_MOMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/add"
                + RequestUrl.getInstance().makeUrlSuffix();
        String label = videoInfo.getLabelId();
        JSONObject json = new JSONObject();
        try {
            json.put("content", videoInfo.getContent());
            json.put("loc_name", videoInfo.getLocation());
            // from_album comes straight from isFromAlbum and goes out as a JSON boolean.
            json.put("from_album", videoInfo.isFromAlbum());

            JSONObject videoJo = new JSONObject();
            videoJo.put("cover_url", videoInfo.getPicUrl());
            videoJo.put("video_url", videoInfo.getVideoUrl());
            // Unlike the answer calls, time here is the video time, and width and height are
            // included in the video object.
            videoJo.put("time", videoInfo.getVideoTime());
            videoJo.put("width", videoInfo.getWidth());
            videoJo.put("height", videoInfo.getHeight());

            json.put("video", videoJo);

            if (latitude != 0 || longitude != 0) {
                JSONArray locationArray = new JSONArray();
                locationArray.put(longitude);
                locationArray.put(latitude);
                json.put("loc", locationArray);
            }

            // Only one group fits here: a non-empty label id becomes a one-element "groups" array,
            // so "12" gives [{"id":"12"}].
            if (StringUtils.isNotNullOrEmpty(label)) {
                JSONArray labelArray = new JSONArray();
                JSONObject labelObj = new JSONObject();
                labelObj.put("id", label);
                labelArray.put(labelObj);
                json.put("groups", labelArray);
            }
        } catch (JSONException e) {
            // After a JSON failure the stack trace is printed, and the request still goes out with
            // the fields set so far.
            e.printStackTrace();
        }
        RequestUtils.postJson(alias, url, AddMomentBean.class, json,
                new JavaBeanResponseCallback<AddMomentBean>() {

                    @Override
                    public void requestSuccess(AddMomentBean bean) {
                        listener.onAddMomentSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // Unlike the other listeners here, this one receives the VolleyError
                        // itself and so can inspect the failure.
                        listener.onAddMomentError(error);
                    }
                });
    }

    /**
     * Publishes a prebuilt Moment: its JSON form from JsonUtils.toJson is reparsed into a
     * JSONObject and posted to the same "/api/sk/add" endpoint. getPosition is not called, so any
     * location must already be in the Moment.
     */
    public void addMoment(Moment moment, OnAddMomentListener listener) {
        try {
            // If the serialized text cannot be parsed, the catch below prints the trace and no
            // request is made, so neither listener method runs.
            JSONObject jsonObject = new JSONObject(JsonUtils.toJson(moment));
            final String alias = RequestTAG.UPLOAD_MOMENT;
            String url = Constants.getInstance().getRMUrl() + "/api/sk/add"
                    + RequestUrl.getInstance().makeUrlSuffix();


            RequestUtils.postJson(alias, url, AddMomentBean.class, jsonObject,
                    new JavaBeanResponseCallback<AddMomentBean>() {

                        @Override
                        public void requestSuccess(AddMomentBean bean) {
                            listener.onAddMomentSuccess(bean);
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            listener.onAddMomentError(error);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged-in sk detail from "/api/sk/{id}/detail". getNLMomentDetail is the same request
     * without "/api".
     */
    @Override
    public void getMomentDetail(String momentId,
                                final OnMomentDetailListener listener) {
        final String alias = RequestTAG.GET_MOMENT_INFO;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/"
                + momentId + "/detail"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MomentDetailBean.class,
                new JavaBeanResponseCallback<MomentDetailBean>() {

                    @Override
                    public void requestSuccess(MomentDetailBean bean) {
                        listener.onMomentDetailSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMomentDetailError();
                    }
                });
    }

    /**
     * Pages sk replies with lastId as the cursor, reusing MmdCommentBean and the comment-list
     * listener.
     */
    @Override
    public void getMomentComment(String momentId, String lastId,
                                 final OnCommentListListener listener) {
        final String alias = RequestTAG.GET_MOMENT_VIDEO_COMMENT_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/api/sk/" + momentId + "/replies"
                + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }

        RequestUtils.get(alias, url.toString(), MmdCommentBean.class,
                new JavaBeanResponseCallback<MmdCommentBean>() {

                    @Override
                    public void requestSuccess(MmdCommentBean bean) {
                        listener.onGetCommentListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetCommentListError();
                    }
                });
    }

    /**
     * Sends the same form fields as sendComment to the sk reply path; reply_which_reply is added
     * only for a non-empty replyId.
     */
    @Override
    public void sendMomentComment(String momentId, String content, String replyId,
                                  final OnSendComListener listener) {
        final String alias = RequestTAG.COMMENT_MOMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/" + momentId
                + "/reply" + RequestUrl.getInstance().makeUrlSuffix();

        RequestParams params = new RequestParams();
        params.put("content", content);
        if (StringUtils.isNotNullOrEmpty(replyId)) {
            params.put("reply_which_reply", replyId);
        }

        RequestUtils.post(alias, url, SendCommentBean.class, params,
                new JavaBeanResponseCallback<SendCommentBean>() {
                    @Override
                    public void requestSuccess(SendCommentBean bean) {
                        listener.onSendComSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSendComError();
                    }
                });
    }

    /**
     * Likes an sk post. As with setLike, a TaskFinishEvent is posted before onZanSuccess is
     * called.
     */
    @Override
    public void setMomentLike(String momentId, final OnZanListener listener) {
        final String alias = RequestTAG.APPRECIATE_MOMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/"
                + momentId + "/like"
                + RequestUrl.getInstance().makeUrlSuffix();

        RequestUtils.post(alias, url, ZanBean.class, null,
                new JavaBeanResponseCallback<ZanBean>() {

                    @Override
                    public void requestSuccess(ZanBean bean) {
                        EventBus.getDefault().post(new TaskFinishEvent());
                        listener.onZanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onZanError();
                    }
                });

    }

    /**
     * Undoes a like on an sk post; no EventBus event follows success.
     */
    @Override
    public void cancelMomentLike(String momentId, final OnZanListener listener) {
        final String alias = RequestTAG.CANCEL_COMMENT_APPRECIATE;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/"
                + momentId + "/unlike"
                + RequestUrl.getInstance().makeUrlSuffix();

        RequestUtils.post(alias, url, ZanBean.class, null,
                new JavaBeanResponseCallback<ZanBean>() {

                    @Override
                    public void requestSuccess(ZanBean bean) {
                        listener.onZanSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onZanError();
                    }
                });
    }

    /**
     * Requests tip payment info for an sk post, with the same channel and tip_price fields and
     * getPayResult parsing as getTipPaymentInfo.
     */
    @Override
    public void getMomentTipPaymentInfo(String momentId, String channel, String price,
                                        final OnResultListener listener) {
        final String alias = RequestTAG.GIVE_A_REWARD;
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        params.put("tip_price", price);
        String url = Constants.getInstance().getRMUrl() + "/api/sk/"
                + momentId + "/tip"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, params, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {
                ResultSuccess result = JsonUtils.getPayResult(response);
                listener.onSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });

    }

    /**
     * Unpaged sticker list from "/system/stickers2", requested without the "/api" prefix and
     * parsed into StickerBean.
     */
    @Override
    public void getStickerList(final OnStickersListListener listener) {
        final String alias = RequestTAG.GET_STICKER_LIST;
        String url = Constants.getInstance().getRMUrl() + "/system/stickers2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, StickerBean.class,
                new JavaBeanResponseCallback<StickerBean>() {

                    @Override
                    public void requestSuccess(StickerBean bean) {
                        listener.onStickersListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onStickersListError();
                    }
                });
    }

    /**
     * Unpaged group list from "/sk/groups2". getSKLabel2List reads "/sk/groups3" with paging into
     * a different bean.
     */
    @Override
    public void getSKLabelList(final OnSKLabelListListener listener) {
        final String alias = RequestTAG.GET_MOMENT_LABEL_LIST;
        String url = Constants.getInstance().getRMUrl() + "/sk/groups2"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MomentLabelBean.class,
                new JavaBeanResponseCallback<MomentLabelBean>() {

                    @Override
                    public void requestSuccess(MomentLabelBean bean) {
                        listener.onSKLabelListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSKLabelListError();
                    }
                });
    }

    /**
     * Cursor-paged group list; nothing is appended for the first page, when lastId is null or
     * empty.
     */
    @Override
    public void getSKLabel2List(String lastId, final OnSKLabel2ListListener listener) {
        final String alias = RequestTAG.GET_MOMENT_LABEL_LIST2;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/sk/groups3" + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }

        RequestUtils.get(alias, url.toString(), MomentLabel2Bean.class,
                new JavaBeanResponseCallback<MomentLabel2Bean>() {

                    @Override
                    public void requestSuccess(MomentLabel2Bean bean) {
                        listener.onSKLabel2ListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onSKLabel2ListError();
                    }
                });
    }

    /**
     * Tip ranking for an sk post, using the same two-cursor scheme and TipsListBean as
     * getTipsList.
     */
    @Override
    public void getMomentTipList(String momentId, String sortValue1, String sortValue2,
                                 final OnTipsListListener listener) {
        final String alias = RequestTAG.GET_MOMENT_REWARD_RANK_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/sk/" + momentId + "/tips" + RequestUrl.getInstance().makeUrlSuffix());

        if (StringUtils.isNotNullOrEmpty(sortValue1)) {
            url.append("&sort_value1=").append(sortValue1);
        }
        if (StringUtils.isNotNullOrEmpty(sortValue2)) {
            url.append("&sort_value2=").append(sortValue2);
        }

        RequestUtils.get(alias, url.toString(), TipsListBean.class,
                new JavaBeanResponseCallback<TipsListBean>() {

                    @Override
                    public void requestSuccess(TipsListBean bean) {
                        listener.onTipsListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onTipsListError();
                    }
                });
    }

    /**
     * Deletes reply replyId under sk post id and passes the raw response text to onSuccess.
     */
    @Override
    public void delMomentComment(String id, String replyId, final OnStringListener listener) {
        final String alias = RequestTAG.DELETE_MOMENT_COMMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/" + id
                + "/reply/" + replyId + "/del"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, null, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Deletes sk post id with a POST that carries no form data.
     */
    @Override
    public void delMoment(String id, final OnStringListener listener) {
        final String alias = RequestTAG.DELETE_MOMENT;
        String url = Constants.getInstance().getRMUrl() + "/api/sk/" + id
                + "/del" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(alias, url, null, new StringResponseCallback() {

            @Override
            public void requestSuccess(String response) {
                listener.onSuccess(response);

            }

            @Override
            public void requestError(VolleyError error) {
                listener.onError();
            }
        });
    }

    /**
     * Detail fetch for callers without login: "/mmd/{id}/detail" instead of the "/api" path, with
     * the same bean and listener methods as getDetailInfo.
     */
    @Override
    public void getNLDetailInfo(String mmId, final OnMmdDetailListener listener) {
        final String alias = RequestTAG.GET_LOGOUT_MMD_DETAIL;
        String url = Constants.getInstance().getRMUrl() + "/mmd/" + mmId
                + "/detail" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MmdDetailBean.class,
                new JavaBeanResponseCallback<MmdDetailBean>() {

                    @Override
                    public void requestSuccess(MmdDetailBean bean) {
                        listener.onMmdDetailSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMmdDetailError();
                    }
                });
    }

    /**
     * Login-free counterpart of getMomentDetail, on "/sk/{id}/detail".
     */
    @Override
    public void getNLMomentDetail(String momentId,
                                  final OnMomentDetailListener listener) {
        final String alias = RequestTAG.GET_LOGOUT_MOMENT_DETAIL;
        String url = Constants.getInstance().getRMUrl() + "/sk/"
                + momentId + "/detail"
                + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(alias, url, MomentDetailBean.class,
                new JavaBeanResponseCallback<MomentDetailBean>() {

                    @Override
                    public void requestSuccess(MomentDetailBean bean) {
                        listener.onMomentDetailSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onMomentDetailError();
                    }
                });
    }

    /**
     * Login-free mmd reply paging on "/mmd/{id}/replies", with the same cursor rule as
     * getCommentList.
     */
    @Override
    public void getNLCommentList(String id, String lastId,
                                 final OnCommentListListener listener) {
        final String alias = RequestTAG.GET_LOGOUT_COMMENT_LIST;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/mmd/"
                + id
                + "/replies"
                + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }
        RequestUtils.get(alias, url.toString(), MmdCommentBean.class,
                new JavaBeanResponseCallback<MmdCommentBean>() {
                    @Override
                    public void requestSuccess(MmdCommentBean bean) {
                        listener.onGetCommentListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetCommentListError();
                    }
                });
    }

    /**
     * Login-free sk reply paging on "/sk/{id}/replies"; the cursor is sent only when lastId is
     * non-empty.
     */
    @Override
    public void getNLMomentComment(String momentId, String lastId,
                                   final OnCommentListListener listener) {
        final String alias = RequestTAG.GET_LOGOUT_MOMENT_COMMENT;
        StringBuilder url = new StringBuilder(Constants.getInstance()
                .getRMUrl()
                + "/sk/" + momentId + "/replies"
                + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(lastId)) {
            url.append("&sort_value=").append(lastId);
        }
        RequestUtils.get(alias, url.toString(), MmdCommentBean.class,
                new JavaBeanResponseCallback<MmdCommentBean>() {

                    @Override
                    public void requestSuccess(MmdCommentBean bean) {
                        listener.onGetCommentListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGetCommentListError();
                    }
                });
    }

    /**
     * Fetches the tips_front list of an mmd or sk post through a path that has no login variant:
     * isMoment true uses "/sk/", false uses "/mmd/".
     */
    @Override
    public void getTipsListThree(String id, boolean isMoment,final OnTopThreeListener listener) {
        final String alias = RequestTAG.GET_TOP_REWARD_LIST;
        StringBuilder url = new StringBuilder();
        // Both branches append the same pieces in the same order and differ only in the path
        // segment, so id "9" gives base + "/sk/9/tips_front" + suffix.
        if (isMoment) {
            url.append(Constants.getInstance().getRMUrl());
            url.append("/sk/");
            url.append(id);
            url.append("/tips_front");
            url.append(RequestUrl.getInstance().makeUrlSuffix());
        } else {
            url.append(Constants.getInstance().getRMUrl());
            url.append("/mmd/");
            url.append(id);
            url.append("/tips_front");
            url.append(RequestUrl.getInstance().makeUrlSuffix());
        }

        RequestUtils.get(alias, url.toString(), TipsThreeBean.class,
                new JavaBeanResponseCallback<TipsThreeBean>() {

                    @Override
                    public void requestSuccess(TipsThreeBean bean) {
                        listener.onTipsThreeSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onTipsThreeError();
                    }
                });
    }

    /**
     * Increments the browse count of an mmd or sk post; there is no listener, and the result is
     * not reported.
     */
    public void addBrowserCount(String id, int type) {
        final String alias = RequestTAG.ADD_BROWSER_COUNT;
        StringBuilder url = new StringBuilder();
        // type 1 selects "/mmd/", and any other value, e.g. 0 or 2, selects "/sk/".
        // getTipsListThree makes the same choice with a boolean that marks the sk case.
        if (type == 1) {
            url.append(Constants.getInstance().getRMUrl());
            url.append("/mmd/");
            url.append(id);
            url.append("/browser_count/inc");
            url.append(RequestUrl.getInstance().makeUrlSuffix());
        } else {
            url.append(Constants.getInstance().getRMUrl());
            url.append("/sk/");
            url.append(id);
            url.append("/browser_count/inc");
            url.append(RequestUrl.getInstance().makeUrlSuffix());
        }
        // Null params mean a bare POST. Both callbacks are empty, so the request is sent with no
        // follow-up on success or failure.
        RequestUtils.post(alias, url.toString(), null, new StringResponseCallback() {
            @Override
            public void requestSuccess(String response) {

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }
}
