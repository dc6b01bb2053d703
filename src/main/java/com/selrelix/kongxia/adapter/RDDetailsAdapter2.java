/*
 * Fills a profile-detail list with a fixed nine rows, all built from one UserInfo. Each getView
 * call inflates a fresh row, and setViewThird fills it by position. Row 0 carries most of the
 * content: the ID line, the WeChat section, the real-avatar and ID-photo block, up to three skill
 * cards, tags, frequent locations and the bio. Rows 1 to 8 each show one field, or return a bare
 * View when that field is missing. The hosting screen receives unlock, gift and report actions
 * through OnGetWeChatListener. WeChatSeenDetailCallback reads the package-private mContext and
 * datainfo fields.
 */
package com.selrelix.kongxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.user.IDPhotoActivity;
import com.selrelix.kongxia.activity.user.MyWeChat2Activity;
import com.selrelix.kongxia.activity.user.MyWeChatActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.IDPhotoBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeSkillDetailActivity;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows carry no item objects; the position alone decides what each row shows.
 */
@SuppressWarnings("unchecked")
public class RDDetailsAdapter2 extends BaseAdapter {
	/**
	 * Shared by every instance. When it is true at construction time, the constructor copies the
	 * viewed user's WeChat number and clears the flag, so one set triggers exactly one copy, in
	 * the next adapter created.
	 */
	public static boolean isPay=false;
	/**
	 * The single profile every row reads. It is package-private so WeChatSeenDetailCallback can
	 * pass it on to the evaluate dialog.
	 */
	UserInfo datainfo;
	/**
	 * Must be an Activity context, because the own-profile WeChat click casts it to Activity
	 * before building UserIdentifyUtils.
	 */
	Context mContext;
	private LayoutInflater inflater;


	public RDDetailsAdapter2(Context mContext, UserInfo datainfo) {
		this.datainfo = datainfo;	
		inflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		// copyWeChat dereferences datainfo.getWechat() without a null check, so isPay must only be
		// set when the profile has a WeChat object.
		if(isPay){
			copyWeChat();
			isPay=false;
		}
	}
	/**
	 * Writes the number through the legacy android.text.ClipboardManager, then shows a long toast.
	 */
	private void copyWeChat(){
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(datainfo.getWechat().getNo());
		ToastManager.showLongToast("复制成功，请前往微信添加");
	}

	@Override
	public int getCount() {
		// Always 9, whatever data is present; rows with nothing to show are collapsed inside
		// setViewThird instead of being counted out.
		return getCountNum();
	}
	
