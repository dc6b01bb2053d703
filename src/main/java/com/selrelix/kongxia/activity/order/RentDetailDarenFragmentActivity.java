/*
 * Provides the booking form for accepting an invitation. It reads the InvitationBean "pdInfo" and
 * the sender id from the extras. It seeds the inherited city and skill fields before
 * super.initData runs, fills the form from the invitation, and makes it read-only. It computes the
 * total and the deposit from the invitation's total price, and sends a deposit order through
 * OrderModel.deposit with this screen as the callback. When the order is created with code 0,
 * onSuccess links the invitation and the order through beSelected.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.InvitationBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RequestOrderBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestUrl;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class RentDetailDarenFragmentActivity extends RentDetailFragmentActivity {

    /**
     * Holds the invitation. Its time, hours, city, address, coordinates and total price feed both
     * the display and the order request.
     */
    private InvitationBean data;// 邀约信息实体
    private TextView tvStartTime;
    private TextView tvTime;

    @Override
    protected void initData() {
        initBundle();
        // cityBean is inherited and may be null here. In that case the city id is applied only
        // later, when rent builds a new one.
        if (cityBean != null && data != null) {
            cityBean.setId(data.getCityId());// 城市id
        }
        if (data != null) {
            cityname = data.getCity_name();
        }
        // isUpdate is set to false before the base setup runs.
        isUpdate = false;
        if (data != null && data.getSkill() != null) {
            skillid = data.getSkill().getId();// 技能id
            skill = data.getSkill().getName();// 技能名称
        }
        // The base setup runs only after city, skill and isUpdate have been set from the
        // invitation.
        super.initData();

        setTitleBarView(true, "马上约TA");

        if (data != null) {
            setupData();
        }

        // Runs after the base setup and setupData, so its visibility and color changes are applied
        // last.
        setViewColorAndSize();

        calculate();
    }

    /**
     * 取出Intent中的Bundle数据
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "pdInfo" leaves data null, and every later setupData call is then skipped.
            data = (InvitationBean) bundle.getSerializable("pdInfo");
            toUserId = bundle.getString("fromId");// 发送邀约者的id

        }
    }

    /**
     * 绑定组件
     */
    @Override
    protected void findViewById() {
        super.findViewById();
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);// 开始时间
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        super.setListener();
        // 设置控件不可点击
        rlTheme.setClickable(false);
        rlRentStarttime.setClickable(false);
        rlRentTime.setClickable(false);
        imgDidian.setClickable(false);
        etLocation.setClickable(false);

        // rent() clears this listener while a submit is in progress, so a second tap on the button
        // does nothing.
        tvRentIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rent();
            }
        });
        llMoneyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "金额详情");
                // The price detail page gets the shared URL suffix, the stored user token and the
                // invitation's total_price as query parameters.
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/order/price_detail/page" + RequestUrl.getInstance().makeUrlSuffix() +
                        "&access_token=" + PreferencesSaver.getStringAttr("user_token") + "&total_price=" + data.getTotal_price());
                startActivity(intent);
            }
        });
    }

    /**
     * 设置控件颜色和大小
     */
    private void setViewColorAndSize() {
        // Hides the appointment section and the arrow icons, since these fields are not editable
        // here.
        findViewById(R.id.tv_appointment_title).setVisibility(View.GONE);
        findViewById(R.id.tv_appointment_content).setVisibility(View.GONE);
        findViewById(R.id.v_appointment_line).setVisibility(View.GONE);

        findViewById(R.id.iv_theme_right).setVisibility(View.GONE);
        findViewById(R.id.iv_start_time_right).setVisibility(View.GONE);
        findViewById(R.id.iv_rent_time).setVisibility(View.GONE);

        tvTheme.setTextColor(getResources().getColor(R.color.color_3f3a3a));
        tvTheme.setTextSize(15f);
        tvStartTime.setTextColor(getResources().getColor(R.color.color_3f3a3a));
        tvRentStarttime.setTextColor(getResources().getColor(R.color.color_999999));
        tvTime.setTextColor(getResources().getColor(R.color.color_3f3a3a));
        tvRentTime.setTextColor(getResources().getColor(R.color.color_999999));


        imgDropdown.setVisibility(View.GONE);
        etLocation.setTextColor(getResources().getColor(R.color.color_999999));
        etLocation.setGravity(Gravity.RIGHT | Gravity.END);
        llHistoryAddress.setVisibility(View.GONE);
        rlVService.setVisibility(View.GONE);
    }

    /**
     * 设置数据
     */
    private void setupData() {
        if (data == null) {
            return;
        }

        if (data.getSkill() != null) {
            tvTheme.setText(data.getSkill().getName());// 技能名称
        }
        Date startTime;
        try {
            // If parsing dated_at fails, the exception is printed and the start time text keeps
            // whatever it held before.
            startTime = DateUtils.ConverToDate3(data.getDated_at());
            String startDay = DateUtils.getDays3(startTime);
            String startTimeStr = DateUtils.getTimeYMD(startTime);
            tvRentStarttime.setText(String.format("%s %s", startDay, startTimeStr));// 开始时间
        } catch (Exception e) {
            e.printStackTrace();
        }


        // With four hours, for example, the text shows "4小时".
        tvRentTime.setText(String.format("%d小时", data.getHours()));// 约多久

        tvCity.setText(data.getCity_name());// 城市名字

        etLocation.setText(data.getAddress());// 地址
    }

    /**
     * 计算订单金额
     */
    @Override
    protected void calculate() {

        // Worked example: a price of 40 gets the flat fee of 5, so the order is 45 and the deposit
        // is ceil(2.25) = 3. With the WeChat option checked and the default fee of 50, the deposit
        // becomes 53 and the shown total 95.
        double price = data.getTotal_price();
        double commissionFrom;
        if (price <= 50) {
            commissionFrom = 5;// 招呼费，只收五块
        } else {
            // Above 50, the commission is the stored platform ratio times the price. A price of
            // 200 with a ratio r gives a commission of 200 × r.
            commissionFrom = DBManager.getInstance(getApplicationContext()).getPlatformCommission().getOrderFrom() * price;// 按比例收取佣金
        }
        // Uses 50 when no WeChat price is stored.
        int wechatPrice = PreferencesSaver.getIntAttr("order_wechat_price", 50);
        // 订单金额=技能金额 + 佣金
        double oderPrice = price + commissionFrom;
        // 需要付款的金额
        double payPrice = vServiceCheckbox.isChecked() ? oderPrice + wechatPrice : oderPrice;
        // 显示订单金额
        tvCount.setText(getString(R.string.shown_total_price, StringUtils.getStringPrice2(payPrice + "")));
        // Because prices up to 50 add 5, the order total is below 10 only when the price is below
        // 5. For example, a price of 4 gives a total of 9, and the deposit is then the whole 9.
        if (oderPrice >= 10) {
            // 定金=订单金额的5%（向上取整），勾选微信服务时再加微信服务费
            payMoney = vServiceCheckbox.isChecked() ? Math.ceil(oderPrice * 0.05) + wechatPrice : Math.ceil(oderPrice * 0.05);
            tvAdvance.setText(getString(R.string.deposit_shown, "" + payMoney));
        } else {
            payMoney = vServiceCheckbox.isChecked() ? oderPrice + wechatPrice : oderPrice;
            tvAdvance.setText(getString(R.string.deposit_shown, StringUtils.getStringPrice2(payMoney + "")));
        }
    }

    /**
     * payMoney already holds the WeChat service fee, and no other card fee is charged.
     */
    @Override
    protected double cardFee() {
        return 0;
    }

    /**
     * 下单成功操作
     *
     * @param resultSuccess
     */
    @Override
    public void onSuccess(ResultSuccess resultSuccess) {
        super.onSuccess(resultSuccess);
        // The follow-up call runs only when the result code is 0. It sends the sender id, the
        // logged-in user id, the invitation id and orderId. Its success is ignored, and failures
        // show a toast.
        if (resultSuccess != null && resultSuccess.getCode() == 0) {
            OrderModel.getOrderModelInstance().beSelected(toUserId, SpHelper.getLoginUId(), data.get_id(), orderId, new JavaBeanResponseCallback<BaseBean>() {
                @Override
                public void requestError(VolleyError volleyError) {
                    ToastManager.showShortToast(volleyError.getMessage());
                }

                @Override
                public void requestSuccess(BaseBean baseBean) {

                }
            });

        }
    }

    /**
     * The base screen sets itself back as 立即预约's listener after each try; the button still sends this form.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rent_it) {
            rent();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 创建订单
     */
    private void rent() {
        // The listener is removed before validation so repeat taps are blocked. If validation
        // fails, this method restores the listener itself.
        tvRentIt.setOnClickListener(null);

        if (isAccord()) {// 判断以下信息是否填写OK
            MobclickAgent.onEvent(appContext, "add_order");
            // Publishes the start time, address, skill, location and time range through
            // TabHostMainActivity's static fields. TabHostMainActivity.locBean receives the loc
            // held before it is replaced further down.
            TabHostMainActivity.startTimeStr = data.getDated_at();// 开始时间
            TabHostMainActivity.locationStr = etLocation.getText().toString();// 获取地址
            TabHostMainActivity.skillName = tvTheme.getText().toString();// 得到技能
            TabHostMainActivity.locBean = loc;// 地点坐标
            TabHostMainActivity.beginTime = beginTime;
            TabHostMainActivity.endTime = endTime;
            TabHostMainActivity.refreshOrderList = true;// 刷新订单列表
            // The address sent with the order is built from addressStr, not from the text in
            // etLocation.
            String rentAddress = addressWithCity(addressStr);

            // 生成订单
            showProgressDialog(null);
            // The local variable and the inherited requestOrderBean field point to the same
            // request object.
            RequestOrderBean resultRequstBean = requestOrderBean = new RequestOrderBean();// 订单请求实体
            // The city is always rebuilt from the invitation, whether or not initData found a
            // cityBean.
            cityBean = new RentBean.CityBean();
            cityBean.setId(data.getCityId());// 城市id
            cityBean.setName(data.getCity_name());// 城市名称
            resultRequstBean.setCity(cityBean);

            RequestOrderBean.To to = new RequestOrderBean.To();
            to.setUid(toUserId);// 发送邀约者的id
            resultRequstBean.setTo(to);
            RequestOrderBean.Skill skillbean = new RequestOrderBean.Skill();
            skillbean.setName(skill);// 技能名字
            skillbean.setId(skillid);// 技能ID
            resultRequstBean.setSkill(skillbean);
            // The inherited loc is replaced with the invitation's coordinates, so the request uses
            // the invitation location.
            this.loc = new LocBean();// 坐标
            this.loc.setLat(data.getAddress_lat());
            this.loc.setLng(data.getAddress_lng());
            resultRequstBean.setLoc(this.loc);
            resultRequstBean.setAddress(rentAddress);
            resultRequstBean.setHours(data.getHours());
            resultRequstBean.setWechat_service(vServiceCheckbox.isChecked());
            DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getOrderFrom();
            double orderFrom = data.getTotal_price();
            // The unit price is the total divided by the hours. A total of 300 over 3 hours gives
            // 100.
            resultRequstBean.setPrice(orderFrom / data.getHours());
            resultRequstBean.setTotalprice(orderFrom);
            resultRequstBean.setDatedAtType(0);
            resultRequstBean.setDatedAt(data.getDated_at());// 时间给请求实体

            // 调用定金下单接口

            OrderModel.getOrderModelInstance().deposit(resultRequstBean, RentDetailDarenFragmentActivity.this);


        } else {
            tvRentIt.setOnClickListener(this);
        }

        // Runs whether or not validation passed: the history list is hidden and the location hint
        // is reset.
        llHistoryAddress.setVisibility(View.GONE);// 历史地址隐藏
        etLocation.setHint("请选择公众场合");
    }
}
