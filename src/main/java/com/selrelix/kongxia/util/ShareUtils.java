/*
 * Wraps the share library's ShareAction so callers can share a web link, with a remote or resource
 * thumbnail, or a single image to a chosen platform. One shared instance is handed out by
 * getInstance, which also records the Activity that every later share call uses. All share calls
 * report back through one listener that shows a toast on success, failure or cancel.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * Static and overwritten on every getInstance call, so shares run against the Activity passed
     * most recently, not the one the caller held.
     */
    private static Activity mActivity;
    private static ShareUtils shareUtils;

    private ShareUtils() {
    }

    public static ShareUtils getInstance(Activity activity) {
        mActivity=activity;
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }


    public  void shareUrl(String url, String titile, String content, String imgUrl, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(titile);//标题
        web.setDescription(content);//描述
        // The thumbnail is built from the image URL string; the overload below takes a local
        // drawable resource id instead.
        web.setThumb(new UMImage(mActivity, imgUrl));
        new ShareAction(mActivity).withMedia(web)
                .setPlatform(shareMedia).setCallback(umShareListener).share();
    }

    public  void shareUrl(String url, String titile, String content, int imgResId, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(titile);//标题
        web.setDescription(content);//描述
        web.setThumb(new UMImage(mActivity, imgResId));  //本地图片
        new ShareAction(mActivity).withMedia(web)
                .setPlatform(shareMedia).setCallback(umShareListener).share();
    }

    public  void shareImage(String url, SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(mActivity,url);
        // The image serves as its own thumbnail.
        image.setThumb(image);
        new ShareAction(mActivity).withMedia(image)
                .setPlatform(shareMedia).setCallback(umShareListener).share();
    }

    public  void shareImage(Bitmap url, SHARE_MEDIA shareMedia) {
        UMImage image = new UMImage(mActivity,url);
        image.setThumb(image);
        new ShareAction(mActivity)
                .withMedia(image)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Created once with the single instance; onStart does nothing, and the other three callbacks
     * only show a long toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showLongToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享取消了");
        }
    };
}
