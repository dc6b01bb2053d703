/*
 * Declares the asynchronous operations for mmd posts, moments, comments, likes, tips, payments,
 * discovery lists and label or sticker lists. Every method returns void, and results come back
 * through the listener passed last; paged lists take the lastId String of the previous page.
 * Several reads come in pairs, where the NL-prefixed or NoLogin variant takes the same parameter
 * types as its partner. setShareSuccess is the only method with no listener, so its caller
 * receives no result from it.
 */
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

public interface MemedaInterface {
    void GetQuestions(OnMmdLabelListener onMmdLabelListener); //公开问题列表

    void GetPrivateQuestions(OnMmdLabelListener onMmdLabelListener); //非公开问题列表

    /**
     * Positional parameters with adjacent Strings (topic, content), so a swapped argument still
     * compiles.
     */
    void AddMemeda(int type, String topic, String content, List<LabelBean> labels, String tips, int isPublic, boolean isAnonymous, OnMmdInfoListener onMmdInfoListener);

    /**
     * GetQuestions, GetPrivateQuestions and GetMmdLabel all report through OnMmdLabelListener, so
     * one listener implementation can serve all three.
     */
    void GetMmdLabel(OnMmdLabelListener onMmdLabelListener);

    /**
     * Each deletion call here (delMemeda, delComment, delMomentComment, delMoment) reports through
     * OnStringListener.
     */
    void delMemeda(String mmdId, OnStringListener onStringListener);

    /**
     * queryType is an int. Paging goes by the String lastId, as in getTrendList and the comment
     * lists.
     */
    void getMemedaList(int queryType, String lastId, OnMemedaListOnListener onMemedaListOnListener);

    /**
     * getDetailInfo and getNLDetailInfo share OnMmdDetailListener and a single String id, named
     * mmdId here and mmId in the NL variant.
     */
    void getDetailInfo(String mmdId, OnMmdDetailListener onMmdDetailListener);

    void getNLDetailInfo(String mmId, OnMmdDetailListener onMmdDetailListener);

    /**
     * replyId comes last after content, the same order sendMomentComment uses, and both report
     * through OnSendComListener.
     */
    void sendComment(String id, String content, String replyId, OnSendComListener onSendComListener);

    /**
     * Takes the comment id then replyId, the same shape as delMomentComment.
     */
    void delComment(String id, String replyId, OnStringListener onStringListener);

    /**
     * Three adjacent Strings (groupId, sortValue1, sortValue2) follow the int and boolean, so
     * swapping any two of them compiles.
     */
    void getDiscoverList(int type, boolean isLimit, String groupId, String sortValue1, String sortValue2, OnTrendListOnListener onTrendListOnListener);

    /**
     * Same parameters as getDiscoverList, so only the method name selects the no-login variant.
     */
    void getDiscoverListNoLogin(int type, boolean isLimit, String groupId, String sortValue1, String sortValue2, OnTrendListOnListener onTrendListOnListener);

    /**
     * uid comes before lastId, and both are Strings, so swapping them compiles silently.
     */
    void getTrendList(String uid, String lastId, OnTrendListOnListener onTrendListOnListener);

    /**
     * Takes only uid with no lastId, unlike getTrendList.
     */
    void getHotTrendList(String uid, OnTrendListOnListener onTrendListOnListener);

    /**
     * getMomentDetail and getNLMomentDetail share the same momentId and OnMomentDetailListener.
     */
    void getMomentDetail(String momentId, OnMomentDetailListener onMomentDetailListener);

    void getNLMomentDetail(String momentId, OnMomentDetailListener onMomentDetailListener);

    void sendMomentComment(String momentId, String content, String replyId, OnSendComListener onSendComListener);

    /**
     * Takes a whole VideoInfo from the greendao package rather than separate fields.
     */
    void addMoment(VideoInfo videoInfo, OnAddMomentListener onAddMomentListener);

    /**
     * setMomentLike and cancelMomentLike have the same signature, so only the chosen method
     * decides whether the like is added or removed.
     */
    void setMomentLike(String momentId, OnZanListener onZanListener);

