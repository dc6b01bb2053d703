/*
 * Base activity that its subclasses extend. In onCreate it tints the status bar according to which
 * concrete subclass is running, registers the activity with AppManager, and then calls four
 * abstract hooks in a fixed order. It also supplies title-bar helpers that look up a shared set of
 * header view ids, plus one loading dialog that is created lazily and reused. An
 * account-reactivation flow stores tokens on success and then opens the main tab activity. Clicks
 * on the back image finish the activity, and startActivity and finish add slide animations.
 */
package com.selrelix.kongxia.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.BootPageFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.memeda.ChooseCoverFragmentActivity;
import com.selrelix.kongxia.activity.memeda.LabelVideoFragmentActivity;
import com.selrelix.kongxia.activity.memeda.SendCommentFragmentActivity;
import com.selrelix.kongxia.activity.moment.ChooseLabelFragmentActivity;
import com.selrelix.kongxia.activity.order.OrderMessageDetailFragmentActivity;
import com.selrelix.kongxia.activity.rent.RentShareFragmentActivity;
import com.selrelix.kongxia.activity.user.RecommendFollowFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.LoginUserBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnAttachListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Implements View.OnClickListener so the title-bar views can take the activity itself as their
 * listener; onAttach from OnAttachListener does nothing here.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener, OnAttachListener {

	/**
	 * The title-bar view fields stay null until a setTitleBarView variant calls initTitleView, so
	 * setTitle and setRightBtnClickListener only work after such a call.
	 */
	protected ImageView imgTitleBack;

	protected TextView txtTitleLeft;

	protected TextView txtTitleMiddle;

	protected ImageView imgTitleRight;

	protected TextView txtTitleRight;

	/**
	 * Application context used by showShortToast, so the toast holds no reference to this
	 * activity.
	 */
	protected Context appContext;

	/**
	 * Always this same instance; kept so dialog and listener callbacks can refer to the activity.
	 */
	protected Activity currentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Four subclasses skip tinting entirely, three use the dark colour through
		// setStatusBarTintWhite, and every other subclass gets title_bg; the last argument is true
		// only for BootPageFragmentActivity.
		if (!(this instanceof OrderMessageDetailFragmentActivity) &&
				!(this instanceof RentShareFragmentActivity) &&
				!(this instanceof ChooseLabelFragmentActivity) &&
				!(this instanceof RecommendFollowFragmentActivity)) {
			if (this instanceof SendCommentFragmentActivity ||
					this instanceof LabelVideoFragmentActivity ||
					this instanceof ChooseCoverFragmentActivity) {
				SystemBarUtil.setStatusBarTintWhite(this, R.color.black_282828, this instanceof BootPageFragmentActivity);
			} else {
				SystemBarUtil.setStatusBarTint(this, R.color.title_bg, this instanceof BootPageFragmentActivity);
			}
		}
		// 应用全局context
		this.appContext = getApplicationContext();
		// 当前activity实例
		this.currentActivity = this;
		// Paired with removeActivity in onDestroy.
		AppManager.getAppManager().addActivity(this);

		// The order matters: the layout must be set before findViewById can find views, and data
		// must be ready before listeners that may use it are attached.
		loadViewLayout();
		findViewById();
		initData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// The dialogs are dismissed before super.onDestroy so that neither is left attached to a
		// window that is being destroyed.
		AppManager.getAppManager().removeActivity(this);
		closeProgressDialog();
		if (logoutAccountDlg != null) {
			logoutAccountDlg.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls are made in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 设置布局
	protected abstract void loadViewLayout();

	// 查找控件
	protected abstract void findViewById();

	// 逻辑实现
	protected abstract void initData();

	// 设置监听
	protected abstract void setListener();

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch that goes through this override slides in from the left, and finish below
		// slides the other way.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * With isBack false the arrow is made INVISIBLE rather than GONE, so it keeps its space in the
	 * layout.
	 */
	protected void setTitleBarView(boolean isBack, String message) {
		initTitleView();
		if (isBack) {
			imgTitleBack.setVisibility(View.VISIBLE);
			imgTitleBack.setOnClickListener(this);
		} else {
			imgTitleBack.setVisibility(View.INVISIBLE);
		}
		txtTitleMiddle.setText(message);
	}

	/**
	 * The null check allows this to be called before any title setup; in that case it does
	 * nothing.
	 */
	protected void removeRightView() {
		if (txtTitleRight != null)
			txtTitleRight.setVisibility(View.INVISIBLE);
	}

	protected void setTitle(String title) {
		txtTitleMiddle.setText(title);
	}

	/**
	 * Looks the views up again on every call; a field is null if the current layout lacks that id.
	 */
	private void initTitleView() {
		imgTitleBack = (ImageView) this.findViewById(R.id.img_back);
		txtTitleLeft = (TextView) this.findViewById(R.id.txt_left);
		txtTitleMiddle = (TextView) this.findViewById(R.id.txt_title);
		imgTitleRight = (ImageView) this.findViewById(R.id.img_right);
		txtTitleRight = (TextView) this.findViewById(R.id.txt_right);
	}

	/**
	 * Shows leftMessage as text in place of the arrow; no click listener is attached to it here.
	 */
	protected void setTitleBarView(boolean isBack, String leftMessage,
			String centerMessage) {
		initTitleView();
		if (isBack) {
			txtTitleLeft.setVisibility(View.VISIBLE);
			txtTitleLeft.setText(leftMessage);
		} else {
			txtTitleLeft.setVisibility(View.INVISIBLE);
		}
		txtTitleMiddle.setText(centerMessage);
	}

	/**
	 * The right image gets this activity as its listener, but onClick below reacts only to
	 * img_back, so a subclass must override onClick to handle the right image.
	 */
	protected void setTitleBarView(boolean isBack, String message,
			boolean isCheck) {
		initTitleView();
		if (isBack) {
			imgTitleBack.setVisibility(View.VISIBLE);
			imgTitleBack.setOnClickListener(this);
		} else {
			imgTitleBack.setVisibility(View.INVISIBLE);
		}
		if (isCheck) {
			imgTitleRight.setVisibility(View.VISIBLE);
			imgTitleRight.setOnClickListener(this);
		} else {
			imgTitleRight.setVisibility(View.GONE);
		}
		txtTitleMiddle.setText(message);
	}

	/**
	 * Right-hand text button variant; its click handler is set separately through
	 * setRightBtnClickListener.
	 */
	protected void setTitleBarViewRight(boolean isBack, boolean isBtn,
			String centerMessage, String rightMessage) {
		initTitleView();
		if (isBack) {
			imgTitleBack.setVisibility(View.VISIBLE);
			imgTitleBack.setOnClickListener(this);
		} else {
			imgTitleBack.setVisibility(View.INVISIBLE);
		}
		if (isBtn) {
			txtTitleRight.setVisibility(View.VISIBLE);
			txtTitleRight.setText(rightMessage);
		} else {
			txtTitleRight.setVisibility(View.INVISIBLE);
		}
		txtTitleMiddle.setText(centerMessage);
	}

	public void setRightBtnClickListener(View.OnClickListener listener) {
		txtTitleRight.setOnClickListener(listener);
	}

	/**
	 * Created on the first showProgressDialog call and then reused for the life of the activity.
	 */
	private LoadingDialog progressDialog;

	/**
	 * 显示对话框
	 * 
	 * @param message
	 *            提示信息
	 */
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		// A null message falls back to the default wait string; setContent runs on every call, so
		// a dialog that is already showing just updates its text.
		if (message == null) {
			message = getString(R.string.dlg_please_wait);
		}
		progressDialog.setContent(message);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Kept in a field so onDestroy can dismiss it.
	 */
	private AlertDialog logoutAccountDlg;

	protected void showActiveAccountDialog() {
		// Yes starts face recognition for a result under RequestCode.ACTIVE_ACCOUNT; No only
		// closes the dialog.
		logoutAccountDlg = new AlertDialog.Builder(this)
				.setMessage("\u8be5\u8d26\u53f7\u5df2\u88ab\u6ce8\u9500\uff0c\u662f\u5426\u91cd\u65b0\u6fc0\u6d3b")
				.setPositiveButton(R.string.dlg_yes,
						(dialog, which) -> UserIdentifyUtils.goFaceRecognizeForResult(currentActivity, RequestCode.ACTIVE_ACCOUNT, 3))
				.setNegativeButton(R.string.dlg_no, null)
				.show();
	}

	/**
	 * Without an access token it shows the failure toast and makes no request. On success it saves
	 * the user id, upload token and the login flag, fetches unread counts, and starts
	 * TabHostMainActivity. It does not finish the current activity.
	 */
	protected void recoverUser(LoginUserBean result) {
		if (StringUtils.isNotNullOrEmpty(result.getData().getAccessToken())) {
			showProgressDialog("\u6b63\u5728\u6fc0\u6d3b...");
			UserModel userModel = UserModel.getUserModelInstance();
			userModel.userRecover(result.getData().getAccessToken(),
					new OnStringListener() {
						@Override
						public void onSuccess(String message) {
							closeProgressDialog();
								if (StringUtils.isNotNullOrEmpty(result.getData().getAccessToken())) {
									if (result.getData().getUser() != null)
										PreferencesSaver.setStringAttr("user_id", result.getData().getUser().getUid());
									// The token is saved as "user_token" and push, global user
									// info and IM setup run only when the user has at least one
									// photo; an empty or null photo list stores it under
									// "user_token_noavatar" instead.
									if (result.getData().getUser() != null && result.getData().getUser().getPhotos() != null && result.getData().getUser().getPhotos().size() > 0) {
										PreferencesSaver.setStringAttr("user_token", result.getData().getAccessToken());
										MiPushClient.setAlias(getApplicationContext(), result.getData().getUser().getUid(), null);
										userModel.saveGlobalUserInfo();
										userModel.getRongIMToken(result.getData().getAccessToken());
									} else {
										PreferencesSaver.setStringAttr("user_token_noavatar", result.getData().getAccessToken());
									}
								}
							PreferencesSaver.setStringAttr("upload_token", result.getData().getUploadToken());
							RMApplication.isBackLogin = true;
							UnreadUtils.fetchUnread();
							Intent intent_log = new Intent(currentActivity, TabHostMainActivity.class);
							// NEW_TASK is set on the intent used to start TabHostMainActivity.
							intent_log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							currentActivity.startActivity(intent_log);
						}

						@Override
						public void onError() {
							closeProgressDialog();
							ToastManager.showLongToast("\u6fc0\u6d3b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
						}
					});
		} else {
			ToastManager.showLongToast("\u6fc0\u6d3b\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
		}
	}

	/**
	 * Assumes the application object is an RMApplication; the cast fails otherwise.
	 */
	public UserInfo getGlobalLoginUser() {
		return ((RMApplication) this.getApplication()).getLoginUser();
	}

	public void setGlobalLoginUser(UserInfo loginUser) {
		((RMApplication) this.getApplication()).setLoginUser(loginUser);
	}

	protected boolean isSkipFaceIDEnable() {
		return SpHelper.isSkipFaceId();
	}

	protected boolean isSkipAvatarEnable() {
		return SpHelper.isSkipRealAvatar();
	}

	/**
	 * Returns false when getData() or getUser() is null, because the resulting
	 * NullPointerException is thrown before anything is saved; otherwise all four values are
	 * written and it returns true.
	 */
	protected boolean saveToken(LoginUserBean loginUser) {
		try {
			UserInfo user = loginUser.getData().getUser();
			SpHelper.saveUserId(user.getUid());
			SpHelper.saveUserName(user.getNickname());
			SpHelper.saveUploadToken(loginUser.getData().getUploadToken());
			SpHelper.saveAccessToken(loginUser.getData().getAccessToken());
			return true;
		} catch (NullPointerException e) {
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back image is handled here; any other id is ignored.
		int id = view.getId();
		if (id == R.id.img_back)
			finish();
	}

	@Override
	public void onAttach(double lat, double lon) {

	}

	/**
	 * Uses appContext instead of the activity.
	 */
	protected void showShortToast(String message) {
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}


}
