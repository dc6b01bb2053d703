/*
 * Shows the user's remaining credit and a list of preset exchange amounts fetched through
 * ScoreModel, and lets the user exchange credit in multiples of 10 at a rate of 10 credit per unit
 * of the converted amount. Tapping a list item or the custom-amount button opens a dialog that
 * keeps the typed amount formatted and shows the converted value live. Pressing exchange validates
 * the amount and sends it to the server. On success, remainCredit is lowered, the label is
 * refreshed and a TaskFinishEvent is posted. initView must run before initData, because initData
 * shows the loadingDialog that initView creates, and it sets the context field that the later
 * label and dialog code reads.
 */
package com.selrelix.kongxia.activity.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.adapter.ExchangeCreditAdapter;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.ScoreModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.CreditItemBean;
import com.selrelix.kongxia.model.i_view.OnGetCreditListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ExchangeCreditActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    RelativeLayout rlTitle;
    @BindView(R.id.lv_credit_list)
    ListView lvCreditList;
    @BindView(R.id.btn_custom_amount)
    Button btnCustomAmount;
    @BindView(R.id.tv_my_remain_credit)
    TextView tvMyCredit;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView back;

    /**
     * Filled with data.list once the credit items load; getItem(position) is cast to CreditItem on
     * click.
     */
    private ExchangeCreditAdapter adapter;
    private ScoreModel model;
    /**
     * Assigned in initData and read by initViewWithData and showExchangeDlg, so neither may run
     * before initData.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * The remaining credit as last loaded or reduced locally after an exchange; feeds the balance
     * label, the dialog text, the balance check and the back-button result.
     */
    int remainCredit;

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_exchange_credit);
        // Binding comes after setContentView, because the generated binding looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitleBar(true, R.string.exchange_credit);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        rlTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.color_272727));
        back.setImageResource(R.mipmap.ic_return);
        adapter = new ExchangeCreditAdapter(this);
        lvCreditList.setAdapter(adapter);

        // Created here rather than in initData, which shows it immediately.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setContent(getString(R.string.loading));
    }

    @Override
    protected void initData() {
        context = this;
        model = new ScoreModel();
        loadingDialog.show();
        model.getCreditItems(new OnGetCreditListener() {
            @Override
            public void onGetCreditListenerSuccess(CreditItemBean.Data data) {
                // The server value is cast to int, dropping any fraction, and it must be stored
                // before initViewWithData reads it.
                remainCredit = (int) data.integral;
                initViewWithData();
                adapter.updateData(data.list);
                loadingDialog.dismiss();
            }

            @Override
            public void onGetCreditListenerFail(String errorMsg) {
                ToastManager.showLongToast(errorMsg);
                // The same error text goes both to a toast and to the dialog's failure state.
                loadingDialog.dismissFail(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        lvCreditList.setOnItemClickListener((adapterView, view, i, l) -> {
            // Positions index the adapter's current list, so the analytics switch below assumes
            // the first five items are the 100, 300, 1000, 2000 and 5000 presets in that order.
            CreditItemBean.CreditItem creditItem = (CreditItemBean.CreditItem) adapter.getItem(i);
            showExchangeDlg(creditItem.credit);
            // Positions beyond 4 open the dialog but record no analytics event.
            switch (i) {
                case 0:
                    MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_100);
                    break;
                case 1:
                    MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_300);
                    break;
                case 2:
                    MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_1000);
                    break;
                case 3:
                    MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_2000);
                    break;
                case 4:
                    MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_5000);
                    break;
            }
        });

        btnCustomAmount.setOnClickListener(view -> {
            MobclickAgent.onEvent(ExchangeCreditActivity.this, ClickEvent.click_integralExChange_customNumber);
            // An argument of 0 leaves the amount field empty and shows a converted value of 0.
            showExchangeDlg(0);
        });

        // Only this title-bar image click in this class returns the current remainCredit to the
        // caller, under the "remain_credit" extra with RESULT_OK.
        back.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("remain_credit", remainCredit);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initViewWithData() {
        // The remainCredit value is formatted into a string resource, so this must be called again
        // after any change to it, as the success path does.
        tvMyCredit.setText(context.getString(R.string.score_remaining_balance, remainCredit));
    }

    /**
     * A value of c greater than zero prefills the field; integer division gives the initial
     * converted value, e.g. c = 305 shows 30.
     */
    private void showExchangeDlg(int c) {
        final DialogPlus plus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dlg_exchange_credit))
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .create();
        final View holderView = plus.getHolderView();
        TextView tvRemainCredit = (TextView) holderView.findViewById(R.id.tv_remain_credit);
        tvRemainCredit.setText(getString(R.string.remain_credit_of_account, remainCredit));
        final EditText editText = (EditText) holderView.findViewById(R.id.et_exchange_credit);
        // When c is 0 the field stays empty, so the user types the whole amount.
        if(c != 0) {
            editText.setText(getString(R.string.credit_num, c));
        }
        final TextView mcoin = (TextView) holderView.findViewById(R.id.tv_exchange_mcoin);
        mcoin.setText(context.getString(R.string.mcoin_num, c/10));
        holderView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            Utils.hideSoftKeyBroad(ExchangeCreditActivity.this, editText);
            plus.dismiss();
        });
        // The watcher reformats the field itself, so each setText below runs with the watcher
        // removed; otherwise setText would call afterTextChanged again and recurse.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes the literal "积分" that the formatted text may contain, so that only the
                // number is parsed.
                String amountStr = editable.toString().replace("积分", "").trim();
                if(TextUtils.isEmpty(amountStr)) {
                    editText.removeTextChangedListener(this);
                    editText.setText("");
                    editText.addTextChangedListener(this);
                } else {
                    // The check uses the full field length but trims the stripped string to its
                    // last ten characters, which keeps the value within Long range; e.g. a
                    // stripped "123456789012" becomes "3456789012".
                    if(editable.length()>11) {
                        amountStr = amountStr.substring(amountStr.length() - 10, amountStr.length());
                    }
                    Long amount = 0L;
                    try {
                        amount = Long.valueOf(amountStr);
                        editText.removeTextChangedListener(this);
                        editText.setText(getString(R.string.credit_num, amount));
                        // Puts the cursor two characters back from the end of the reformatted
                        // text, so that further typing lands before the trailing characters.
                        editText.setSelection(editText.length() - 2);
                        editText.addTextChangedListener(this);
                    } catch (NumberFormatException e) {
                        editText.removeTextChangedListener(this);
                        editText.setText("");
                        editText.addTextChangedListener(this);
                        editText.setSelection(editText.getText().length());
                    }
                    mcoin.setText(context.getString(R.string.mcoin_num, amount/10));
                }
            }
        });
        holderView.findViewById(R.id.btn_exchange).setOnClickListener(view -> {
            Utils.hideSoftKeyBroad(ExchangeCreditActivity.this, editText);
            // The amount is parsed again from the field text instead of being shared with the
            // watcher.
            final String amountStr = editText.getText().toString().replace("积分", "").trim();
            if(TextUtils.isEmpty(amountStr)) {
                ToastManager.showLongToast("兑换么币至少需要10积分");
                return;
            }
            Long amount = Long.valueOf(amountStr);
            // The checks run in order: empty or below 10, then not a multiple of 10, then more
            // than the balance; e.g. 25 fails the multiple check and 1200 with a balance of 1000
            // fails the last.
            if(amount < 10) {
                ToastManager.showLongToast("兑换么币至少需要10积分");
                return;
            }
            if(amount % 10 != 0) {
                ToastManager.showLongToast("请输入10的倍数");
                return;
            }
            // Only this failure closes the exchange dialog; the earlier ones keep it open for
            // correction.
            if(amount > remainCredit) {
                plus.dismiss();
                new AlertDialog.Builder(ExchangeCreditActivity.this)
                        .setMessage("积分不足，无法兑换")
                        .setPositiveButton(R.string.yes_i_knew, null)
                        .show();
                return;
            }
            // The stripped string is sent unchanged, not the parsed Long.
            model.exchangeCredit(amountStr, new JavaBeanResponseCallback<BaseBean>() {
                @Override
                public void requestSuccess(BaseBean response) {
                    // A response carrying an error shows its message and leaves the dialog open;
                    // the balance is unchanged.
                    if(response.getError()!=null) {
                        ToastManager.showLongToast(response.getError().getMessage());
                    } else {
                        plus.dismiss();
                        ToastManager.showLongToast("成功兑换" + amount/10 + "么币");
                        // The compound assignment narrows the long result back to int; e.g. a
                        // balance of 1000 with amount 300 becomes 700, and the toast reports 30.
                        remainCredit -= amount;
                        initViewWithData();
                        EventBus.getDefault().post(new TaskFinishEvent());
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    ToastManager.showLongToast(VolleyErrorHelper.getMessage(error));
                }
            });
        });
        plus.show();
    }
}