    void cancelMomentLike(String momentId, OnZanListener onZanListener);

    /**
     * momentId comes before lastId, both Strings, so a swap compiles.
     */
    void getMomentComment(String momentId, String lastId, OnCommentListListener onCommentListListener);

    void getNLMomentComment(String momentId, String lastId, OnCommentListListener onCommentListListener);

    void delMomentComment(String id, String replyId, OnStringListener onStringListener);

    /**
     * With no listener, the caller gets neither a result nor an error from this call.
     */
    void setShareSuccess(String mmdId);

    void delMoment(String id, OnStringListener onStringListener);

    /**
     * getCommentList and getNLCommentList page by lastId after the post id and report through
     * OnCommentListListener.
     */
    void getCommentList(String id, String lastId, OnCommentListListener onCommentListListener);

    void getNLCommentList(String id, String lastId, OnCommentListListener onCommentListListener);

    /**
     * setLike and cancelLike share mmdId and OnZanListener, so only the method name sets the
     * direction.
     */
    void setLike(String mmdId, OnZanListener onZanListener);

    void cancelLike(String mmdId, OnZanListener onZanListener);

    /**
     * Pages by lastId, while getSKLabelList and getStickerList take no paging argument.
     */
    void getSKLabel2List(String lastId, OnSKLabel2ListListener onSKLabel2ListListener);

    void getSKLabelList(OnSKLabelListListener onSKLabelListListener);

    void getStickerList(OnStickersListListener onStickersListListener);

    /**
     * groupId then sortValue, both Strings.
     */
    void getLabelVideoList(String groupId, String sortValue, OnTrendListOnListener onTrendListOnListener);

    /**
     * upLoadMMDVideo and updateMMDVideo have identical signatures, so only the name chooses upload
     * or update.
     */
    void upLoadMMDVideo(VideoInfo info, OnAnswerListener onAnswerListener);

    void updateMMDVideo(VideoInfo info, OnAnswerListener onAnswerListener);

    /**
     * channel is a String here, while answerChat takes type as an int.
     */
    void GetPaymentMemeda(String mmId, String channel, OnResultListener onResultListener);

    /**
     * mmdId, channel and price are all Strings, so price must be formatted before the call;
     * getMomentTipPaymentInfo has the same shape for moments.
     */
    void getTipPaymentInfo(String mmdId, String channel, String price, OnResultListener onResultListener);

    /**
     * sortValue1 and sortValue2 are Strings, so callers must format numbers before passing them.
     */
    void getTipsList(String mmdId, String sortValue1, String sortValue2, OnTipsListListener onTipsListListener);

    /**
     * type is an int here, unlike the String channel taken by the payment calls.
     */
    void answerChat(String uid, int type, String topic, OnChatAnswerListener onChatAnswerListener);

    /**
     * Same three-String shape as getTipsList, keyed by momentId instead of mmdId.
     */
    void getMomentTipList(String momentId, String sortValue1, String sortValue2, OnTipsListListener onTipsListListener);

    /**
     * Same three-String shape again, keyed by userId.
     */
    void getTotalTipsList(String userId, String sortValue1, String sortValue2, OnTipsListListener onTipsListListener);

    //Memeda Moments
    void getMomentTipPaymentInfo(String momentId, String channel, String price, OnResultListener onResultListener);

    /**
     * Differs from the other tip lists by taking a boolean instead of sortValue1 and sortValue2.
     */
    void getTipsListThree(String id, boolean isMoment, OnTopThreeListener onTopThreeListener);

    /**
     * lastId and floatValue are both Strings, and swapping them compiles.
     */
    void getDisFamousList(String lastId,String floatValue, OnDisFamousListener onDisFamousListener);

    /**
     * Same types as getDisFamousList, though its second String is named intervalValue rather than
     * floatValue.
     */
    void getDisFamousListNoLogin(String lastId,String intervalValue, OnDisFamousListener onDisFamousListener);


}
