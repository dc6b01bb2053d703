/*
 * Renders a list of system notification messages in a RecyclerView, choosing one of two row
 * layouts by each message's type string. getItemViewType maps known action types to a notification
 * layout and everything else to a plain system layout. onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder dispatches by holder class to one of two bind methods. Notification
 * rows get an icon and an action button whose click opens a screen chosen by type. System rows
 * show text, pictures or a tappable link span built from the message's content and link fields.
 */
package com.selrelix.kongxia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.FastChatSettingActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.rent.RentStep1FragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.activity.user.IDPhotoActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailBuyerActivity;
import com.selrelix.kongxia.activity.user.WeChatOrderDetailSellerActivity;
import com.selrelix.kongxia.activity.videoshow.VideoShowActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.StatisticsModel;
import com.selrelix.kongxia.model.bean.SystemNotificationMessage;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity;
import com.selrelix.kongxia.mvp.view.invitations.AllInvitationDarenActivity;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.mvp.view.my.MyScoreActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeIntroduceActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yongchun.library.utils.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Both view holders are inner classes, so binding and click lambdas read the shared mContext,
 * datas and screenWidth fields of the enclosing adapter.
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The hosting Activity; it inflates rows, resolves strings and colors, and is the context for
     * every startActivity call made from a click.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; changes made by the caller show up only after updateList or
     * another notify call.
     */
    public List<SystemNotificationMessage> datas;

    /**
     * These values are compared only with each other and with the -1 sentinel in
     * onCreateViewHolder, so they just need to differ from both.
     */
    private static final int VIEW_TYPE_SYSTEM = 0x4b7;
    private static final int VIEW_TYPE_VIDEO_SHOW = 0x4b6;
    /**
     * Measured once in the constructor and used to size pictures in system rows; it is not re-read
     * if the screen width later changes.
     */
    private int screenWidth = 0;

    /**
     * Set only through setItemButtonClickListener, which keeps the first non-null listener it
     * receives.
     */
    private View.OnClickListener onClickListener;

    /**
     * The screen width is fetched here, so the Activity passed in must already be usable as a
     * context.
     */
    public SystemMsgAdapter(Activity context, List<SystemNotificationMessage> datas) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.datas = datas;
        screenWidth = ScreenUtils.getScreenWidth(mContext);

    }

    /**
     * Swaps in the new list reference and redraws every row; per-item change animations are lost
     * because the whole data set is reported as changed.
     */
    public void updateList(List<SystemNotificationMessage> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks to bind rows and the other
        // methods never read datas while it is null.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A negative position yields the -1 sentinel that onCreateViewHolder treats as no row.
        if (position < 0) {
            return -1;
        }
        // The message and its type must be non-null here: a Java switch on a null String throws
        // NullPointerException.
        String type = datas.get(position).getMessage().getType();
        // Every type with its own case in bindNotificationViewHolder is routed to the notification
        // layout; a new action type must be added both here and there or it will be bound as a
        // plain system message.
        switch (type) {
            case "base_video":
            case "rent_expired":
            case "qchat_unpass":
            case "charge_chat":
            case "withdraw_fail":
            case "score_expired_soon":
            case "id_photo_unpass":
            case "see_user_guide":
            case "to_order":
            case "to_be_renter":
            case "rent_success":
            case "upload_id_photo":
            case "apply_rent":
            case "upload_photo":
            case "fill_info":
            case "re_upload":
            case "to_show":
            case "to_wechatseen_48":
            case "from_wechatseen_48":
            case "to_ok_wechatseen_24":
            case "from_wechatseen_report_ok":
            case "to_wechatseen_report":
            case "to_wechatseen_report_ok":
            case "to_wechatseen_bad_comment":
            case "pd_before_30minute":
            case "pd_give":
            case "nickname_msg":
            case "bio_msg":
            case "pdg_before30_minute":
            case "skill_nopass_photo_msg":
            case "skill_nopass_content_msg":
            case "skill_photo_msg":
            case "pd_four_refund":
            case "pdg_start":
            case "change_price":
                // All types listed above share this one return, so they are all inflated with the
                // notification layout.
                return VIEW_TYPE_VIDEO_SHOW;


            // These named types go to the system layout just as any unknown type does;
            // order_send_kfwx is then handled by its own branch in bindViewHolderData.
            case "order_send_kfwx":
            case "withdraw_success":
            case "score_expired":
            case "system":
            default:
                return VIEW_TYPE_SYSTEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The -1 sentinel from getItemViewType makes this method return no holder.
        if (viewType == -1) {
            return null;
        }

        RecyclerView.ViewHolder holder;
        // Any view type other than the system one, including the notification type, gets the
        // notification layout.
        if (viewType == VIEW_TYPE_SYSTEM) {
            View view = inflater.inflate(R.layout.system_msg_item1, parent, false);
            holder = new BaseViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_notification, parent, false);
            holder = new NotificationViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type, so each holder is always bound by
        // the method that knows its views.
        if (holder instanceof BaseViewHolder) {
            bindViewHolderData((BaseViewHolder) holder, position);
        } else if (holder instanceof NotificationViewHolder) {
            bindNotificationViewHolder((NotificationViewHolder) holder, position);
        }
    }

    /**
     * Because holders are recycled, the first steps reset the button text, button visibility and
     * icon visibility to defaults before the switch overrides them for the message's type. Cases
     * that hide the button skip setting a listener; the others attach a lambda that starts an
     * Activity when clicked.
     */
    private void bindNotificationViewHolder(NotificationViewHolder holder, int position) {
        SystemNotificationMessage.MessageDetail data = datas.get(position).getMessage();
        String type = data.getType();
        holder.time.setText(data.getCreatedAtTimeOfText());
        holder.content.setText(data.getContent());
        // The default label is re_commit; several cases replace it below, and cases that set no
        // label keep it.
        holder.recommit.setText(mContext.getString(R.string.re_commit));
        holder.recommit.setVisibility(View.VISIBLE);
        // The icon starts hidden, so a case shows it only by setting it VISIBLE explicitly;
        // change_price and the default case leave it hidden.
        holder.icon.setVisibility(View.GONE);
        // Falls back to an empty string when the message has no params, so the order-detail
        // screens receive an empty id rather than null.
        String id = "";
        if (data.getParams() != null) {
            id = data.getParams().getId();
        }
        switch (type) {

            case "base_video":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_notice_shipin);
                holder.recommit.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VideoShowActivity.class)));
                break;
            case "rent_expired":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_service);
                holder.recommit.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, RentStep1FragmentActivity.class)));
                break;
            case "qchat_unpass":
                // This event is posted each time a qchat_unpass row is bound, including when the
                // row scrolls back into view, not only once per message.
                EventBus.getDefault().post(new LoginUserChangeEvent());
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_info_video_show);
                holder.recommit.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VideoShowActivity.class)));
                break;
            case "charge_chat":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_pay_chat_notice);
                // Only the label differs from the other cases; the click still starts a screen
                // with no extras.
                holder.recommit.setText(mContext.getString(R.string.go_to_setting));
                holder.recommit.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, FastChatSettingActivity.class)));
                break;
            case "withdraw_fail":
                holder.icon.setVisibility(View.GONE);
                holder.recommit.setText(mContext.getString(R.string.go_to_help));
                // Opens a full-screen web view at the fixed help address, titled with the
                // localized help string.
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, RentMeWebViewFull.class);
                    intent.putExtra("WEB_TITLE", mContext.getString(R.string.help));
                    intent.putExtra("WEB_URL", Constants.HELP);
                    mContext.startActivity(intent);
                });
                break;
            case "score_expired_soon":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_jifen_notice_mbjl);
                holder.recommit.setText(mContext.getString(R.string.go_to_see));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, MyScoreActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "id_photo_unpass":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.group_56_copy_4);
                holder.recommit.setText(mContext.getString(R.string.to_upload));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, IDPhotoActivity.class);
                    mContext.startActivity(intent);

                });
                break;
            // These five types share one path: the button label and the web page title both come
            // from the message title, and the page opened is the message's own link.
            case "see_user_guide":
            case "to_be_renter":
            case "rent_success":
            case "upload_id_photo":
            case "to_order":
                holder.icon.setVisibility(View.GONE);
                holder.recommit.setText(data.getTitle());
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, RentMeWebViewFull.class);
                    intent.putExtra("WEB_TITLE", data.getTitle());
                    intent.putExtra("WEB_URL", data.getLink());
                    mContext.startActivity(intent);
                    // The click is reported with the message type only after the web view has been
                    // started.
                    StatisticsModel.getStatisticsModel().postClick(data.getType());
                });
                break;
            case "apply_rent":
                holder.icon.setVisibility(View.VISIBLE);
                // The icon is loaded from the message image URL instead of a bundled resource,
                // scaled with center-crop.
                ImageLoadUtil.getInstance().
                        loadImageWithUrl(mContext, holder.icon, data.getImg(), 0,
                                ImageLoadUtil.ImageScaleType.centerCrop);
                holder.recommit.setText(mContext.getString(R.string.apply_talent));
                holder.recommit.setOnClickListener(view -> {
                    // The permission check runs against the current foreground Activity from
                    // AppManager. The first callback runs when location access is granted and
                    // opens the apply page; the second runs when it is refused.
                    PermissionUtils.getInstance().checkLocationPermission(AppManager.getAppManager().getCurrentActivity(), permissions -> {
                        Intent intent = new Intent(mContext, RentMeWebViewFull.class);
                        intent.putExtra("WEB_URL", "http://static.service.example/rent/apply.html?value2=system_msg");
                        mContext.startActivity(intent);
                    }, permissions -> {
                        // When the system says a rationale should be shown, the user refused but
                        // can still be asked again, so only a short toast asks them to turn on
                        // location.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AppManager.getAppManager().getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ToastManager.showShortToast("请先打开定位");
                        } else {
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {//所有被拒绝的权限中是否包含“不在提醒”的权限。
                                List<String> permissionNames = Permission.transformText(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                                // The tip puts the readable permission names between fixed prefix
                                // and suffix text, and the settings dialog then sends the user to
                                // enable it by hand.
                                String permissionTip = "以下权限\n" + permissionNames.toString() + "对于正常使用\"空虾\"非常重要,请手动开启";

                                new PermissionSetting(mContext).showVideoSetting(permissionTip);

                            }
                        }

                    });
                });
                break;
            case "upload_photo":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_txshsb_xtxx);
                holder.recommit.setText(mContext.getString(R.string.to_upload));
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, UserEditFragmentActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "fill_info":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_txshtg_xtxx);
                holder.recommit.setText("去完善资料");
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, UserEditFragmentActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "re_upload":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_txshsb_xtxx);
                holder.recommit.setText(mContext.getString(R.string.re_upload));
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, UserEditFragmentActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "to_show":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_ys_xtxx);
                holder.recommit.setText(mContext.getString(R.string.to_show));
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, SecretFragmentActivity.class);
                    mContext.startActivity(intent);
                });
                break;
            case "to_wechatseen_48":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_ckwx_xtxx);
                holder.recommit.setText(mContext.getString(R.string.go_confirm));
                // The listener captures a final copy because id is reassigned above and so cannot
                // be captured directly by a lambda; the later finalId variables exist for the same
                // reason.
                String finalId = id;
                holder.recommit.setOnClickListener(view -> {
                    // to_wechatseen_48 opens the seller view of the order, while
                    // from_wechatseen_48 and to_ok_wechatseen_24 below open the buyer view with
                    // the same id extra.
                    Intent intent = new Intent(mContext, WeChatOrderDetailSellerActivity.class);
                    intent.putExtra("wechatseenId", finalId);
                    mContext.startActivity(intent);
                });
                break;
            case "from_wechatseen_48":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_ckwx_xtxx);
                holder.recommit.setText(mContext.getString(R.string.go_confirm));
                String finalId1 = id;
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, WeChatOrderDetailBuyerActivity.class);
                    intent.putExtra("wechatseenId", finalId1);
                    mContext.startActivity(intent);
                });
                break;
            case "to_ok_wechatseen_24":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_ckwx_xtxx);
                holder.recommit.setText(mContext.getString(R.string.go_confirm));
                String finalId2 = id;
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, WeChatOrderDetailBuyerActivity.class);
                    intent.putExtra("wechatseenId", finalId2);
                    mContext.startActivity(intent);
                });
                break;
            case "from_wechatseen_report_ok":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_dyq_xtxx);
                // No action exists for this type, so the button is hidden; this is why recommit
                // visibility is reset to VISIBLE at the top of every bind.
                holder.recommit.setVisibility(View.GONE);
                break;
            case "to_wechatseen_report":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_wxhjb_xtxx);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                String finalId4 = id;
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, WeChatOrderDetailSellerActivity.class);
                    intent.putExtra("wechatseenId", finalId4);
                    mContext.startActivity(intent);
                });
                break;
            case "to_wechatseen_report_ok":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_wxhjb_xtxx);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                String finalId5 = id;
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, WeChatOrderDetailSellerActivity.class);
                    intent.putExtra("wechatseenId", finalId5);
                    mContext.startActivity(intent);
                });
                break;
            case "to_wechatseen_bad_comment":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_cp_xtxx);
                holder.recommit.setVisibility(View.GONE);
                break;
            case "pd_before_30minute":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.invitation_icon);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                String finalId8 = id;
                holder.recommit.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, InvitationDetailActivity.class);
                    // Unlike the other invitation types, this one passes the params id under the
                    // "pid" key to open one invitation's detail.
                    intent.putExtra("pid", finalId8);
                    mContext.startActivity(intent);
                });
                break;
            case "pdg_start":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.invitation_icon);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AllInvitationDarenActivity.class);
                    // Both pdg_start and pdg_before30_minute open this list screen with position
                    // 1, while pd_four_refund opens the other invitation list with the same extra.
                    intent.putExtra("position", 1);
                    mContext.startActivity(intent);
                });
                break;
            case "pd_four_refund":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.invitation_icon);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AllInvitationActivity.class);
                    intent.putExtra("position", 1);
                    mContext.startActivity(intent);
                });
                break;
            case "pd_give":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_mebi);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                // Hiding the button after setting its label means the label is never shown for
                // pd_give.
                holder.recommit.setVisibility(View.GONE);
                break;
            case "nickname_msg":
            case "bio_msg":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_tupian);
                holder.recommit.setVisibility(View.GONE);
                break;
            case "pdg_before30_minute":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.invitation_icon);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AllInvitationDarenActivity.class);
                    intent.putExtra("position", 1);
                    mContext.startActivity(intent);
                });
                break;
            case "skill_nopass_photo_msg":
            case "skill_nopass_content_msg":
            case "skill_photo_msg":
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_tupian);
                holder.recommit.setText(mContext.getString(R.string.look_for_detail));
                holder.recommit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ThemeIntroduceActivity.class);
                    // The skill id is read from params again when the button is clicked, not taken
                    // from the id captured before the switch.
                    intent.putExtra("skill_id", data.getParams().getId());
                    mContext.startActivity(intent);
                });
                break;
            // Sets no icon, so the icon stays hidden from the reset; with no break, control falls
            // into the shared system/default case, which only breaks.
            case "change_price":
                holder.recommit.setText("查看技能价格");
                holder.recommit.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, ThemeManageActivity.class));
                });
            // For system and unknown types the defaults from the top of the method stay: hidden
            // icon, visible button with the re_commit label.
            case "system":
            default:
                break;
        }

    }

    /**
     * Binds one of four presentations. Media type 3 shows a wide picture, media type 4 a square
     * picture that opens profile editing, order_send_kfwx shows text whose trailing link copies to
     * the clipboard, and anything else shows text with an optional appended link that opens a web
     * view. Media type is tested first, so a picture message of any type never reaches the
     * type-based branches.
     */
    private void bindViewHolderData(BaseViewHolder holder, int position) {
        SystemNotificationMessage systemNotificationMessage = datas.get(position);
        // A null entry or null message leaves the recycled row with whatever the previous binding
        // set, instead of failing.
        if (systemNotificationMessage == null || systemNotificationMessage.getMessage() == null) {
            return;
        }
        holder.time.setText(systemNotificationMessage.getMessage().getCreatedAtTimeOfText());
        int mediaType = systemNotificationMessage.getMessage().getMediaType();
        if (mediaType == 3) {//图文混排
            holder.llMsgPicture.setVisibility(View.VISIBLE);
            // Clearing the click listener stops a listener left by an earlier media type 4 binding
            // of this recycled holder from firing on this row.
            holder.llMsgPicture.setOnClickListener(null);
            holder.llMsgContent.setVisibility(View.GONE);
            ViewGroup.LayoutParams para = holder.imgPicture.getLayoutParams();
            para.width = screenWidth;
            // The height keeps a 9:5 width-to-height ratio; for a screen width of 1080 px the
            // picture is 1080 by 600 px, with integer division rounding down.
            para.height = (para.width * 5) / 9;
            holder.imgPicture.setLayoutParams(para);
            // With no image URL, no load is started and the ImageView keeps whatever it showed
            // before.
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getImg())) {
                ImageLoadUtil.getInstance().
                        loadImageWithUrl(mContext, holder.imgPicture, systemNotificationMessage.getMessage().getImg(), 0,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            }
            holder.tvPicText.setText(systemNotificationMessage.getMessage().getContent());
        } else if (mediaType == 4) {//方图混排
            holder.llMsgPicture.setVisibility(View.VISIBLE);
            holder.llMsgContent.setVisibility(View.GONE);
            ViewGroup.LayoutParams para = holder.imgPicture.getLayoutParams();
            para.width = screenWidth;
            // Both sides equal the screen width, so a 1080 px wide screen gives a 1080 by 1080 px
            // square picture.
            para.height = screenWidth;
            holder.imgPicture.setLayoutParams(para);
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getImg())) {
                ImageLoadUtil.getInstance().
                        loadImageWithUrl(mContext, holder.imgPicture, systemNotificationMessage.getMessage().getImg(), 0,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            }
            holder.tvPicText.setText(systemNotificationMessage.getMessage().getContent());
            // Unlike media type 3, the whole picture block is clickable here and opens profile
            // editing.
            holder.llMsgPicture.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, UserEditFragmentActivity.class);
                mContext.startActivity(intent);
            });
        } else if ("order_send_kfwx".equals(systemNotificationMessage.getMessage().getType())) {
            holder.llMsgPicture.setVisibility(View.GONE);
            holder.llMsgContent.setVisibility(View.VISIBLE);
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getTitle())) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(systemNotificationMessage.getMessage().getTitle());
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
            // The title is shown only when it is non-empty; otherwise the title view is collapsed
            // so no blank line remains.
            if (systemNotificationMessage.getMessage().getType().equals("user_ban")) {
                holder.llMsgContent.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, RentMeWebView.class);
                    intent.putExtra("WEB_TITLE", "封禁详情");
                    intent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/user/ban/page?access_token=" + PreferencesSaver.getStringAttr("user_token"));
                    intent.putExtra("WEB_SHARE", false);
                    mContext.startActivity(intent);
                });
            } else {
                holder.llMsgContent.setOnClickListener(null);
            }
            // The content is used as given here; nothing is appended to it.
            String msgString = systemNotificationMessage.getMessage().getContent();
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getLink())) {
                try {
                    final String linkstr = systemNotificationMessage.getMessage().getLink();
                    SpannableString spanableStr = new SpannableString(msgString);
                    Clickable clickable = new Clickable(v -> {
                        //点击后实现的方法
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        cmb.setText(linkstr); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                        ToastManager.showLongToast("微信号复制成功");
                    });
                    // The span starts at content length minus link length. Content "ID: abc123"
                    // (10 chars) with link "abc123" (6 chars) gives the range 4 to 10, which is
                    // exactly the trailing "abc123".
                    spanableStr.setSpan(clickable, msgString.length() - linkstr.length(), msgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //给链接部分设置一个没有下划线的样式。
                    NoUnderlineSpan _NoUnderlineSpan = new NoUnderlineSpan();
                    // The same range gets the link color without an underline, so the tappable
                    // part stands out from the rest of the text.
                    spanableStr.setSpan(_NoUnderlineSpan, msgString.length() - linkstr.length(), msgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.tvText.setText(spanableStr);
                    // LinkMovementMethod is what routes touch events on the TextView to the
                    // ClickableSpan; without it the span is drawn but never clicked.
                    holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {

                }
            } else {
                holder.tvText.setText(msgString);
            }
        } else {//正常文本
            holder.llMsgPicture.setVisibility(View.GONE);
            holder.llMsgContent.setVisibility(View.VISIBLE);
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getTitle())) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(systemNotificationMessage.getMessage().getTitle());
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
            // Only user_ban rows make the content block clickable. They open a web page built from
            // the share base URL with the stored user token added as its access_token query
            // parameter; all other types clear any recycled listener.
            if (systemNotificationMessage.getMessage().getType().equals("user_ban")) {
                holder.llMsgContent.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, RentMeWebView.class);
                    intent.putExtra("WEB_TITLE", "封禁详情");
                    intent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/user/ban/page?access_token=" + PreferencesSaver.getStringAttr("user_token"));
                    intent.putExtra("WEB_SHARE", false);
                    mContext.startActivity(intent);
                });
            } else {
                holder.llMsgContent.setOnClickListener(null);
            }
            //处理消息中带超链接的情况
            String msgString = systemNotificationMessage.getMessage().getContent();
            if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getLink())) {
                final String linkstr = systemNotificationMessage.getMessage().getLink();
                // The link is appended after a single space. Content "Read more" (9 chars) and
                // link "u" (1 char) give "Read more u", and the spans below cover 9 to 11, so the
                // space is tappable too.
                SpannableString spanableStr = new SpannableString(msgString + " " + linkstr);
                Clickable clickable = new Clickable(v -> {
                    //点击后实现的方法
                    Intent intent = new Intent(mContext, RentMeWebView.class);
                    // The web view gets a title only when the message has a non-empty title;
                    // otherwise no WEB_TITLE extra is put.
                    if (StringUtils.isNotNullOrEmpty(systemNotificationMessage.getMessage().getTitle())) {
                        intent.putExtra("WEB_TITLE", systemNotificationMessage.getMessage().getTitle());
                    }
                    intent.putExtra("WEB_URL", systemNotificationMessage.getMessage().getLink());
                    mContext.startActivity(intent);
                });
                // The end index counts the added space, so content length + link length + 1 always
                // equals the full text length.
                spanableStr.setSpan(clickable, msgString.length(), msgString.length() + linkstr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //给链接部分设置一个没有下划线的样式。
                NoUnderlineSpan _NoUnderlineSpan = new NoUnderlineSpan();
                spanableStr.setSpan(_NoUnderlineSpan, msgString.length(), msgString.length() + linkstr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvText.setText(spanableStr);
                holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Without a link the plain content is shown, and no movement method is set for it.
                holder.tvText.setText(msgString);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Adapts a View.OnClickListener lambda into a ClickableSpan so a click on the text range runs
     * the given action.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            // The TextView that received the touch is passed through, but the lambdas in this
            // adapter do not use it.
            mListener.onClick(view);
        }
    }

    /**
     * Attached over the same range as the Clickable span to give the link text the app's link
     * color and no underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // The color comes from the adapter's Activity resources when the span is drawn.
            ds.setColor(mContext.getResources().getColor(R.color.color_2f86ce));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Views of the notification layout; only time, icon, content and recommit are set during
     * binding.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        ImageView avatar;
        ImageView icon;
        TextView content;
        TextView recommit;

        NotificationViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_time_stamp);
            avatar = view.findViewById(R.id.iv_system_avatar);
            icon = view.findViewById(R.id.iv_icon);
            content = view.findViewById(R.id.tv_message_content);
            recommit = view.findViewById(R.id.tv_re_commit);
        }
    }

    /**
     * Views of the system layout. Binding shows either llMsgPicture or llMsgContent and hides the
     * other, so only one block is visible per row.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        LinearLayout llMsgPicture;
        ImageView imgPicture;
        TextView tvPicText;
        LinearLayout llMsgContent;
        TextView tvTitle;
        TextView tvText;

        BaseViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_msg_date);
            llMsgPicture = view.findViewById(R.id.ll_msg_picture);
            imgPicture = view.findViewById(R.id.img_picture);
            tvPicText = view.findViewById(R.id.tv_pic_text);
            llMsgContent = view.findViewById(R.id.ll_msg_content);
            tvTitle = view.findViewById(R.id.tv_title);
            tvText = view.findViewById(R.id.tv_text);
        }
    }

    /**
     * Stores only the first listener passed in; once one is set, later calls leave it unchanged.
     */
    public void setItemButtonClickListener(View.OnClickListener onClickListener) {
        if (this.onClickListener == null)
            this.onClickListener = onClickListener;
    }


}
