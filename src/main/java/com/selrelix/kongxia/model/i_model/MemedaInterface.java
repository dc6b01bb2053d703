package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.bean.LabelBean;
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
import com.selrelix.kongxia.model.i_view.OnZanListener;

import java.util.List;

/**
 * Calls are asynchronous and report through the listener passed last. setShareSuccess is the
 * exception and takes no listener.
 */
public interface MemedaInterface {
    void GetQuestions(OnMmdLabelListener onMmdLabelListener); //公开问题列表

    void GetPrivateQuestions(OnMmdLabelListener onMmdLabelListener); //非公开问题列表

    /**
     * Positional parameters with several adjacent Strings (content, mVideoUrl, extra), so a
     * swapped argument still compiles.
     */
    void AddMemeda(int finalMmdType, String content, String mVideoUrl, List<LabelBean> mLabelBeans, String extra, int number, boolean isPrivate, OnMmdInfoListener onMmdInfoListener);

    void GetMmdLabel(OnMmdLabelListener onMmdLabelListener);

    void delMemeda(String mBeanId, OnStringListener onStringListener);

    /**
     * page is an int here, while getTrendList and the comment and tip lists take it as a String.
     */
    void getMemedaList(int page, String label, OnMemedaListOnListener onMemedaListOnListener);

    void getDetailInfo(String mVideoId, OnMmdDetailListener onMmdDetailListener);

    void getNLDetailInfo(String mVideoId, OnMmdDetailListener onMmdDetailListener);

    void sendComment(String videoId, String content, String toUserId, OnSendComListener onSendComListener);

    void delComment(String videoBeanId, String commentId, OnStringListener onStringListener);

    /**
     * Same parameters as getDiscoverListNoLogin, so only the method name selects the variant.
     */
    void getDiscoverList(int page, boolean isNeedRefresh, String selectId, String search, String filter, OnTrendListOnListener onTrendListOnListener);

    void getDiscoverListNoLogin(int page, boolean isNeedRefresh, String selectId, String search, String filter, OnTrendListOnListener onTrendListOnListener);

    /**
     * userId comes before page, and both are Strings, so swapping them compiles silently.
     */
    void getTrendList(String userId, String page, OnTrendListOnListener onTrendListOnListener);

    void getHotTrendList(String userId, OnTrendListOnListener onTrendListOnListener);

    void getMomentDetail(String videoBeanId, OnMomentDetailListener onMomentDetailListener);

    void getNLMomentDetail(String videoBeanId, OnMomentDetailListener onMomentDetailListener);

    void sendMomentComment(String videoBeanId, String content, String toUserId, OnSendComListener onSendComListener);

    void addMoment(VideoInfo videoInfo, OnAddMomentListener onAddMomentListener);

    void setMomentLike(String videoBeanId, OnZanListener onZanListener);

    void cancelMomentLike(String videoBeanId, OnZanListener onZanListener);

    void getMomentComment(String videoBeanId, String page, OnCommentListListener onCommentListListener);

    void getNLMomentComment(String videoBeanId, String page, OnCommentListListener onCommentListListener);

    void delMomentComment(String videoBeanId, String commentId, OnStringListener onStringListener);

    /**
     * No listener is passed, so the caller gets no success or failure signal.
     */
    void setShareSuccess(String id);

    void delMoment(String id, OnStringListener onStringListener);

    void getCommentList(String videoId, String page, OnCommentListListener onCommentListListener);

    void getNLCommentList(String videoId, String page, OnCommentListListener onCommentListListener);

    /**
     * setLike and cancelLike share OnZanListener, so the method name alone decides the direction.
     */
    void setLike(String id, OnZanListener onZanListener);

    void cancelLike(String id, OnZanListener onZanListener);

    void getSKLabel2List(String label, OnSKLabel2ListListener onSKLabel2ListListener);

    void getSKLabelList(OnSKLabelListListener onSKLabelListListener);

    void getStickerList(OnStickersListListener onStickersListListener);

    void getLabelVideoList(String id, String page, OnTrendListOnListener onTrendListOnListener);

    void upLoadMMDVideo(VideoInfo videoInfo, OnAnswerListener onAnswerListener);

    void updateMMDVideo(VideoInfo videoInfo, OnAnswerListener onAnswerListener);

    /**
     * type is a String here, while answerChat takes type as an int.
     */
    void GetPaymentMemeda(String memedaId, String type, OnResultListener onResultListener);

    void getTipPaymentInfo(String id, String totalFee, String type, OnResultListener onResultListener);

    /**
     * page and pageSize are Strings, so callers must format numbers before passing them.
     */
    void getTipsList(String id, String page, String pageSize, OnTipsListListener onTipsListListener);

    /**
     * type is an int here, unlike the String type taken by the payment calls.
     */
    void answerChat(String mMmdId, int type, String content, OnChatAnswerListener onChatAnswerListener);

    void getMomentTipList(String momentId, String page, String pageSize, OnTipsListListener onTipsListListener);

    void getTotalTipsList(String id, String page, String pageSize, OnTipsListListener onTipsListListener);

    //Memeda Moments
    void getMomentTipPaymentInfo(String momentId, String totalFee, String paymentType, OnResultListener onResultListener);

    /**
     * Differs from the other tip lists by taking a boolean instead of page and pageSize.
     */
    void getTipsListThree(String mBeanId, boolean mIsMine, OnTopThreeListener onTopThreeListener);

    /**
     * type and page are both Strings, and swapping them compiles.
     */
    void getDisFamousList(String type,String page, OnDisFamousListener onDisFamousListener);

    void getDisFamousListNoLogin(String type,String page, OnDisFamousListener onDisFamousListener);


}
