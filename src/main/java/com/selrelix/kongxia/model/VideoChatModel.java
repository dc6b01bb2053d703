/*
 * Groups the app's video-chat server calls. Each method builds a URL through the RequestUrl
 * singleton and, where needed, fills a RequestParams form. It then hands both to RequestUtils.get
 * or post, along with a RequestTAG and the bean class the reply is parsed into for the caller's
 * callback. The class keeps no per-call state, so callers decide any ordering between the begin,
 * status, heartbeat and end calls.
 */
package com.selrelix.kongxia.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.EndCallBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.VideoCallChannelBean;
import com.selrelix.kongxia.model.bean.VideoChatUsersBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;

public class VideoChatModel {

    /**
     * Int codes exposed for callers; nothing in this class reads them itself.
     */
    public static final int CHAT_TYPE_CANCEL = 100;
    public static final int CHAT_TYPE_DENY = 101;
    public static final int CHAT_TYPE_BUSY = 102;
    public static final int CHAT_TYPE_ANSWER = 104;


    /**
     * Created eagerly when the class loads, and the private constructor stops other instances, so
     * every getInstance call returns this one object.
     */
    private static VideoChatModel instance = new VideoChatModel();

    public static VideoChatModel getInstance() {
        return instance;
    }

    private VideoChatModel() {

    }

    /**
     * Requests channel data for uid with by_mcoin fixed to true, parsing the reply as
     * VideoCallChannelBean.
     */
    public void getVideoCallChannelInfo(String uid, String receiveId, JavaBeanResponseCallback<VideoCallChannelBean> callback) {
        String url;
        // A null or empty receiveId sends only uid and by_mcoin; otherwise pdreceive_id is added,
        // e.g. uid "7" and receiveId "9" give keys uid, by_mcoin, pdreceive_id with values 7,
        // true, 9. The arrays pair up by position, so keys and values must stay in the same order.
        if (TextUtils.isEmpty(receiveId)) {
            url = RequestUrl.getInstance().makeGETUrl("/api/channel_key", new String[]{"uid", "by_mcoin"}, new String[]{uid, "true"});
        } else {
            url = RequestUrl.getInstance().makeGETUrl("/api/channel_key", new String[]{"uid", "by_mcoin", "pdreceive_id"}, new String[]{uid, "true", receiveId});
        }
        RequestUtils.get(RequestTAG.GET_VIDEO_CALL_CHANNEL, url, VideoCallChannelBean.class, callback);
    }

    /**
     * RequestUrl derives the begin URL from ctx, and only room_name is posted.
     */
    public void informSerVerVideoChatBegin(Context ctx, String room_name, JavaBeanResponseCallback<BaseBean> callback) {
        String url = RequestUrl.getInstance().getUrlForBeginVideoChat(ctx);
        RequestParams params = new RequestParams();
        params.put("room_name", room_name);
        RequestUtils.post(RequestTAG.INFO_SERVER_VIDEO_CALL_BEGIN, url, BaseBean.class, params, callback);
    }


    public void informServerVideoChatEnd(Context ctx, String roomName, int action_type, JavaBeanResponseCallback<EndCallBean> callback) {
        String url = RequestUrl.getInstance().getUrlForFinishVideoChat(ctx);
        RequestParams params = new RequestParams();
        params.put("room_name", roomName);
        // The action_type argument goes out under the key cancel_by, next to room_name.
        params.put("cancel_by", action_type);
        RequestUtils.post(RequestTAG.INFO_SERVER_VIDEO_CALL_END, url, EndCallBean.class, params, callback);
    }

    public void getMyBalanceAndTargetUserInfo(Context ctx, String targetUserId, JavaBeanResponseCallback<VideoChatUsersBean> callback) {
        String url = RequestUrl.getInstance().getUrlForEndVideoUserInfo(ctx, targetUserId);
        RequestUtils.get(RequestTAG.GET_END_VIDEO_USER_INFO, url, VideoChatUsersBean.class, callback);
    }

