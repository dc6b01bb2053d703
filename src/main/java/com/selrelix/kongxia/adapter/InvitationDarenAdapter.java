/*
 * Shows a list of invitation posts, each with its publisher, as RecyclerView rows, or a single
 * placeholder when there is nothing to show. onCreateViewHolder picks the row layout from the view
 * type, and onBindViewHolder passes each invitation and its publisher to
 * DarenItemViewHolder.setupData, which fills the row and sets its click handlers. Tapping the chat
 * button calls chat, which checks the logged-in user's photo review state and then calls
 * getSayHiDialogStatus. That asks UserModel whether greeting is allowed and opens a RongCloud
 * private conversation. State shared with the parent InvitationAdapter (type, dataList, mContext,
 * mPresenter, listener, popupWindow, iwHelper) decides the styling and where clicks lead.
 */
package com.selrelix.kongxia.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.InvitationReportActivity;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.order.RentDetailDarenFragmentActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfo2Bean;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.mvp.presenter.InvitationPresenter;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.GlideSimpleLoader;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcher;
import com.selrelix.kongxia.util.imagewatcher.ImageWatcherHelper;
import com.selrelix.kongxia.view.CircularImage;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvitationDarenAdapter extends InvitationAdapter {
  /**
   * View-type keys used by onCreateViewHolder: ITEM inflates a full invitation row, and any other
   * value, EMPTY included, falls into the placeholder branch.
   */
  private static final int ITEM = 2002;
  private static final int EMPTY = 2001;
  /**
   * Adapter-wide, not per row. Only a chat click sets mPdgId and endTime. getSayHiDialogStatus
   * reads them into the conversation URI, so it carries the values from the most recent chat
   * click, or null before any.
   */
  private String mPdgId;
  private String endTime;

  public InvitationDarenAdapter(InvitationPresenter presenter) {
    super(presenter);
  }

  /**
   * mContext is reset from the parent on every view creation, and every later dialog,
   * startActivity call and cast in the holders uses it. setImageViewLayout casts it to Activity
   * and FragmentActivity, so the list must be hosted in a FragmentActivity or those casts throw
   * ClassCastException.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    if (viewType == ITEM) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_daren_item_view, parent, false);
      return new DarenItemViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitation_detail_empty_item_view, parent, false);
      return new EmptyViewHolder(view);
    }
  }

  /**
   * Only item rows need binding: the empty holder sets its text and icon once, in its constructor.
   * Each item row gets the invitation (getPd) and its publisher (getFrom) from the same dataList
   * entry.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof DarenItemViewHolder) {
      ((DarenItemViewHolder) holder).setupData(position, dataList.get(position).getPd(), dataList.get(position).getFrom());
    }
  }

  public class EmptyViewHolder extends RecyclerView.ViewHolder {

    /**
     * The message and icon depend on the adapter's type at the moment the holder is created.
     * RECOMMEND lists show the "more activities on the way" text, and every other type shows "you
     * have not published any activity". A recycled empty holder keeps whatever it was given at
     * creation.
     */
    public EmptyViewHolder(View itemView) {
      super(itemView);
      TextView textView = (TextView)itemView.findViewById(R.id.content);
      ImageView imageView = (ImageView)itemView.findViewById(R.id.icon);
      if (type == RECOMMEND) {
        textView.setText("一大波活动正在来的路上，等会再来");
        imageView.setImageResource(R.mipmap.pic_default_quanbuhuodong);
      } else {
        textView.setText("您还没有发布过活动");
        imageView.setImageResource(R.mipmap.pic_empty_daren_invitation);
      }
    }
  }

  public class DarenItemViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView likeRecyclerView;
    private CircularImage ciAvatar;
    private ImageView ivVMark;
    private TextView tvNickName;
    private ImageView ivSex;
    private ImageView ivIdCard;
    private TextView tvLevel;
    private TextView tvMore;
    private TextView tvTaskName;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView tvLocation;
    private TextView tvDistance;
    private ImageView ivDistance;
    private TextView viewWechat;
    private LinearLayout applyLayout;
    private LinearLayout viewWechatLayout;
    private LinearLayout chatLayout;
    private TextView tvApply;
    private TextView tvPrivateChat;
    private TextView tvCreateDate;
    private LinearLayout moneyDetailLayout;
    private View finishView;
    private LinearLayout itemLayout;
    private TextView tvIntroduce;
    private ImageView ivFree;
    private LinearLayout picLayout;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private TextView tvLabel;

    /**
     * fromId and pdgid are rewritten by every setupData call. The click handlers set in viewWechat
     * and showPopupWindow read these fields when the click happens, not values captured at bind
     * time.
     */
    private String fromId = "";
    private String pdgid = "";
    private LinearLayout btnLayout;

    public DarenItemViewHolder(View itemView) {
      super(itemView);
      likeRecyclerView = (RecyclerView) itemView.findViewById(R.id.like_user_recycler_view);
      ciAvatar = (CircularImage) itemView.findViewById(R.id.circular_image_avatar);
      ivVMark = (ImageView) itemView.findViewById(R.id.img_v);
      tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
      ivSex = (ImageView) itemView.findViewById(R.id.img_sex);
      ivIdCard = (ImageView) itemView.findViewById(R.id.img_id_card);
      tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
      tvMore = (TextView) itemView.findViewById(R.id.tv_more);
      tvTaskName = (TextView) itemView.findViewById(R.id.tv_task_name);
      tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
      tvTime = (TextView) itemView.findViewById(R.id.tv_time);
      tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
      tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
      ivDistance = (ImageView)itemView.findViewById(R.id.iv_distance);
      viewWechat = (TextView) itemView.findViewById(R.id.tv_like_count);
      applyLayout = (LinearLayout) itemView.findViewById(R.id.ll_apply);
      viewWechatLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
      chatLayout = (LinearLayout) itemView.findViewById(R.id.ll_chat);
      tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
      tvPrivateChat = (TextView) itemView.findViewById(R.id.tv_private_chat);
      tvCreateDate = (TextView) itemView.findViewById(R.id.tv_create_date);
      moneyDetailLayout = (LinearLayout) itemView.findViewById(R.id.ll_money_detail);
      finishView = itemView.findViewById(R.id.finish_view);
      itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
      tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
      ivFree = (ImageView) itemView.findViewById(R.id.icon_free);
      // Turning off nested scrolling keeps the inner liked-user list from taking scroll gestures
      // from the outer list.
      likeRecyclerView.setNestedScrollingEnabled(false);
      picLayout = (LinearLayout) itemView.findViewById(R.id.ll_picture);
      img1 = (ImageView) itemView.findViewById(R.id.img1);
      img2 = (ImageView) itemView.findViewById(R.id.img2);
      img3 = (ImageView) itemView.findViewById(R.id.img3);
      tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
      btnLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn);
    }

    /**
     * Fills one row from an invitation and its publisher and attaches the row's click handlers.
     * Most views are set explicitly on both branches so a recycled holder does not keep a previous
     * row's text or visibility. The isSelf flag decides between owner behaviour (creation date, no
     * action buttons, cancel menu) and visitor behaviour (chat, apply, the viewWechat button,
     * report menu).
     */
    public void setupData(int position, InvitationBean data, UserInfo2Bean userBean) {
      // The height is read inside post() because the item has not been laid out yet at bind time
      // and getHeight would still return 0. The result sizes finishView to cover the whole item as
      // an overlay.
      itemLayout.post(() -> {
        int h = itemLayout.getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        finishView.setLayoutParams(layoutParams);
      });
      // The ivFree badge is hidden in the MY list and shown in every other list type.
      if (type == MY) {
        ivFree.setVisibility(View.GONE);
      } else {
        ivFree.setVisibility(View.VISIBLE);
      }
      // 是否是自己的活动
      if (!TextUtils.isEmpty(userBean.getUuid())) {
        fromId = userBean.getUuid();
      } else {
        fromId = userBean.getUid();
      }
      // fromId prefers the publisher's uuid and falls back to uid when uuid is empty. isSelf is
      // true when that id equals the logged-in user's id from SpHelper.
      boolean isSelf = fromId.equals(SpHelper.getLoginUId());
      pdgid = data.get_id();
      String avatar = userBean.getAvatar();
      // When avatar_manual_status is 1 and an old avatar exists, the old avatar URL is shown
      // instead of the current one. chat applies the same rule to the logged-in user, and
      // getSayHiDialogStatus tests the same status.
      if (userBean.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userBean.getOld_avatar())) {
        avatar = userBean.getOld_avatar();
      }
      ImageLoadUtil.getInstance().loadImageWithUrl(mContext,
          ciAvatar,
          avatar,
          R.mipmap.default_photo,
          R.mipmap.default_photo,
          ImageLoadUtil.ImageScaleType.centerCrop);

      // The verified mark appears only when a weibo object exists and reports itself verified. A
      // null weibo hides the mark.
      if (userBean.getWeibo() != null && userBean.getWeibo().isVerified()) {
        ivVMark.setVisibility(View.VISIBLE);
      } else {
        ivVMark.setVisibility(View.GONE);
      }
      tvNickName.setText(userBean.getNickname());
      ivSex.setVisibility(View.VISIBLE);
      // Gender 1 shows the male flag and 2 the female flag. Any other value, 0 included, hides the
      // icon entirely.
      if (userBean.getGender() == 1) {
        ivSex.setImageResource(R.mipmap.ic_man_flag);
      } else if (userBean.getGender() == 2) {
        ivSex.setImageResource(R.mipmap.ic_female_flag);
      } else {
        ivSex.setVisibility(View.GONE);
      }
      // A missing realname object throws NullPointerException, which is caught and hides the icon.
      // Only status 2 shows it.
      try {
        if (userBean.getRealname().getStatus() == 2) {
          ivIdCard.setVisibility(View.VISIBLE);
        } else {
          ivIdCard.setVisibility(View.GONE);
        }
      } catch (NullPointerException e) {
        ivIdCard.setVisibility(View.GONE);
      }
      ViewUtils.setLevelIcon(tvLevel, userBean.getLevel());
      // The creation date is hidden first and shown only on the user's own posts. If created_at
      // fails to parse, the view stays visible but empty.
      tvCreateDate.setVisibility(View.GONE);
      if (isSelf) {
        tvCreateDate.setVisibility(View.VISIBLE);
        try {
          tvCreateDate.setText(DateUtils.getTimeYMDHMS(DateUtils.ConverToDate3(data.getCreated_at())));
        } catch (Exception e) {
          tvCreateDate.setText("");
          e.printStackTrace();
        }
      }
      tvTaskName.setText(data.getSkill().getName());
      // MessageFormat puts argument 1 (hours) first and argument 0 (price) second. For example,
      // price 200 with 3 hours reads "3小时 共200元".
      tvMoney.setText(MessageFormat.format("{1}小时 共{0}元", data.getPrice(), data.getHours()));
      try {
        // If any date part fails to parse, the time text is cleared.
        Date date = DateUtils.ConverToDate3(data.getDated_at());
        // The text joins three parts with single spaces and a trailing space: the month-day of
        // dated_at, the getDays3 text for the same date, and the period name for dated_at_type.
        String time2 = DateUtils.getTimePeriod(data.getDated_at_type());
        String time = DateUtils.getTimeMMdd(date);
        String time1 = DateUtils.getDays3(date);
        tvTime.setText(String.format("%s %s %s ", time, time1, time2));
      } catch (Exception e) {
        tvTime.setText("");
        e.printStackTrace();
      }

      // The city is prefixed only when the address does not already start with it. For example,
      // city "Hangzhou" with address "Hangzhou West Lake" shows the address unchanged, while
      // address "West Lake" becomes "HangzhouWest Lake".
      if (!TextUtils.isEmpty(data.getAddress()) && !TextUtils.isEmpty(data.getCity_name())
          && data.getAddress().startsWith(data.getCity_name())) {
        tvLocation.setText(String.format("%s", data.getAddress()));
      } else {
        tvLocation.setText(String.format("%s%s", data.getCity_name(), data.getAddress()));
      }
      // 设置距离
      if (!TextUtils.isEmpty(data.getDistance())) {
        try {
          Double f = Double.parseDouble(data.getDistance());
          // A parsed distance above 50 shows the city name cut to its first 4 characters instead
          // of a number. Exactly 0 hides the label, and anything else shows two decimals: "3.5"
          // becomes "3.50km" and "50" becomes "50.00km". An unparsable string lands in the catch
          // and hides the label.
          if (f > 50) {
            String cityName = data.getCity_name();
            if (cityName.length() > 4) {
              cityName = cityName.substring(0, 4);
            }
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(cityName);
          } else if (f == 0){
            tvDistance.setVisibility(View.GONE);
          } else {
            tvDistance.setVisibility(View.VISIBLE);
            tvDistance.setText(String.format("%.2fkm", f));
          }
        } catch (Exception e) {
          tvDistance.setVisibility(View.GONE);
        }
      } else {
        tvDistance.setVisibility(View.GONE);
      }

      //介绍
      if (!TextUtils.isEmpty(data.getBrief_text())) {
        // The intro is cleared explicitly when empty, so a recycled row never shows another
        // invitation's text.
        tvIntroduce.setText(data.getBrief_text());
      } else {
        tvIntroduce.setText("");
      }
      //图片
      if (data.getImgs() != null && data.getImgs().size() > 0) {
        picLayout.setVisibility(View.VISIBLE);
        // setImageViewLayout may still hide picLayout again if none of the images end up showable.
        setImageViewLayout(data);
      } else {
        picLayout.setVisibility(View.GONE);
      }
      // Own posts hide the whole button row and set no chat or apply handlers, so chat is only
      // ever reached with isSelf false from here.
      if (isSelf) {
        btnLayout.setVisibility(View.GONE);
      } else {
        btnLayout.setVisibility(View.VISIBLE);
        viewWechat(userBean, data);
        chatLayout.setOnClickListener(view -> {
          // The chat click copies this row's id and dated_at into the adapter-wide fields before
          // calling chat, because the asynchronous callback in getSayHiDialogStatus builds the
          // conversation URI from those fields. The "chat" click is reported to the presenter
          // after chat returns, including when chat exits early because of the ban check.
          mPdgId = pdgid;
          endTime = data.getDated_at();
          String avatar1 = userBean.getAvatar();
          if (userBean.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userBean.getOld_avatar())) {
            avatar1 = userBean.getOld_avatar();
          }
          chat(isSelf, data, fromId, userBean);
          mPresenter.pdgClickWechatBtn(pdgid, SpHelper.getLoginUId(), "chat");
        });
        applyLayout.setOnClickListener(view -> {
          // Applying is silently skipped when FaceUtils.isBan() returns true. Otherwise the whole
          // invitation is passed as a Serializable extra, together with the publisher id.
          if (FaceUtils.isBan()) {
            return;
          }
          Intent intent = new Intent(mContext, RentDetailDarenFragmentActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("pdInfo", data);
          bundle.putString("fromId", fromId);
          intent.putExtras(bundle);
          mContext.startActivity(intent);
        });
      }

      // The money detail block is hidden on every row, whatever the list type or owner.
      moneyDetailLayout.setVisibility(View.GONE);

      // In the MY list this popup click does nothing, because showPopupWindow returns at once. For
      // status 0 the MY branch below replaces this listener with the cancel dialog.
      tvMore.setOnClickListener(view -> {
        showPopupWindow(tvMore, isSelf, data.get_id(), position);
      });

      // The avatar tap is forwarded only when an adapter listener is set. It receives the
      // publisher id and the invitation.
      ciAvatar.setOnClickListener(view -> {
        if (listener != null) {
          listener.goRentalDetail(fromId, data);
        }
      });

      // The distance icon simply fires the distance label's click, so both open the same map
      // choice.
      ivDistance.setOnClickListener(v -> tvDistance.performClick());
      // Element 1 of pd_location is passed before element 0 to both calls. The map dialog gets the
      // address with the city name stripped out. Any exception, such as a missing or short
      // location list, is logged and ignored, so nothing opens.
      tvDistance.setOnClickListener(view -> {
        try {
          LocationMessage.obtain(data.getPd_location().get(1),
              data.getPd_location().get(0),
              data.getAddress(),null);
          new NavigationUtils().showMapChoiceDialog(mContext,
              data.getPd_location().get(1),
              data.getPd_location().get(0),
              data.getAddress().replace(data.getCity_name(), ""));
        } catch (Exception e) {
          RLog.i("LocationMessageItemProvider", "Not default AMap Location");
          e.printStackTrace();
        }
      });
      // In the MY list, tvMore becomes a status badge with its own colour, size and border. Its
      // text is cleared first, so a status not handled in the switch leaves it blank. Status -2
      // and -1 show review-failed and awaiting-review text without the overlay. Status 1 shows
      // "expired" and status 2 shows "cancelled", both with the finishView overlay.
      if (type == MY) {
        tvMore.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        tvMore.setTextSize(12);
        tvMore.setBackgroundResource(R.drawable.bg_stroke_black_777777);
        tvMore.setText("");
        switch (data.getStatus()) {
          case -2:
            tvApply.setBackgroundResource(R.drawable.bg_stroke_black_3);
            finishView.setVisibility(View.GONE);
            tvMore.setText("审核失败");
            break;
          case -1:
            tvApply.setBackgroundResource(R.drawable.bg_stroke_black_3);
            finishView.setVisibility(View.GONE);
            tvMore.setText("待审核");
            break;
          case 0:
            finishView.setVisibility(View.GONE);
            tvMore.setText("取消发布");
            // For a live post (status 0), tvMore becomes a cancel action. The confirm button calls
            // offPdg with the invitation id and the logged-in id, and the "keep" button does
            // nothing.
            tvMore.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                DialogUtils.createDefaultDialog(mContext,
                    "取消发布吗？",
                    R.mipmap.trumpet_icon,
                    "取消后，Ta人将无法再看到您发布的活动，您只能在我的发布中查看",
                    "暂不取消",
                    "确认取消",
                    v1 -> {},
                    v12 -> mPresenter.offPdg(data.get_id(), SpHelper.getLoginUId()));
              }
            });
            // An order_end value of 2 marks a status-0 post as expired, which greys the apply
            // button and shows the overlay, the same as status 1.
            if(data.getOrder_end()==2){
              tvApply.setBackgroundResource(R.drawable.bg_stroke_black_3);
              finishView.setVisibility(View.VISIBLE);
              tvMore.setText("已过期");
            }
            break;
          case 1:
            tvApply.setBackgroundResource(R.drawable.bg_stroke_black_3);
            finishView.setVisibility(View.VISIBLE);
            tvMore.setText("已过期");
            break;
          case 2:
            tvApply.setBackgroundResource(R.drawable.bg_stroke_black_3);
            finishView.setVisibility(View.VISIBLE);
            tvMore.setText("已取消");
            break;
        }
      } else {
        // Outside the MY list, tvMore gets its plain style back with no background, undoing any
        // badge styling left from an earlier bind.
        tvMore.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        tvMore.setTextSize(13);
        tvMore.setBackground(null);
      }
    }

    /**
     * 跳转聊天
     */
    protected void chat(boolean isSelf,  InvitationBean invitation, String uid, UserInfo2Bean userBean) {
      // Own invitations open InvitationDetailActivity instead, though the click wiring in
      // setupData never passes isSelf true. For others, a banned user gets nothing, and a target
      // with isOpenPayChat goes straight to the greeting check without any photo checks.
      if (!isSelf) {
        if (FaceUtils.isBan()) {
          return;
        }
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (userBean.isOpenPayChat()) {
          getSayHiDialogStatus(uid, userBean.getNickname(), invitation);
          return;
        }
        //判断有没有认证过
        boolean hasAuthen = false;
        // The user counts as authenticated only when the first original photo has faceDetectStatus
        // 1 or 2. An empty or null photo list counts as not authenticated, and that case goes
        // straight to the greeting check.
        if (loginUser.getOriginalPhotos() != null && !loginUser.getOriginalPhotos().isEmpty()
            && (loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 2
            || loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 1))
          hasAuthen = true;
        if (hasAuthen) {
          //判断审核失败还是在审核中还是未上传
          if (loginUser.getAvatar_manual_status() == 1) {
            if (TextUtils.isEmpty(loginUser.getOld_avatar())) {
              DialogUtils.createDialog(mContext,
                  mContext.getString(R.string.mildly_tip),
                  mContext.getString(R.string.chat_permissions),
                  "", "知道了", true, view -> {

                  }, (DialogUtils.OnDiaLogCancelClickListener) view -> {

                  });
            } else {
              getSayHiDialogStatus(uid, userBean.getNickname(), invitation);
            }
          } else {
            DialogUtils.createDialog(mContext, mContext.getString(R.string.pd_chat_permissions),
                "", "去上传", "取消", false, view -> {
                  //上传五官照
                  Intent intent2 = new Intent(mContext, RegisterThreeFragmentActivity.class);
                  // The upload screen is opened in its JUST_AVATAR mode and is told the simple
                  // class name of the calling context as come_from.
                  intent2.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                  intent2.putExtra("come_from", mContext.getClass().getSimpleName());
                  mContext.startActivity(intent2);
                }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                });
          }
        } else {
          getSayHiDialogStatus(uid, userBean.getNickname(), invitation);
        }
      } else {
        Intent intent = new Intent(mContext, InvitationDetailActivity.class);
        intent.putExtra("pid", invitation.get_id());
        mContext.startActivity(intent);
      }
    }

    /**
     * The button is shown and clickable only when the publisher has the item and the viewer is
     * allowed to see it. Otherwise it is INVISIBLE rather than GONE, so it still takes its space
     * in the button row.
     */
    public void viewWechat(UserInfo2Bean userBean, InvitationBean invitationData) {
      if (userBean.isHave_wechat_no()) {
        viewWechatLayout.setVisibility(View.VISIBLE);
        if (!userBean.isCan_see_wechat_no()) {
          viewWechatLayout.setVisibility(View.INVISIBLE);
        } else {
          viewWechatLayout.setVisibility(View.VISIBLE);
          viewWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // The details screen is opened with flags asking it to show and record the view, and
              // it gets the invitation and the current pdgid. The presenter is then told about the
              // click under the "wechat" tag.
              Intent intent = new Intent(mContext, RentalDetailsActivity.class);
              intent.putExtra("USER_ID", fromId);
              intent.putExtra("IS_DAREN_INVITATION", true);
              intent.putExtra("invitation_data", invitationData);
              intent.putExtra("SHOW_SEE_WECHAT", true);
              intent.putExtra("RECORD_SEE_WECHAT", true);
              intent.putExtra("PDG_ID", pdgid);
              mContext.startActivity(intent);
              mPresenter.pdgClickWechatBtn(pdgid, SpHelper.getLoginUId(), "wechat");
            }
          });
        }
      } else {
        viewWechatLayout.setVisibility(View.INVISIBLE);
      }
    }

    /**
     * Builds up to three square thumbnails from the invitation's image URLs and their review
     * flags. showList holds what each slot shows: a URL, null for under review, or "" for
     * rejected. imgUri holds only approved images, for the full-screen viewer. imviews maps each
     * index in imgUri to the ImageView it came from, so the viewer can animate from the right
     * thumbnail.
     */
    protected void setImageViewLayout(InvitationBean invitation) {
      List<String> showList = new ArrayList<>();
      List<String> smallImageUrls = new ArrayList<>();
      List<Uri> imgUri = new ArrayList<>();
      List<String> images = invitation.getImgs();
      List<Boolean> imgs_status = invitation.getImgs_status();
      SparseArray<ImageView> imviews = new SparseArray<>();
      imviews.put(0, img1);
      imviews.put(1, img2);
      imviews.put(2, img3);
      // Each side is a third of the screen width minus 79dp. For example, on a 1080px-wide screen
      // where 79dp converts to 237px, (1080 - 237) / 3 = 281px squares.
      int width = (PixelUtils.getScreenWidth((Activity) mContext) - PixelUtils.dip2px(mContext, 79)) / 3;
      LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      imgParams.width = width;
      imgParams.height = width;
      imgParams.setMarginEnd(PixelUtils.dip2px(mContext, 10));
      img1.setLayoutParams(imgParams);
      LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      imgParams2.width = width;
      imgParams2.height = width;
      imgParams2.setMarginEnd(PixelUtils.dip2px(mContext, 10));
      img2.setLayoutParams(imgParams2);
      LinearLayout.LayoutParams imgParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      imgParams3.width = width;
      imgParams3.height = width;
      img3.setLayoutParams(imgParams3);
      if (type == RECOMMEND) {
        // RECOMMEND lists keep only images whose flag is true. Null, false or missing flags drop
        // the image entirely, so the approved images fill the slots in order and the fixed 0..2
        // slot map stays right.
        for (int i = 0; i < images.size(); i++) {
          // 需要passed =true , 为了避免潜在的数组越界问题，因此在检查下 passed 状态数组是否超过图片数组大小，才能作为检查依据
          if (imgs_status.size() > i && (imgs_status.get(i) != null)) {
            if (imgs_status.get(i)) {
              showList.add(images.get(i));
              smallImageUrls.add(images.get(i));
              imgUri.add(Uri.parse(images.get(i)));
            }
          }
        }
      }else{
        // Other lists keep every image that has a flag, so under-review and rejected images still
        // take a slot as placeholders. Images beyond the length of the flag list are dropped.
        // imviews is rebuilt so that the n-th approved image points to the slot it actually fills.
        // For example, flags [null, true, true] give showList [null, url1, url2], imgUri [url1,
        // url2] and imviews {0: img2, 1: img3}.
        ImageView[] slots = {img1, img2, img3};
        imviews.clear();
        for (int i = 0; i < images.size(); i++) {
          if(imgs_status.size()>i){
            if(imgs_status.get(i)==null)//审核中
            {
              showList.add(null);
              smallImageUrls.add(images.get(i));
            }else if(!imgs_status.get(i)) {
              //审核未通过，将这个item空出来
              showList.add("");
              smallImageUrls.add(images.get(i));
              //不添加进imgUri
            }else{
              showList.add(images.get(i));
              smallImageUrls.add(images.get(i));
              imgUri.add(Uri.parse(images.get(i)));
              if (showList.size() <= slots.length) {
                imviews.put(imgUri.size() - 1, slots[showList.size() - 1]);
              }
            }
          }
        }
      }
      // The strip is rebuilt from scratch on every bind. The loop below adds slots strictly in
      // index order, so each addView at index 0, 1 or 2 lands at the end of the children already
      // added. showList entries past the third match no case and are not shown.
      picLayout.removeAllViews();
      int n = picLayout.getChildCount();
      if (showList.size() > 0) {
        for(int index = 0 ; index < showList.size() ; index++){
          switch (index){
            case 0:
              img1.setVisibility(View.VISIBLE);
              // A null entry gets the under-review placeholder, with the real image still loaded
              // into its pd_img view. An empty entry gets the rejected placeholder with no image.
              // Only a real URL uses img1 and opens the image viewer on tap.
              if (showList.get(index) == null) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                itemView.setLayoutParams(params);
                picLayout.removeView(img1);
                picLayout.addView(itemView, 0);
                ImageView image = itemView.findViewById(R.id.pd_img);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, image, smallImageUrls.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
              } else if (TextUtils.isEmpty(showList.get(index))) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                itemView.setLayoutParams(params);
                picLayout.removeView(img1);
                picLayout.addView(itemView, 0);
              } else {
                LinearLayout.LayoutParams imgParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imgParams1.width = width;
                imgParams1.height = width;
                imgParams1.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                img1.setLayoutParams(imgParams1);
                img1.setVisibility(View.VISIBLE);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img1, showList.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                img1.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    // iwHelper is read when the tap happens, so it is the helper created after
                    // this loop. It receives the tapped view, the slot map and the approved URI
                    // list.
                    iwHelper.show((ImageView) v, imviews, imgUri);
                  }
                });
                picLayout.addView(img1, 0);
              }
              break;
            case 1:
              img2.setVisibility(View.VISIBLE);
              if (showList.get(index) == null) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                itemView.setLayoutParams(params);
                picLayout.removeView(img2);
                picLayout.addView(itemView, 1);
                ImageView image = itemView.findViewById(R.id.pd_img);
                //持续显示
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, image, smallImageUrls.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
              } else if (TextUtils.isEmpty(showList.get(index))) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                itemView.setLayoutParams(params);
                picLayout.removeView(img2);
                picLayout.addView(itemView, 1);
              } else {
                imgParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imgParams2.width = width;
                imgParams2.height = width;
                imgParams2.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                img2.setLayoutParams(imgParams2);
                img2.setVisibility(View.VISIBLE);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img2, showList.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                img2.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    iwHelper.show((ImageView) v, imviews, imgUri);
                  }
                });
                picLayout.addView(img2, 1);
              }
              break;
            case 2:
              img3.setVisibility(View.VISIBLE);
              if (showList.get(index) == null) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.audit_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                params.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                itemView.setLayoutParams(params);
                picLayout.removeView(img3);
                picLayout.addView(itemView, 2);
                ImageView image = itemView.findViewById(R.id.pd_img);
                //持续显示
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, image, smallImageUrls.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
              } else if (TextUtils.isEmpty(showList.get(index))) {
                View itemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.violations_item_view, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = width;
                params.height = width;
                itemView.setLayoutParams(params);
                picLayout.removeView(img3);
                picLayout.addView(itemView, 2);
              } else {
                imgParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imgParams3.width = width;
                imgParams3.height = width;
                imgParams3.setMarginEnd(PixelUtils.dip2px(mContext, 10));
                img3.setLayoutParams(imgParams3);
                img3.setVisibility(View.VISIBLE);
                ImageLoadUtil.getInstance().loadImageWithUrl(mContext, img3, showList.get(index), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
                img3.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    iwHelper.show((ImageView) v, imviews, imgUri);
                  }
                });
                picLayout.addView(img3, 2);
              }
              break;
          }
        }
        picLayout.setVisibility(View.VISIBLE);
        // A new viewer helper is built for every bind that has something to show, and it needs
        // mContext to be a FragmentActivity. Long-press and state-change callbacks do nothing, and
        // state updates are only logged.
        iwHelper = ImageWatcherHelper.with((FragmentActivity) mContext, new GlideSimpleLoader());
        iwHelper.setErrorImageRes(R.mipmap.default_photo)
            .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
              @Override public void onPictureLongPress(ImageView imageView, Uri uri, int pos) {

              }
            }).setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
              @Override public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {
                Log.e("IW", "onStateChangeUpdate [" + position + "][" + uri + "][" + animatedValue + "][" + state + "]");
              }

              @Override public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {

              }
            });
      } else {
        // This branch hides the strip even though setupData just showed it. That happens when
        // images exist but none are showable, for example a RECOMMEND list where every flag is
        // false.
        picLayout.setVisibility(View.GONE);
      }
    }

    /**
     * This menu is never shown in the MY list. The owner gets a cancel entry that opens the same
     * confirmation as the MY badge, and a visitor gets an anonymous report entry that opens
     * InvitationReportActivity with the publisher id, the reporter's id and the invitation id. The
     * window is stored in the adapter-wide popupWindow field, so the entry's click dismisses the
     * most recently created window right after the action starts.
     */
    private void showPopupWindow(View anchor, boolean isSelf, String pdgId, int position) {
      if (type == MY) return;
      View v = LayoutInflater.from(mContext).inflate(R.layout.popup_text_view, null);
      TextView textView = v.findViewById(R.id.tv_content);
      if (isSelf) {
        textView.setText("取消发布");
      } else{
        textView.setText("匿名举报");
      }
      textView.setOnClickListener(view -> {
        if (isSelf) {
          DialogUtils.createDefaultDialog(mContext,
              "取消发布吗？",
              R.mipmap.trumpet_icon,
              "取消后，Ta人将无法再看到您发布的活动，您只能在我的发布中查看",
              "暂不取消",
              "确认取消",
              view3 -> {},
              view33 -> mPresenter.offPdg(pdgId, SpHelper.getLoginUId()));
        } else {
          Intent intent = new Intent(mContext, InvitationReportActivity.class);
          intent.putExtra("userId", fromId);
          intent.putExtra("reportId", SpHelper.getLoginUId());
          intent.putExtra("pdgid", pdgid);
          mContext.startActivity(intent);
        }
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      });
      popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
      //点击弹框外部，弹框消失
      popupWindow.setOutsideTouchable(true);
      //设置一个透明的背景
      popupWindow.setBackgroundDrawable(new ColorDrawable());
      //设置弹框可触摸
      popupWindow.setTouchable(true);
      //设置弹框可获取焦点
      popupWindow.setFocusable(true);
      //不拦截触摸事件
      popupWindow.setTouchInterceptor((view, motionEvent) -> false);
      //显示在锚点下方，向上偏移30
      popupWindow.showAsDropDown(anchor, 0, -30);
    }
  }

  /**
   * Asks UserModel asynchronously whether the logged-in user may greet uid, and acts in the
   * callback. A null response shows a data-error toast, a response error goes to RequestError, and
   * a network failure shows a connection toast. A conversation opens when data is missing or
   * say_hi_status is not 0. When say_hi_status is 0, it also opens unless the logged-in user has
   * avatar_manual_status 1 and no old avatar; that case only shows a blocking dialog.
   */
  private void getSayHiDialogStatus(String uid, String nickName, InvitationBean invitationBean) {
    UserModel.getUserModelInstance().sayHiDialogStatus2(uid, new OnHiDialogListener() {
      @Override public void onHiDialogSuccess(SayHiDialogBean response) {
        if(response==null)
        {
          ToastManager.showLongToast("获取数据出错！");
          return;
        }
        if (response.getError() == null) {
          SayHiDialogBean.HiDialogData data = response.getData();
          if (data == null || data.getSay_hi_status() != 0) {
            if (TextUtils.isEmpty(uid)) {
              // An empty uid or an uninitialised RongCloud context throws from inside the
              // callback. Nothing in this method catches those throws.
              throw new IllegalArgumentException();
            }

            if (RongContext.getInstance() == null) {
              throw new ExceptionInInitializerError("RongCloud SDK not init");
            } else {
              // A "chat_order" analytics event is logged each time a conversation is about to
              // open.
              MobclickAgent.onEvent(mContext, "chat_order");
              //隐藏掉发单人的信息，仅仅发送这个单子的信息即可
              invitationBean.setFrom(null);
              String pdgInfo = new Gson().toJson(invitationBean);
              Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                  .appendPath("conversation")
                  .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                  .appendQueryParameter("targetId", uid)
                  .appendQueryParameter("title", nickName)
                  .appendQueryParameter("pdgId", mPdgId)
                  .appendQueryParameter("end_time", endTime)
                  .appendQueryParameter("pdg", pdgInfo).build();
              Intent intent = new Intent("android.intent.action.VIEW", uri);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              mContext.startActivity(intent);
            }
          } else {
            UserInfo user = RMApplication.getInstance().getLoginUser();
            // This check reads the logged-in user fresh from RMApplication. A null user skips the
            // dialog and opens the conversation.
            if (user != null && user.getAvatar_manual_status() == 1 && TextUtils.isEmpty(user.getOld_avatar())) {
              new AlertDialog.Builder(mContext)
                  .setTitle("提示")
                  .setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
                  .setPositiveButton(R.string.know, (dialog, which) -> {
                    dialog.dismiss();
                  }).create().show();

            } else {
              if (TextUtils.isEmpty(uid)) {
                throw new IllegalArgumentException();
              }

              if (RongContext.getInstance() == null) {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
              } else {
                MobclickAgent.onEvent(mContext, "chat_order");
                //隐藏掉发单人的信息，仅仅发送这个单子的信息即可
                invitationBean.setFrom(null);
                String pdgInfo = new Gson().toJson(invitationBean);
                // This builds the same conversation URI and intent as the other branch, so any
                // change to the parameters has to be made in both places.
                Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                    .appendQueryParameter("targetId", uid)
                    .appendQueryParameter("title", nickName)
                    .appendQueryParameter("pdgId", mPdgId)
                    .appendQueryParameter("end_time", endTime)
                    .appendQueryParameter("pdg", pdgInfo).build();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
              }
            }
          }
        } else {
          RequestError.handleError(mContext, response.getError());
        }
      }

      @Override public void onHiDialogError() {
        ToastManager.showLongToast("网络连接异常！");
      }
    });
  }
}
