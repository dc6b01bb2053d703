/*
 * Lets the logged-in user edit their saved WeChat number and shows what it has earned. The view is
 * inflated once and cached, and initView fills it from the cached login user. Save sends the
 * trimmed text through the user model, which answers through onUserLFSuccess or onUserLFError
 * while a progress dialog is shown. On success only the wechat value is written back into the
 * cached login user, an EditWeChatEvent is posted and the activity finishes. The fragment stays
 * registered on the default EventBus from onCreate to onDestroy, and a decor-view layout listener
 * switches the input hint.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.OpenFastChatWebViewActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.EditWeChatEvent;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_EditWechat extends Fragment implements View.OnClickListener, OnUserLFListener {

	private Activity activity;
	private View layout;

	private EditText et_wechat;
	private RelativeLayout rl_find_way;
	private TextView tv_save, tv_shouyi, tv_money_txt;
	private TextView tv_hint0, tv_hint1, tv_hint2, tv_hint3, tv_hint4, tv_hint5;
	private TextView open_now;

	private UserInfo mUserInfo;
	private UserModel userModel;
	private ProgressDialog progressDialog;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDestroy; without it onOpenFastChatSuccess never receives
		// OpenFastChatEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated tree is kept in a field, so a later onCreateView returns the same views and
		// initView runs once per fragment instance.
		if (layout == null) {
			activity = getActivity();
			layout = activity.getLayoutInflater().inflate(
					R.layout.fragment_edit_wechat, null);
			initView();
		}
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The listener hangs on the activity's decor view, which outlives this fragment's view, so
		// it has to be removed here by hand; getActivity() can already be null once the fragment
		// is detached.
		if (layoutListener != null && getActivity() != null) {
			getActivity().getWindow().getDecorView().getViewTreeObserver()
					.removeGlobalOnLayoutListener(layoutListener);
			layoutListener = null;
		}
		super.onDestroy();
	}

	// 初始化界面控件
	private void initView() {
		et_wechat = (EditText) layout.findViewById(R.id.et_wechat);
		rl_find_way = (RelativeLayout) layout.findViewById(R.id.rl_find_way);
		tv_save = (TextView) layout.findViewById(R.id.tv_save);
		tv_shouyi = (TextView) layout.findViewById(R.id.tv_shouyi);
		tv_money_txt = (TextView) layout.findViewById(R.id.tv_money_txt);

		tv_hint0 = (TextView) layout.findViewById(R.id.tv_hint0);
		tv_hint1 = (TextView) layout.findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) layout.findViewById(R.id.tv_hint2);
		tv_hint3 = (TextView) layout.findViewById(R.id.tv_hint3);
		tv_hint4 = (TextView) layout.findViewById(R.id.tv_hint4);
		tv_hint5 = (TextView) layout.findViewById(R.id.tv_hint5);

		open_now = (TextView) layout.findViewById(R.id.open_now);
		// Hidden at start and again by onOpenFastChatSuccess; nothing in this class makes it
		// visible.
		open_now.setVisibility(View.GONE);

		// Each of the six hints gets its first character (span 0 to 1) coloured title_bg and the
		// rest left as is; this needs each hint text to have at least one character.
		SpannableString span = new SpannableString(tv_hint0.getText()
				.toString());
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint0.setText(span);

		SpannableString span1 = new SpannableString(tv_hint1.getText()
				.toString());
		span1.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint1.setText(span1);

		SpannableString span2 = new SpannableString(tv_hint2.getText()
				.toString());
		span2.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint2.setText(span2);

		SpannableString span3 = new SpannableString(tv_hint3.getText()
				.toString());
		span3.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint3.setText(span3);

		SpannableString span4 = new SpannableString(tv_hint4.getText()
				.toString());
		span4.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint4.setText(span4);

		SpannableString span5 = new SpannableString(tv_hint5.getText()
				.toString());
		span5.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_bg)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_hint5.setText(span5);

		// The stored profit is passed as a float argument into the profit_of_look_over_wechat
		// format string.
		float weChatProfitGet = SpHelper.getWeChatProfitGet();
		tv_money_txt.setText(getString(R.string.profit_of_look_over_wechat,
				weChatProfitGet));

		userModel = UserModel.getUserModelInstance();

		tv_save.setOnClickListener(this);
		rl_find_way.setOnClickListener(this);
		open_now.setOnClickListener(this);

		// May be null, in which case the input stays empty and the earnings text keeps its layout
		// value.
		mUserInfo = RMApplication.getInstance().getLoginUser();
		// The listener sits on the activity's decor view, runs on every layout pass and is
		// removed in onDestroy.
		final View root = getActivity().getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						root.getWindowVisibleDisplayFrame(r);
						int screenHeight = root.getRootView().getHeight();
						// Distance between the root view's bottom and the visible frame's bottom:
						// with a root height of 1920 and r.bottom 1100 it is 820, above 100, so
						// the second hint is used; 100 or less selects the first.
						int heightDifference = screenHeight - r.bottom;
						if (heightDifference <= 100) {
							et_wechat.setHint("请输入您的微信号，开始收取红包");
						} else {
							et_wechat.setHint("保存的微信号为空时将隐藏您的微信号");
						}
					}
				});
		if (mUserInfo != null) {

			// Only a non-null wechat object with a non-empty number pre-fills the input.
			if (mUserInfo.getWechat() != null
					&& StringUtils.isNotNullOrEmpty(mUserInfo.getWechat()
					.getNo())) {
				et_wechat.setText(mUserInfo.getWechat().getNo());
			}
			// The amount is turned into a string, formatted by getStringPrice2 and prefixed with
			// the yuan sign.
			tv_shouyi.setText("￥ "
					+ StringUtils.getStringPrice2(""
					+ mUserInfo.getMoney_get_by_wechat_no()));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				Utils.hideSoftKeyBroad(getContext(), et_wechat);
				// The check uses the trimmed text, so input of only spaces counts as empty.
				if (StringUtils.isNotNullOrEmpty(et_wechat.getText().toString().trim())) {
					showProgressDialog("正在保存...");
					// Passing this routes the server answer to onUserLFSuccess or onUserLFError
					// below.
					userModel.uploadWeChat(et_wechat.getText().toString().trim(),
							this);
				} else {
					// Empty input is not uploaded directly: a dialog is shown first. Its first
					// listener does nothing, and only the second (cancel-click) listener uploads
					// the empty trimmed text.
					DialogUtils.createWeChatHide(getContext(),
							new DialogUtils.OnDiaLogClickListener() {
								@Override
								public void onDiaLogClick(View v) {

								}
							}, new DialogUtils.OnDiaLogCancelClickListener() {
								@Override
								public void onDialogCancelClick(View v) {
									showProgressDialog("正在保存...");
									// Fragment_EditWechat.this is needed because inside the
									// anonymous listener plain this is the listener.
									userModel
											.uploadWeChat(
													et_wechat.getText().toString()
															.trim(),
													Fragment_EditWechat.this);
								}
							});
				}
				break;

			case R.id.rl_find_way:
				Intent intent = new Intent(getContext(),
						RentMeWebView.class);
				intent.putExtra("WEB_TITLE", "如何找到微信号");
				intent.putExtra("WEB_URL", "http://cdn.example/wechat/how_to_get_wechat.html");
				startActivity(intent);
				break;

			case R.id.open_now: // 开通快速聊天
				Intent intent1 = new Intent(getContext(), OpenFastChatWebViewActivity.class);
				intent1.putExtra("WEB_URL", "http://cdn.example/activity/qChatApply/qChatApply.html");
				startActivity(intent1);
				break;

			default:
				break;
		}

	}

	/**
	 * Runs on the main thread, so it can hide the view directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOpenFastChatSuccess(OpenFastChatEvent event) { // 开通快速聊天成功
		open_now.setVisibility(View.GONE);
	}

	@Override
	public void onUserLFSuccess(UserInfo response) {
		closeProgressDialog();
		// The dialog is closed before either branch; a null response keeps the page open so the
		// user can retry.
		if (response == null) {
			ToastManager.showLongToast("获取数据出错！");
			return;
		} else {
			// Sets the static update flag, then copies the new wechat value into the cached user
			// only if one existed when the view was built.
			TabUserCenterActivity.isUpdateInfo = true;

			// Only the wechat field is copied from the response into the cached login user, when
			// one was present when the view was built.
			if (mUserInfo != null) {
				mUserInfo.setWechat(response.getWechat());
				RMApplication.getInstance().setLoginUser(mUserInfo);
			}
			ToastManager.showShortToast("保存成功");
			EventBus.getDefault().post(new EditWeChatEvent());
			// Finishing the host activity ends the edit flow once the toast and event are out.
			getActivity().finish();
		}
	}

	@Override
	public void onUserLFError() {
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}

	/**
	 * The dialog is made once and then reused; a null message gets a default text, and show is
	 * skipped while it is already showing or the activity is finishing.
	 */
	public void showProgressDialog(String msg) {
		if (!getActivity().isFinishing() && progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
		}
		if (msg == null) {
			msg = "请稍侯.....";
		}
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden; the object is kept for the next
	 * showProgressDialog.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
