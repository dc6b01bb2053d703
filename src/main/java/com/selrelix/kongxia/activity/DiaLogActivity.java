/*
 * A dialog-styled prompt whose message, confirm-button text and action all come from intent
 * extras. TYPE decides what the confirm button opens: type 3 opens the answer screen and type 4
 * the video screen, both using DIALOG_ID as the item id. Type 7 opens a private conversation with
 * TARGETID when it is present, and otherwise the order detail for DIALOG_ID. Any other type only
 * closes the prompt, and so does cancel. Every exit runs through the finish override, which adds
 * the slide-down animation.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity;
import com.selrelix.kongxia.util.StringUtils;

import io.rong.imlib.model.Conversation;

public class DiaLogActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_mydialog;
	private TextView tv_title, tv_content;// 标题,内容
	private Button ok, cancle;
	private int type;
	/**
	 * Filled from DIALOG_ID; it is used as the memeda id for types 3 and 4 and as the order id for
	 * type 7.
	 */
	private String Id;
	private String fromId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dailog);
		initView();
		tv_title.setText("提示");
		// A missing or empty MESSAGE or BTNTITTLE keeps the layout's default text.
		if (StringUtils.isNotNullOrEmpty(getIntent().getStringExtra(
				"MESSAGE"))) {
			tv_content.setText(getIntent().getStringExtra(
					"MESSAGE"));
		}
		if (StringUtils.isNotNullOrEmpty(getIntent().getStringExtra(
				"BTNTITTLE"))) {
			ok.setText(getIntent()
					.getStringExtra("BTNTITTLE"));
		}
		// The default of 0 matches no case, so confirm then only closes the prompt.
		type = getIntent().getIntExtra("TYPE", 0);
		Id = getIntent().getStringExtra("DIALOG_ID");
		fromId = getIntent().getStringExtra("TARGETID");
	}

	private void initView() {
		ll_mydialog = (LinearLayout) findViewById(R.id.ll_mydialog);
		ok = (Button) findViewById(R.id.bt_sure);
		cancle = (Button) findViewById(R.id.bt_cancle);
		tv_title = (TextView) findViewById(R.id.tv_mine_title);
		tv_content = (TextView) findViewById(R.id.tv_title_content);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			finish();
			break;
		case R.id.bt_sure:
			switch (type) {
			case 3:// 答复他
				Intent intent = new Intent(DiaLogActivity.this,
						AnswerFragmentActivity.class);
				intent.putExtra("MEMEDA_ID", Id);
				startActivity(intent);
				break;
			case 4:// 查看视频
				Intent intent2 = new Intent(DiaLogActivity.this,
						VideoFragmentActivity.class);
				intent2.putExtra("MEMEDA_ID", Id);
				startActivity(intent2);
				break;
			case 7:// 有会话对象时打开私聊，否则打开订单详情
				Intent orderIntent;
				if(StringUtils.isNotNullOrEmpty(fromId)){
					Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
							.buildUpon().appendPath("conversation")
								.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
								.appendQueryParameter("targetId", fromId)
								.appendQueryParameter("title", "")
							.build();
	
					orderIntent= new Intent(Intent.ACTION_VIEW, uri);
					orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else {
					orderIntent = new Intent(this,
							MyOrderDetailFragmentActivity.class);
					// Without a TARGETID, the detail screen gets IntentNotification set to true
					// and the order id taken from DIALOG_ID.
					orderIntent.putExtra("IntentNotification", true);
					orderIntent.putExtra("ORDER_ID", Id);
				}
				startActivity(orderIntent);
				default:
					break;
			}
			// Confirm always closes the prompt after any launch, including for unknown types.
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 为下部弹出菜单指定进场解场动画
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
}
