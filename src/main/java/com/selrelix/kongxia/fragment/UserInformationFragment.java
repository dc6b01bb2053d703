/*
 * Shows another user's rental profile (detail list, trust score, verification row, and a
 * quick-rent button on one's own page) and runs the paid unlock flows for that user's WeChat ID
 * and ID photo. initView reads the arguments, binds the views and wires the adapter callbacks,
 * which lead into showDashangDialog, then the DialogPlus sheet built by
 * showLookIdPhotoOrWechatDialog. That sheet pays in one of three ways: from the mcoin balance,
 * with a voucher, or by a charge whose result comes back through onSuccess and, for external
 * payments, Pingpp and onActivityResult. The fields isLookWechat, voucherId, dialogPlus and
 * mBalance carry state between the sheet and those callbacks. The static isShowBigImage flag makes
 * the next initView open the ID-photo viewer after the host reloads the profile.
 */
package com.selrelix.kongxia.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ModifyPhoneFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.base.BaseWebViewActivity;
import com.selrelix.kongxia.activity.rent.RentShareFragmentActivity;
import com.selrelix.kongxia.adapter.MCoinAdapter;
import com.selrelix.kongxia.adapter.RDDetailsAdapter2;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.IDPhotoBean;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.PaySeenWechatWithVoucherBean;
import com.selrelix.kongxia.model.bean.RentUpDownBean;
import com.selrelix.kongxia.model.bean.ReportIdPhotoBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VoucherBean;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RentUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.view.BounceScrollView;
import com.selrelix.kongxia.view.NoScrollListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 租客的基本信息界面
 */
public class UserInformationFragment extends Fragment implements View.OnClickListener, ChangeRentStatus, OnResultListener {

	private final String TAG = getClass().getSimpleName();
	private View layout;
	private NoScrollListView lv_listview;
	private RelativeLayout rl_v;

	private BounceScrollView ns_scrollview;
	private RDDetailsAdapter2 rdDetailsAdapter;

	/*品质租客*/
	private RelativeLayout rl_score;
	private TextView  tv_score, tv_score_level; //租客评级
	private ProgressBar progress_bar;


	/**
	 * Counts ACTION_MOVE events since the last ACTION_UP, so the bottom check runs only after a
	 * drag and not after a plain tap.
	 */
	private int index = 0;
	/**
	 * Set on each touch release that follows a drag, when the content height is no greater than
	 * scrollY plus the view height. The overscroll listener reads it to decide whether to
	 * broadcast the next-detail action.
	 */
	private boolean isBottom = false;
	private RentUtils rentUtils;
	private OrderModel orderModel;
	private UserModel userModel;
	private int rentIndex;


	/*是否记录查看微信的点击*/
	private boolean recordSeeWechat;
	private String pdgId;

	private UserInfo datainfo;
	/**
	 * Wallet balance parsed from getMyProperty in showDashangDialog; the wallet payment tip shows
	 * it when the wallet channel is selected.
	 */
	private double mBalance = 0;

