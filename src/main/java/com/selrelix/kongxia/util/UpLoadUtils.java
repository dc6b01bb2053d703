/*
 * Uploads images, videos and voice recordings to Qiniu cloud storage through one shared
 * UploadManager, then registers the stored keys with the app's server as photos, moments or mmd
 * videos. getInstance must run first: it builds the static UploadManager that every put call here
 * uses, and points it at Constants.UPLOAD_URL when that is set. Video uploads run as a chain of
 * callbacks: post an ongoing notification with id 1001, upload the cover, upload the video, then
 * submit a moment or mmd through MemedaModel. Each step writes a numeric status on the VideoInfo
 * row through DBManager, and reUpload reads that status to resume from the step that failed.
 * Upload state is shared with TabHostMainActivity through its static isUploadVideo, mmdIdList and
 * refreshMmdList fields.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.AddMomentBean;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.PhotoUrlBean;
import com.selrelix.kongxia.model.bean.UploadVideoResponseBean;
import com.selrelix.kongxia.model.i_view.OnAddMomentListener;
import com.selrelix.kongxia.model.i_view.OnAnswerListener;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.example.shy.toast.MyToast;
import com.example.shy.toast.SnackbarToast;
import com.orhanobut.logger.Logger;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance. Both static fields are created lazily and nothing here
 * resets them, so every caller shares one UploadManager and its endpoint configuration for as long
 * as the process lives.
 */
public class UpLoadUtils {

    private static UpLoadUtils upLoadUtils;
    /**
     * Built once by getInstance. If Constants.UPLOAD_URL changes afterwards, the manager is not
     * rebuilt, because both branches first require it to be null.
     */
    private static UploadManager uploadManager;

    /**
     * Returns the shared instance and, on first use, also creates the shared UploadManager. The
     * upload methods read the static uploadManager directly, so getInstance must have run before
     * any of them is called.
     */
    public static UpLoadUtils getInstance() {
        if (upLoadUtils == null) {
            upLoadUtils = new UpLoadUtils();
        }
        // With no UPLOAD_URL, the SDK's default configuration and zone are used. Otherwise the
        // URL's scheme and authority decide where uploads go.
        if (uploadManager == null && Constants.UPLOAD_URL == null) {
            uploadManager = new UploadManager();
        } else if (uploadManager == null) {
            // Uploads go to the host of the setting, so the SDK's upload log has none of Qiniu's to go to.
            com.qiniu.android.collect.Config.isUpload = false;
            Uri host = Uri.parse(Constants.UPLOAD_URL);
            // HTTPS is chosen only when the scheme equals the lowercase string "https".
            // getEncodedAuthority keeps any port, so a URL with a host and port 8443 gives a zone
            // whose single upload host is "host:8443".
            uploadManager = new UploadManager(new Configuration.Builder().useHttps("https".equals(host.getScheme()))
                    .zone(new FixedZone(new String[]{host.getEncodedAuthority()})).build());
        }
        return upLoadUtils;
    }

    /**
     * Uploads image bytes under a generated ".jpg" key, then resolves the stored key through
     * getUrl. The handler therefore gets the server's photo id, url and status rather than the
     * storage key. A null response, or one without "key", reports ("", "", 0).
     */
    public void QNput(byte[] data, final OnUpCompletionHandler handler) {
        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            // A logged-in user's key is the user id followed by the millisecond clock, joined as
            // text. For example, user id "42" at clock 1234 gives "421234.jpg".
            key = USER_ID + System.currentTimeMillis() + ".jpg";
        } else {
            // Without a user id, all operands before ".jpg" are numbers, so they are added, not
            // joined. nextInt gives 0 to 999998; the modulo by 900000 folds it to 0 to 899999, and
            // adding 100000 gives 100000 to 999999. For example, 950000 becomes 50000, then
            // 150000. That sum is then added to the millisecond clock, and ".jpg" is appended to
            // the result.
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".jpg";
        }

