package com.selrelix.kongxia.util;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.YJPercent;
import com.selrelix.kongxia.view.CircularImage;

/**
 * 对话框工具
 * 
 */

public class DialogUtils {
	
	//OnClickListener 的响应事件接口
	public interface OnDiaLogClickListener {
		void onDiaLogClick(View v);
	}
	
	public interface OnDiaLogCancelClickListener {
		void onDialogCancelClick(View v);
	}
	/**
	 * Read once when the class is first loaded, and reused by every dialog. getMmd() is used as
	 * the platform's share of a reward, e.g. 0.1 means 10%.
	 */
	private static YJPercent commission = DBManager.getInstance(RMApplication.getContext()).getPlatformCommission();
	/**
	 * Expand state of the detail panel, shared by every dialog built here because it is static.
	 */
	private static boolean isShowDetail = false;

	
	/** 用于通用打赏2 */
	public static void createHongBao2Dialog(Context context, String photo, String nickName, double money){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_hb2, null);
		ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
		LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
		TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);
		TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);

		// Start each reward dialog collapsed, whatever a previously shown dialog left in the
		// shared flag.
		isShowDetail = false;

		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}else{
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		tv_nickname.setText(nickName + "打赏");
		// Concatenating with "" turns the double into its string form before price formatting.
		tv_price.setText("¥" + StringUtils.getStringPrice2("" + money));
		// Net amount after the platform share. With money 100 and getMmd() 0.1, this shows 90 and
		// the service line below shows 10.
		tv_dashang_price.setText("¥" + StringUtils.getStringPrice2("" + (money - commission.getMmd() * money)));
		tv_service_price.setText("¥" + StringUtils.getStringPrice2("" + commission.getMmd() * money));

		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		tv_bottom.setOnClickListener(listener);
		img_close.setOnClickListener(listener);
		
		// Final alias so the anonymous listener can capture the view.
		final ImageView more = img_more;
		img_more.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each tap flips the shared flag, then swaps the arrow icon and the detail panel's
				// visibility to match it.
				if(isShowDetail){
					isShowDetail = false;
					more.setImageResource(R.mipmap.dialog_down);
					ll_more_detail.setVisibility(View.GONE);
				}else{
					isShowDetail = true;
					more.setImageResource(R.mipmap.dialog_up);
					ll_more_detail.setVisibility(View.VISIBLE);
				}
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/** 用于选择封面 */
	public static void createChooseCoverDialog(Context context, String[] path, int cur, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener, final OnDiaLogClickListener chooseListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_cover, null);
		TextView tv_record = (TextView) view.findViewById(R.id.tv_record);
		TextView tv_upload = (TextView) view.findViewById(R.id.tv_upload);
		RelativeLayout rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
		ImageView img_cover = (ImageView) view.findViewById(R.id.img_cover);
		// path must be non-null and cur a valid index into it, or this line throws before the
		// dialog is built.
		ImageLoadUtil.getInstance().loadImageWithFilePath(context, img_cover, path[cur], 0);
		
		//相册选择
		OnClickListener listener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the callback may open
				// another dialog without this one on top.
				dialog.dismiss();
				if (clickListener != null)
					clickListener.onDiaLogClick(v);
			}
		};
		//拍照
		OnClickListener listener2 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelClickListener != null)
					cancelClickListener.onDialogCancelClick(v);
			}
		};
		//封面选择
		OnClickListener listener3 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (chooseListener != null)
					chooseListener.onDiaLogClick(v);
			}
		};
		// The upload button goes to clickListener and the record button to cancelClickListener,
		// despite that listener's name.
		tv_upload.setOnClickListener(listener1);
		tv_record.setOnClickListener(listener2);
		rl_cover.setOnClickListener(listener3);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/** 用于私聊红包状态 */
	public static void createConversationHBStatusDialog(Context context, boolean canReceive, String photo, boolean isVerified, double money, double fee, String status, String statusTime){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_con_hb_status, null);
		ImageView img_photo = (ImageView) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_auto_get = (TextView) view.findViewById(R.id.tv_auto_get);
		RelativeLayout rl_status = (RelativeLayout) view.findViewById(R.id.rl_status);
		TextView tv_hb_status = (TextView) view.findViewById(R.id.tv_hb_status);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_status_time = (TextView) view.findViewById(R.id.tv_status_time);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_more);
		LinearLayout ll_more_detail = (LinearLayout) view.findViewById(R.id.ll_more_detail);
		TextView tv_dashang_price = (TextView) view.findViewById(R.id.tv_dashang_price);
		TextView tv_service_price = (TextView) view.findViewById(R.id.tv_service_price);


		
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}else{
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		// status must be non-null. Any value other than these three leaves the row visibility and
		// status text as the layout defines them.
		if(status.equals("wait_answer")){
			// A waiting packet the viewer cannot receive shows the auto-get hint in place of the
			// status row.
			if(canReceive){
				rl_status.setVisibility(View.VISIBLE);
				tv_auto_get.setVisibility(View.GONE);
			}else{
				rl_status.setVisibility(View.GONE);
				tv_auto_get.setVisibility(View.VISIBLE);
			}
			tv_hb_status.setText("红包待领取");
		}else if(status.equals("answered")){
			rl_status.setVisibility(View.VISIBLE);
			tv_auto_get.setVisibility(View.GONE);
			tv_hb_status.setText("红包已领取");
		}else if(status.equals("expired")){
			rl_status.setVisibility(View.VISIBLE);
			tv_auto_get.setVisibility(View.GONE);
			tv_hb_status.setText("红包已过期");
		}
		
		tv_status_time.setText(statusTime);
		tv_money.setText("¥" + StringUtils.getStringPrice2("" + money));
		tv_dashang_price.setText("¥" + StringUtils.getStringPrice2("" + (money - commission.getMmd() * money)));
		tv_service_price.setText("¥" + StringUtils.getStringPrice2("" + commission.getMmd() * money));
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		img_close.setOnClickListener(listener);
		
		final ImageView more = img_more;
		// Final alias so the anonymous listener can capture the panel.
		final LinearLayout ll_more_detail2 = ll_more_detail;
		img_more.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Uses the same shared flag as the reward dialog, with white arrow icons for this
				// layout.
				if(isShowDetail){
					isShowDetail = false;
					more.setImageResource(R.mipmap.dialog_down_white);
					ll_more_detail2.setVisibility(View.GONE);
				}else{
					isShowDetail = true;
					more.setImageResource(R.mipmap.dialog_up_white);
					ll_more_detail2.setVisibility(View.VISIBLE);
				}
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 寻漏掉的红包 
	 * @param context
	 * @param name
	 * @param photo
	 * @param isVerified
	 * @param money
	 * @param clickListener
	 * @param cancelClickListener
	 */
	public static void createFindHRedPacket(Context context, String name, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		// Uses the Bottom2 style, unlike the other dialogs here.
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom2);
		View view = View.inflate(context, R.layout.dialog_find_red_packet, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_nickname);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		TextView tv_success = (TextView) view.findViewById(R.id.tv_success);
		// Despite its name, this holds the close button.
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		
		//设置名字
		tv_name.setText("恭喜找到" + name + "的红包");
		
		//设置钱数
		tv_money.setText("￥" + StringUtils.getDoubleString(money));
		
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			// With no photo URL the layout's own image stays, since there is no fallback load.
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		tv_success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the callback runs before dismiss, the reverse of the cover dialog.
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});

		// Outside taps cannot close it. The back key still cancels, and then no listener is
		// called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/**
	 * 用于创建用户领红包的红包
	 * @param context
	 * @param photo
	 * @param isVerified
	 * @param money 
	 * @param clickListener
	 * @param cancelClickListener
	 */
	public static void createUserRedPacket(Context context, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_user_red_packet, null);
		TextView tv_scan = (TextView) view.findViewById(R.id.tv_scan);
		TextView tv_talk = (TextView) view.findViewById(R.id.tv_talk);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		
		//设置钱数
		if(money > 0){
			tv_money.setVisibility(View.VISIBLE);
			String str = "现金总额 ￥" + StringUtils.getStringPrice2("" + money);
			SpannableString strxml = new SpannableString(str);
			// Index 4 skips the four characters of "现金总额", so the colour covers the space, the ￥
			// sign and the amount. If the amount formats as "12.50", the span runs from 4 to 11.
			int start = 4;
			// EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either end.
			strxml.setSpan(new ForegroundColorSpan(Color.parseColor("#eecc8f")), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_money.setText(strxml);
		}else{
			tv_money.setVisibility(View.GONE);
		}
		
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		
		tv_talk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		tv_scan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});
		
		// The close button only dismisses; neither callback is called.
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}

	
	/**
	 * 自己收到的手气红包 
	 * @param isFindMe 是否藏在自己身上
	 */
	public static void createHandRedPacketShare(Context context, boolean isFindMe, String photo, boolean isVerified, double money, final OnDiaLogClickListener clickListener, final OnDiaLogCancelClickListener cancelClickListener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_hand_red_packet, null);
		CircularImage img_photo = (CircularImage) view.findViewById(R.id.img_photo);
		ImageView img_v = (ImageView) view.findViewById(R.id.img_v);
		ImageView img_more = (ImageView) view.findViewById(R.id.img_close);
		TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_price);
		
		// Only the first line differs between the two cases; both show the same hint text.
		if(isFindMe){
			tv_text1.setText("空虾在你身上藏了一个大红包");
			tv_text2.setText(context.getText(R.string.dialog_hand_red_packet_hint));
		}else{
			tv_text1.setText("红包藏好咯");
			tv_text2.setText(context.getText(R.string.dialog_hand_red_packet_hint));
		}
		//设置钱数
		if(money > 0){
			tv_money.setVisibility(View.VISIBLE);
			String str = "现金总额 ￥" + StringUtils.getStringPrice2("" + money);
			SpannableString strxml = new SpannableString(str);
			int start = 4;
			strxml.setSpan(new ForegroundColorSpan(Color.parseColor("#eecc8f")), start, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_money.setText(strxml);
		}else{
			tv_money.setVisibility(View.GONE);
		}
		//设置头像
		if(StringUtils.isNotNullOrEmpty(photo)){
			ImageLoadUtil.getInstance().loadImageWithUrl(context, img_photo, photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
		}
		//设置认证标识
		if(isVerified){
			img_v.setVisibility(View.VISIBLE);
		}else{
			img_v.setVisibility(View.GONE);
		}
		
		
		tv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null){
					clickListener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		// Closing reports to cancelClickListener before dismissing.
		img_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null){
					cancelClickListener.onDialogCancelClick(v);
				}
				dialog.dismiss();
			}
		});
		
		// Outside taps cannot close it; the back key still can, without a callback.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 权限对话框
	 */
	public static void createPermission(Context context, int type, OnDiaLogClickListener listener){
		final Dialog dialog = new Dialog(context, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(context, R.layout.dialog_permission, null);
		ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
		RelativeLayout rl_layout1 = (RelativeLayout) view.findViewById(R.id.rl_layout1);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		ImageView img_imageview1 = (ImageView) view.findViewById(R.id.img_imageview1);
		RelativeLayout rl_layout2 = (RelativeLayout) view.findViewById(R.id.rl_layout2);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		ImageView img_imageview2 = (ImageView) view.findViewById(R.id.img_imageview2);
		TextView tv_check = (TextView) view.findViewById(R.id.tv_check);
		
		// app-op codes: 2 = fine location, 26 = camera, 27 = record audio; 0 = allowed
		switch (type) {
		case 0:
			tv_text1.setText("位置权限");
			tv_text2.setText("通知权限");
			if(PermissionUtils.checkOp(context, 2, "android:fine_location") == 0){
				// Yellow background, black text and an "ok" icon mark a granted permission. Gray,
				// #9b9b9b text and a "no" icon mark one that is not granted.
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_location_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_location_no);
			}
			
			// Below API 19 the notification row is not checked and keeps the layout's default
			// look.
			if(Build.VERSION.SDK_INT >= 19){
				if(PermissionUtils.checkNotify(context)){
					rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_yellow);
					tv_text2.setTextColor(Color.parseColor("#000000"));
					img_imageview2.setImageResource(R.mipmap.dialog_icon_push_ok);
				}else{
					rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_gray);
					tv_text2.setTextColor(Color.parseColor("#9b9b9b"));
					img_imageview2.setImageResource(R.mipmap.dialog_icon_push_no);
				}
			}
			break;
		case 1:
			tv_text1.setText("摄像权限");
			tv_text2.setText("录音权限");
			if(PermissionUtils.checkOp(context, 26, "android:camera") == 0){
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_no);
			}
			
			if(PermissionUtils.checkOp(context, 27, "android:record_audio") == 0){
				rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text2.setTextColor(Color.parseColor("#000000"));
				img_imageview2.setImageResource(R.mipmap.dialog_icon_audio_ok);
			}else{
				rl_layout2.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text2.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview2.setImageResource(R.mipmap.dialog_icon_audio_no);
			}
			break;
		case 2:
			// Only one row is used for type 2, so the second row is hidden. Its click listener
			// below is still set.
			rl_layout2.setVisibility(View.GONE);
			tv_text1.setText("摄像权限");
			if(PermissionUtils.checkOp(context, 26, "android:camera") == 0){
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_yellow);
				tv_text1.setTextColor(Color.parseColor("#000000"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_ok);
			}else{
				rl_layout1.setBackgroundResource(R.drawable.bg_half_circle_gray);
				tv_text1.setTextColor(Color.parseColor("#9b9b9b"));
				img_imageview1.setImageResource(R.mipmap.dialog_icon_camera_no);
			}
			break;
		default:
			break;
		}
		
		
		//关闭对话框
		OnClickListener tempClickListener1 = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		//点击关闭按钮
		img_close.setOnClickListener(tempClickListener1);
		
		//点击第一条
		rl_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows and the check button call the same listener. The caller must tell them
				// apart by the id of v.
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		//点击第二条
		rl_layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		tv_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDiaLogClick(v);
				}
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
	}
}
