/*
 * Collects a star rating, tags and a short comment for an order and submits them through
 * OrderModel. Each rating change sets the prompt text, enables or disables submit, and replaces
 * the selectable tags with the set for that star count from TabHostMainActivity. Tags picked from
 * the upper layout and tags typed into et_add_tag are merged into checkList, which the lower
 * layout shows and which is sent. The OnOrderStatusListener callbacks close the progress dialog
 * and either finish with result code 3 or report the error. onRulesSuccess adds tags to the choice
 * layout.
 */
package com.selrelix.kongxia.activity.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.TagAdapter;
import com.selrelix.kongxia.adapter.TagAdapter3;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.RulesBean;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnRulesListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.flowtag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommentNewFragmentActivity extends BaseFragmentActivity implements OnRulesListener,OnOrderStatusListener {

    /**
     * 0 means not yet rated; submit stays disabled while it is 0.
     */
    private int starCount = 0;

    private RatingBar ratingBar;
    private TextView tv_star_txt;
    private EditText et_add_tag;
    private EditText et_content;
    private FlowTagLayout mCheckFlowTagLayout;
    private TagAdapter<String> mCheckTagAdapter;
    private FlowTagLayout mChoiceFlowTagLayout;
    private TagAdapter3<String> mChoiceTagAdapter;
    /**
     * checkList is sent on submit: picked preset tags go at the front and typed tags at the end.
     * customTagList holds only typed tags, so they survive a change of the preset set.
     */
    private List<String> checkList;
    private List<String> customTagList;
    private TextView tv_zishu;
    private TextView tv_commit;

    private OrderModel orderModel;
    private String orderId;
    private String statusStr;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_comment_new);
        setTitleBarView(true, "评价");
    }

    @Override
    protected void findViewById() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tv_star_txt = (TextView) findViewById(R.id.tv_star_txt);
        et_add_tag = (EditText) findViewById(R.id.et_add_tag);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_zishu = (TextView) findViewById(R.id.tv_zishu);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        mCheckFlowTagLayout = (FlowTagLayout) findViewById(R.id.taglayout_check);
        mChoiceFlowTagLayout = (FlowTagLayout) findViewById(R.id.taglayout_choice);
    }

    @Override
    protected void initData() {

        orderId = getIntent().getStringExtra("ORDER_ID");
        statusStr = getIntent().getStringExtra("ORDER_STATUS");

        checkList = new ArrayList<>();
        customTagList = new ArrayList<>();

        orderModel = OrderModel.getOrderModelInstance();

        mCheckTagAdapter = new TagAdapter<>(this,0);
        mChoiceTagAdapter = new TagAdapter3<>(this,2);
        mCheckFlowTagLayout.setTagCheckedMode(0);
        mCheckFlowTagLayout.setAdapter(mCheckTagAdapter);
        mChoiceFlowTagLayout.setTagCheckedMode(1);
        mChoiceFlowTagLayout.setAdapter(mChoiceTagAdapter);

        // The chosen-tag layout stays hidden until some tag is chosen.
        mCheckFlowTagLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        tv_commit.setOnClickListener(this);
        et_add_tag.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this disable must come after it. A rating
        // above 0 enables submit again.
        tv_commit.setClickable(false);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field. The "/50" is display text only; nothing here shortens
                // the input.
                int len = et_content.getText().length();
                //实时显示字数
                tv_zishu.setText(len + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates: 3.5 gives 3, and 0.5 gives 0, which disables submit.
                starCount = (int)rating;

                if(starCount == 0){
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.color_d8d8d8));
                    tv_commit.setClickable(false);
                }else {
                    tv_commit.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    tv_commit.setClickable(true);
                }

                switch (starCount){
                    case 1:
                        tv_star_txt.setText("态度很差，体验不好，与真人不符");
                        break;
                    case 2:
                        tv_star_txt.setText("态度较差，影响体验");
                        break;
                    case 3:
                        tv_star_txt.setText("态度一般，体验一般");
                        break;
                    case 4:
                        tv_star_txt.setText("态度很棒，体验很赞");
                        break;
                    case 5:
                        tv_star_txt.setText("态度超级棒，体验超级好");
                        break;
                    default:
                        tv_star_txt.setText("您的评价会让TA做的更好");
                        break;
                }

                // The preset tags depend on the star count, so earlier picks no longer apply.
                // retainAll keeps only the typed tags in checkList; the chosen-tag layout is not
                // redrawn here.
                mChoiceTagAdapter.clearAndAddAll(TabHostMainActivity.getInstance().getCommentLabel(starCount));
                checkList.retainAll(customTagList);
            }
        });

        mChoiceFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Rebuilt from the full selection on each change, keeping custom tags. Adding at
                // index 0 puts the chosen tags in reverse selection order.
                checkList.retainAll(customTagList);
                // With nothing selected, the add-tag field returns and the chosen-tag layout
                // hides, even if typed tags remain in checkList.
                if (selectedList != null && selectedList.size() > 0) {
                    for(int index : selectedList){
                        checkList.add(0,parent.getAdapter().getItem(index).toString());
                    }
                    mCheckFlowTagLayout.setVisibility(View.VISIBLE);
                    et_add_tag.setVisibility(View.GONE);
                    mCheckTagAdapter.clearAndAddAll(checkList);
                } else {
                    et_add_tag.setVisibility(View.VISIBLE);
                    et_add_tag.setHint("添加标签");
                    mCheckFlowTagLayout.setVisibility(View.GONE);
                    mCheckTagAdapter.clearAndAddAll(checkList);
                }
            }
        });

        et_add_tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, typed text becomes a custom tag in both lists. Empty text and
                // text equal to the hint "添加标签" are ignored; the same text typed twice is added
                // twice.
                if(hasFocus == false){
                    if(StringUtils.isNotNullOrEmpty(et_add_tag.getText().toString()) && !et_add_tag.getText().toString().equals("添加标签")){
                        customTagList.add(et_add_tag.getText().toString());
                        checkList.add(et_add_tag.getText().toString());
                        mCheckTagAdapter.clearAndAddAll(checkList);
                        mCheckFlowTagLayout.setVisibility(View.VISIBLE);
                        et_add_tag.setVisibility(View.GONE);
                        // Cleared so the field starts empty the next time it appears.
                        et_add_tag.setText("");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_add_tag:
                et_add_tag.setText("");
                break;
            case R.id.tv_commit:
                // Each of the two status callbacks closes this dialog.
                showProgressDialog(null);
                // Sends the star count, the chosen tags (picked and custom), the free comment and
                // the incoming ORDER_STATUS. The reply comes back via onStatusSuccess or
                // onStatusError.
                orderModel.getCommentStarResult(orderId,starCount,checkList,et_content.getText().toString(),statusStr,this);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onRulesSuccess(RulesBean rules) {
        closeProgressDialog();
        // A null reply shows a toast and leaves the tags unchanged.
        if (rules == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (rules.getError() == null) {
            // Appends to the current choice tags without clearing them first.
            mChoiceTagAdapter.onlyAddAll(rules.getData().getData());
        } else {
            RequestError.handleError(currentActivity, rules.getError());
        }
    }

    @Override
    public void onRulesError(String error) {
        closeProgressDialog();
        ToastManager.showLongToast(error);
    }

    @Override
    public void onStatusSuccess(OrderStatus orderStatus) {
        closeProgressDialog();
        if (orderStatus == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (orderStatus.getError() == null) {
            // On success, sets the shared TabHostMainActivity.refreshOrderList flag, returns
            // result code 3 with no data and closes.
            TabHostMainActivity.refreshOrderList = true;
            setResult(3);
            finish();
        } else {
            RequestError.handleError(currentActivity, orderStatus.getError());
        }
    }

    @Override
    public void onStatusError() {
        closeProgressDialog();
        // The screen stays open with its input intact, so submit can be tapped again.
        ToastManager.showLongToast("网络连接异常！");
    }

}