    @Override
    public Object getItem(int i) {
      // Returns null because no item objects back the rows.
      return null;
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

	public View getView(final int i, View view, ViewGroup parent) {
			// convertView is ignored and a new row is inflated on every call. A recycled view
			// could be the bare View returned for an empty row, which has none of the ids that
			// setViewThird looks up.
			view = inflater.inflate(R.layout.rental_details_third_item, null);
			view = setViewThird(view, i);
		
		return view;
	}

	/**
	 * Binds one row. The whole layout is looked up first, then the branch for position i
	 * configures it. For rows 1 to 8 with no data, it returns a new empty View instead of the
	 * inflated one. Row 8 also resets the shared Weibo widgets for every other position through
	 * its trailing else.
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	private View setViewThird(final View view, final int i)  {
		LinearLayout llThirdMain =( LinearLayout)view.findViewById(R.id.ll_third_main);
		ImageView imgImage = (ImageView)view.findViewById(R.id.img_image);
		final LinearLayout llItem=(LinearLayout)view.findViewById(R.id.ll_item);
		final RelativeLayout rlItem=(RelativeLayout)view.findViewById(R.id.rl_item);
		TextView tvName = (TextView)view.findViewById(R.id.tv_name);
		TextView tvNameDetail = (TextView)view.findViewById(R.id.tv_name_detail);
		View viewLine3=view.findViewById(R.id.view_line3);
		RelativeLayout rlWechat  = (RelativeLayout) view.findViewById(R.id.rl_wechat);
		RelativeLayout rlAssistInRefund  = (RelativeLayout) view.findViewById(R.id.rl__assist_in_refund);
		TextView tvWechat  = (TextView) view.findViewById(R.id.tv_wechat);
		TextView tvWechatTxt  = (TextView) view.findViewById(R.id.tv_wechat_txt);
		TextView tvWechatMy  = (TextView) view.findViewById(R.id.tv_wechat_my);
		TextView tvAssistInRefund  = (TextView) view.findViewById(R.id.tv_assist_in_refund);
		ImageView imAssistInRefund  =(ImageView) view.findViewById(R.id. im_assist_in_refund);
		// This link is wired on every row. It opens the full-screen web view with a title and the
		// Constants.ASSIST_IN_REFUND address.
		imAssistInRefund.setOnClickListener(v -> {
			Intent intent=new Intent(mContext,RentMeWebViewFull.class);
			intent.putExtra("WEB_TITLE","查看微信协助或退款");
			intent.putExtra("WEB_URL", Constants.ASSIST_IN_REFUND);
			mContext.startActivity(intent);
		});
		LinearLayout llInterest = (LinearLayout)view.findViewById(R.id.ll_interest);
		LinearLayout llLabel = (LinearLayout)view.findViewById(R.id.ll_label);
		LinearLayout llFrequentLocation = (LinearLayout)view.findViewById(R.id.ll_frequent_location);
		FlowTagLayout tabLocation  = (FlowTagLayout)view.findViewById(R.id.tab_location);
		ImageView ivRightArrow = (ImageView)view.findViewById(R.id.iv_right_arrow);
		ImageView ivLocationPoint = (ImageView)view.findViewById(R.id.iv_location_point);
		TextView tvLocationTip = (TextView)view.findViewById(R.id.tv_location_tip);
		FlowTagLayout tagInterest = (FlowTagLayout)view.findViewById(R.id.tag_interest);
		FlowTagLayout tagLabel = (FlowTagLayout)view.findViewById(R.id.tag_label);
		LinearLayout llSelfinfo = (LinearLayout)view.findViewById(R.id.ll_selfinfo);
		TextView tvSelfinfo = (TextView)view.findViewById(R.id.tv_selfinfo);
		LinearLayout llWeibo  = (LinearLayout) view.findViewById(R.id.ll_weibo);
		CircularImage imgWeibo =(CircularImage)view.findViewById(R.id.img_weibo);
		TextView tvWeiboName = (TextView)view.findViewById(R.id.tv_weibo_name);
		ImageView imgLink = (ImageView)view.findViewById(R.id.img_link);
		final RelativeLayout rlHasIdPhoto = (RelativeLayout)view.findViewById(R.id.rl_has_id_photo);
		TextView lookIdPhoto = (TextView) view.findViewById(R.id.look_id_photo);
		TextView tips = (TextView) view.findViewById(R.id.tips);
		ImageView ivIdPhoto = view.findViewById(R.id.iv_id_photo);
		ImageView imgIdPhoto = (ImageView) view.findViewById(R.id.img_id_photo);
		ImageView ivIcXiangqing = view.findViewById(R.id.iv_ic_xiangqing);
		// Only the last position (8) drops the bottom divider line.
		if (i == getCountNum() - 1) {
			viewLine3.setVisibility(View.GONE);
		}

		// Both top margins start at 0 on every bind. Row 0 raises them to 10dp only when its ID
		// line or its tag sections have content.
		final LinearLayout.LayoutParams rlItemParams = (LinearLayout.LayoutParams) rlItem.getLayoutParams();
		rlItemParams.topMargin=0;
		rlItem.setLayoutParams(rlItemParams);

		final LinearLayout.LayoutParams llItemParams = (LinearLayout.LayoutParams) llItem.getLayoutParams();
		llItemParams.topMargin=0;
		llItem.setLayoutParams(llItemParams);



		// Row 0 is the large composite section. Every block inside it sets its own visibility from
		// the data.
		if (i == 0) {
			// The ID line is filled only when the ID is non-empty; otherwise the header keeps its
			// layout defaults. Tapping the ID text copies it to the clipboard.
			if (StringUtils.isNotNullOrEmpty(datainfo.getZWMId())) {
				rlItemParams.topMargin = PixelUtils.dip2px(mContext,10);
				rlItem.setLayoutParams(rlItemParams);
				imgImage.setImageResource(R.mipmap.rd_meme);
				tvName.setText("么么号");
				tvNameDetail.setText(datainfo.getZWMId());
				tvNameDetail.setOnClickListener(v -> {
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(datainfo.getZWMId());
					ToastManager.showLongToast("已保存至粘贴板");
				});
			}
			// Tells the owner's own profile apart by comparing uid with the stored user_id.
			// getUid() must be non-null, because equals is called on it.
			if (datainfo.getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
				rlWechat.setVisibility(View.VISIBLE);
				rlAssistInRefund.setVisibility(View.GONE);
				tvWechat.setVisibility(View.GONE);
				tvWechatTxt.setVisibility(View.VISIBLE);
				tvWechatMy.setText("微信号");
				// Shows the owner's own number when set, otherwise a prompt text.
				if (datainfo.getWechat() != null && StringUtils.isNotNullOrEmpty(datainfo.getWechat().getNo())) {
					tvWechatTxt.setText(datainfo.getWechat().getNo());
				}else {
					tvWechatTxt.setText("填微信赚红包");
				}
				rlWechat.setOnClickListener(v -> {
					MobclickAgent.onEvent(mContext, ClickEvent.CLICK_ADD_WECHAT_AT_USER_INFO);
					// Opens a WeChat editor only when "add_wechat" is not limited for this user.
					boolean isFunctionLimit = new UserIdentifyUtils((Activity) mContext).isFunctionLimit("add_wechat");
					if (!isFunctionLimit) {
						// The same SpHelper flag picks between the two editor screens here, and
						// between the two viewing flows for other profiles below.
						if (SpHelper.isWechatNewVersion()){
							Intent intent = new Intent(mContext,MyWeChat2Activity.class);
							mContext.startActivity(intent);
						}else {
							Intent intent = new Intent(mContext,MyWeChatActivity.class);
							mContext.startActivity(intent);
						}
					}
				});
			}else {
				// This event fires every time row 0 is bound for another user's profile, not on a
				// click.
				MobclickAgent.onEvent(mContext, ClickEvent.CLICK_TO_LOOK_OVER_WECHAT);
				tvWechatMy.setText("TA的微信号");
				// Both the WeChat row and the assist/refund row are hidden when the user has no
				// WeChat number.
				if (datainfo.isHave_wechat_no()) {
					rlAssistInRefund.setVisibility(View.VISIBLE);
					rlWechat.setVisibility(View.VISIBLE);
					// When the viewer may already see the number, it is shown and the refund-style
					// hint and icon are used. The click handler is only attached when the number
					// is non-empty.
					if (datainfo.isCan_see_wechat_no()) {
						tvWechat.setVisibility(View.GONE);
						tvWechatTxt.setVisibility(View.VISIBLE);
						tvAssistInRefund.setText(R.string.tv_assist_in_refund2);
						imAssistInRefund.setImageResource(R.mipmap.ic_pro_tk);
						if (datainfo.getWechat() != null && StringUtils.isNotNullOrEmpty(datainfo.getWechat().getNo())) {
							tvWechatTxt.setText(datainfo.getWechat().getNo());
							rlWechat.setOnClickListener(v -> {
								if (SpHelper.isWechatNewVersion()){
									// Inside a lambda, this still means the adapter. The callback
									// then opens showWeChatEvaluate2 with the fetched order
									// detail.
									OrderModel.getOrderModelInstance().getWechatSeenDetail(SpHelper.getLoginUId(),
											datainfo.getUid(),new WeChatSeenDetailCallback(this));
								}else {
									DialogUtils.showWeChatEvaluate(mContext, datainfo);
								}
							});
						}
					}else {
						// When the viewer may not see the number, the unlock button is shown
						// instead. Its tap does nothing unless a listener was set.
						tvWechat.setVisibility(View.VISIBLE);
						tvWechatTxt.setVisibility(View.GONE);
						tvAssistInRefund.setText(R.string.tv_assist_in_refund);
						imAssistInRefund.setImageResource(R.mipmap.ic_pro_xq);
						tvWechat.setOnClickListener(v -> {
							if (onGetWeChatListener != null) {
								onGetWeChatListener.OnWeChat();
							}
						});
					}
				}else {
					rlWechat.setVisibility(View.GONE);
					rlAssistInRefund.setVisibility(View.GONE);
				}
			}

			// A second own-profile check, for the real-avatar and ID-photo block.
			if (datainfo.getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {

				ivIcXiangqing.setVisibility(View.GONE);
				rlHasIdPhoto.setVisibility(View.VISIBLE);
				lookIdPhoto.setVisibility(View.VISIBLE);
				ivIdPhoto.setVisibility(View.GONE);
				// The level is recomputed in each condition. Values other than 1, 2 or 3 leave the
				// block visible with its layout's default text.
				UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(AppManager.getAppManager().getCurrentActivity());
				// Level 1 starts face liveness on the current activity with request code 1610, so
				// that activity's onActivityResult gets the result.
				if (userIdentifyUtils.getUserPermissionLevel(datainfo) == 1) {
					tips.setText("点亮真实头像徽章，解锁真实头像特权");
					tips.setTextColor(mContext.getResources().getColor(R.color.color_999999));
					imgIdPhoto.setImageResource(R.mipmap.ic_zstx_tanchuang_moren);
					lookIdPhoto.setText("去认证");
					lookIdPhoto.setOnClickListener(v -> {
						Intent intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
						intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
						AppManager.getAppManager().getCurrentActivity().startActivityForResult(intent, 1610);
					});
				} else if (userIdentifyUtils.getUserPermissionLevel(datainfo) == 2) {
					tips.setText("更换真实头像，解锁真实头像特权");
					tips.setTextColor(mContext.getResources().getColor(R.color.color_999999));
					imgIdPhoto.setImageResource(R.mipmap.ic_zstx_tanchuang_moren);
					lookIdPhoto.setText("去更换");
					lookIdPhoto.setOnClickListener(v -> {
						Intent intent = new Intent(mContext, UserEditFragmentActivity.class);
						mContext.startActivity(intent);
					});
				} else if (userIdentifyUtils.getUserPermissionLevel(datainfo) == 3) {
					lookIdPhoto.setText("上传证件照");
					tips.setTextColor(mContext.getResources().getColor(R.color.color_3f3a3a));
					imgIdPhoto.setImageResource(R.mipmap.ic_zstx_tanchuang);
					// getId_photo() is dereferenced without a check, so level 3 needs a non-null
					// id_photo.
					if (datainfo.getId_photo().getStatus() == 1) {
						lookIdPhoto.setText("证件照审核中");
					} else if (datainfo.getId_photo().getStatus() == 2) {
						lookIdPhoto.setText("管理证件照");
					}
					lookIdPhoto.setOnClickListener(v -> {
						// Login is checked first. The "id_photo" function limit is checked only
						// for logged-in users.
						if (!RMApplication.isLogin()) {
							RMApplication.goUserLogin(mContext);
						} else {
							boolean isFunctionLimit = new UserIdentifyUtils(AppManager.getAppManager().getCurrentActivity()).isFunctionLimit("id_photo");
							if (!isFunctionLimit) {
								Intent intent = new Intent(mContext, IDPhotoActivity.class);
								AppManager.getAppManager().getCurrentActivity().startActivityForResult(intent, 1610);
							}
						}
					});
					ivIdPhoto.setVisibility(View.GONE);
					if (datainfo.isHave_id_photo()) {
						tips.setText("您已认证真实头像，证件照与头像确认为本人");
					} else {
						tips.setText("您已认证真实头像，头像确认为本人");
					}
				}
			}else{
				ivIcXiangqing.setVisibility(View.VISIBLE);
				UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(AppManager.getAppManager().getCurrentActivity());
				// Other users' profiles use the photo permission level instead, and only level 3
				// shows the block.
				int userPhotoPermissionLevel = userIdentifyUtils.getUserPhotoPermissionLevel(datainfo);
				if (userPhotoPermissionLevel == 3) {
					rlHasIdPhoto.setVisibility(View.VISIBLE);
					rlHasIdPhoto.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (RMApplication.isLogin()){
								new DialogUtils().showRealAvatar(mContext,0, datainfo.getUid());
							}else {
								RMApplication.goUserLogin(mContext);
							}
						}
					});

					// The first-view guide popup is shown once per SpHelper flag. The flag is
					// cleared at 347 as soon as the popup is scheduled, even before it appears.
					if (SpHelper.isFirstOpenOtherRealAvatar()) {
						ImageView imageView = new ImageView(mContext);
						imageView.setImageResource(R.mipmap.zhenshitouxiangpopup);
						PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
						popupWindow.setContentView(imageView);
						popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						popupWindow.setOutsideTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setClippingEnabled(true);
						// The 100 ms delay lets the row lay out, so getLocationOnScreen returns
						// real coordinates. The popup is placed 10dp right of and 30dp above the
						// block's top-left corner.
						rlHasIdPhoto.postDelayed(new Runnable() {
							@Override
							public void run() {
								int[] location = new int[2];
								rlHasIdPhoto.getLocationOnScreen(location);
								popupWindow.showAtLocation(rlHasIdPhoto, Gravity.NO_GRAVITY, location[0] + PixelUtils.dp2px(mContext,10), location[1] - PixelUtils.dp2px(mContext,30));

								// A background thread sleeps 4 s, then dismisses on the UI thread
								// through the current activity. If the sleep is interrupted, the
								// popup stays up until touched outside.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(4000);//表示暂停4秒
											AppManager.getAppManager().getCurrentActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													popupWindow.dismiss();
												}
											});
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						},100);
						SpHelper.setFirstOpenOtherRealAvatar(false);
					}
					lookIdPhoto.setVisibility(View.GONE);
					tips.setText("Ta已认证真实头像，头像确认为本人");
					if (datainfo.isHave_id_photo()) {
						((RelativeLayout.LayoutParams) tips.getLayoutParams()).addRule(RelativeLayout.START_OF, R.id.iv_id_photo);
						ivIdPhoto.setVisibility(View.VISIBLE);
						ivIcXiangqing.setVisibility(View.GONE);
						tips.setText("Ta已认证真实头像， 证件照与头像确认为本人");
						String idPhoto = datainfo.getId_photo().getPic();
						// Keeps only the text before the first "imageMogr". For
						// "p.jpg?imageMogr/x" the result is "p.jpg?". Without the marker, the
						// single element is the whole string. The length check covers a pic equal
						// to the marker exactly, where split returns an empty array and idPhoto
						// stays unchanged.
						String[] split = idPhoto.split("imageMogr");
						if (split != null && split.length > 0) {
							idPhoto = split[0];
						}
						ImageLoadUtil.getInstance().loadImageWithUrl(mContext, ivIdPhoto, idPhoto, 0, ImageLoadUtil.ImageScaleType.centerInside);
						ivIdPhoto.setOnClickListener(v -> {
							// Fetches the full-size picture from the server and opens it in a
							// dialog.
							lookBigImage();
						});
					} else {
						ivIdPhoto.setVisibility(View.GONE);
					}
				}else {
					rlHasIdPhoto.setVisibility(View.GONE);
				}
			}

			// Flattens the skills of all topics into one list in order; only the first three
			// become cards. addAll throws if any topic's getSkills() is null.
			if (datainfo.getRent() != null && datainfo.getRent().getTopics() != null) {
				List<SkillsBean> skillsBeans=new ArrayList<>();
				for (int j = 0; j <datainfo.getRent().getTopics().size() ; j++) {
					skillsBeans.addAll(datainfo.getRent().getTopics().get(j).getSkills());
				}
				if (skillsBeans.size() > 0) {
					view.findViewById(R.id.ll_topic).setVisibility(View.VISIBLE);
					View llTopic=view.findViewById(R.id.ll_topic);
					// Runs after setVisibility, so any visibility this helper sets wins for the
					// whole topic section.
					OppoPlatformUtils.getInstance(mContext).hideView(llTopic);
					RelativeLayout rlTopic1 = view.findViewById(R.id.rl_topic1);
					rlTopic1.setVisibility(View.VISIBLE);
					ImageView topic1Pic = view.findViewById(R.id.topic1_pic);
					TextView topic1Price = view.findViewById(R.id.topic1_price);
					TextView topic1Name = view.findViewById(R.id.topic1_name);
					TextView topic1Des = view.findViewById(R.id.topic1_des);
					topic1Name.setText(skillsBeans.get(0).getName());
					// The price is formatted through the R.string.yuan_per_hour template.
					topic1Price.setText(mContext.getString(R.string.yuan_per_hour,String.valueOf(skillsBeans.get(0).getPrice())));
					// The description is shown only when the detail's status is non-zero.
					if (skillsBeans.get(0).getDetail() != null &&	skillsBeans.get(0).getDetail().status != 0) {
						topic1Des.setText(skillsBeans.get(0).getDetail().content);
					}
					String url = null;
					// Uses the first photo with a non-zero status; if none has one, or its url is
					// empty, it falls back to the skill's default photo. getPhoto() must be
					// non-null.
					for (int j = 0; j < skillsBeans.get(0).getPhoto().size(); j++) {
						if (skillsBeans.get(0).getPhoto().get(j).status != 0) {
							url = skillsBeans.get(0).getPhoto().get(j).url;
							break;
						}
					}
					if (TextUtils.isEmpty(url))
						url = skillsBeans.get(0).getDefaultPhotoUrl();
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, topic1Pic, url, 0, ImageLoadUtil.ImageScaleType.centerCrop);
					GridView topic1GridView = view.findViewById(R.id.topic1_grid_view);
					if (skillsBeans.get(0).getTags() != null &&
							skillsBeans.get(0).getTags().size() > 0) {
						topic1GridView.setVisibility(View.VISIBLE);
					// An inline adapter for the tag grid. It reuses convertView, and its i
					// parameter hides the outer row position.
					topic1GridView.setAdapter(new BaseAdapter() {
						@Override
						public int getCount() {
							return skillsBeans.get(0).getTags() != null ? skillsBeans.get(0).getTags().size() : 0;
						}

						@Override
						public Object getItem(int i) {
							return null;
						}

						@Override
						public long getItemId(int i) {
							return 0;
						}

						@Override
						public View getView(int i, View view, ViewGroup viewGroup) {
							if (view == null) {
								view = LayoutInflater.from(mContext).inflate(R.layout.item_one_text_height26, null);
							}
							TextView text = view.findViewById(R.id.text);
							text.setText(skillsBeans.get(0).getTags().get(i).getName());

							return view;
						}
					});
					}else{
						topic1GridView.setVisibility(View.GONE);
					}
					// The whole UserInfo goes into the intent, which compiles only because
					// UserInfo is Serializable or Parcelable.
					rlTopic1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String themeId=skillsBeans.get(0).getId();
							Intent intent=new Intent(mContext, ThemeSkillDetailActivity.class);
							intent.putExtra("id",themeId);
							intent.putExtra("USER_BEAN",datainfo);
							mContext.startActivity(intent);
						}
					});
				}
				// Same card logic for the second skill, guarded by size so get(1) cannot go out of
				// range.
				if (skillsBeans.size() > 1) {
					RelativeLayout rlTopic2 = view.findViewById(R.id.rl_topic2);
					rlTopic2.setVisibility(View.VISIBLE);
					ImageView topic2Pic = view.findViewById(R.id.topic2_pic);
					TextView topic2Price = view.findViewById(R.id.topic2_price);
					TextView topic2Name = view.findViewById(R.id.topic2_name);
					TextView topic2Des = view.findViewById(R.id.topic2_des);
					topic2Name.setText(skillsBeans.get(1).getName());
					topic2Price.setText(mContext.getString(R.string.yuan_per_hour,String.valueOf(skillsBeans.get(1).getPrice())));
					if (skillsBeans.get(1).getDetail() != null &&	skillsBeans.get(1).getDetail().status != 0) {
						topic2Des.setText(skillsBeans.get(1).getDetail().content);
					}
					String url = null;
					for (int j = 0; j < skillsBeans.get(1).getPhoto().size(); j++) {
						if (skillsBeans.get(1).getPhoto().get(j).status != 0) {
							url = skillsBeans.get(1).getPhoto().get(j).url;
							break;
						}
					}
					if (TextUtils.isEmpty(url))
						url = skillsBeans.get(1).getDefaultPhotoUrl();
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, topic2Pic, url, 0, ImageLoadUtil.ImageScaleType.centerCrop);
					GridView topic2GridView = view.findViewById(R.id.topic2_grid_view);
					if (skillsBeans.get(1).getTags() != null &&
							skillsBeans.get(1).getTags().size() > 0) {
						topic2GridView.setVisibility(View.VISIBLE);
					topic2GridView.setAdapter(new BaseAdapter() {
						@Override
						public int getCount() {
							return skillsBeans.get(1).getTags() != null ? skillsBeans.get(1).getTags().size() : 0;
						}

						@Override
						public Object getItem(int i) {
							return null;
						}

						@Override
						public long getItemId(int i) {
							return 0;
						}

						@Override
						public View getView(int i, View view, ViewGroup viewGroup) {
							if (view == null) {
								view = LayoutInflater.from(mContext).inflate(R.layout.item_one_text_height26, null);
							}
							TextView text = view.findViewById(R.id.text);
							text.setText(skillsBeans.get(1).getTags().get(i).getName());

							return view;
						}
					});
					}else{
						topic2GridView.setVisibility(View.GONE);
					}
					rlTopic2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String themeId=skillsBeans.get(1).getId();
							Intent intent=new Intent(mContext, ThemeSkillDetailActivity.class);
							intent.putExtra("id",themeId);
							intent.putExtra("USER_BEAN",datainfo);
							mContext.startActivity(intent);
						}
					});
				}
				// Same again for the third skill; any further skills are not shown.
				if (skillsBeans.size() > 2) {
					RelativeLayout rlTopic3 = view.findViewById(R.id.rl_topic3);
					rlTopic3.setVisibility(View.VISIBLE);
					ImageView topic3Pic = view.findViewById(R.id.topic3_pic);
					TextView topic3Price = view.findViewById(R.id.topic3_price);
					TextView topic3Name = view.findViewById(R.id.topic3_name);
					TextView topic3Des = view.findViewById(R.id.topic3_des);
					topic3Name.setText(skillsBeans.get(2).getName());
					topic3Price.setText(mContext.getString(R.string.yuan_per_hour,String.valueOf(skillsBeans.get(2).getPrice())));
					if (skillsBeans.get(2).getDetail() != null &&	skillsBeans.get(2).getDetail().status != 0) {
						topic3Des.setText(skillsBeans.get(2).getDetail().content);
					}
					String url = null;
					for (int j = 0; j < skillsBeans.get(2).getPhoto().size(); j++) {
						if (skillsBeans.get(2).getPhoto().get(j).status != 0) {
							url = skillsBeans.get(2).getPhoto().get(j).url;
							break;
						}
					}
					if (TextUtils.isEmpty(url))
						url = skillsBeans.get(2).getDefaultPhotoUrl();
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, topic3Pic, url, 0, ImageLoadUtil.ImageScaleType.centerCrop);
					GridView topic3GridView = view.findViewById(R.id.topic3_grid_view);
					if (skillsBeans.get(2).getTags() != null &&
							skillsBeans.get(2).getTags().size() > 0) {
						topic3GridView.setVisibility(View.VISIBLE);
					topic3GridView.setAdapter(new BaseAdapter() {
						@Override
						public int getCount() {
							return skillsBeans.get(2).getTags() != null ? skillsBeans.get(2).getTags().size() : 0;
						}

						@Override
						public Object getItem(int i) {
							return null;
						}

						@Override
						public long getItemId(int i) {
							return 0;
						}

						@Override
						public View getView(int i, View view, ViewGroup viewGroup) {
							if (view == null) {
								view = LayoutInflater.from(mContext).inflate(R.layout.item_one_text_height26, null);
							}
							TextView text = view.findViewById(R.id.text);
							text.setText(skillsBeans.get(2).getTags().get(i).getName());

							return view;
						}
					});
					}else{
						topic3GridView.setVisibility(View.GONE);
					}
					rlTopic3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String themeId=skillsBeans.get(2).getId();
							Intent intent=new Intent(mContext, ThemeSkillDetailActivity.class);
							intent.putExtra("id",themeId);
							intent.putExtra("USER_BEAN",datainfo);
							mContext.startActivity(intent);
						}
					});
				}
			}
			// Type 1 marks interest tags and 2 marks personal tags for UserLabelAdapter. The list
			// is passed both to the constructor and to updateAdapter.
			if(datainfo.getInterestsTags() != null && datainfo.getInterestsTags().size() > 0) {
				UserLabelAdapter tagAdapter = new UserLabelAdapter<>(mContext, datainfo.getInterestsTags(), 1);
				tagInterest.setAdapter(tagAdapter);
				llInterest.setVisibility(View.VISIBLE);
				tagInterest.setVisibility(View.VISIBLE);
				tagAdapter.updateAdapter(datainfo.getInterestsTags());
				llItemParams.topMargin = PixelUtils.dip2px(mContext,10);
				llItem.setLayoutParams(llItemParams);
			} else {
				llInterest.setVisibility(View.GONE);
				tagInterest.setVisibility(View.GONE);
			}
			// Locations are shown without the point icon, the tip text or the arrow.
			if(datainfo.getUserGooToAddress() != null && datainfo.getUserGooToAddress().size() > 0){
				llFrequentLocation.setVisibility(View.VISIBLE);
				ivLocationPoint.setVisibility(View.GONE);
				tvLocationTip.setVisibility(View.GONE);
				ivRightArrow.setVisibility(View.GONE);
				UserLocationAdapter locationAdapter = new UserLocationAdapter<>(mContext, datainfo.getUserGooToAddress());
				tabLocation.setAdapter(locationAdapter);
				locationAdapter.updateAdapter(datainfo.getUserGooToAddress());
			}else{
				llFrequentLocation.setVisibility(View.GONE);
			}
			if(datainfo.getPersonalTags() != null && datainfo.getPersonalTags().size() > 0) {
				UserLabelAdapter tagAdapter = new UserLabelAdapter<>(mContext, datainfo.getPersonalTags(), 2);
				tagLabel.setAdapter(tagAdapter);
				llLabel.setVisibility(View.VISIBLE);
				tagLabel.setVisibility(View.VISIBLE);
				tagAdapter.updateAdapter(datainfo.getPersonalTags());
				llItemParams.topMargin = PixelUtils.dip2px(mContext,10);
				llItem.setLayoutParams(llItemParams);
			} else {
				llLabel.setVisibility(View.GONE);
				tagLabel.setVisibility(View.GONE);
			}
			// The bio is hidden when the Weibo account is verified with a reason. Otherwise a
			// non-empty bio is shown, and an empty one leaves ll_selfinfo at its layout default.
			if (datainfo.getWeibo() != null && datainfo.getWeibo().isVerified()
					&& StringUtils.isNotNullOrEmpty(datainfo.getWeibo().getVerified_reason())) {
				llSelfinfo.setVisibility(View.GONE);
			} else {
				if (StringUtils.isNotNullOrEmpty(datainfo.getBio())) {
					llSelfinfo.setVisibility(View.VISIBLE);
					tvSelfinfo.setText(datainfo.getBio());
				}
			}
		}
		// Rows 1 to 8 follow one pattern: fill the icon, label and value, or return an empty View.
		// The count stays 9 either way.
		if (i == 1) {
			if (datainfo.getLevel() > 0) {
				imgImage.setImageResource(R.mipmap.rd_level);
				tvName.setText("等级");
				tvNameDetail.setText("LV."+datainfo.getLevel());
			}else {
				return new View(mContext);
			}
		}
		if (i == 2) {
			if (StringUtils.isNotNullOrEmpty(datainfo.getConstellation())) {
				imgImage.setImageResource(R.mipmap.rd_constellation);
				tvName.setText("星座");
				tvNameDetail.setText(datainfo.getConstellation());		
			}else {
				return new View(mContext);
			}
		}
		// Work tags are joined with a space after each, including the last. The plain work string
		// is used only when there are no tags.
		if (i == 3) {
			if (datainfo.getWorkTags() != null && datainfo.getWorkTags().size() > 0) {
				StringBuilder professionInfo = new StringBuilder();
				for (int j = 0; j <datainfo.getWorkTags().size() ; j++) {
					professionInfo.append(datainfo.getWorkTags().get(j).getContent()).append(" ");
				}
				imgImage.setImageResource(R.mipmap.rd_work);
				tvName.setText("职业");
				tvNameDetail.setText(professionInfo.toString());
			}else if (StringUtils.isNotNullOrEmpty(datainfo.getWork())) {
				imgImage.setImageResource(R.mipmap.rd_work);
				tvName.setText("职业");
				tvNameDetail.setText(datainfo.getWork());
			}else {
				return new View(mContext);
			}
		}
		if (i == 4) {
			// trim() runs before the emptiness check, so getHeightIn() must be non-null.
			if (StringUtils.isNotNullOrEmpty(datainfo.getHeightIn().trim())) {
				imgImage.setImageResource(R.mipmap.rd_heightin);
				tvName.setText("身高");
				tvNameDetail.setText(datainfo.getHeightIn());
			}else {
				return new View(mContext);
			}
		}
		if (i == 5) {
			// Hidden when empty, or when it equals the literal value compared here.
			if (StringUtils.isNotNullOrEmpty(datainfo.getWeightIn())&&!datainfo.getWeightIn().equals("保密")) {
				imgImage.setImageResource(R.mipmap.rd_weightin);
				tvName.setText("体重");
				tvNameDetail.setText(datainfo.getWeightIn());
			}else {
				return new View(mContext);
			}
		}
		if (i == 6) {
			if (datainfo.getRent() != null && datainfo.getRent().getTime() != null 
					&& datainfo.getRent().getTime().size() > 0
					&& StringUtils.isNotNullOrEmpty(datainfo.getRent().getTime().get(0))) {
				imgImage.setImageResource(R.mipmap.rd_time);
				tvName.setText("档期");
				StringBuilder time=new StringBuilder("");
				for (int j = 0; j <datainfo.getRent().getTime().size() ; j++) {
					time.append(datainfo.getRent().getTime().get(j)).append("、");
				}
				// Each slot is followed by a separator, and the final one is cut off: ["A","B"]
				// gives "A、B、" and then "A、B". The guard ensures at least one entry, so the length
				// is never 0 here.
				tvNameDetail.setText(time.toString().substring(0,time.length()-1));
			}else {
				return new View(mContext);
			}
		}
		if (i == 7) {
			if (datainfo.getAddress() != null && StringUtils.isNotNullOrEmpty(datainfo.getAddress().getCity())) {
				imgImage.setImageResource(R.mipmap.rd_diqu);
				tvName.setText("常住地");
				tvNameDetail.setText(datainfo.getAddress().getCity());
			}else {
				return new View(mContext);
			}
		}
		// Needs both a user name and a profile URL, although the tap builds its link from the
		// Weibo uid.
		if (i == 8) {
			if (datainfo.getWeibo() != null && StringUtils.isNotNullOrEmpty(datainfo.getWeibo().getUserName())
					&& StringUtils.isNotNullOrEmpty(datainfo.getWeibo().getProfileURL())) {

				imgImage.setImageResource(R.mipmap.rd_sina);
				tvName.setText("微博");
				if(StringUtils.isNotNullOrEmpty(datainfo.getWeibo().getIconURL())) {
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgWeibo,
							datainfo.getWeibo().getIconURL(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerInside);
				}else {
					// Without an icon URL, the default photo resource is loaded through the
					// resource-id overload.
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, imgWeibo,
							R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerInside);
				}
				tvNameDetail.setVisibility(View.GONE);
				llWeibo.setVisibility(View.VISIBLE);
				imgLink.setVisibility(View.VISIBLE);
				tvWeiboName.setText(datainfo.getWeibo().getUserName());

				// Tapping the whole row opens the Weibo client through its URI scheme. Any
				// exception, for example no app handling the intent, becomes a toast.
				llThirdMain.setOnClickListener(v -> {
					try {
						Intent intent = new Intent();
						intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + datainfo.getWeibo().getUid()));
						mContext.startActivity(intent);
					} catch (Exception e) {
						ToastManager.showLongToast("打开微博失败,请确认是否已安装！");
					}
				});

			}else {
				return new View(mContext);
			}
		}else {
			tvNameDetail.setVisibility(View.VISIBLE);
			llWeibo.setVisibility(View.GONE);
			imgLink.setVisibility(View.GONE);
		}
		return view;


	}

	/**
	 * Public, and also set through setOnGetWeChatListener. Each use is null-checked, so it may
	 * stay unset.
	 */
	public OnGetWeChatListener onGetWeChatListener;
	/**
	 * Requests the full ID photo for the viewed uid. A response with no error opens a full-screen
	 * dialog whose report and gift buttons forward to the listener. A null or error response shows
	 * a generic API error toast, and a network failure shows Volley's message.
	 */
	private void lookBigImage() {
		UserModel.getUserModelInstance().getUserIdPhotoPic(datainfo.getUid(), new JavaBeanResponseCallback<IDPhotoBean>() {
			@Override
			public void requestSuccess(IDPhotoBean idPhotoBean) {
				if (idPhotoBean != null && idPhotoBean.getError() == null) {
					View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_entry, null);
					final Dialog dialog = new Dialog(mContext, R.style.style_full_dialog);
					ImageView largeImage = dialogView.findViewById(R.id.large_image);
					ImageLoadUtil.getInstance().loadImageWithUrl(mContext, largeImage, idPhotoBean.getData(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
					dialogView.findViewById(R.id.img_back).setOnClickListener(view -> {
						dialog.dismiss();
					});
					dialogView.findViewById(R.id.ll_report).setOnClickListener(view -> {
						if (onGetWeChatListener != null) {
							onGetWeChatListener.onReport(idPhotoBean.getData());
						}
					});
					dialogView.findViewById(R.id.ll_gift).setOnClickListener(view -> {
						if (onGetWeChatListener != null) {
							onGetWeChatListener.onGift();
						}
					});
					dialog.setContentView(dialogView);
					dialog.setCanceledOnTouchOutside(false);
					// Padding is cleared and both dimensions set to MATCH_PARENT, so the dialog
					// covers the whole screen.
					dialog.show();
					Window window = dialog.getWindow();
					window.setGravity(Gravity.CENTER);
					window.getDecorView().setPadding(0, 0, 0, 0);
					WindowManager.LayoutParams attributes = window.getAttributes();
					attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
					attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
					window.setAttributes(attributes);
				} else {
					ToastManager.showShortToast(mContext.getResources().getString(R.string.api_error));
				}
			}

			@Override
			public void requestError(VolleyError volleyError) {
				ToastManager.showShortToast(volleyError.getMessage());
			}
		});
	}
	/**
	 * Implemented by the hosting screen: OnWeChat for unlocking another user's number, onGift and
	 * onReport for the large-photo dialog, where onReport receives the photo URL.
	 */
	public interface OnGetWeChatListener {
		void OnWeChat();
		void onGift();
		void onReport(String url);
	}
	public void setOnGetWeChatListener(OnGetWeChatListener onGetWeChatListener) {
		this.onGetWeChatListener = onGetWeChatListener;
	}

	/**
	 * Must match positions 0 to 8 handled in setViewThird; it also marks which row drops the
	 * divider.
	 */
	private int getCountNum() {
		return 9;
	}
}