        // The token is read from preferences on each call, so a refreshed "upload_token" applies
        // to the next upload. The final null means default upload options, with no progress
        // callback.
        uploadManager.put(data, key, PreferencesSaver.getStringAttr("upload_token"), new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (jsonObject != null) {
                            try {
                                // getString throws when the response has no "key" field. That
                                // lands in the catch, which reports failure to the handler.
                                String getKey = jsonObject.getString("key");

                                getUrl(getKey, handler);

                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.onUpCompletion("", "", 0);
                            }
                        } else {
                            handler.onUpCompletion("", "", 0);
                        }
                    }
                },
                null);

    }

    /**
     * 上传图片数据到七牛
     */
    public void uploadPhotoToQiniuCloud(byte[] file, final OnUpCompletionHandler handler) {
        // Unlike QNput, this passes the storage key itself to the handler, with an empty url and
        // status 0. No server lookup follows.
        String user_id = PreferencesSaver.getStringAttr("user_id");
        String uploadToken = PreferencesSaver.getStringAttr("upload_token");

        String key;
        if (StringUtils.isNotNullOrEmpty(user_id)) {
            key = user_id + System.currentTimeMillis() + ".jpg";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".jpg";
        }

        // key1 is the key the SDK was asked to store under. The handler instead gets the key
        // echoed in the response body.
        uploadManager.put(file, key, uploadToken, (key1, info, response) -> {
            if (response != null) {
                Logger.d("response===>" + response + " key==> " + key1 + " info==> " + info);
                try {
                    String getKey = response.getString("key");
                    if (StringUtils.isNotNullOrEmpty(getKey)) {
                        handler.onUpCompletion(getKey, "", 0);
                    } else {
                        ToastManager.showLongToast("错误信息：" + info.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onUpCompletion("", "", 0);
                }
            } else {
                ToastManager.showLongToast("response为空");
                handler.onUpCompletion("", "", 0);
            }
        }, null);
    }

    /**
     * Uploads a video file under a ".mp4" key built the same way as the image keys. On success the
     * handler gets the key with an empty url.
     */
    public void uploadFileToQiniuCloud(File file, final OnUpCompletionHandler handler) {

        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            key = USER_ID + System.currentTimeMillis() + ".mp4";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".mp4";
        }

        uploadManager.put(file, key, PreferencesSaver.getStringAttr("upload_token"), new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            try {
                                String getKey = response.getString("key");
                                if (StringUtils.isNotNullOrEmpty(getKey)) {

                                    handler.onUpCompletion(getKey, "", 0);
                                } else {
                                    // In this branch getKey is empty, so the first argument is
                                    // empty and the SDK's error text travels in the url argument.
                                    // Callers that only test the key still see a failure.
                                    handler.onUpCompletion(getKey, info.error, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.onUpCompletion("", "", 0);
                            }
                        } else {
                            handler.onUpCompletion("", "", 0);
                        }
                    }
                },
                null);

    }

    /**
     * Qn put 通过文件的路径
     */
    public void QNput(String path, final OnUpCompletionHandler handler) {
        // Same flow as the byte-array QNput, but the image is read from a file path. A response
        // without "key" reports failure through getUrl's failure shape, without a stack trace.
        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            key = USER_ID + System.currentTimeMillis() + ".jpg";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".jpg";
        }

        uploadManager.put(path, key, PreferencesSaver.getStringAttr("upload_token"), (s, responseInfo, jsonObject) -> {
            if (jsonObject != null) {
                try {
                    String getKey = jsonObject.getString("key");
                    getUrl(getKey, handler);
                } catch (JSONException e) {
                    handler.onUpCompletion("", "", 0);
                }
            } else {
                handler.onUpCompletion("", "", 0);
            }
        }, null);
    }

    /**
     * Path-based counterpart of the byte-array photo upload: the handler gets the raw storage key.
     * The video flows in this class use it for covers, and continue to the video only when that
     * key is non-empty.
     */
    public void uploadPhotoToQiniuCloud(String path, OnUpCompletionHandler handler) {

        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            key = USER_ID + System.currentTimeMillis() + ".jpg";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".jpg";
        }

        uploadManager.put(path, key, PreferencesSaver.getStringAttr("upload_token"), new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            try {
                                String getKey = response.getString("key");
                                if (StringUtils.isNotNullOrEmpty(getKey)) {

                                    handler.onUpCompletion(response.getString("key"), "", 0);
                                } else {
                                    ToastManager.showLongToast("错误信息：" + info.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.onUpCompletion("", "", 0);
                            }
                        } else {
                            handler.onUpCompletion("", "", 0);
                        }
                    }
                },
                null);
    }

    /**
     * 上传图片 七牛
     */
    public void uploadPhotoToQiniuCloud(Context context, String path, UpCompletionHandler handler) {
        // The caller's SDK handler is passed straight to put. It receives the SDK's key,
        // ResponseInfo and JSON response, and must check them itself.
        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            key = USER_ID + System.currentTimeMillis() + ".jpg";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".jpg";
        }
        uploadManager.put(path, key, PreferencesSaver.getStringAttr("upload_token"), handler, null);
    }

    /**
     * 返回 图片url
     */
    public void getUrl(String key, final OnUpCompletionHandler handler) {
        // Posts the storage key as the "url" parameter to the server's /api/photo endpoint, built
        // from the RM base url and RequestUrl's suffix. On success the handler gets the record's
        // id in the key slot, plus its url and status. A Volley error and a body without data both
        // report ("", "", 0).
        RequestParams requestParams = new RequestParams();
        requestParams.put("url", key);
        String getUrl = Constants.getInstance().getRMUrl() + "/api/photo" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GET_PHOTO_URL_BY_KEY, getUrl, PhotoUrlBean.class, requestParams, new JavaBeanResponseCallback<PhotoUrlBean>() {
            @Override
            public void requestSuccess(PhotoUrlBean response) {
                // Both the bean and its data are checked, since a successful HTTP reply can still
                // carry no data object.
                if (response != null && response.getData() != null) {
                    handler.onUpCompletion(response.getData().getId(), response.getData().getUrl(), response.getData().getStatus());
                } else {
                    //获取url失败
                    handler.onUpCompletion("", "", 0);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                //获取url失败
                handler.onUpCompletion("", "", 0);
            }
        });
    }


    /**
     * 人工审核 post 图片url
     */
    public void postManualReview(String key, JavaBeanResponseCallback<BaseBean> javaBeanResponseCallback) {
        // Uses the same endpoint and request tag as getUrl, with an extra "type" of 1. The raw
        // BaseBean goes to the caller's callback, which has to handle both success and error
        // itself.
        RequestParams requestParams = new RequestParams();
        requestParams.put("url", key);
        requestParams.put("type", 1);
        String getUrl = Constants.getInstance().getRMUrl() + "/api/photo" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GET_PHOTO_URL_BY_KEY, getUrl, BaseBean.class, requestParams, javaBeanResponseCallback);
    }

    /**
     * 返回 图片url
     */
    public void getUrlJustKey(String key, final OnUpCompletionHandler handler) {
        // Behaves like getUrl on success and on Volley errors. When the body has no data, failure
        // is reported only if the bean is null or getError() is non-null.
        RequestParams requestParams = new RequestParams();
        requestParams.put("url", key);
        String getUrl = Constants.getInstance().getRMUrl() + "/api/photo" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GET_PHOTO_URL_BY_KEY, getUrl, PhotoUrlBean.class, requestParams, new JavaBeanResponseCallback<PhotoUrlBean>() {
            @Override
            public void requestSuccess(PhotoUrlBean photoUrlBean) {
                if (photoUrlBean != null && photoUrlBean.getData() != null) {
                    handler.onUpCompletion(photoUrlBean.getData().getId(), photoUrlBean.getData().getUrl(), photoUrlBean.getData().getStatus());
                } else if (photoUrlBean == null || photoUrlBean.getError() != null) {
                    //获取url失败
                    handler.onUpCompletion("", "", 0);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                //获取url失败
                handler.onUpCompletion("", "", 0);
            }
        });
    }


    /**
     * 上传视频 七牛
     *
     * @param file             待上传的视频文件
     * @param handler          七牛上传回调
     * @param uploadProgressor 七牛百分比回调
     */
    public void uploadFileWithProgress(File file, OnUpCompletionHandler handler, final OnUpProgressHandler uploadProgressor) {
        // Uses the same ".mp4" key scheme as uploadFileToQiniuCloud, but adds UploadOptions that
        // carry a progress handler. On success the handler gets the key with an empty url and
        // status 0.
        String key;
        String USER_ID = PreferencesSaver.getStringAttr("user_id");
        if (StringUtils.isNotNullOrEmpty(USER_ID)) {
            key = USER_ID + System.currentTimeMillis() + ".mp4";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".mp4";
        }
        // The options give no custom params or mime type, turn CRC checking off and supply no
        // cancellation signal. Only the progress handler is set.
        uploadManager.put(file, key, PreferencesSaver.getStringAttr("upload_token"),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            try {
                                String getKey = response.getString("key");
                                if (StringUtils.isNotNullOrEmpty(getKey)) {
                                    handler.onUpCompletion(getKey, "", 0);
                                } else {
                                    ToastManager.showLongToast("错误信息：" + info.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastManager.showLongToast("response为空");
                            handler.onUpCompletion("", "", 0);
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The progressor is optional. With a null one, progress is dropped while
                        // the upload itself still runs.
                        if (uploadProgressor != null)
                            uploadProgressor.onUpProgress(key, percent);
                    }
                }, null));

    }

    /**
     * 上传视频 七牛
     *
     * @param file             待上传的视频文件
     * @param handler          七牛上传回调
     * @param uploadProgressor 七牛百分比回调
     */
    public void uploadFileWithProgress(final Context context, File file, UpCompletionHandler handler, UpProgressHandler uploadProgressor) {
        String key;
        // This variant takes the user id and the token from SpHelper instead of PreferencesSaver.
        // It hands the SDK's own completion and progress handlers straight to put.
        String userId = SpHelper.getLoginUId();
        if (StringUtils.isNotNullOrEmpty(userId)) {
            key = userId + System.currentTimeMillis() + ".mp4";
        } else {
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".mp4";
        }

        uploadManager.put(file, key, SpHelper.getUploadToken(), handler,
                new UploadOptions(null, null, false, uploadProgressor, null));
    }

    /**
     * 上传视频的回调
     */
    public interface OnUploadCompleteCallback<T> {
        /**
         * Receives the Moment returned by the server once the moment is added;
         * uploadVideoWithCallBack fixes T to Moment.
         */
        void onUploadComplete(T o);

        /**
         * Receives a fixed message when the cover or video upload fails, or the Volley error's
         * message when adding the moment fails.
         */
        void onUploadFailed(String errorMsg);
    }


    /**
     * First upload of a recorded video, reporting to a callback. It posts the notification, stores
     * status 5, uploads the cover, uploads the video and submits a moment. Only the moment path is
     * reachable here; there is no mmd branch.
     */
    public void uploadVideoWithCallBack(VideoInfo videoInfo, OnUploadCompleteCallback<Moment> callback) {
        // The current activity only supplies the application context, so getCurrentActivity must
        // return a live activity when this runs.
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        Context applicationContext = currentActivity.getApplicationContext();
        String channelId = "channel_upload_video";
        NotificationManager manager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, the method returns before any status change or upload,
        // and the callback is never called.
        if (manager == null) {
            return;
        }

        Notification.Builder builder;

        // Notification channels exist from API 26. Android keeps an existing channel with the same
        // id, so repeating this on every upload creates it only once. Older versions instead set
        // sound and lights on the notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup("group_id_regular", "常规通知"));
            NotificationChannel channel = new NotificationChannel(channelId, "上传视频", NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup("group_id_regular");
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(RMApplication.getContext(), channelId);
        } else {
            builder = new Notification.Builder(RMApplication.getContext());
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        builder.setContentTitle("空虾");
        builder.setContentText("视频上传中");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("视频上传");
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT stops the user from swiping the notification away, so the branches
        // below cancel id 1001 themselves.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        // Id 1001 is shared by every upload method in this class. A second upload replaces the
        // first one's notification, and a cancel from either removes it.
        manager.notify(1001, notification);

        //udpate ui
        TabHostMainActivity.isUploadVideo = true;
        // Status 5 marks a first upload in progress. The failure branches below replace it with 1
        // or 2.
        videoInfo.setStatus(5);
        DBManager.getInstance(applicationContext).updateVideoStatus(videoInfo);
        String videoPath = videoInfo.getVideoPath();
        // mmdId is read before the asynchronous work starts, so the video-failure branch can
        // remove it from TabHostMainActivity.mmdIdList.
        String mmdId = videoInfo.getMmdId();

        // The cover path comes from the video path, with "jpg" in place of its extension. Example:
        // "/mp4/a.mp4" gives "/mp4/a.jpg". The cover goes first; the video upload starts only once
        // it returns a non-empty key.
        getInstance().uploadPhotoToQiniuCloud(BitmapUtil.coverPath(videoPath), (key, url, status) -> {
            if (StringUtils.isNotNullOrEmpty(key)) {
                videoInfo.setPicUrl(key);
                getInstance().uploadFileToQiniuCloud(new File(videoPath), (key1, url1, status1) -> {
                    if (StringUtils.isNotNullOrEmpty(key1)) {
                        videoInfo.setVideoUrl(key1);
                        // Local files are deleted as soon as both keys exist, before the moment is
                        // submitted. A later status-3 retry therefore depends on the stored picUrl
                        // and videoUrl, not on the files.
                        FileUtils.deleteFile(BitmapUtil.coverPath(videoPath));
                        FileUtils.deleteFile(videoPath);
                        manager.cancel(1001);
                        uploadMoment(videoInfo, callback);
                    } else {
                        // On video failure the notification is cancelled here and the failure
                        // goes to the callback. mmdId is removed so the list no longer counts it
                        // as uploading.
                        manager.cancel(1001);
                        callback.onUploadFailed("视频上传失败,请重新上传");
                        //error状态
                        TabHostMainActivity.isUploadVideo = false;
                        videoInfo.setStatus(2);
                        DBManager.getInstance(applicationContext).updateVideoStatus(videoInfo);
                        if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                            TabHostMainActivity.mmdIdList.remove(mmdId);
                        }
                    }
                });
            } else {
                // A cover failure stores status 1, so reUpload restarts from the cover upload.
                callback.onUploadFailed("视频上传失败,请重新上传");
                //error状态
                TabHostMainActivity.isUploadVideo = false;
                manager.cancel(1001);
                videoInfo.setStatus(1);
                DBManager.getInstance(applicationContext).updateVideoStatus(videoInfo);

            }
        });
    }

    /**
     * 上传视频
     */
    public void uploadVideo(Activity context, boolean isMmd, boolean isMmdNew, VideoInfo videoInfo) {
        // Runs the same upload chain as uploadVideoWithCallBack, but reports through a Snackbar on
        // the given activity instead of a callback. At the end it branches: with isMmd the video
        // goes to uploadMmd with isMmdNew, otherwise to the moment path.
        NotificationManager manager = (NotificationManager) RMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The model is created before the uploads so the nested callbacks can reuse it for the mmd
        // submission.
        MemedaModel memedaModel = new MemedaModel();
        String channelId = "channel_upload_video";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup("group_id_regular", "常规通知"));
            NotificationChannel channel = new NotificationChannel(channelId, "上传视频", NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup("group_id_regular");
            manager.createNotificationChannel(channel);

            builder = new Notification.Builder(RMApplication.getContext(), channelId);
        } else {
            builder = new Notification.Builder(RMApplication.getContext());
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        builder.setContentTitle("空虾");
        builder.setContentText("视频上传中");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("视频上传");
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        manager.notify(1001, notification);

        //udpate ui
        TabHostMainActivity.isUploadVideo = true;
        videoInfo.setStatus(5);
        DBManager.getInstance(context.getApplicationContext()).updateVideoStatus(videoInfo);
        String videoPath = videoInfo.getVideoPath();
        // Captured before the cover upload for the same reason as in uploadVideoWithCallBack: the
        // video-failure branch removes it from mmdIdList.
        String mmdId = videoInfo.getMmdId();

        getInstance().uploadPhotoToQiniuCloud(BitmapUtil.coverPath(videoPath), (key, url, status) -> {
            if (StringUtils.isNotNullOrEmpty(key)) {
                videoInfo.setPicUrl(key);
                getInstance().uploadFileToQiniuCloud(new File(videoPath), (key1, url1, status1) -> {
                    if (StringUtils.isNotNullOrEmpty(key1)) {
                        videoInfo.setVideoUrl(key1);
                        // The files are removed before the mmd or moment request. A failed request
                        // therefore leaves status 4 or 3, with the keys already on the VideoInfo.
                        FileUtils.deleteFile(BitmapUtil.coverPath(videoPath));
                        FileUtils.deleteFile(videoPath);
                        manager.cancel(1001);

                        if (isMmd) {
                            //mmd
                            uploadMmd(memedaModel, isMmdNew, videoInfo);
                        } else {
                            //mo
                            uploadMoment(videoInfo);
                        }
                    } else {
                        //error状态
                        TabHostMainActivity.isUploadVideo = false;
                        manager.cancel(1001);
                        videoInfo.setStatus(2);
                        DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                        if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                            TabHostMainActivity.mmdIdList.remove(mmdId);
                        }

                        // A duration of 0 is Snackbar.LENGTH_LONG. The activity passed in must
                        // still have its content view when this asynchronous callback runs,
                        // because the Snackbar attaches to it.
                        Snackbar.make(context.findViewById(android.R.id.content), "视频上传失败", 0)
                                .setAction("重新上传", view -> {
                                    //去视频列表
                                    intentMyVideoList();
                                }).show();
                    }
                });
            } else {
                //error状态
                TabHostMainActivity.isUploadVideo = false;
                manager.cancel(1001);
                videoInfo.setStatus(1);
                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);

                Snackbar.make(context.findViewById(android.R.id.content), "视频上传失败", 0)
                        .setAction("重新上传", view -> {
                            //去视频列表
                            intentMyVideoList();
                        }).show();
            }
        });

    }

    /**
     * 重新上传 moment 视频
     */
    private void reUploadMomentVideo(Activity context, VideoInfo videoInfo, OnReUpLoadListener listener) {
        // Re-runs the cover and video uploads for a moment whose status is 3 but which lacks a
        // stored key. It then submits through the listener-taking uploadMoment. While it runs, the
        // stored status is 3, not 5.
        NotificationManager manager = (NotificationManager) RMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        MemedaModel memedaModel = new MemedaModel();
        String channelId = "channel_upload_video";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup("group_id_regular", "常规通知"));
            NotificationChannel channel = new NotificationChannel(channelId, "上传视频", NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup("group_id_regular");
            manager.createNotificationChannel(channel);

            builder = new Notification.Builder(RMApplication.getContext(), channelId);
        } else {
            builder = new Notification.Builder(RMApplication.getContext());
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }

        builder.setContentTitle("空虾");
        builder.setContentText("视频上传中");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("视频上传");
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        manager.notify(1001, notification);

        //udpate ui
        TabHostMainActivity.isUploadVideo = true;
        videoInfo.setStatus(3);
        DBManager.getInstance(context.getApplicationContext()).updateVideoStatus(videoInfo);
        String videoPath = videoInfo.getVideoPath();
        String mmdId = videoInfo.getMmdId();

        getInstance().uploadPhotoToQiniuCloud(BitmapUtil.coverPath(videoPath), (key, url, status) -> {
            if (StringUtils.isNotNullOrEmpty(key)) {
                videoInfo.setPicUrl(key);
                getInstance().uploadFileToQiniuCloud(new File(videoPath), new OnUpCompletionHandler() {
                    @Override
                    public void onUpCompletion(String key1, String url1, int status1) {
                        if (StringUtils.isNotNullOrEmpty(key1)) {
                            videoInfo.setVideoUrl(key1);
                            // Only the cover file is removed here. The video file is removed by
                            // uploadMoment once the server accepts the moment.
                            FileUtils.deleteFile(BitmapUtil.coverPath(videoPath));
                            manager.cancel(1001);
                            uploadMoment(memedaModel, videoInfo, listener);
                        } else {
                            //error状态
                            TabHostMainActivity.isUploadVideo = false;
                            manager.cancel(1001);
                            ToastManager.showLongToast("服务器错误,请重试！");
                            videoInfo.setStatus(2);
                            DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                            if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                                TabHostMainActivity.mmdIdList.remove(mmdId);
                            }

                            Snackbar.make(context.findViewById(android.R.id.content), "视频上传失败", 0)
                                    .setAction("重新上传", view -> {
                                        //去视频列表
                                        intentMyVideoList();
                                    }).show();
                        }

                    }
                });
            } else {
                //error状态
                TabHostMainActivity.isUploadVideo = false;
                manager.cancel(1001);
                videoInfo.setStatus(1);
                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);

                Snackbar.make(context.findViewById(android.R.id.content), "视频上传失败", 0)
                        .setAction("重新上传", view -> {
                            //去视频列表
                            intentMyVideoList();
                        }).show();
            }
        });
    }


    /**
     * 上传mmd
     *
     * @param memedaModel   mmd 的 model
     * @param isMmdNew      新mmd 还是 更新mmd
     * @param uploadManager 待上传的视频信息
     */
    private void uploadMmd(MemedaModel memedaModel, boolean isMmdNew, VideoInfo uploadManager) {
        // The VideoInfo parameter is named uploadManager, so inside this method it hides the
        // static field. When isMmdNew is false, upLoadMMDVideo is called; when it is true,
        // updateMMDVideo is. On success both clear the upload flag and the mmd id, set
        // refreshMmdList, broadcast a home refresh with type 1001 and delete the row. On failure
        // both store status 4 and show the retry toast.
        if (!isMmdNew) {
            //新mmd
            memedaModel.upLoadMMDVideo(uploadManager, new OnAnswerListener() {
                @Override
                public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean) {
                    //success
                    TabHostMainActivity.isUploadVideo = false;
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(uploadManager.getMmdId());
                    }
                    TabHostMainActivity.refreshMmdList = true;

                    // Only the upLoadMMDVideo success sends this broadcast, and it carries the mmd
                    // id as "MMD_ID".
                    Intent intent = new Intent("action.answer_mmd_dialog");
                    intent.putExtra("MMD_ID", uploadManager.getMmdId());
                    RMApplication.getContext().sendBroadcast(intent);

                    Intent intent2 = new Intent("action.home_refresh");
                    intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                    RMApplication.getContext().sendBroadcast(intent2);
                    // Deleting the DB row ends the video's retry life. The failure path keeps the
                    // row instead, so it can be resubmitted.
                    DBManager.getInstance(RMApplication.getContext()).deleteVideo(uploadManager);
                }

                @Override
                public void onAnswerError() {
                    //error状态
                    TabHostMainActivity.isUploadVideo = false;
                    // Status 4 leads reUpload to reUploadCase4, which resubmits the stored keys
                    // without uploading any file again.
                    uploadManager.setStatus(4);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(uploadManager);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(uploadManager.getMmdId());
                    }
                    SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                            .setBackgroundColor(R.color.title_bg)
                            .setButton("重新上传", (view, toast) -> {
                                //去视频列表
                                intentMyVideoList();
                                // The toast is cancelled after starting the list activity, so it
                                // does not stay over the list.
                                toast.cancel();
                            }).show();
                }
            });
        } else {
            //更新mmd
            memedaModel.updateMMDVideo(uploadManager, new OnAnswerListener() {
                @Override
                public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean) {
                    TabHostMainActivity.isUploadVideo = false;
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(uploadManager.getMmdId());
                    }
                    TabHostMainActivity.refreshMmdList = true;
                    Intent intent2 = new Intent("action.home_refresh");
                    intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                    RMApplication.getContext().sendBroadcast(intent2);
                    DBManager.getInstance(RMApplication.getContext()).deleteVideo(uploadManager);
                }

                @Override
                public void onAnswerError() {
                    TabHostMainActivity.isUploadVideo = false;
                    uploadManager.setStatus(4);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(uploadManager);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(uploadManager.getMmdId());
                    }
                    SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                            .setBackgroundColor(R.color.title_bg)
                            .setButton("重新上传", (view, toast) -> {
                                //去视频列表
                                intentMyVideoList();
                                toast.cancel();

                            }).show();
                }
            });
        }
    }

    /**
     * 上传moment
     */
    private void uploadMoment(VideoInfo videoInfo, OnUploadCompleteCallback<Moment> callback) {
        // Submits a moment whose picUrl and videoUrl are already set, using a new MemedaModel. On
        // success it deletes the local files and the DB row, posts a TaskFinishEvent on EventBus
        // and passes the server's Moment to the callback. On failure it stores status 3 and passes
        // the Volley message. callback may be null.
        String videoPath = videoInfo.getVideoPath();
        MemedaModel memedaModel = new MemedaModel();
        memedaModel.addMoment(videoInfo, new OnAddMomentListener() {
            @Override
            public void onAddMomentSuccess(AddMomentBean addMomentBean) {
                //success
                TabHostMainActivity.isUploadVideo = false;
                FileUtils.deleteFile(BitmapUtil.coverPath(videoPath));
                FileUtils.deleteFile(videoPath);

                //动态上传刷新首页
                Intent intent2 = new Intent("action.home_refresh");
                intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                // The application context is used, as in onAddMomentError. A NullPointerException
                // here is only logged.
                try {
                    Context appContext = RMApplication.getContext();
                    // This broadcast goes through LocalBroadcastManager. Only receivers registered
                    // there get it, unlike the context-wide sendBroadcast used on the other
                    // success paths in this class.
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent2);
                    DBManager.getInstance(appContext).deleteVideo(videoInfo);
                    ToastManager.showShortToast("视频上传成功");
                    EventBus.getDefault().post(new TaskFinishEvent());
                    if (callback != null) {
                        callback.onUploadComplete(addMomentBean.getData());
                    }
                } catch (NullPointerException e) {
                    Log.e("uploadMoment", "onAddMomentSuccess: " + e.getMessage());
                }
            }

            @Override
            public void onAddMomentError(VolleyError error) {
                //error状态
                TabHostMainActivity.isUploadVideo = false;
                // Status 3 marks files stored but moment not accepted. A retry with 3 resubmits the
                // stored keys through reUploadCase3.
                videoInfo.setStatus(3);
                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                        .setBackgroundColor(R.color.title_bg)
                        .setButton("重新上传", new SnackbarToast.OnClick() {
                            @Override
                            public void onClick(View view, MyToast toast) {
                                //去视频列表
                                intentMyVideoList();
                                toast.cancel();
                            }
                        }).show();
                if (callback != null) {
                    // error is the VolleyError handed in by addMoment's failure path, and only its
                    // message reaches the callback.
                    callback.onUploadFailed(error.getMessage());
                }
            }
        });
    }

    /**
     * 上传moment
     */
    private void uploadMoment(VideoInfo videoInfo) {
        // Delegates with a null callback; the callee checks for null before each use.
        uploadMoment(videoInfo, null);
    }

    /**
     * 重新上传 moment
     */
    final void uploadMoment(MemedaModel memedaModel, VideoInfo videoInfo, OnReUpLoadListener listener) {
        // Retry variant used after reUploadMomentVideo. It reuses the caller's model and reports
        // to an OnReUpLoadListener, which is called without a null check, so a listener is
        // required. Its home-refresh broadcast is sent context-wide.
        String videoPath = videoInfo.getVideoPath();
        memedaModel.addMoment(videoInfo, new OnAddMomentListener() {
            @Override
            public void onAddMomentSuccess(AddMomentBean addMomentBean) {
                //success
                TabHostMainActivity.isUploadVideo = false;
                ToastManager.showLongToast("视频上传成功");

                FileUtils.deleteFile(BitmapUtil.coverPath(videoPath));
                FileUtils.deleteFile(videoPath);
                //动态上传刷新首页
                Intent intent2 = new Intent("action.home_refresh");
                intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                RMApplication.getContext().sendBroadcast(intent2);
                DBManager.getInstance(RMApplication.getContext()).deleteVideo(videoInfo);
                listener.onReUpLoadSuccess();
            }

            @Override
            public void onAddMomentError(VolleyError error) {
                // The listener hears of the error before status 3 is stored and the retry toast is
                // shown.
                listener.onReUpLoadError();
                TabHostMainActivity.isUploadVideo = false;
                ToastManager.showLongToast("服务器错误,请重试！");
                videoInfo.setStatus(3);
                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                        .setBackgroundColor(R.color.title_bg)
                        .setButton("重新上传", new SnackbarToast.OnClick() {
                            @Override
                            public void onClick(View view, MyToast toast) {
                                //去视频列表
                                intentMyVideoList();
                                toast.cancel();
                            }
                        }).show();
            }
        });
    }

    /**
     * Listener passed to reUpload. The reUploadCase methods check it for null, but the
     * listener-taking uploadMoment does not.
     */
    public interface OnReUpLoadListener {
        void onReUpLoadSuccess();

        void onReUpLoadError();
    }

    /**
     * Resumes a failed upload from the step recorded in videoStatus. Status 1 uploads the cover
     * and the video again, 2 uploads only the video, 3 submits the moment and 4 submits the mmd.
     * The ongoing notification and isUploadVideo are set before the case is chosen.
     */
    public void reUpload(Activity context, int videoStatus, VideoInfo videoInfo, OnReUpLoadListener listener) {
        Logger.d("videoStatus: " + videoStatus + " videoInfo: " + videoInfo);
        NotificationManager manager = (NotificationManager) RMApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "channel_upload_video";
        MemedaModel memedaModel = new MemedaModel();
        Notification.Builder builder;
        // 通知栏逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannelGroup(new NotificationChannelGroup("group_id_regular", "常规通知"));
            NotificationChannel channel = new NotificationChannel(channelId, "上传视频", NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup("group_id_regular");
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(RMApplication.getContext(), channelId);
        } else {
            builder = new Notification.Builder(RMApplication.getContext());
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        builder.setContentTitle("空虾");
        builder.setContentText("视频上传中");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker("视频上传");
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        manager.notify(1001, notification);

        //刚开始上传
        TabHostMainActivity.isUploadVideo = true;
        boolean isMmd = false;
        // A non-empty mmdId marks the row as an mmd answer. Its id is added back to mmdIdList, and
        // isMmd sends cases 1 and 2 to reUploadCase4 once the files are stored.
        if (StringUtils.isNotNullOrEmpty(videoInfo.getMmdId())) {
            //上传mmd
            if (TabHostMainActivity.mmdIdList != null) {
                TabHostMainActivity.mmdIdList.add(videoInfo.getMmdId());
            }
            isMmd = true;
        }
        switch (videoStatus) {
            case 1:
                //1.封面上传失败
                reUploadCase1(manager, memedaModel, videoInfo, isMmd, listener);
                break;
            case 2:
                //2.封面成功,视频失败
                reUploadCase2(manager, memedaModel, videoInfo, isMmd, listener);
                break;
            case 3:
                //3.moment 重新上传
                // Home's failed-upload notice sets every moment to 3, so one without both keys
                // uploads its files again.
                if (StringUtils.isNotNullOrEmpty(videoInfo.getPicUrl()) && StringUtils.isNotNullOrEmpty(videoInfo.getVideoUrl())) {
                    reUploadCase3(manager, memedaModel, videoInfo, listener);
                } else {
                    reUploadMomentVideo(context, videoInfo, listener);
                }
                break;
            case 4:
                //4.mmd 提交服务器失败
                reUploadCase4(manager, memedaModel, videoInfo, listener);
                break;
        }
    }

    /**
     * 状态1：重新上传封面和视频
     */
    private void reUploadCase1(NotificationManager manger, MemedaModel memedaModel, VideoInfo videoInfo, boolean isMmd, OnReUpLoadListener listener) {
        // Uploads the cover from getPicPath, not from the coverPath derived from the video path as
        // the first upload does. It then uploads the video and submits the mmd or the moment. The
        // files are deleted before that submission, so if it fails, status 3 or 4 is left with the
        // keys already stored.
        getInstance().uploadPhotoToQiniuCloud(videoInfo.getPicPath(), new OnUpCompletionHandler() {
            @Override
            public void onUpCompletion(String key, String url, int status) {
                if (StringUtils.isNotNullOrEmpty(key)) {
                    videoInfo.setPicUrl(key);
                    getInstance().uploadFileToQiniuCloud(new File(videoInfo.getVideoPath()), new OnUpCompletionHandler() {
                        @Override
                        public void onUpCompletion(String key1, String url1, int status) {
                            if (StringUtils.isNotNullOrEmpty(key1)) {
                                videoInfo.setVideoUrl(key1);
                                // Local files go only after both keys are set on the VideoInfo.
                                // The following case-3 or case-4 submission needs the keys, not
                                // the files.
                                FileUtils.deleteFile(videoInfo.getPicPath());
                                FileUtils.deleteFile(videoInfo.getVideoPath());
                                manger.cancel(1001);
                                if (isMmd) {
                                    reUploadCase4(manger, memedaModel, videoInfo, listener);
                                } else {
                                    reUploadCase3(manger, memedaModel, videoInfo, listener);
                                }
                            } else {
                                //error状态
                                TabHostMainActivity.isUploadVideo = false;
                                manger.cancel(1001);
                                ToastManager.showLongToast("服务器错误,请重试！");
                                videoInfo.setStatus(2);
                                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                                if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                                    TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                                }
                                SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                                        .setBackgroundColor(R.color.title_bg)
                                        .setButton("重新上传", new SnackbarToast.OnClick() {
                                            @Override
                                            public void onClick(View view, MyToast toast) {
                                                intentMyVideoList();
                                                toast.cancel();
                                            }
                                        }).show();
                                if (listener != null) {
                                    listener.onReUpLoadError();
                                }
                            }
                        }
                    });
                } else {
                    // A cover failure keeps status 1 and removes the mmd id from mmdIdList, so the
                    // next retry starts from the cover again.
                    TabHostMainActivity.isUploadVideo = false;
                    manger.cancel(1001);
                    videoInfo.setStatus(1);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }
                    try {
                        // The toast is shown from the application context. Any exception it throws
                        // is printed, so the listener below still hears of the error.
                        SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                                .setBackgroundColor(R.color.color_money)
                                .setButton("重新上传", new SnackbarToast.OnClick() {
                                    @Override
                                    public void onClick(View view, MyToast toast) {
                                        intentMyVideoList();
                                        toast.cancel();
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onReUpLoadError();
                    }
                }
            }
        });
    }

    /**
     * 状态2：封面已上传，重新上传视频
     */
    private void reUploadCase2(NotificationManager manger, MemedaModel memedaModel, VideoInfo videoInfo, boolean isMmd, OnReUpLoadListener listener) {
        // Relies on the picUrl stored by an earlier successful cover upload and sends only the
        // video. On success it continues like case 1; on failure the status stays 2.
        getInstance().uploadFileToQiniuCloud(new File(videoInfo.getVideoPath()), new OnUpCompletionHandler() {
            @Override
            public void onUpCompletion(String key1, String url1, int status) {
                if (StringUtils.isNotNullOrEmpty(key1)) {
                    videoInfo.setVideoUrl(key1);
                    FileUtils.deleteFile(videoInfo.getPicPath());
                    FileUtils.deleteFile(videoInfo.getVideoPath());
                    manger.cancel(1001);
                    if (isMmd) {
                        reUploadCase4(manger, memedaModel, videoInfo, listener);
                    } else {
                        reUploadCase3(manger, memedaModel, videoInfo, listener);
                    }
                } else {
                    //error状态
                    TabHostMainActivity.isUploadVideo = false;
                    manger.cancel(1001);
                    ToastManager.showLongToast("服务器错误,请重试！");
                    videoInfo.setStatus(2);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }

                    SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                            .setBackgroundColor(R.color.title_bg)
                            .setButton("重新上传", new SnackbarToast.OnClick() {
                                @Override
                                public void onClick(View view, MyToast toast) {
                                    intentMyVideoList();
                                    toast.cancel();
                                }
                            }).show();
                    if (listener != null) {
                        listener.onReUpLoadError();
                    }

                }
            }
        });
    }

    /**
     * 提交 moment 到服务器
     */
    private void reUploadCase3(NotificationManager manger, MemedaModel memedaModel, VideoInfo videoInfo, OnReUpLoadListener listener) {
        // Submits the picUrl and videoUrl already stored on the row; no file is sent. The
        // notification is cancelled on both outcomes, because no earlier step on this path cancels
        // it.
        memedaModel.addMoment(videoInfo, new OnAddMomentListener() {
            @Override
            public void onAddMomentSuccess(AddMomentBean addMomentBean) {
                //success
                manger.cancel(1001);
                TabHostMainActivity.isUploadVideo = false;
                ToastManager.showLongToast("视频上传成功");
                //动态上传刷新首页
                Intent intent2 = new Intent("action.home_refresh");
                intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                RMApplication.getContext().sendBroadcast(intent2);
                DBManager.getInstance(RMApplication.getContext()).deleteVideo(videoInfo);
                if (listener != null) {
                    listener.onReUpLoadSuccess();
                }

            }

            @Override
            public void onAddMomentError(VolleyError error) {
                //error状态
                manger.cancel(1001);
                TabHostMainActivity.isUploadVideo = false;
                ToastManager.showLongToast("服务器错误,请重试！");
                // Status 3 is stored again, so the user can keep retrying the submission on its
                // own.
                videoInfo.setStatus(3);
                DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                        .setBackgroundColor(R.color.title_bg)
                        .setButton("重新上传", new SnackbarToast.OnClick() {
                            @Override
                            public void onClick(View view, MyToast toast) {
                                //去视频列表
                                intentMyVideoList();
                                toast.cancel();
                            }
                        }).show();
                if (listener != null) {
                    listener.onReUpLoadError();
                }
            }
        });
    }

    /**
     * 提交 mmd 到服务器
     */
    private void reUploadCase4(NotificationManager manger, MemedaModel memedaModel, VideoInfo videoInfo, OnReUpLoadListener listener) {
        // The notification is cancelled before the request, since no file upload remains. When
        // isRecord is true, updateMMDVideo is called; otherwise upLoadMMDVideo is. Unlike
        // uploadMmd, both success paths here also broadcast action.discover_refresh.
        manger.cancel(1001);
        if (videoInfo.isRecord()) {
            //更新mmd
            memedaModel.updateMMDVideo(videoInfo, new OnAnswerListener() {
                @Override
                public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean) {
                    //success
                    TabHostMainActivity.isUploadVideo = false;
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }
                    TabHostMainActivity.refreshMmdList = true;
                    Intent intent = new Intent("action.discover_refresh");
                    RMApplication.getContext().sendBroadcast(intent);

                    Intent intent2 = new Intent("action.home_refresh");
                    intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                    RMApplication.getContext().sendBroadcast(intent2);
                    DBManager.getInstance(RMApplication.getContext()).deleteVideo(videoInfo);
                    if (listener != null) {
                        listener.onReUpLoadSuccess();
                    }
                }

                @Override
                public void onAnswerError() {
                    //error状态
                    TabHostMainActivity.isUploadVideo = false;
                    videoInfo.setStatus(4);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }
                    try {
                        // As in reUploadCase1, a failing toast must not stop the listener from
                        // hearing of the error.
                        SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                                .setBackgroundColor(R.color.title_bg)
                                .setButton("重新上传", (view, toast) -> {
                                    intentMyVideoList();
                                    toast.cancel();
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onReUpLoadError();
                    }
                }
            });
        } else {
            //新mmd
            memedaModel.upLoadMMDVideo(videoInfo, new OnAnswerListener() {
                @Override
                public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean) {
                    //success
                    TabHostMainActivity.isUploadVideo = false;
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }
                    TabHostMainActivity.refreshMmdList = true;
                    Intent intent = new Intent("action.answer_mmd_dialog");
                    intent.putExtra("MMD_ID", videoInfo.getMmdId());
                    RMApplication.getContext().sendBroadcast(intent);
                    Intent intent1 = new Intent("action.discover_refresh");
                    RMApplication.getContext().sendBroadcast(intent1);

                    Intent intent2 = new Intent("action.home_refresh");
                    intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
                    RMApplication.getContext().sendBroadcast(intent2);
                    DBManager.getInstance(RMApplication.getContext()).deleteVideo(videoInfo);
                    if (listener != null) {
                        listener.onReUpLoadSuccess();
                    }
                }

                @Override
                public void onAnswerError() {
                    //error状态
                    TabHostMainActivity.isUploadVideo = false;
                    ToastManager.showLongToast("服务器错误,请重试！");
                    videoInfo.setStatus(4);
                    DBManager.getInstance(RMApplication.getContext()).updateVideoStatus(videoInfo);
                    if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(videoInfo.getMmdId());
                    }
                    try {
                        SnackbarToast.make(RMApplication.getContext(), "视频上传失败", 3000L)
                                .setBackgroundColor(R.color.title_bg)
                                .setButton("重新上传", new SnackbarToast.OnClick() {
                                    @Override
                                    public void onClick(View view, MyToast toast) {
                                        //去视频列表
                                        intentMyVideoList();
                                        toast.cancel();
                                    }
                                }).show();
                    } catch (Exception e) {

                    }
                    if (listener != null) {
                        listener.onReUpLoadError();
                    }
                }
            });
        }

    }

    /**
     * Opens MeMeDaListActivity from whatever activity AppManager reports as current. Callers run
     * inside upload callbacks, so that activity may differ from the one that started the upload.
     * FLAG_ACTIVITY_SINGLE_TOP reuses the list when it is already on top instead of stacking a
     * second copy.
     */
    final void intentMyVideoList() {
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        Intent intent = new Intent(currentActivity, MeMeDaListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        currentActivity.startActivity(intent);
    }

    /**
     * 七牛上传回调
     */
    public interface OnUpCompletionHandler {
        /**
         * key holds the storage key for direct uploads, but the server's photo id when the result
         * comes through getUrl or getUrlJustKey. An empty key, an empty url and status 0 mean
         * failure, and the callers in this class test only the key.
         */
        void onUpCompletion(String key, String url, int status);
    }

    /**
     * 七牛上传进度
     */
    public interface OnUpProgressHandler {
        /**
         * 七牛上传进度回调
         *
         * @param key        String 本次回调的key
         * @param percentage double 上传的百分比
         */
        void onUpProgress(String key, double percentage);
    }

    /**
     * 上传录音到七牛
     */
    public void uploadVoiceToQiniuCloud(String uId, int musicLength, File file, final OnUpCompletionHandler handler) {
        String user_id = PreferencesSaver.getStringAttr("user_id");
        String uploadToken = PreferencesSaver.getStringAttr("upload_token");

        String key;
        // The key uses the uId argument, not the stored user id. With uId "7" and musicLength 30,
        // it is "song/7_", then the DateUtils timestamp text, then "_30.wav".
        if (StringUtils.isNotNullOrEmpty(uId)) {
            key = "song/" + uId + "_" + DateUtils.getCurrentTimeYMdHms() + "_" + musicLength + ".wav";

        } else {
            // Without a uId, the key falls back to the numeric sum used for images, ending in
            // ".acc".
            key = new Random().nextInt(999999) % (999999 - 100000 + 1) + 100000 + System.currentTimeMillis() + ".acc";
        }
        // Completion follows the photo uploads: the handler gets the storage key from the
        // response, or ("", "", 0) when the response is null or has no "key".
        uploadManager.put(file,
                key,
                PreferencesSaver.getStringAttr("upload_token"),
                new UpCompletionHandler() {
                    @Override

                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (response != null) {
                            Logger.d("response===>" + response + " key==>  info==> " + info);
                            try {
                                String getKey = response.getString("key");
                                if (StringUtils.isNotNullOrEmpty(getKey)) {
                                    handler.onUpCompletion(getKey, "", 0);
                                } else {
                                    ToastManager.showLongToast("错误信息：" + info.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.onUpCompletion("", "", 0);
                            }
                        } else {
                            ToastManager.showLongToast("response为空");
                            handler.onUpCompletion("", "", 0);
                        }
                    }
                },
                null);
    }

}
