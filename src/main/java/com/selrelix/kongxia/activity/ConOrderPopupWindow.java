/*
 * A bottom-sheet style activity that lists the order actions passed in by its caller and runs the
 * one the user taps. The caller supplies the option list, the order, its id and status, and
 * whether the current user is the order's from side. initData uses that flag to pick the
 * counterpart's user id from the order. A tap either opens another screen, some of them for a
 * result with request code 2, or calls OrderModel with this activity as listener. In that case a
 * loading dialog stays up until one of the onOrderMsg or onStatus callbacks closes it. A
 * successful status change, or a child screen returning result 2, makes this activity return
 * result 2 and finish.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.order.ChooseReasonFragmentActivity;
import com.selrelix.kongxia.activity.order.OrderMessageDetailFragmentActivity;
import com.selrelix.kongxia.activity.order.RentThemeFragmentActivity;
import com.selrelix.kongxia.adapter.PopupWindowAdapter;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.PopupModel;
import com.selrelix.kongxia.model.i_view.OnOrderMessageListener;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.mvp.view.order.ChooseReasonActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 约单操作弹窗，处理选项点击事件
 */
public class ConOrderPopupWindow extends Activity implements
		OnOrderMessageListener, OnOrderStatusListener {

	private ListView lv_pop;
	private Button btn_cancel;
	/**
	 * Options shown in lv_pop; the tag id of the tapped item selects the branch in tagClick.
	 */
	private List<PopupModel> list;
	private PopupWindowAdapter adapter;
	private Context mContext;
	private OrderInfo orderInfo;
	private OrderModel orderModel;
	private String orderId;
	/**
	 * Set in initData from the order's to or from user, depending on isFrom; it stays null if the
	 * order or that side is missing.
	 */
	private String to_userId;// 对方用户ID
	/**
	 * True when the caller passes is_from as true, meaning the current user is the order's from
	 * side; it defaults to false.
	 */
	private boolean isFrom;
	private String orderStatus;
	/**
	 * Created lazily and then reused by showProgressDialog; each of the four network callbacks
	 * dismisses it through closeProgressDialog.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		mContext = this;
		// View lookup must run before initData, because initData sets the adapter on lv_pop.
		this.initView();
		this.initData();
		this.setListener();
	}

	private void initView() {
		lv_pop = (ListView) this.findViewById(R.id.lv_pop_list);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// A missing or empty pop_list makes the screen toast an error and finish.
		list = (List<PopupModel>) getIntent().getSerializableExtra("pop_list");
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_model");
		orderId = getIntent().getStringExtra("ORDER_ID");
		orderStatus = getIntent().getStringExtra("order_status");
		isFrom = getIntent().getBooleanExtra("is_from", false);
		orderModel = OrderModel.getOrderModelInstance();
		// finish() only schedules the close, so the counterpart id below is still computed after
		// an empty list.
		if (null != list && list.size() > 0) {
			adapter = new PopupWindowAdapter(mContext, list);
			lv_pop.setAdapter(adapter);
		} else {
			ToastManager.showLongToast("获取数据错误!");
			finish();
		}
		// Example: with is_from true the counterpart is orderInfo.getTo().getUid(); with false it
		// is orderInfo.getFrom().getUid().
		if (isFrom) {
			if (null != orderInfo && null != orderInfo.getTo()) {
				to_userId = orderInfo.getTo().getUid();
			}
		} else {
			if (null != orderInfo && null != orderInfo.getFrom()) {
				to_userId = orderInfo.getFrom().getUid();
			}
		}

	}

	private void setListener() {
		btn_cancel.setOnClickListener(v -> finish());

		// The clicked position indexes list directly, which works because the adapter was built
		// from this same list.
		lv_pop.setOnItemClickListener((adapterView, view, i, l) -> {
			if (null != list && list.size() > 0) {
				tagClick(list.get(i).getTagId());
			}
		});
	}

	private void tagClick(int tagId) {
		// Taps that ClickUtils reports as a double click are ignored, so a second screen or
		// request is not started.
		if (ClickUtils.isDoubleClick()) {
			return;
		}
		if (tagId == 3) {// 修改约单
			// 友盟统计代码
			MobclickAgent.onEvent(mContext, "modify_order");
			// The order's skill, time, address, hours and location go to RentThemeFragmentActivity
			// through TabHostMainActivity static fields rather than extras, so they must be set
			// before the start.
			TabHostMainActivity.skillName = orderInfo.getSkill().getName();
			// If the date fails to parse, startTimeStr keeps its previous value and the edit still
			// goes ahead.
			try {
				TabHostMainActivity.startTimeStr = DateUtils
						.getTimeYMD(DateUtils.ConverToDate(orderInfo
								.getDated_at()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			TabHostMainActivity.locationStr = orderInfo.getAddress();
			TabHostMainActivity.hourNum = orderInfo.getHours();
			TabHostMainActivity.locBean = orderInfo.getLoc();
			Intent mIntent = new Intent(mContext,
					RentThemeFragmentActivity.class);
			mIntent.putExtra("IS_UPDATE", true);
			mIntent.putExtra("IS_WECHAT_SERVICE",
					orderInfo.isWechat_service());
			mIntent.putExtra("TO_USER_ID", to_userId);
			// Request code 2 lets onActivityResult pass a result of 2 from the edit screen back to
			// this popup's caller.
			startActivityForResult(mIntent, 2);
		} else if (tagId == 20) {// 他的蜜达
			// Without a counterpart id, nothing happens and the popup stays open.
			if (StringUtils.isNotNullOrEmpty(to_userId)) {
				Intent mIntent = new Intent(mContext,
						TAMemedaFragmentActivity.class);
				mIntent.putExtra("IS_VIDEO", true);
				mIntent.putExtra("IS_PRIVATE", true);
				mIntent.putExtra("USER_ID", to_userId);
				startActivity(mIntent);
				finish();
			}
		} else if (tagId == 21) { // 发起新的邀约
			Intent mIntent = new Intent(mContext,
					RentThemeFragmentActivity.class);
			mIntent.putExtra("IS_NEW_RENT", true);
			mIntent.putExtra("TO_USER_ID", to_userId);
			startActivity(mIntent);
			finish();
		} else if (tagId == 16) { // 撤销申请
			String content = "您撤销退款申请后,邀约将会继续进行。您只有一次撤销申请的机会,确定撤销本次退款申请吗?";
			// The refund wording is used when the order has a paid_at value; otherwise the
			// deposit-refund wording is used.
			content = StringUtils.isNotNullOrEmpty(orderInfo.getPaid_at()) ? content
					: "您撤销退意向金申请后，邀约将会继续进行，资金仍由平台监管。您只有一次撤销申请的机会，确定撤销本次退意向金申请吗？";
			DialogUtils.createDialog(mContext, "撤销申请", content, "确认", "取消",
					false, v1 -> {
						// On confirm, the order list is flagged for update and the status request
						// is sent; its outcome arrives in onStatusSuccess or onStatusError.
						TabHostMainActivity.isOrderUpdate = true;
						showProgressDialog(null);
						orderModel.getOrderStatus(orderId,
								14,
								orderStatus, this);
					});
		} else if (tagId == 22) { // 留言详情
			// An empty string, unlike null, replaces the default waiting text with no text.
			showProgressDialog("");
			orderModel.getOrderMessgae(orderId, this);
		} else if (tagId == 1 || tagId == 2 || tagId == 7 || tagId == 17) { // 取消、拒绝、退款，进入选择原因页面
			// The intent has no target yet; the branches below choose ChooseReasonActivity or
			// ChooseReasonFragmentActivity.
			Intent intent = new Intent();
			intent.putExtra("ORDER_ID", orderId);
			intent.putExtra("order_action_type", tagId);
			intent.putExtra("ORDER_STATUS", orderStatus);
			intent.putExtra("IS_FROM", isFrom);
			// Tags 7 and 17 always go to ChooseReasonActivity with the whole order attached.
			if (tagId == 7
					|| tagId == 17) {
				MobclickAgent.onEvent(mContext, "refund_order");
				intent.setClass(mContext, ChooseReasonActivity.class);
				intent.putExtra("ORDER_INFO", orderInfo);
			} else if (tagId == 1) {
				MobclickAgent.onEvent(mContext, "cancel_order");
				// A cancel while the status is paying and the user is the from side goes to
				// ChooseReasonActivity with the order; any other cancel goes to the fragment
				// screen with the counterpart id.
				if ("paying".equals(orderStatus) && isFrom) {
					intent.putExtra("ORDER_STATUS", orderStatus);
					intent.putExtra("ORDER_INFO", orderInfo);
					intent.setClass(mContext, ChooseReasonActivity.class);
				} else {
					intent.putExtra("TO_USER_ID", to_userId);
					intent.setClass(mContext, ChooseReasonFragmentActivity.class);
				}
			} else if (tagId == 2) {
				MobclickAgent.onEvent(mContext, "refuse_order");
				intent.setClass(mContext, ChooseReasonFragmentActivity.class);
				intent.putExtra("TO_USER_ID", to_userId);
			}
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * 显示dialog
	 * 
	 * @param string
	 */
	public void showProgressDialog(String string) {
		// The dialog is created only once; later calls only change its text and show it again if
		// it is hidden.
		if (!isFinishing() && progressDialog == null)
			progressDialog = new LoadingDialog(this);
		// Null selects the default waiting text; any other value, including an empty one, is shown
		// as given.
		string = (string == null) ? "请稍侯....." : string;
		progressDialog.setContent(string);
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes closes the popup.
		finish();
		return true;
	}

	@Override
	public void finish() {
		// Every exit calls this override, so the slide-down animation applies to all of them.
		super.finish();
		// 为下部弹出菜单指定进场解场动画
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with result code 2 is handled, by returning 2 to the caller and
		// closing; any other result leaves the popup open.
		switch (requestCode) {
			case 2:
				switch (resultCode) {
					case 2:
						setResult(2, new Intent());
						finish();
						break;
				}
				break;
		}
	}

	@Override
	public void onOrderMsgSuccess(OrderMessageBean bean) {
		closeProgressDialog();
		// A null bean is reported as a data error and the popup stays open.
		if (null == bean) {
			ToastManager.showLongToast("获取数据出错！");
			return;
		}
		// When the bean carries an error, the dialog closes and the server's message is shown.
		if (null == bean.getError()) {
			// The detail screen opens only when there is at least one message, passed as a
			// Serializable extra; otherwise a no-details toast is shown and the popup stays open.
			if (null != bean.getData() && null != bean.getData()
					&& null != bean.getData()
					&& bean.getData().size() > 0) {
				Intent intent = new Intent(mContext,
						OrderMessageDetailFragmentActivity.class);
				intent.putExtra("ORDER_ID", orderId);
				intent.putExtra("MESSAGE_LIST",
						(Serializable) bean.getData());
				startActivity(intent);
				finish();
			} else {
				ToastManager.showLongToast("暂无详情");
			}
		} else {
			RequestError.handleError(mContext, bean.getError());
		}
	}

	@Override
	public void onOrderMsgError(VolleyError error) {
		closeProgressDialog();
		ToastManager.showLongToast(error.getMessage());
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStatusSuccess(OrderStatus status) {
		closeProgressDialog();
		if (null == status) {
			ToastManager.showLongToast("获取数据出错！");
			return;
		}
		if (null == status.getError()) {
			// A successful status change flags the order list for refresh and returns result 2,
			// the same result that onActivityResult forwards from child screens.
			TabHostMainActivity.refreshOrderList = true;
			setResult(2, new Intent());
			finish();
		} else {
			RequestError.handleError(mContext, status.getError());
		}
	}

	@Override
	public void onStatusError() {
		closeProgressDialog();
		ToastManager.showLongToast("网络连接异常！");
	}
}