	/**
	 * A RESULT_OK for this request code opens ModifyPhoneFragmentActivity with the profile's
	 * country code and the login user's phone.
	 */
	public static final int REQUESTCODE_TO_PHONE_CHECK_FACE = 2;
	private TextView tv_fast_rent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is cached, so initView runs only on the first onCreateView of this
		// instance, and later calls return the same tree. It is inflated with a null parent, so
		// the root's layout params do not come from the container.
		if (layout == null) {
			layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_rent_info, null);
			initView();
		}
		return layout;
	}

	private void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {

			// Every later step reads the profile from this serialized UserInfo; the boolean and
			// string arguments only steer the WeChat flow.
			datainfo = (UserInfo) bundle.getSerializable("RENT_DATAINFO");
			recordSeeWechat = bundle.getBoolean("RECORD_SEE_WECHAT");
			pdgId = bundle.getString("PDG_ID");
			// Opens the WeChat unlock flow as soon as the page is built, but only when the caller
			// asked for it, a user is logged in, and the profile has a WeChat ID the viewer cannot
			// yet see. The sheet itself appears after the async balance request in
			// showDashangDialog.
			if (bundle.getBoolean("SHOW_SEE_WECHAT") && RMApplication.isLogin()) {
				if (datainfo.isHave_wechat_no() && !datainfo.isCan_see_wechat_no()) {
					showDashangDialog(datainfo.getWechat().good_comment_count);
				}
			}
			// RentUtils wraps this profile; the quick-rent click reads its rent status.
			rentUtils = new RentUtils(datainfo);
			lv_listview = (NoScrollListView) layout.findViewById(R.id.lv_list);
			rl_v = (RelativeLayout) layout.findViewById(R.id.rl_v);
			TextView tv_v = (TextView) layout.findViewById(R.id.tv_v);
			ns_scrollview = (BounceScrollView) layout.findViewById(R.id.ns_scrollview);
			tv_fast_rent = (TextView) layout.findViewById(R.id.tv_fast_rent);

			// 租客评级
			rl_score = (RelativeLayout) layout.findViewById(R.id.rl_score);
			tv_score_level = (TextView) layout.findViewById(R.id.tv_score_level);
			tv_score = (TextView) layout.findViewById(R.id.tv_score);
			progress_bar = (ProgressBar) layout.findViewById(R.id.progress_bar);

			if (datainfo != null) {
				userModel = UserModel.getUserModelInstance();
				orderModel = OrderModel.getOrderModelInstance();



				if (StringUtils.isNotNullOrEmpty(datainfo.getNickname())) {
					String nickName = datainfo.getNickname();
				}
				if (StringUtils.isNotNullOrEmpty(datainfo.getAvatar())) {
					String avater = datainfo.getAvatar();
				}
				if (StringUtils.isNotNullOrEmpty(datainfo.getUid())) {
					// With no login uid the quick-rent button keeps the visibility it has in the
					// layout. With a login uid, the button is hidden on any profile other than
					// one's own.
					if (StringUtils.isNotNullOrEmpty(SpHelper.getLoginUId())){
						// 只有在自己的详情页才可能显示立即出租
						if (SpHelper.getLoginUId().equals(datainfo.getUid())) {
							// On one's own page the button is hidden when RentUtils reports a
							// shown rent with status 2, or when avatar_manual_status is 1.
							// Otherwise its label follows the status: 3 gives hint2, 0 gives hint,
							// and anything else gives hint1. For example, status 0 with avatar
							// status 0 shows the button with detail_fast_rent_hint.
							if (rentUtils.isShowRent() && datainfo.getRent().getStatus() == 2) {
								tv_fast_rent.setVisibility(View.GONE);
							} else if (datainfo.getAvatar_manual_status() == 1){
								tv_fast_rent.setVisibility(View.GONE);
							}else{
								tv_fast_rent.setVisibility(View.VISIBLE);
								//设置立即出租
								if (datainfo.getRent().getStatus() == 3) {
									tv_fast_rent.setText(R.string.detail_fast_rent_hint2);
								} else if (datainfo.getRent().getStatus() == 0){
									tv_fast_rent.setText(R.string.detail_fast_rent_hint);
								} else {
									tv_fast_rent.setText(R.string.detail_fast_rent_hint1);
								}

							}
						} else {
							tv_fast_rent.setVisibility(View.GONE);
						}
					}

					// The verification row appears only when a weibo object exists, is verified
					// and has a non-empty reason, which becomes the row text.
					if (datainfo.getWeibo() != null && datainfo.getWeibo().isVerified() && StringUtils.isNotNullOrEmpty(datainfo.getWeibo().getVerified_reason())) {
						rl_v.setVisibility(View.VISIBLE);
						tv_v.setText(datainfo.getWeibo().getVerified_reason());
					} else {
						rl_v.setVisibility(View.GONE);
					}

					rdDetailsAdapter = new RDDetailsAdapter2(getActivity(), datainfo);
					lv_listview.setAdapter(rdDetailsAdapter);
					// The adapter raises three actions: unlock WeChat, send a gift through the
					// say-hi check, and report an ID photo by its picture URL.
					rdDetailsAdapter.setOnGetWeChatListener(new RDDetailsAdapter2.OnGetWeChatListener() {
						@Override
						public void OnWeChat() {
							// A guest is sent to login and gets no dialog. good_comment_count
							// becomes the likeNum shown in the sheet.
							if (!RMApplication.isLogin()) {
								RMApplication.goUserLogin(getContext());
								return;
							}
							MobclickAgent.onEvent(getContext(), "click_userpage_wx_check");
							if (RMApplication.getInstance().getLoginUser() != null) {
								showDashangDialog(datainfo.getWechat().good_comment_count);
							}
						}

						@Override
						public void onGift() {
							getSayHiDialogStatus(datainfo.getUid(), "showGift");
						}

						@Override
						public void onReport(String pictureUrl) {
							reportIdPhoto(pictureUrl);
						}
					});

					//信任值
					int mmd= datainfo.getTrust_score();
					// 租客评级
					tv_score.setText(getString(R.string.d_score, mmd));
					progress_bar.setProgress(mmd);
					if (mmd < 60){
						tv_score_level.setText("低");
						tv_score.setTextColor(getResources().getColor(R.color.color_e63138));
					}else if (mmd <= 80){
						tv_score_level.setText("中");
						tv_score.setTextColor(getResources().getColor(R.color.color_ff7120));
					}else{
						tv_score_level.setText("高");
						tv_score.setTextColor(getResources().getColor(R.color.title_bg));
					}

					// Listeners are attached only when the profile has a uid; a profile without a
					// uid gets an error toast and no click or scroll handling.
					setListener();

				} else {
					ToastManager.showLongToast("获取数据出错");
				}
			}
			// The static flag is set after a successful ID-photo purchase. It is consumed here
			// once, so the viewer opens on the next initView and not again.
			if (isShowBigImage) {
				isShowBigImage = false;
				lookBigImage();
			}
		}
	}


	private void setListener() {
		rl_score.setOnClickListener(this);
		tv_fast_rent.setOnClickListener(this);
		ns_scrollview.setOnMoveDistanceListener((oldScaleX, oldScaleY, scrollX, scrollY) -> {

			// Sends the local "action.detail_next" broadcast only when the reported scrollY drops
			// below -10 while the last drag ended at the bottom.
			if (scrollY < -10 && isBottom) {
				Intent intent = new Intent("action.detail_next");
				intent.putExtra("DETAIL_NEXT", "memeda");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}
		});


		ns_scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ACTION_DOWN does nothing; only moves are counted, to tell a drag from a tap.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_MOVE:
						index++;
						break;

				}
				// Example: content height 2000, scrollY 1200 and view height 800 give 2000 ≤ 2000,
				// so isBottom becomes true. The cast requires the touched view to be a
				// NestedScrollView.
				if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
					index = 0;
					NestedScrollView scrollView = (NestedScrollView) view;
					View view_contetnt = scrollView.getChildAt(0);
					int hight = view_contetnt.getMeasuredHeight();
					int height = view.getScrollY() + view.getHeight();
					if (hight <= height) {
						isBottom = true;
					} else {
						isBottom = false;
					}
				}
				// Returning false leaves the touch for the scroll view to handle as usual.
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.rl_score:
				Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
				// Opens the trust-score web page for this profile's uid, with sharing turned off.
				intent.putExtra("WEB_URL", Constants.BASE_URL + "/user/" + datainfo.getUid() + "/comment/page");
				intent.putExtra("WEB_SHARE", false);
				intent.putExtra("WEB_TITLE", "我的信任值");
				getContext().startActivity(intent);

				break;

			case R.id.tv_fast_rent:
				// Status 3 does nothing. Status 0 starts the rental application, and any other
				// status lists the rent again at once. Both paths stop when
				// isFunctionLimit("release_rent") returns true.
				if (rentUtils.getRentStatus() != 3) {
					if(rentUtils.getRentStatus() == 0){
						MobclickAgent.onEvent(getContext(), "click_user_detail_chuzu_apply");
						if(!new UserIdentifyUtils(getActivity()).isFunctionLimit("release_rent")){
							// The application page opens only once location permission is granted.
							// On denial, the user gets a toast if a rationale can be shown, or a
							// settings prompt if the permission is always denied.
							PermissionUtils.getInstance().checkLocationPermission(getActivity(), permissions -> {
								Intent applyIntent = new Intent();
								applyIntent.setClass(getActivity(), RentMeWebViewFull.class);
								applyIntent.putExtra("WEB_URL","http://static.rentapp.example/rent/apply.html?value2=user_info");
								startActivity(applyIntent);
							}, permissions -> {
								if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
									ToastManager.showShortToast("请先打开定位");
								} else if (AndPermission.hasAlwaysDeniedPermission(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
									String permissionText = Permission.transformText(
											getActivity(), Manifest.permission.ACCESS_FINE_LOCATION).toString();
									String text =  "以下权限\n" + permissionText + "对于正常使用\"空虾\"非常重要,请手动开启";
									PermissionSetting setting=new PermissionSetting(getActivity());
									setting.showVideoSetting(text);
								}
							});
						}
					}else{
						MobclickAgent.onEvent(getContext(), "click_user_detail_chuzu_up");
						if(!new UserIdentifyUtils(getActivity()).isFunctionLimit("release_rent")){
							// The progress dialog stays up until rentUp answers through
							// onChangeRentStatusSuccess or onChangeRentStatusError, and both of
							// those close it.
							showProgressDialog("正在上架");
							orderModel.rentUp(this);
						}
					}
				}
				break;
		}
	}



	// 查看本人证件照
	private void lookBigImage() {
		// Fetches the URL of this profile's ID photo and shows it in a full-screen dialog that
		// offers close, report and gift actions.
		UserModel.getUserModelInstance().getUserIdPhotoPic(datainfo.getUid(), new JavaBeanResponseCallback<IDPhotoBean>() {
			@Override
			public void requestSuccess(IDPhotoBean bean) {
				// A non-null bean with no error means getData() holds the image URL. The same URL
				// is passed to reportIdPhoto.
				if (bean != null && bean.getError() == null) {
					View reportView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_entry, null);
					final Dialog reportDialog = new Dialog(getActivity(), R.style.style_full_dialog);

					ImageView large_image = (ImageView) reportView.findViewById(R.id.large_image);

					ImageLoadUtil.getInstance().loadImageWithUrl(getActivity(), large_image, bean.getData(), 0, ImageLoadUtil.ImageScaleType.centerCrop);

					View img_back = reportView.findViewById(R.id.img_back);
					img_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							reportDialog.dismiss();
						}
					});

					View ll_report = reportView.findViewById(R.id.ll_report);
					ll_report.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							reportIdPhoto(bean.getData());
						}
					});

					View ll_gift = reportView.findViewById(R.id.ll_gift);
					ll_gift.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							getSayHiDialogStatus(datainfo.getUid(), "showGift");
						}
					});

					reportDialog.setContentView(reportView);
					// The dialog cannot be cancelled by back or an outside touch; img_back is its
					// only dismiss path.
					reportDialog.setCancelable(false);
					reportDialog.setCanceledOnTouchOutside(false);
					reportDialog.show();
					Window window = reportDialog.getWindow();
					window.setGravity(Gravity.CENTER);
					window.getDecorView().setPadding(0, 0, 0, 0);
					// Width and height are set to MATCH_PARENT and the decor padding is removed,
					// so the photo fills the screen.
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
					window.setAttributes(lp);
				} else {
					ToastManager.showShortToast(getResources().getString(R.string.api_error));
				}
			}

			@Override
			public void requestError(VolleyError error) {
				ToastManager.showShortToast(error.getMessage());
			}
		});
	}

	@Override
	public void onChangeRentStatusSuccess(RentUpDownBean bean) {
		closeProgressDialog();
		if (bean != null) {
			// On success the button is hidden and the share screen opens in quick-rent mode. A
			// bean carrying an error goes to RequestError, and a null bean only shows a toast.
			if (bean.getError() == null) {
				tv_fast_rent.setVisibility(View.GONE);
				rentIndex = 1;
				Intent intent = new Intent(getActivity(), RentShareFragmentActivity.class);
				intent.putExtra("IS_QUICK_RENT",true);
				startActivity(intent);

			} else {
				RequestError.handleError(getActivity(), bean.getError());
			}
		} else {
			ToastManager.showLongToast("获取数据出错！");
		}
	}

	@Override
	public void onChangeRentStatusError() {
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}

	//	举报证件照
	private void reportIdPhoto(String photoId) {
		// userModel is set only in initView's profile branch, so it is fetched here if that branch
		// has not run.
		if (userModel == null) {
			userModel = UserModel.getUserModelInstance();
		}
		userModel.reportIdPhoto(datainfo.getUid(), photoId, new JavaBeanResponseCallback<ReportIdPhotoBean>() {
			@Override
			public void requestSuccess(ReportIdPhotoBean idPhotoBean) {
				// Toast priority: a non-empty data string first, then a non-empty msg, then the
				// generic api_error text; an error object shows its own message instead.
				if (idPhotoBean.getError() == null) {
					if (idPhotoBean.getData() != null && !TextUtils.isEmpty(idPhotoBean.getData())) {
						ToastManager.showShortToast(idPhotoBean.getData());
					} else {
						if (!TextUtils.isEmpty(idPhotoBean.getMsg())) {
							ToastManager.showShortToast(idPhotoBean.getMsg());
						} else {
							ToastManager.showShortToast(getActivity().getResources().getString(R.string.api_error));
						}
					}
				} else {
					ToastManager.showShortToast(idPhotoBean.getError().getMessage());
				}
			}

			@Override
			public void requestError(VolleyError error) {
				ToastManager.showShortToast(error.getMessage());
			}
		});
	}

	private ProgressDialog progressDialog;

	/**
	 * One ProgressDialog is created lazily and reused. A null message falls back to the default
	 * wait text, and show() is skipped when the dialog is already visible or the activity is
	 * finishing.
	 */
	public void showProgressDialog(String message) {
		if (!getActivity().isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getContext());
			}
		}
		if (message == null) {
			message = "请稍侯.....";
		}
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
			progressDialog.show();
		}
	}

	public void closeProgressDialog() {
		// Does nothing when no dialog was ever made or the dialog is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Static, so it is shared by every instance of this fragment in the process and outlives a
	 * single fragment object.
	 */
	private static boolean isShowBigImage = false;

	private void showDashangDialog(final int likeNum) {
		showProgressDialog(null);

		// Refreshes the mcoin total and wallet balance before choosing a sheet. For example, with
		// a WeChat cost of 20, a total of 25 opens the sheet with no charge list, and a total of
		// 10 first loads the "wechat" charge items. A JSON error or request error only closes the
		// progress dialog.
		OrderModel.getOrderModelInstance().getMyProperty(new StringResponseCallback() {
			@Override
			public void requestSuccess(String result) {
				Log.d(TAG, "requestSuccess: " + result);
				try {
					JSONObject obj = new JSONObject(result);
					JSONObject data = obj.getJSONObject("data");
					final int mcoin = data.getInt("mcoin_total");
					mBalance = data.getDouble("balance");
					// The fresh total is written to the login user, so the comparison below and
					// the "coins left" line in the sheet use the server value.
					RMApplication.getInstance().getLoginUser().setCoin(mcoin);
					int wechatCost = SpHelper.getWeChatMcoinProfit();
					if (RMApplication.getInstance().getLoginUser().getCoin() >= wechatCost) {
						closeProgressDialog();
						showLookIdPhotoOrWechatDialog(null, true, likeNum);
					} else {
						OrderModel.getOrderModelInstance().getChargeMCoinsListAndroid("wechat", new JavaBeanResponseCallback<MCoinItemBean>() {
							@Override
							public void requestSuccess(MCoinItemBean mCoinItemBean) {
								closeProgressDialog();
								if (mCoinItemBean.getError() == null) {
									showLookIdPhotoOrWechatDialog(mCoinItemBean.getData(), true, likeNum);
								} else {
									Toast.makeText(getActivity(), mCoinItemBean.getError().getMessage(), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void requestError(VolleyError error) {
								closeProgressDialog();
								Toast.makeText(getActivity(), VolleyErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					closeProgressDialog();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				closeProgressDialog();
			}
		});
	}

	/**
	 * 处理 Pingpp 支付结果以及其他页面的返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with extras is handled for payments. "success" completes the unlock,
		// "fail" shows error_msg, "cancel" shows the cancel text, and any other result shows
		// nothing.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null || data.getExtras() == null) {
					return;
				}
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - payment succeed
				 * "fail"    - payment failed
				 * "cancel"  - user canceld
				 * "invalid" - payment plugin not installed
				 */
				if ("success".equals(result)) {
					// 支付成功后的回调
					if (dialogPlus != null) {
						dialogPlus.dismiss();
					}
					// isLookWechat still holds the mode of the sheet that started the payment. An
					// ID-photo purchase sets the static flag so the viewer opens after the reload;
					// a WeChat purchase marks the adapter as paid and posts TaskFinishEvent.
					if (!isLookWechat) {
						isShowBigImage = true;
					} else {
						if (recordSeeWechat) {
							UserModel.getUserModelInstance().pdgClickWechatBtn(pdgId, SpHelper.getLoginUId(), "wechat_pay");
						}
						RDDetailsAdapter2.isPay = true;
						EventBus.getDefault().post(new TaskFinishEvent());
					}
					// Waits 1000 ms before asking the host activity to reload the profile.
					lv_listview.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshUserInfo();
						}
					}, 1000);
				} else if ("fail".equals(result)) {
					String errorGet = data.getExtras().getString("error_msg");
					String msg = "extra_msg:";
					String extraMsg = data.getExtras().getString("extra_msg");
					LogUtil.d(msg, extraMsg);
					ToastManager.showLongToast(errorGet);

				} else if ("cancel".equals(result)) {
					ToastManager.showLongToast(R.string.pay_result_cancel);

				}
			}
		} else if (requestCode == 4) {
			// Request code 4 reopens the WeChat unlock flow with the same like count.
			showDashangDialog(datainfo.getWechat().good_comment_count);
		} else if (requestCode == REQUESTCODE_TO_PHONE_CHECK_FACE) {
			if (resultCode == Activity.RESULT_OK) {
				Intent nextIntent = new Intent(getContext(), ModifyPhoneFragmentActivity.class);
				if (StringUtils.isNotNullOrEmpty(datainfo.getCountryCode())) {
					nextIntent.putExtra("country_code", datainfo.getCountryCode());
				} else {
					// Falls back to "+86" when the profile has no country code.
					nextIntent.putExtra("country_code", "+86");
				}
				nextIntent.putExtra("phone", RMApplication.getInstance().getLoginUser().getPhone());
				startActivity(nextIntent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requires the host activity to be a RentalDetailsActivity; the cast fails under any other
	 * host.
	 */
	private void refreshUserInfo() {
		((RentalDetailsActivity)getActivity()).getUserInfoFromServer();
	}

	@Override
	public void onSuccess(ResultSuccess result) {
		closeProgressDialog();
		if (result != null) {
			int success = result.getCode();
			switch (success) {
				case -1:
					ToastManager.showLongToast(result.getMessage());
					break;
				case 0:
					if (dialogPlus != null) {
						dialogPlus.dismiss();
					}

					if (isLookWechat) {
						RDDetailsAdapter2.isPay = true;
						if (recordSeeWechat) {
							UserModel.getUserModelInstance().pdgClickWechatBtn(pdgId, SpHelper.getLoginUId(), "wechat_pay");
						}
					} else {
						isShowBigImage = true;
					}
					refreshUserInfo();
					break;
				case 1:
					Pingpp.createPayment(getActivity(), result.getMessage());
					break;
			}
		} else {
			ToastManager.showLongToast("获取数据出错");
		}
	}

	@Override
	public void onError() {
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}

	/**
	 * Shared by the unlock sheet and its callbacks. The adapter holds the charge items and
	 * dialogPlus is the sheet on screen. voucherId is the chosen voucher's id, or empty for none.
	 * isLookWechat records whether the sheet unlocks WeChat or the ID photo.
	 */
	private MCoinAdapter adapter;
	private DialogPlus dialogPlus;
	private String voucherId;
	private boolean isLookWechat = false;

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the requests tagged ON_RENT when the fragment stops.
		RequestUtils.cancelRequest(RequestTAG.ON_RENT);
	}

	private void showLookIdPhotoOrWechatDialog(List<MCoinItemBean.MCoinItem> data) {
		// ID-photo mode: no WeChat sections and a like count of 0.
		showLookIdPhotoOrWechatDialog(data, false, 0);
	}

	/**
	 * Builds and shows the unlock sheet. A null data list means the balance covers the cost, so
	 * "look" spends coins or a voucher. A non-null list adds a charge grid and payment channels,
	 * and "look" charges and unlocks in one request.
	 */
	private void showLookIdPhotoOrWechatDialog(final List<MCoinItemBean.MCoinItem> data, final boolean isLookWechat, final int likeNum) {
		// Stored in the field because the payment callbacks (onSuccess and onActivityResult) read
		// it after this method returns.
		this.isLookWechat = isLookWechat;
		// Dismisses the previous sheet so that at most one is on screen; dialogPlus is then
		// replaced.
		if (dialogPlus != null) {
			dialogPlus.dismiss();
		}

		//按微信新版本开关选择布局
		int dialogLayout;
		if (SpHelper.isWechatNewVersion()) {
			dialogLayout = R.layout.dialog_look_id_photo_2;
		}else {
			dialogLayout = R.layout.dialog_look_id_photo;
		}
		dialogPlus = DialogPlus.newDialog(getActivity())
				.setContentHolder(new ViewHolder(dialogLayout))
				.setGravity(Gravity.BOTTOM)
				.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setContentBackgroundResource(R.color.transparent)
				.setCancelable(false)
				.create();
		final View holderView = dialogPlus.getHolderView();
		ImageView close = (ImageView) holderView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogPlus.dismiss();
			}
		});
		final TextView look = (TextView) holderView.findViewById(R.id.look);
		final ImageView enough = (ImageView) holderView.findViewById(R.id.enough);
		// Starts selected and not clickable, as the default "pay with balance" mark. Only the
		// voucher branch below gives it a click listener.
		enough.setClickable(false);
		enough.setSelected(true);

		//新版微信弹窗：代金券和评价
		if (SpHelper.isWechatNewVersion()) {
			if (isLookWechat) {
				TextView title = (TextView) holderView.findViewById(R.id.tv_title);
				title.setText("查看微信");
				final LinearLayout ll_evaluation = (LinearLayout) holderView.findViewById(R.id.ll_evaluation);
				final TextView like_evaluation = (TextView) holderView.findViewById(R.id.like_evaluation);
				final TextView hate_evaluation = (TextView) holderView.findViewById(R.id.hate_evaluation);

				final RelativeLayout rl_coupons = (RelativeLayout) holderView.findViewById(R.id.rl_coupons);
				final ImageView voucher_btn = (ImageView) holderView.findViewById(R.id.voucher_btn);
				// Vouchers load asynchronously. If any exist, the first is preselected: voucherId
				// is set, the "enough" mark is cleared and the coupon row appears. If none exist,
				// voucherId is emptied and the row is hidden.
				orderModel.getVoucher(SpHelper.getLoginUId(), new JavaBeanResponseCallback<VoucherBean>() {
					@Override
					public void requestSuccess(final VoucherBean result) {
						if (result.getData().size() > 0) {
							voucher_btn.setSelected(true);
							voucherId = result.getData().get(0).get_id();
							voucher_btn.setImageResource(R.mipmap.bt_selected);
							enough.setSelected(false);
							rl_coupons.setVisibility(View.VISIBLE);
							look.setText("查看");
							// Keeps "enough" and the voucher opposite each other by calling
							// performClick on the voucher button whenever the two would otherwise
							// match.
							enough.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (enough.isSelected()) {
										enough.setSelected(false);
										if (!voucher_btn.isSelected()) {
											voucher_btn.performClick();
										}
									} else {
										enough.setSelected(true);
										if (voucher_btn.isSelected()) {
											voucher_btn.performClick();
										}
									}
								}
							});
						} else {
							voucher_btn.setSelected(false);
							voucherId = "";
							rl_coupons.setVisibility(View.GONE);
							voucher_btn.setImageResource(R.color.transparent);
							enough.setSelected(true);
						}
						voucher_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Selecting takes the first voucher's id and clears "enough".
								// Deselecting empties voucherId, reselects "enough", and sets the
								// label by mode: "查看" with no charge list, or "确认充值并查看" with one.
								if (!voucher_btn.isSelected()) {
									voucher_btn.setSelected(true);
									voucherId = result.getData().get(0).get_id();
									voucher_btn.setImageResource(R.mipmap.icon_selected);
									enough.setSelected(false);
									look.setText("查看");
								} else {
									voucher_btn.setSelected(false);
									voucherId = "";
									voucher_btn.setImageResource(R.mipmap.icon_unselected);
									enough.setSelected(true);
									if (data == null) {
										look.setText("查看");
									} else {
										look.setText("确认充值并查看");
									}
								}
							}
						});
					}

					@Override
					public void requestError(VolleyError error) {
						ToastManager.showLongToast(error.getMessage());
					}
				});


				int bad_comment_count = datainfo.getWechat().bad_comment_count;
				// The evaluation row is hidden only when both counts are 0 or less; otherwise each
				// label appears only for a count above 0. For example, likeNum 3 with bad count 0
				// shows just the praise label.
				if (likeNum <= 0 && bad_comment_count <= 0) {
					ll_evaluation.setVisibility(View.GONE);
				} else {
					ll_evaluation.setVisibility(View.VISIBLE);
					if (likeNum > 0) {
						like_evaluation.setText(getString(R.string.High_evaluation, likeNum));
						like_evaluation.setVisibility(View.VISIBLE);
					} else {
						like_evaluation.setVisibility(View.GONE);
					}


					if (bad_comment_count > 0) {
						String content = getString(R.string.low_evaluation, bad_comment_count);
						hate_evaluation.setText(content);
						hate_evaluation.setVisibility(View.VISIBLE);
					} else {
						hate_evaluation.setVisibility(View.GONE);
					}
				}
				TextView dialog_tips = (TextView) holderView.findViewById(R.id.dialog_tips);
				dialog_tips.setOnClickListener(v -> {
					Intent intent = new Intent(getActivity(), RentMeWebViewFull.class);
					intent.putExtra("WEB_TITLE", "查看微信协助或退款");
					intent.putExtra("WEB_URL", Constants.ASSIST_IN_REFUND);
					startActivity(intent);
				});
			}
		}
		else {
			if (isLookWechat) {
				TextView title = (TextView) holderView.findViewById(R.id.tv_title);
				title.setText("查看微信");
				TextView how_much_like = (TextView) holderView.findViewById(R.id.how_much_like);
				View line = holderView.findViewById(R.id.line);
				// Old layout: a like count of 0 or less hides both the like text and its divider
				// line.
				if (likeNum <= 0) {
					how_much_like.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					holderView.findViewById(R.id.line).setVisibility(View.GONE);
				} else {
					how_much_like.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					how_much_like.setText(getString(R.string.how_much_like, likeNum));
				}

				TextView dialog_tips = (TextView) holderView.findViewById(R.id.dialog_tips);
				dialog_tips.setOnClickListener(v -> {
					Intent intent = new Intent(getActivity(), RentMeWebViewFull.class);
					intent.putExtra("WEB_TITLE", "查看微信协助或退款");
					intent.putExtra("WEB_URL", Constants.ASSIST_IN_REFUND);
					startActivity(intent);
				});
			}
		}

		// The cost line uses the WeChat price from SpHelper in WeChat mode, and the stored
		// "mcoin_for_id_photo" value otherwise.
		int idPhotoCoin = PreferencesSaver.getIntAttr("mcoin_for_id_photo");
		int coin;
		if (isLookWechat) {
			coin = SpHelper.getWeChatMcoinProfit();
		} else {
			coin = idPhotoCoin;
		}

		((TextView) holderView.findViewById(R.id.mcoin_cost)).setText(getActivity().getString(R.string.mcoin_num, coin));
		((TextView) holderView.findViewById(R.id.mcoin_left)).setText(getActivity().getString(R.string.mcoin_left, RMApplication.getInstance().getLoginUser().getCoin()));
		if (data == null) {
			look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProgressDialog(null);
					if (isLookWechat) {
						String scene = "detail";
						// The scene is "chat" when the arguments asked to show the WeChat prompt,
						// and "detail" otherwise or when there are no arguments.
						Bundle arguments = getArguments();
						if (arguments != null) {
							scene = arguments.getBoolean("SHOW_SEE_WECHAT") ? "chat" : "detail";
						}
						// With no voucher the unlock is paid from the coin balance. A voucher goes
						// through paySeenWechatWithVouch instead, which counts as success only
						// when msg equals "success".
						if (TextUtils.isEmpty(voucherId)) {
							UserModel.getUserModelInstance().lookWechat(datainfo.getUid(), scene, new JavaBeanResponseCallback<BaseBean>() {
								@Override
								public void requestSuccess(BaseBean idPhotoBean) {
									closeProgressDialog();
									if (idPhotoBean.getError() == null) {
										// Unlike the voucher path, this one also marks the adapter
										// as paid and posts TaskFinishEvent before the reload.
										if (dialogPlus != null) {
											dialogPlus.dismiss();
										}

										RDDetailsAdapter2.isPay = true;
										EventBus.getDefault().post(new TaskFinishEvent());
										refreshUserInfo();
										if (recordSeeWechat) {
											UserModel.getUserModelInstance().pdgClickWechatBtn(pdgId, SpHelper.getLoginUId(), "wechat_pay");
										}
									} else {
										ToastManager.showLongToast(idPhotoBean.getError().getMessage());
									}
								}

								@Override
								public void requestError(VolleyError error) {
									closeProgressDialog();
									ToastManager.showLongToast(error.getMessage());
								}
							});
						} else {
							String buyer = "";
							String target = "";
							if (datainfo != null){
								buyer = SpHelper.getLoginUId();
								target = datainfo.getUid();
							}
							UserModel.getUserModelInstance().paySeenWechatWithVouch(voucherId, buyer, target, "查看微信", scene, new JavaBeanResponseCallback<PaySeenWechatWithVoucherBean>() {
								@Override
								public void requestSuccess(PaySeenWechatWithVoucherBean result) {
									closeProgressDialog();
									if ("success".equals(result.getMsg())) {
										if (dialogPlus != null) {
											dialogPlus.dismiss();
										}
										refreshUserInfo();
										if (recordSeeWechat) {
											UserModel.getUserModelInstance().pdgClickWechatBtn(pdgId, SpHelper.getLoginUId(), "wechat_pay");
										}
									} else {
										ToastManager.showLongToast(result.getMsg());
									}
								}

								@Override
								public void requestError(VolleyError error) {
									closeProgressDialog();
									ToastManager.showLongToast(error.getMessage());
								}
							});
						}
					} else {
						UserModel.getUserModelInstance().lookIdPhoto(datainfo.getUid(), new JavaBeanResponseCallback<BaseBean>() {
							@Override
							public void requestSuccess(BaseBean idPhotoBean) {
								closeProgressDialog();
								if (idPhotoBean.getError() == null) {
									if (dialogPlus != null) {
										dialogPlus.dismiss();
									}
									// The static flag makes the reloaded page open the ID-photo
									// viewer.
									isShowBigImage = true;
									refreshUserInfo();
								} else {
									ToastManager.showLongToast(idPhotoBean.getError().getMessage());
								}
							}

							@Override
							public void requestError(VolleyError error) {
								closeProgressDialog();
								ToastManager.showLongToast(error.getMessage());
							}
						});
					}
				}
			});
		} else {
			adapter = new MCoinAdapter(getActivity());
			enough.setVisibility(View.GONE);
			// Checks voucherId as it stands when the sheet is built, since the voucher request
			// above may change it later. The label changes only when no voucher is set.
			if (TextUtils.isEmpty(voucherId)) {
				look.setText("确认充值并查看");
			}
			holderView.findViewById(R.id.ll_no_enough).setVisibility(View.VISIBLE);
			holderView.findViewById(R.id.no_enough_tips).setVisibility(View.VISIBLE);
			RecyclerView charge_items = (RecyclerView) holderView.findViewById(R.id.charge_items);
			// Charge items sit in a three-column grid with 8 dp spacing between them.
			charge_items.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			charge_items.addItemDecoration(new SpacesItemDecoration(PixelUtils.dp2px(getActivity(), 8)));
			adapter.setData(data);
			charge_items.setAdapter(adapter);
			((TextView) holderView.findViewById(R.id.tv_charge_license)).setOnClickListener(v -> {
				Intent intent = new Intent(getContext(), RentMeWebView.class);
				intent.putExtra("WEB_TITLE", "充值协议");
				intent.putExtra("WEB_URL", "http://cdn.rentapp.example/agreement/androidRechargekx.html");
				startActivity(intent);
			});
			final ImageView wechatPay = (ImageView) holderView.findViewById(R.id.iv_wechat_pay);
			final ImageView walletPay = (ImageView) holderView.findViewById(R.id.iv_wallet_pay);
			final ImageView zhifubaoPay = (ImageView) holderView.findViewById(R.id.iv_zhifubao_pay);
			final TextView tvTip = (TextView) holderView.findViewById(R.id.tv_tip);
			View.OnClickListener selectPaymentListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Acts as a single choice: clicking an unselected channel selects only that
					// one, and clicking the selected one keeps it. The tip then follows the
					// selection; for example, wallet shows wallet_left with mBalance.
					if (!view.isSelected()) {
						// 只能选择其中之一
						zhifubaoPay.setSelected(view == zhifubaoPay);
						walletPay.setSelected(view == walletPay);
						wechatPay.setSelected(view == wechatPay);
					}
					String sTip = "";
					int tipColor = 0;
					if (walletPay.isSelected()) {
						sTip = getString(R.string.wallet_left, mBalance);
						tipColor = getResources().getColor(R.color.title_bg);
					} else if (zhifubaoPay.isSelected()) {
						sTip = "使用支付宝支付";
						tipColor = getResources().getColor(R.color.color_51b6ec);
					} else if (wechatPay.isSelected()) {
						sTip = "使用微信支付";
						tipColor = getResources().getColor(R.color.color_72c448);
					}
					tvTip.setText(sTip);
					tvTip.setTextColor(tipColor);
				}
			};
			walletPay.setOnClickListener(selectPaymentListener);
			zhifubaoPay.setOnClickListener(selectPaymentListener);
			wechatPay.setOnClickListener(selectPaymentListener);
			// 根据上次的支付方式选中，没有记录时默认选中微信支付
			String lastChargeWay = SpHelper.getLastChargeWay();
			if ("alipay".equals(lastChargeWay)) {
				zhifubaoPay.performClick();
			} else if ("wx".equals(lastChargeWay)) {
				wechatPay.performClick();
			} else if ("wallet".equals(lastChargeWay)) {
				walletPay.performClick();
			} else {
				wechatPay.performClick();
			}


			look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProgressDialog(null);
					String source = "wechat";
					// The charge amount is the mcoin of the item selected in the grid. The channel
					// string matches the selected button and is saved for next time before
					// charging.
					MCoinItemBean.MCoinItem item = adapter.getSelectedItem();
					String payChannel = "";
					if (zhifubaoPay.isSelected()) {
						payChannel = "alipay";
					} else if (wechatPay.isSelected()) {
						payChannel = "wx";
					} else if (walletPay.isSelected()) {
						payChannel = "wallet";
					}
					if (isLookWechat) {
						String scene = "detail";
						Bundle arguments = getArguments();
						if (arguments != null) {
							scene = arguments.getBoolean("SHOW_SEE_WECHAT") ? "chat" : "detail";
						}
						// A selected voucher pays without charging, even though a charge list is
						// shown. Otherwise chargeMcoinAndLook both charges and unlocks, reporting
						// back to onSuccess.
						if (!TextUtils.isEmpty(voucherId)) {
							String buyer = "";
							String target = "";
							if (datainfo != null){
								buyer = SpHelper.getLoginUId();
								target = datainfo.getUid();
							}
							UserModel.getUserModelInstance().paySeenWechatWithVouch(voucherId, buyer, target, "查看微信", scene, new JavaBeanResponseCallback<PaySeenWechatWithVoucherBean>() {
								@Override
								public void requestSuccess(PaySeenWechatWithVoucherBean result) {
									closeProgressDialog();
									if ("success".equals(result.getMsg())) {
										if (dialogPlus != null) {
											dialogPlus.dismiss();
										}
										refreshUserInfo();
										if (recordSeeWechat) {
											UserModel.getUserModelInstance().pdgClickWechatBtn(pdgId, SpHelper.getLoginUId(), "wechat_pay");
										}
									} else {
										ToastManager.showLongToast(result.getMsg());
									}
								}

								@Override
								public void requestError(VolleyError error) {
									closeProgressDialog();
									ToastManager.showLongToast(error.getMessage());
								}
							});

						} else {
							SpHelper.saveLastChargeWay(payChannel);
							Log.e("devPing", "么币充值并查看/api/user/mcoin/buy_and_use  应该是使用");
							OrderModel.getOrderModelInstance().chargeMcoinAndLook(datainfo.getUid(), source, item.getMcoin(), payChannel, scene, UserInformationFragment.this);
						}
					} else {
						SpHelper.saveLastChargeWay(payChannel);
						Log.e("devPing", "么币充值并查看/api/user/mcoin/buy_and_use  应该是使用");
						// ID-photo charges use the "id_photo" source and no scene.
						OrderModel.getOrderModelInstance().chargeMcoinAndLook(datainfo.getUid(), "id_photo", item.getMcoin(), payChannel, null, UserInformationFragment.this);
					}
				}
			});
		}
		// The sheet is built now but shown 400 ms later, posted on the list view.
		lv_listview.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogPlus.show();
			}
		}, 400);
	}


	//获取打招呼对话框的状态.后面传入扩展参数,showGift
	private void getSayHiDialogStatus(final String targetId, final String showGift) {
		showProgressDialog(null);
		UserModel.getUserModelInstance().sayHiDialogStatus(targetId, new OnHiDialogListener() {

			@Override
			public void onHiDialogSuccess(SayHiDialogBean data) {
				closeProgressDialog();
				if (data != null) {
					if (data.getError() == null) {
						SayHiDialogBean.HiDialogData hiDialogData = data.getData();
						//Say_hi_status 为0时需检查本人头像审核状态
						if (hiDialogData != null && hiDialogData.getSay_hi_status() == 0) {
							UserInfo userInfo = RMApplication.getInstance().getLoginUser();
							if (userInfo.getAvatar_manual_status() == 1) {
								if (!TextUtils.isEmpty(userInfo.getOld_avatar())) {
									MobclickAgent.onEvent(getActivity(), "chat_order");
									Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
											.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
											.appendQueryParameter("targetId", datainfo.getUid())//聊天的对象
											.appendQueryParameter("title", datainfo.getNickname())//昵称
											.appendQueryParameter("showGift", showGift)
											.appendQueryParameter("giftType", "1")
											.build();
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									new AlertDialog.Builder(getActivity()).setTitle("提示")
											.setMessage("打招呼需要上传本人五官正脸清晰照，您的头像还在审核中，暂不可打招呼")
											.setPositiveButton(R.string.know, (dialog, which) -> dialog.dismiss())
											.create().show();
								}
							} else {
								new AlertDialog.Builder(getActivity()).setTitle("提示")
										.setMessage(hiDialogData.getMsg())
										.setPositiveButton(R.string.know, (dialog, which) -> dialog.dismiss())
										.create().show();
							}
						} else {
							// Other statuses open the chat directly. An empty target uid throws
							// IllegalArgumentException, and an uninitialized RongContext throws
							// ExceptionInInitializerError.
							if (TextUtils.isEmpty(datainfo.getUid())) {
								throw new IllegalArgumentException();
							}
							if (RongContext.getInstance() == null) {
								throw new ExceptionInInitializerError("RongCloud SDK not init");
							}
							MobclickAgent.onEvent(getActivity(), "chat_order");
							Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
									.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
									.appendQueryParameter("targetId", datainfo.getUid())//聊天的对象
									.appendQueryParameter("title", datainfo.getNickname())//昵称
									.appendQueryParameter("showGift", showGift)
									.appendQueryParameter("giftType", "1")
									.build();
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					} else {
						// A response carrying an error goes to RequestError. A null response or a
						// network failure only shows a toast.
						RequestError.handleError(getActivity(), data.getError());
					}
				} else {
					ToastManager.showLongToast("获取数据出错！");
				}
			}

			@Override
			public void onHiDialogError() {
				closeProgressDialog();
				ToastManager.showLongToast("网络连接异常！");
			}
		});
	}


}
