package com.selrelix.kongxia.activity;
import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FirstRentTipBean;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.HomePopularityRankingBean;
import com.selrelix.kongxia.model.bean.InvitationHomeBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.mvp.view.my.HomeGreetingActivity;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeManageActivity;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.view.tyrantheadview.TyrantRankingHeadItemView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab screen. It handles the privacy consent gate, the location and push prompts, OpenInstall
 * data, the greeting popup, the pd card and the top-three ranking.
 */
public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {

	private Context mContext;
	private BroadcastReceiver myReceiver;
	LinearLayout videoAndPdLayout;
	LinearLayout jukeboxLayout;
	TextView jukeboxTitle;
	TextView jukeboxSubtitle;
	LinearLayout homeRankingLayout;
	TextView tvRankingTitle;
	TextView tvRankingSubtitle;
	TyrantRankingHeadItemView firstRankingView;
	TyrantRankingHeadItemView secondRankingView;
	TyrantRankingHeadItemView thirdRankingView;

	public static TabHomePageActivity tabHomePage2Activity;
	LinearLayout pdApplyLayout;
	LinearLayout homePdLayout;
	RelativeLayout hidingTipLayout;
	private HomeRentInfoModel homeRentInfoModel;
	private boolean isShowGreeting = false;
	private String locationCity;
	private UserModel userModel;

	AppWakeUpAdapter wakeUpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		mContext = this;
		// A static reference that other classes can reach. It is overwritten by each new instance.
		tabHomePage2Activity = this;
		initView();
		initOnlineProvincesData();
		homeRentInfoModel = HomeRentInfoModel.getInstance();
		showProgressDialog(null);
		initData();
		initPublishView();
		registerReceiver();
		findViewById(R.id.change_city).setVisibility(View.GONE);
		String version = SpHelper.checkFirstOrUpdated();
		// The privacy dialog is skipped only when the stored version equals the running app
		// version. A first install, an empty stored value or any app update shows the dialog again
		// before location or OpenInstall are touched.
		if (!TextUtils.isEmpty(version) && version.equals(AppManager.getAppManager().getVersion(mContext))) {
			int location = PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
					android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
			if (location != PermissionChecker.PERMISSION_GRANTED) {
				long location_time = PreferencesSaver.getLongAttr(Manifest.permission.ACCESS_FINE_LOCATION);
				// Tips appear only when the stored value is negative. Any stored value of zero or
				// more suppresses them.
				if (location_time < 0) {
					showPermissionTips();
                }
			}else {
				initLocation();
			}
			//获取openinstall数据
			initOpenInstall();
		} else {
			showPrivacyAgreement();
		}
		// The push permission check runs 30 * 1000 = 30 000 ms after creation, on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkPushPermissionDialog();
			}
		}, 30 * 1000);
	}

	private void initOpenInstall(){
		//获取安装data
		OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				 getOpenInstallData(appData);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		OpenInstall.getWakeUp(intent, wakeUpAdapter);
	}

	private void showPrivacyAgreement(){
		Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
		View view = View.inflate(this, R.layout.dlg_privacy_agreement, null);
		dialog.setContentView(view);
		view.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
			Intent intent = new Intent(this, RentMeWebView.class);
			intent.putExtra("WEB_TITLE", "空虾隐私权政策");
			intent.putExtra("WEB_URL", "http://v2.app.example/agreementknew");
			this.startActivity(intent);
		});
		view.findViewById(R.id.tv_article).setOnClickListener(v -> {
			Intent intent = new Intent(this, RentMeWebView.class);
			intent.putExtra("WEB_TITLE", "空虾用户协议");
			intent.putExtra("WEB_URL", Constants.ARTICLE_URL);
			this.startActivity(intent);
		});
		view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
			// The current version is saved before the SDKs start, so the next launch takes the
			// consent-given branch in onCreate. SDKs, OpenInstall and UMConfigure start only after
			// agreement.
			SpHelper.saveCheckFirstOrUpdated(AppManager.getAppManager().getVersion(this));
			dialog.dismiss();
			RMApplication.getInstance().initSDKs();
			initOpenInstall();
			try {
				PackageManager pm = getPackageManager();
				// The app key comes from manifest meta-data. NameNotFoundException is only logged,
				// so the permission tips are still shown.
				UMConfigure.init(this, pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY"), null, 1, "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			showPermissionTips();
		});
		view.findViewById(R.id.tv_not_agree).setOnClickListener(v -> {
			dialog.dismiss();
			AppManager.getAppManager().exitAPP(RMApplication.getContext());
		});
		// The dialog cannot be cancelled, so the user must agree or leave. Refusing exits the app.
		dialog.setCancelable(false);
		// Showing a dialog on a finishing or destroyed activity throws BadTokenException, because
		// its window token is gone.
		if(!isFinishing()  && !isDestroyed()) {
			dialog.show();
		}
	}

	/**
	 * Shows the hiding tip only to a logged-in user with gender 2 whose rent is not shown. It
	 * appears on first use or 7 or more whole days after the stored time. Every other case hides
	 * it.
	 */
	private void showHidingTip(){
		if (RMApplication.isLogin()) {
			UserInfo userInfo = RMApplication.getInstance().getLoginUser();
			if (userInfo != null) {
				//屏蔽后展示
				if ((!userInfo.getRent().isShow()) && userInfo.getGender() == 2){
					long time = PreferencesSaver.getLongAttr("home_hiding_time");
					// -1 means no hiding time was stored, so the tip is shown at once.
					if (time == -1){//时间为空展示
						// When showHideTip is false, visibility is left as it was rather than
						// hidden.
						if (TabHostMainActivity.showHideTip) {
							hidingTipLayout.setVisibility(View.VISIBLE);
						}
					}else {
						long homeHidingTime = new Date().getTime() - time;
						// Integer division truncates to whole days. Example: 6.9 days gives 6 and
						// the tip stays hidden. 7.2 days gives 7 and it is shown.
						int distance = (int) (homeHidingTime / (1000 * 60 * 60 * 24));
						if (distance >= 7){
							if (TabHostMainActivity.showHideTip) {
								hidingTipLayout.setVisibility(View.VISIBLE);
							}
						}else {
							hidingTipLayout.setVisibility(View.GONE);
						}
					}
				}else {
					hidingTipLayout.setVisibility(View.GONE);
				}
			}else {
				hidingTipLayout.setVisibility(View.GONE);
			}
		} else {
			hidingTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the uid stored under "home_apply_daren" matches the logged-in user and the
	 * rent status is 0.
	 */
	private void applyDarenDialog(){
		if (userModel == null) {
			userModel = UserModel.getUserModelInstance();
		}
		if (RMApplication.isLogin()) {
			UserInfo userInfo = RMApplication.getInstance().getLoginUser();
			String applyUid = PreferencesSaver.getStringAttr("home_apply_daren");

			if (userInfo != null && userInfo.getUid().equals(applyUid)) {
				if (userInfo.getRent() != null && userInfo.getRent().getStatus() == 0){
					// The marker is cleared before the request, so the dialog is offered at most
					// once per marker, even if the request fails.
					PreferencesSaver.setStringAttr("home_apply_daren","");
					userModel.getFirstRentTip(new JavaBeanResponseCallback<FirstRentTipBean>() {
						@Override
						public void requestSuccess(FirstRentTipBean result) {
							DialogUtils.applyDarenDialog(TabHomePageActivity.this, result, new DialogUtils.OnDiaLogClickListener() {
								@Override
								public void onDiaLogClick(View view) {
									goApplyDaren();
								}
							});
						}
						@Override
						public void requestError(VolleyError error) {
							ToastManager.showShortToast(error.getMessage());
						}
					});
				}
			}
		}
	}

	private void goApplyDaren(){
		UserInfo userInfo = RMApplication.getInstance().getLoginUser();
		//权限
		int permissionsLevel = new UserIdentifyUtils(TabHomePageActivity.this).getCurUserPermissionLevel();
		boolean isFunctionLimit = false;
		// A permission level above 1 with avatar manual status 1 skips the function-limit check
		// entirely.
		if (permissionsLevel > 1 && userInfo.getAvatar_manual_status() == 1) {
			isFunctionLimit = false;
		}else {
			isFunctionLimit = new UserIdentifyUtils(TabHomePageActivity.this).isFunctionLimit("release_rent", false, true);
		}
		if (isFunctionLimit) {
			return;
		}
		// Status 0 opens the apply page, but only once location is granted. Any other status goes
		// to theme management.
		if (userInfo.getRent().getStatus() == 0) {
			PermissionUtils.getInstance().checkLocationPermission(this, permissions -> {
				Intent intent = new Intent();
				intent.setClass(TabHomePageActivity.this, RentMeWebViewFull.class);
				intent.putExtra("WEB_URL", "http://static.app.example/rent/apply.html?value2=my");
				startActivity(intent);
			}, deniedPermissions -> {
				// True means the permission was denied but can still be requested, so only a toast
				// is shown. False together with "always denied" sends the user to the settings
				// dialog.
				boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(TabHomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
				if (rationale){
					ToastManager.showShortToast("请先打开定位");
				}else {
					if (AndPermission.hasAlwaysDeniedPermission(TabHomePageActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
						// 用定位的功能，当用户点击拒绝并勾选后不再提示，则提示去设置页面进行设置权限
						List<String> allDeniedPermissions = Permission.transformText(TabHomePageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
						String permissionString = "以下权限\n";
						permissionString += allDeniedPermissions.toString() + "对于正常使用\"空虾\"非常重要,请手动开启";
						PermissionSetting permissionSetting = new PermissionSetting(TabHomePageActivity.this);
						permissionSetting.showVideoSetting(permissionString);
					}
				}
			});
		}else {
			ThemeManageActivity.startNewActivty(this);
		}
	}

	private void greetingSB(){
		isShowGreeting = true;
		UserInfo userInfo = RMApplication.getInstance().getLoginUser();
		if (userInfo == null) {
			if (!TextUtils.isEmpty(SpHelper.getLoginUId())) {
				String userId = SpHelper.getLoginUId();
			}
		} else {
			String uid = userInfo.getUid();

			if (!TextUtils.isEmpty(uid) && userInfo.isOpenPayChat()){
				int firmType = 0;
				// firmType 3 means the last login is today and has not yet been recorded in
				// "thirty_greeting". firmType 2 means the location date is today and the city
				// differs from the saved one. Both checks can run, and the later one wins.
				if (userInfo.getGender() == 2 && userInfo.getRent().getStatus() == 2) {
					String thirtyGreeting = PreferencesSaver.getStringAttr("thirty_greeting");
					String lastLoginTime = userInfo.getLastLoginUpdateDate();
					if(!TextUtils.isEmpty(lastLoginTime) && !lastLoginTime.equals(thirtyGreeting)) {
						if (DateUtils.isSameDate(lastLoginTime, DateUtils.getTimeYMDHMS(new Date()))) {
							firmType = 3;
							PreferencesSaver.setStringAttr("thirty_greeting",lastLoginTime);
						}

					}

					//更换城市算更换地区SB
					PreferencesSaver.getStringAttr("loc_num");
					String saveCity = PreferencesSaver.getStringAttr("location_city");
					TextUtils.isEmpty(saveCity);

					String locationDay = userInfo.getLocNumUpdateDate();
					if(!TextUtils.isEmpty(locationDay) && !TextUtils.isEmpty(locationCity) && DateUtils.isSameDate(locationDay, DateUtils.getTimeYMDHMS(new Date()))) {
						if (!saveCity.equals(locationCity)) {
							firmType = 2;
							PreferencesSaver.setStringAttr("loc_num", "" + userInfo.getLocNum());
							if (!TextUtils.isEmpty(locationCity)){
								PreferencesSaver.setStringAttr("location_city", locationCity);
							}
						}
					}

					// The newer firm request is used only when the "open_sayhi_new" flag is on and
					// a firm type was found. Otherwise the older path with a 7-day per-user limit
					// is used.
					if (PreferencesSaver.getBooleanAttr("open_sayhi_new", false) && firmType != 0){
						int finalFirmType = firmType;
						OrderModel.getOrderModelInstance().getSayHiFirm42(uid, firmType, new JavaBeanResponseCallback<GreetingBean>() {
							@Override
							public void requestSuccess(GreetingBean bean) {
								if (bean != null && bean.getData() != null && bean.getData().isShowFirm() && bean.getData().getUsers().size() > 0) {
									Intent intent = new Intent(TabHomePageActivity.this, HomeGreetingActivity.class);
											// The whole response goes through the "greet_data"
											// preference, and only firmType travels as an intent
											// extra.
											PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(bean));
									intent.putExtra("firmType", finalFirmType);
									startActivity(intent);
								}
							}

							@Override
							public void requestError(VolleyError error) {
								ToastManager.showShortToast(error.getMessage());
							}
						});
					}else {
						// Two parallel comma-separated lists: the time at index i belongs to the
						// uid at index i in "home_greeting_user_2".
						String greetedUIdString = PreferencesSaver.getStringAttr("home_greeting_time_2");
						String[] greetedTime = greetedUIdString.split(",");
						List<String> greetedTimeList = Arrays.asList(greetedTime);

						String userString = PreferencesSaver.getStringAttr("home_greeting_user_2");
						String[] userUIds = userString.split(",");
						List<String> userUIdsList = Arrays.asList(userUIds);

						int sameIndex = -1;
						if (!TextUtils.isEmpty(greetedUIdString) && !TextUtils.isEmpty(userString)){
							for (int i = 0; i < userUIds.length; i++){
								if (userUIds[i].equals(uid)){
									if (greetedTime.length > i){
										// Example: a greeting 3 days ago gives distance 3, which
										// is within 7, so the method returns before any request.
										// At 8 days the index is kept in sameIndex, the pair is
										// dropped below and the request goes ahead.
										long time2 = new Date().getTime() - Long.parseLong(greetedTime[i]);
										int distance = (int) (time2 / (1000 * 60 * 60 * 24));
										if (distance <= 7){
											return;
										}else {
											sameIndex = i;
											continue;
										}
									}
								}
							}


							String greetedUIdString2 = "";
							String userUIdsString2 = "";
							// Rebuilds both lists without the expired entry at sameIndex. When
							// sameIndex is -1 both lists are written back unchanged.
							for (int i = 0; i < userUIdsList.size(); i++){
								if (i != sameIndex) {
									if (!TextUtils.isEmpty(greetedUIdString2)) {
										greetedUIdString2 += "," + greetedTimeList.get(i);
									} else {
										greetedUIdString2 = greetedTimeList.get(i);
									}

									if (!TextUtils.isEmpty(userUIdsString2)){
										userUIdsString2 += "," + userUIdsList.get(i);
									}else {
										userUIdsString2 = userUIdsList.get(i);
									}
								}
							}
							PreferencesSaver.setStringAttr("home_greeting_time_2",greetedUIdString2);
							PreferencesSaver.setStringAttr("home_greeting_user_2",userUIdsString2);
						}

						int finalFirmType = firmType;
						OrderModel.getOrderModelInstance().newGetSayHiFirm(uid, 1, new JavaBeanResponseCallback<GreetingBean>() {
							@Override
							public void requestSuccess(GreetingBean bean) {
								if (bean != null && bean.getData() != null && bean.getData().isShowFirm() && bean.getData().getUsers().size() > 0) {
									Intent intent = new Intent(TabHomePageActivity.this, HomeGreetingActivity.class);
									PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(bean));
									intent.putExtra("firmType", finalFirmType);
									intent.putExtra("isNewSayHello",true);
									startActivity(intent);
								}
							}

							@Override
							public void requestError(VolleyError error) {
								ToastManager.showShortToast(error.getMessage());
							}
						});
					}

				}
			}
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.go.home.user");
		registerReceiver(myReceiver, filter);
	}

	private void initPdView() {
		pdApplyLayout.setOnClickListener(this);

		String uid = SpHelper.getLoginUId();
		OrderModel.getOrderModelInstance().getHomePdOne(uid, SpHelper.getLatitude(), SpHelper.getLongitude(), new JavaBeanResponseCallback<InvitationHomeBean>() {
			@Override
			public void requestSuccess(InvitationHomeBean bean) {
				// The card shows only for msg "success" with no error and a non-null first
				// element. The Oppo hide runs afterwards, on the success path only.
				if ("success".equals(bean.getMsg()) && bean.getError() == null
						&& bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0) != null) {
					setPdData(bean.getData().get(0));
					homePdLayout.setVisibility(View.VISIBLE);
				} else {
					homePdLayout.setVisibility(View.GONE);
				}
				OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(homePdLayout);
			}

			@Override
			public void requestError(VolleyError error) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					ToastManager.showShortToast(error.getMessage());
				}
				homePdLayout.setVisibility(View.GONE);
			}
		});
	}


	private void initPriorityRankingView(){
		// An empty uid is sent when no user is logged in.
		String uid = "";
		if (RMApplication.getInstance().getLoginUser() != null){
			uid = RMApplication.getInstance().getLoginUser().getUid();
		}
		UserModel.getUserModelInstance().getRankTopThree(uid, new JavaBeanResponseCallback<HomePopularityRankingBean>() {
			@Override
			public void requestSuccess(HomePopularityRankingBean bean) {
				if (bean != null) {
					if (bean.getError() == null) {
						if (!(bean.getData() == null) && !(bean.getData().getPdSongTip() == null)){
							jukeboxTitle.setText(bean.getData().getPdSongTip().getTitle());
							jukeboxSubtitle.setText(bean.getData().getPdSongTip().getContent());
						}
						if (!(bean.getData() == null) && bean.getData().isCharisma_show()) {
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else {
							homeRankingLayout.setVisibility(View.GONE);
						}
						if (!(bean.getData() == null)) {
							tvRankingTitle.setText(bean.getData().getCharisma_title());
							tvRankingSubtitle.setText(bean.getData().getCharisma_b());
						}
						// Each of the three ranking views is shown only when the list is longer
						// than its index: more than 0 items, more than 1, more than 2.
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 0) {
							firstRankingView.setHome(true);
							firstRankingView.setupView(0, bean.getData().getList_charisma_rank().get(0));
							firstRankingView.setVisibility(View.VISIBLE);
						}else {
							firstRankingView.setVisibility(View.GONE);
						}
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 1) {
							secondRankingView.setHome(true);
							secondRankingView.setupView(1, bean.getData().getList_charisma_rank().get(1));
							secondRankingView.setVisibility(View.VISIBLE);
						}else {
							secondRankingView.setVisibility(View.GONE);
						}
						if ((!(bean.getData() == null)) && (!(bean.getData().getList_charisma_rank() == null)) && (bean.getData().getList_charisma_rank().size()) > 2) {
							thirdRankingView.setHome(true);
							thirdRankingView.setupView(2, bean.getData().getList_charisma_rank().get(2));
							thirdRankingView.setVisibility(View.VISIBLE);
						}else {
							thirdRankingView.setVisibility(View.GONE);
						}

						// Orientation is reset to vertical on every response. It becomes
						// horizontal only when the jukebox is shown and the ranking is hidden.
						videoAndPdLayout.setOrientation(LinearLayout.VERTICAL);
						// These branches decide the final ranking visibility and override the
						// earlier setting from isCharisma_show.
						if (!(bean.getData() == null) && bean.getData().isRankWgShow() && bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.VISIBLE);
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else if(!(bean.getData() == null) && bean.getData().isRankWgShow() && !bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.VISIBLE);
							homeRankingLayout.setVisibility(View.GONE);
							videoAndPdLayout.setOrientation(LinearLayout.HORIZONTAL);
						}else if(!(bean.getData() == null) && !bean.getData().isRankWgShow() && bean.getData().isCharisma_show()){
							jukeboxLayout.setVisibility(View.GONE);
							homeRankingLayout.setVisibility(View.VISIBLE);
						}else {
							jukeboxLayout.setVisibility(View.GONE);
							homeRankingLayout.setVisibility(View.GONE);
						}

					} else {
						ToastManager.showShortToast(bean.getError().getMessage());
					}
				}
			}

			@Override
			public void requestError(VolleyError error) {
			}
		});
	}
}
