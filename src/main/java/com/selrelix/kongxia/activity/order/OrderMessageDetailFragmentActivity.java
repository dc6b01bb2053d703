/*
 * Shows the message history of one order in a dialog-like screen. The order id and a serialized
 * message list come from the launching intent. The id is shown as a heading and the list is handed
 * to OrderMsgAdapter inside a NoScrollListView. Tapping the close image finishes the activity.
 */
package com.selrelix.kongxia.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.OrderMsgAdapter;
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.view.NoScrollListView;

import java.util.List;

public class OrderMessageDetailFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    private NoScrollListView lv_list;
    private TextView tv_orderid;
    private ImageView img_close;

    private String orderId;
    private List<OrderMessageBean.Message> messageList;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_message_detail);
    }

    @Override
    protected void findViewById() {
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        lv_list = (NoScrollListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("ORDER_ID");
        // This is an unchecked cast, so the extra must hold a List of OrderMessageBean.Message;
        // any other Serializable type fails with a ClassCastException here.
        messageList = (List<OrderMessageBean.Message>) getIntent().getSerializableExtra("MESSAGE_LIST");
        tv_orderid.setText("订单号：" + orderId);

        // The adapter receives whatever list the intent carried, which includes null when the
        // extra is absent.
        lv_list.setAdapter(new OrderMsgAdapter(this, messageList));
    }

    @Override
    protected void setListener() {
        img_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is checked so that only the close image ends the screen, even though this
        // activity is the listener.
        if (v.getId() == R.id.img_close) {
            finish();
        }
    }
}