    /**
     * 告诉服务器聊天状态
     */
    public void informServerVideoChatStatus(int type, String roomName, JavaBeanResponseCallback<BaseBean> callback) {

        // The room name is part of the URL rather than the form, and only type is sent as a field.
        String url = RequestUrl.getInstance().getUrlForUserVideoAction(roomName);
        RequestParams params = new RequestParams();
        params.put("type", type);
        RequestUtils.post(RequestTAG.INFO_SERVER_VIDEO_CHAT_STATUS, url, BaseBean.class, params, callback);
    }


    public void updateVideoRoomStatus(String media_id, String room_name, StringResponseCallback callback) {
        String url = RequestUrl.getInstance().getUrlForUpdateVideoRoomStatus(room_name);
        RequestParams params = new RequestParams();
        // media_id is sent under the form key type; this post overload takes no bean class and
        // uses a StringResponseCallback.
        params.put("type", media_id);
        RequestUtils.post(RequestTAG.UPDATE_ROOM_STATUS, url, params, callback);
    }

    /**
     * @param roomId  房间
     * @param content 内容
     * @param bad     举报动态
     */
    public void videoChatReport(String roomId, String content, boolean bad, String room, JavaBeanResponseCallback<BaseBean> callback) {
        Log.d(RequestTAG.VIDEO_CHAT_REPORT.name(),"videoChatReport: "+bad +" content "+ content);
        // bad true maps to report_status 2, false to 1.
        int status = bad ? 2 : 1;
        // roomId only shapes the URL, while the separate room argument travels in the form with
        // content.
        String url = RequestUrl.getInstance().getUrlForVideoReport(roomId);
        RequestParams params = new RequestParams();
        params.put("report_status", status);
        params.put("content", content);
        params.put("room", room);
        RequestUtils.post(RequestTAG.VIDEO_CHAT_REPORT, url, BaseBean.class, params, callback);
    }

    public void follow(String uid, JavaBeanResponseCallback<FollowBean> callback) {
        String url = RequestUrl.getInstance().getUrlForVideoFollow(uid);
        // Params are null, so the uid reaches the server only through the URL.
        RequestUtils.post(RequestTAG.FOLLOW_SOMEBODY, url, FollowBean.class, null, callback);
    }

    public void cancelFollow(String uid, JavaBeanResponseCallback<FollowBean> callback) {
        String url = RequestUrl.getInstance().getUrlForVideoCancelFollow(uid);
        RequestUtils.post(RequestTAG.FOLLOW_SOMEBODY, url, FollowBean.class, null, callback);
    }

    /**
     * 删除录像
     */
    public void deleteRecord(Context ctx, String recordId, JavaBeanResponseCallback<BaseBean> callback) {
        // ctx is not used; the record id goes into the URL and no form is sent.
        String url = RequestUrl.getInstance().getUrlForDeleteRecord(recordId);
        RequestUtils.post(RequestTAG.DELETE_VIDEO_CHAT_RECORD, url, BaseBean.class, null, callback);
    }


    /**
     * 发起私聊视频
     *
     * @param tuid
     */
    public void inviteVideo(String tuid) {
        String url = RequestUrl.getInstance().inviteVideo();
        RequestParams params = new RequestParams();
        params.put("touid", tuid);
        // A null callback is passed, so this method gives its caller no way to see the server's
        // reply.
        RequestUtils.post(RequestTAG.INVITE_VIDEO, url, BaseBean.class, params, null);
    }

    public void keepVideoChatHeartBeat(String roomId, JavaBeanResponseCallback<BaseBean> callback) {
        String url = RequestUrl.getInstance().getUrlForVideoChatHeartBeat(roomId);
        RequestUtils.post(RequestTAG.KEEP_VIDEO_CHAT_HEART_BEAT, url, BaseBean.class, null, callback);
    }

}
