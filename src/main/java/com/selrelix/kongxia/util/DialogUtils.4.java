package com.selrelix.kongxia.util;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

/**
 * 对话框工具
 */

public class DialogUtils {

    /**
     * Every dialog in this class shares these static fields, so only the most recently opened
     * dialog's state is valid. Opening a share or reward dialog resets shareType to 1 while an
     * earlier one may still be showing.
     */
    private static int shareType;//分享方式：0为未选中 1为朋友圈 2为微信 3为QQ 4为微博
    private static boolean isShowDetail = false;//是否展开详情
    private static boolean isFollow = false;
    private static String followUrl = "";
    private static int followIndex;//关注状态

    /**
     * 分享对话框
     */
    public static void createShareDialog(Context mContext, String type,
                                         String title, boolean isV,
                                         final OnDiaLogClickListener2 listener, final OnDiaLogCancelClickListener listener2) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_memeda_share, null);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_close);

        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        ImageView imgV = (ImageView) view.findViewById(R.id.img_v);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        final ImageView img_share_pyq = (ImageView) view.findViewById(R.id.img_share_pyq);
        final ImageView img_share_wechat = (ImageView) view.findViewById(R.id.img_share_wechat);
        final ImageView img_share_qq = (ImageView) view.findViewById(R.id.img_share_qq);
        final ImageView img_share_weibo = (ImageView) view.findViewById(R.id.img_share_weibo);

        //默认选中朋友圈
        shareType = 1;
        // type is used as the avatar image URL. A null or empty value loads the default picture
        // instead.
        if (StringUtils.isNotNullOrEmpty(type)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, type, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        if (isV) {
            imgV.setVisibility(View.VISIBLE);
        }
        tvTitle.setText("分享" + title + "的么么答");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cancel listener runs before dismiss, and only on the close icon.
                if (listener2 != null) {
                    listener2.onDialogCancelClick(v);
                }
                dialog.dismiss();
            }
        });
        // Each icon works as a toggle within a group of four. Tapping it selects it and resets the
        // other three to normal. Tapping it again clears the selection to 0.
        img_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 1) {
                    shareType = 1;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_select);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 2) {
                    shareType = 2;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_select);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 3) {
                    shareType = 3;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_select);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 4) {
                    shareType = 4;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_select);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm with nothing selected keeps the dialog open. Selection drops to 0 when
                // the user taps the already selected icon.
                if (shareType == 0) {
                    ToastManager.showLongToast("请选择分享方式");
                    return;
                }
                if (listener != null) {
                    // The second argument is always 1 here. shareType is 1 to 4 by the time this
                    // runs, because 0 returned above.
                    listener.onDialogClick(v, 1, shareType);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * web页面dialog
     */
    public static void createWebViewDialog(Context mContext, String url) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        // Uses the same bottom-sheet style as the other dialogs in this class. The close text is
        // the only shown way to dismiss it.
        View view;
        view = View.inflate(mContext, R.layout.dialog_webview, null);
        WebView web_view = (WebView) view.findViewById(R.id.web_view);
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);

        web_view.loadUrl(url);
        WebSettings webSettings = web_view.getSettings();
        // JavaScript, zoom and file access are all off. The page is shown as static content only.
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(true);
        // A WebViewClient is set, and shouldOverrideUrlLoading passes through to the default,
        // which returns false. Links therefore load inside this WebView instead of starting an
        // external browser.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 打赏红包对话框
     */
    public static void createHongBaoDialog(Context mContext, String type,
                                           String title, double price, double fee, final OnDiaLogClickListener2 listener) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_hb, null);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        final ImageView img_share_pyq = (ImageView) view.findViewById(R.id.img_share_pyq);
        final ImageView img_share_wechat = (ImageView) view.findViewById(R.id.img_share_wechat);
        final ImageView img_share_qq = (ImageView) view.findViewById(R.id.img_share_qq);
        final ImageView img_share_weibo = (ImageView) view.findViewById(R.id.img_share_weibo);
        final ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
        final LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
        TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);//打赏的金额
        TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);//服务费的金额

        //默认详情是关闭的
        isShowDetail = false;

        //默认选中朋友圈
        shareType = 1;
        if (StringUtils.isNotNullOrEmpty(type)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, type, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } else {
            ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgPhoto, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        }

        tvTitle.setText(title+"打赏");
        // The total is shown as the raw price, the fee as fee, and the reward line as their
        // difference.
        tvPrice.setText("¥" + StringUtils.getStringPrice2(""+price));//打赏的总金额
        // The reward amount is price minus fee, computed in double. For example, price 10.0 and
        // fee 0.5 pass "9.5" to getStringPrice2. The raw string can also carry binary rounding
        // digits: 0.3 - 0.1 gives "0.19999999999999998".
        tv_dashang_price.setText("¥" + StringUtils.getStringPrice2(""+(price-fee)));//打赏的金额
        tv_service_price.setText("¥" + StringUtils.getStringPrice2(""+fee));//服务费的金额

        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 1) {
                    shareType = 1;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_select);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);
                }
            }
        });

        img_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 2) {
                    shareType = 2;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_select);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 3) {
                    shareType = 3;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_select);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        img_share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareType != 4) {
                    shareType = 4;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_select);

                } else {
                    shareType = 0;
                    img_share_pyq.setImageResource(R.mipmap.rp_share_pyq_normal);
                    img_share_wechat.setImageResource(R.mipmap.rp_share_wechat_normal);
                    img_share_qq.setImageResource(R.mipmap.rp_share_qq_normal);
                    img_share_weibo.setImageResource(R.mipmap.rp_share_weibo_normal);

                }
            }
        });

        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no platform selected, this button only closes the dialog. The share dialog
                // instead keeps itself open and shows a toast.
                if (shareType == 0) {
                    dialog.dismiss();
                    return;
                }
                if (listener != null) {
                    listener.onDialogClick(v, 1, shareType);
                }
                dialog.dismiss();
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the fee breakdown and swaps the arrow icon to match the new state.
                if (isShowDetail) {
                    isShowDetail = false;
                    img_more.setImageResource(R.mipmap.dialog_down);
                    ll_more_detail.setVisibility(View.GONE);

                } else {
                    isShowDetail = true;
                    img_more.setImageResource(R.mipmap.dialog_up);
                    ll_more_detail.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * 关注、私聊、租TA的操作按钮对话框
     */
    public static void createChatDialog(final Context mContext,
                                        int followIndex, final String userId, final String nickName, boolean isRent, final OnDiaLogClickListener listener1,
                                        final OnDiaLogCancelClickListener listener2, final OnDiaLogClickListener4 listener4) {
        final Dialog dialog = new Dialog(mContext,
                R.style.MySelectPhotoDialogStyleBottom);
        View view;
        view = View.inflate(mContext, R.layout.dialog_chat, null);
        final TextView tv_follow = (TextView) view.findViewById(R.id.tv_follow);
        TextView tvAskTa = (TextView) view.findViewById(R.id.tv_ask_ta);
        TextView tvRentTa = (TextView) view.findViewById(R.id.tv_rent_ta);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

        // Qualified with the class name because the parameter of the same name hides the static
        // field. Reads inside the listeners below use the field, not this parameter.
        DialogUtils.followIndex=followIndex;
        // A followIndex other than 0, 1 or 2 keeps the button text from the layout. isFollow then
        // keeps whatever value an earlier call left in the static field.
        if (followIndex == 0) {
            isFollow = false;
            tv_follow.setText("+ 关注");
        } else if (followIndex == 1) {
            isFollow = true;
            tv_follow.setText("已关注");
        } else if (followIndex == 2) {
            isFollow = true;
            tv_follow.setText("互相关注");
        }
        // isRent only changes the button's look. The click handler below runs for both states.
        if (isRent) {
            tvRentTa.setBackgroundResource(R.drawable.shape_bg_base_color_btn);
            tvRentTa.setTextColor(Color.BLACK);
        } else {
            tvRentTa.setBackgroundResource(R.drawable.bg_un_rent);
            tvRentTa.setTextColor(Color.parseColor("#979797"));
        }

        // followUrl is chosen once, from the followIndex passed in: status 1 or 2 posts to
        // /unfollow and status 0 to /follow. The success handler below updates followIndex and
        // isFollow but not this URL, so later taps post to the same endpoint.
        if (isFollow) {
            followUrl = Constants.getInstance().getRMUrl() + "/api/user/" + userId + "/unfollow" + RequestUrl.getInstance().makeUrlSuffix();
        } else {
            followUrl = Constants.getInstance().getRMUrl() + "/api/user/" + userId + "/follow" + RequestUrl.getInstance().makeUrlSuffix();
        }

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FaceUtils.isBan() returns true, the tap does nothing: no request is sent
                // and no message is shown.
                if (FaceUtils.isBan()) {
                    return;
                }
                RequestUtils.post(RequestTAG.FOLLOW_SOMEBODY, followUrl, FollowBean.class, null, new JavaBeanResponseCallback<FollowBean>() {
                    @Override
                    public void requestSuccess(FollowBean bean) {
                        // A response with no bean or no data counts as failure. It leaves the
                        // label and followIndex unchanged.
                        if (bean != null && bean.getData() != null) {
                            // The server's follow_status replaces the value passed in, so the
                            // close button reports the status after the last successful request.
                            DialogUtils.followIndex = bean.getData().getFollow_status();
                            if (DialogUtils.followIndex == 0) {
                                isFollow = false;
                                tv_follow.setText("+ 关注");
                            } else if (DialogUtils.followIndex == 1) {
                                isFollow = true;
                                tv_follow.setText("已关注");
                            } else if (DialogUtils.followIndex == 2) {
                                isFollow = true;
                                tv_follow.setText("互相关注");
                                //互相关注后打开私聊会话
                                if (TextUtils.isEmpty(userId)) {
                                    throw new IllegalArgumentException();
                                } else if (null == RongContext.getInstance()) {
                                    throw new ExceptionInInitializerError("RongCloud SDK not init");
                                } else {
                                    MobclickAgent.onEvent(mContext, "chat_order");
                                    Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", userId).appendQueryParameter("title", nickName).build();
                                    Intent inIntent = new Intent("android.intent.action.VIEW", uri);
                                    inIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(inIntent);
                                }
                            }
                        } else {
                            ToastManager.showLongToast("操作失败！");

                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showLongToast("网络连接异常！");

                    }
                });

            }
        });
        tvAskTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener1 != null) {
                    listener1.onDiaLogClick(v);
                }
                dialog.dismiss();
            }
        });
        tvRentTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rent button reports through the cancel listener, not listener1.
                if (listener2 != null) {
                    listener2.onDialogCancelClick(v);
                }
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener4 != null) {
                    // Reports the current followIndex, which a follow request may have changed
                    // while the dialog was open.
                    listener4.onDiaLogClick4(v,DialogUtils.followIndex);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    public interface OnDiaLogClickListener {
        void onDiaLogClick(View v);
    }

    public interface OnDiaLogCancelClickListener {
        void onDialogCancelClick(View v);
    }

    /**
     * type is the action code; the shown callers always pass 1. shareType is 1 moments, 2 WeChat,
     * 3 QQ or 4 Weibo, never 0.
     */
    public interface OnDiaLogClickListener2 {
        void onDialogClick(View v, int type, int shareType);
    }

    /**
     * followIndex is 0 not followed, 1 followed or 2 mutual, or the raw follow_status value
     * returned by the server.
     */
    public interface OnDiaLogClickListener4 {
        void onDiaLogClick4(View v, int followIndex);
    }
}
