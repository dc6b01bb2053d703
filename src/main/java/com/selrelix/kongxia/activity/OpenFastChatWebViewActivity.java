/*
 * Shows the fast-chat page given by the WEB_URL extra in a WebView and lets the user apply for
 * fast chat from it. On creation the activity registers with EventBus, requests the user profile,
 * configures and loads the WebView, and shows a loading dialog. The profile response sets the
 * apply button's visibility and label and stores the user. The button runs applyNow, which either
 * sends the application when a video is recorded or goes through permission and identity checks to
 * VideoShowActivity. Coming back from an identity flow fetches the profile again with updateUser
 * set so applyNow runs again, and an OpenFastChatEvent finishes the screen.
 */
package com.selrelix.kongxia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.videoshow.VideoShowActivity;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoShow;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//加载开通快速聊天web
public class OpenFastChatWebViewActivity extends BaseCompatActivity {
  private final String TAG = getClass().getSimpleName();

  /**
   * Set by the ButterKnife binding in onCreate, which also wires the clicks to back and applyNow.
   */
  ImageView back;
  WebView webView;
  Button applyNowBtn;

  private String url;
  private LoadingDialog mLoadingDialog;
  /**
   * Latest profile from the server; it stays null until the first successful response.
   */
  private UserInfo user;
  /**
   * Set once an identity flow returns and never cleared here, so every later profile refresh also
   * runs applyNow.
   */
  private boolean updateUser;
  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(R.layout.activity_open_fast_chat);
    ButterKnife.bind(this);
    // Pairs with the unregister in onDestroy; the registration lets onOpenFastChatSuccess finish
    // this screen.
    EventBus.getDefault().register(this);
    // Runs before initView and setListener, and its callback writes to applyNowBtn, which the
    // binding above has already set.
    getUserInfoFromServer();
    initView();
    setListener();
    // mLoadingDialog is dismissed by onPageFinished or onDestroy, not by the profile request.
    mLoadingDialog.show();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    super.onDestroy();
  }

  private void getUserInfoFromServer() {
    UserModel.getUserModelInstance().getUserInfo(SpHelper.getLoginUId(), new OnUserInfoListener() {
      @Override
      public void onUserInfoSuccess(UserInfo userInfo) {
        closeProgressDialog();
        // A null profile leaves both the button and user unchanged.
        if (userInfo == null) {
          return;
        }
        if (userInfo.getError() == null) {
          user = userInfo;
          // The apply button is shown only to users who do not have fast chat open, and its label
          // follows the base video status.
          if (!user.isOpenFastChat()) {
            applyNowBtn.setVisibility(View.VISIBLE);
            try {
              VideoShow baseVideo = user.getBaseVideo();
              // Status 0 offers a first application, 2 offers a retry after a failed review, and 1
              // or 3 says a video is already recorded; any other value keeps the layout text.
              if (baseVideo.status == 0) {
                applyNowBtn.setText(getString(R.string.apply_now));
              } else if (baseVideo.status == 2) {
                applyNowBtn.setText("达人视频审核失败，重新申请");
              } else if (baseVideo.status == 1
                  || baseVideo.status == 3) {
                applyNowBtn.setText("您已录制达人视频，立即申请开通");
              }
            } catch (NullPointerException e) {
              Log.e(TAG, "applyNow: " + e.getMessage());
            }
          }
          // The fresh profile also replaces the globally stored user.
          setGlobalUser(userInfo);
          // Carries on with the application after an identity flow, using the profile just
          // fetched.
          if (updateUser) applyNow();
        } else {
          RequestError.handleError(mContext, userInfo.getError());
        }
      }

      @Override
      public void onUserInfoError(String msg) {
        ToastManager.showShortToast(msg);
      }
    });
  }

  public void back() {
    finish();
  }

  private void initView() {
    // Read here so that setListener has the address to load.
    url = getIntent().getStringExtra("WEB_URL");
    mLoadingDialog = new LoadingDialog(this);
    mLoadingDialog.setContent("加载中...");
  }

  private void setListener() {
    WebSettings webSettings = webView.getSettings();

    // Mixed-content mode exists only from Lollipop on, so older versions skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    // With JavaScript and file access off, the page is shown as static content.
    webSettings.setJavaScriptEnabled(false);
    webSettings.setSupportZoom(false);
    webSettings.setAllowFileAccess(false);
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
          }

          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading dialog from onCreate once a page finishes; later loads find it
            // already dismissed.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
              mLoadingDialog.dismiss();
            }
          }

          @Override
          public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
          }

          @Override
          public void onReceivedError(WebView view, WebResourceRequest request,
              WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError: ");
          }

          @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
          @Override
          public void onReceivedHttpError(WebView view, WebResourceRequest request,
              WebResourceResponse errorResponse) {
            // Only logs the HTTP status code; the page keeps whatever the WebView shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              int statusCode = errorResponse.getStatusCode();
              Log.d(TAG, "onReceivedHttpError: " + statusCode);
            }
          }

          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load instead of going on with it.
            handler.cancel();
          }
        });
    webView.loadUrl(url);
    Log.d(TAG, "setListener: url: " + url);
  }

  /** 快速聊天申请 */
  public void applyNow() {
    // Status 0 or 2 needs a new video, so it goes through the permission and identity check.
    // Status 1 means a video is ready, and the application is sent. Status 3 or any other value
    // does nothing. A null user or base video throws inside the try and is only logged.
    try {
      VideoShow baseVideo = user.getBaseVideo();
      if (baseVideo.status == 0
          || baseVideo.status == 2) {
        checkAndGoVideoShow();
      } else if (baseVideo.status == 1) {
        applyForFastChat();
      }
    } catch (Exception e) {
      Log.e(TAG, "applyNow: " + e.getMessage());
    }
  }

  // 校验相关权限
  private void checkAndGoVideoShow() {
    UserIdentifyUtils userUtil = new UserIdentifyUtils(OpenFastChatWebViewActivity.this);
    // When hadPermissionAddVideoShow returns false, nothing more happens here.
    if (userUtil.hadPermissionAddVideoShow("申请开通")) {
      // When the profile does not match the face detection result, the user is asked to verify
      // identity instead of recording.
      if (UserIdentifyUtils.isSameWithFaceDetect(user)) {
        goVideoShow();
      } else {
        showMismatchingGenderDialog();
      }
    }
  }

  // app 申请快速聊天
  private void applyForFastChat() {
    UserModel.getUserModelInstance()
        .applyForFastChat(
            user,
            new JavaBeanResponseCallback<BaseUserBean>() {
              @Override
              public void requestSuccess(BaseUserBean response) {
                if (response.getError() == null) {
                  // Only a response whose data reports fast chat open updates the global user and
                  // opens FastChatSettingActivity with the success flag; any other response shows
                  // nothing.
                  if (response.getData().isOpenFastChat()) {
                    setGlobalUser(response.getData());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("apply_for_fast_chat_succeed", true);
                    FastChatSettingActivity.start(bundle);
                  }
                } else {
                  ToastManager.showShortToast(response.getError().getMessage());
                }
              }

              @Override
              public void requestError(VolleyError error) {
                ToastManager.showShortToast(
                    VolleyErrorHelper.getMessage(error, OpenFastChatWebViewActivity.this.mContext));
              }
            });
  }

  private void goVideoShow() {
    // Everything below defaults to null strings and status 0.
    if (user == null) return;
    String videoShowPath = null;
    String videoShowCover = null;
    String reasonText = null;
    int status = 0;
    VideoShow videoShow = user.getBaseVideo();
    // The server's data comes first. The values stored in SpHelper are used only when the profile
    // has no base video and the stored status is 3.
    if (videoShow != null) {
      status = videoShow.status;
      reasonText = videoShow.reason;
      // Path and cover both stay null unless the video object and its video are present.
      if (videoShow.sk != null && videoShow.sk.getVideo() != null) {
        videoShowPath = videoShow.sk.getVideo().getVideoUrl();
        videoShowCover = videoShow.sk.getVideo().getCoverUrl();
      }
    } else if (SpHelper.getVideoShowStatus() == 3) {
      videoShowPath = SpHelper.getVideoShowVideoUrl();
      videoShowCover = SpHelper.getVideoShowCover();
    }
    Log.d(
        TAG,
        "videoShowPath: "
            + videoShowPath
            + "\tvideoShowStatus: "
            + status
            + "\treasonText: "
            + reasonText);

    Bundle bundle = new Bundle();
    bundle.putString("VIDEO_PATH", videoShowPath);
    bundle.putString("video_cover", videoShowCover);
    bundle.putInt("video_show_check_status", status);
    bundle.putString("video_show_check_status_text", reasonText);
    // Passes FastChatSettingActivity's simple name under final_activity for VideoShowActivity to
    // read.
    bundle.putString("final_activity", FastChatSettingActivity.class.getSimpleName());
    VideoShowActivity.start(this, bundle);
  }

  /**
   * Delivered on the main thread, so finish is called there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOpenFastChatSuccess(OpenFastChatEvent event) {
    finish();
  }

  private void showMismatchingGenderDialog() {
    new AlertDialog.Builder(activity)
        .setMessage("身份信息异常，请进行身份验证")
        .setPositiveButton(
            R.string.forward,
            (dialog, which) -> {
              dialog.dismiss();
              toIdentificationActivityForResult();
            })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  private void toIdentificationActivityForResult() {
    // Without a loaded profile, nothing is opened.
    if (user == null) return;
    MobclickAgent.onEvent(this, "click_me_realname");
    UserIdentifyUtils userUtil = new UserIdentifyUtils(this);
    // Permission levels below 2 go through face identification first. Level 2 and above opens
    // personal authentication with RequestCode.IDENTIFICATION.
    if (userUtil.getCurUserPermissionLevel() < 2) {
      userUtil.gotoFaceIdentification();
    } else {
      startActivityForResult(
          new Intent(activity, PersonalAuthenticationFragmentActivity.class),
          RequestCode.IDENTIFICATION);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any of these three identity flows, whatever its result code, refreshes the profile and then
    // runs applyNow.
    if (requestCode == UserIdentifyUtils.IDENTIFY_FACE_AND_UPLOAD
        || requestCode == UserIdentifyUtils.IDENTIFY_UPLOAD_AVATAR
        || requestCode == RequestCode.IDENTIFICATION) {
      updateUser = true;
      getUserInfoFromServer();
    }
  }
}
