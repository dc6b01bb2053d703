/*
 * Lets the user pick gender, age, height and price filters. Saved choices from SpHelper are loaded
 * into a FilterConfig and shown on three RangeSeekBars and three gender tabs, and they are written
 * back only when the confirm button is pressed. The filterConfig field is shared state: the
 * seekbar listeners and the gender clicks change it as the user edits. Each range is kept as a
 * string: "a-b" for a span, "a" for a single value, or "" for the full default span, which means
 * all. Back and the back button leave without saving.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.config.FilterConfig;
import com.selrelix.kongxia.enums.Gender;
import com.selrelix.kongxia.util.SpHelper;
import com.jaygoo.widget.RangeSeekBar;
import com.umeng.analytics.MobclickAgent;

public class FilterFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView tvAll,tvBoy,tvGirl,tvAge,tvHeight,tvPrice;
    private RangeSeekBar rangeSeekBarAge,rangeSeekBarHeight,rangeSeekBarPrice;
    /**
     * Holds the user's current filter choices. It is created in getFilterConfig, and the range
     * listeners and gender clicks change it. It is persisted only by saveFilterConfig.
     */
    private FilterConfig filterConfig;
    private RelativeLayout rlAge,rlHeight,rlPrice;
    private String TAG=getClass().getSimpleName();

    @Override
    protected void loadViewLayout() {
        this.setContentView(R.layout.activity_filter);
        this.setTitleBarView(true, "筛选", true);
    }

    @Override
    protected void findViewById() {

        tvAll= (TextView) findViewById(R.id.tv_all);
        tvBoy= (TextView) findViewById(R.id.tv_boy);
        tvGirl= (TextView) findViewById(R.id.tv_girl);

        rlAge= (RelativeLayout) findViewById(R.id.rl_age);
        rlHeight= (RelativeLayout) findViewById(R.id.rl_height);
        rlPrice= (RelativeLayout) findViewById(R.id.rl_price);

        tvAge= (TextView) findViewById(R.id.tv_age);
        tvHeight= (TextView) findViewById(R.id.tv_height);
        tvPrice= (TextView) findViewById(R.id.tv_price);

        // Default spans: age 16–50, height 140–200, price 0–300. The range listeners treat exactly
        // these bounds as "all", so keep both places in sync if a span changes.
        rangeSeekBarAge= (RangeSeekBar) findViewById(R.id.ll_seekbar_age);
        rangeSeekBarAge.setValue(16,50);
        rangeSeekBarHeight= (RangeSeekBar) findViewById(R.id.ll_seekbar_height);
        rangeSeekBarHeight.setValue(140,200);
        rangeSeekBarPrice= (RangeSeekBar) findViewById(R.id.ll_seekbar_price);
        rangeSeekBarPrice.setValue(0,300);
        // The search row opens SearchFragmentActivity; it does not apply the filter.
        findViewById(R.id.layout_filter_search).setOnClickListener(this);

    }

    /**
     * 读取保存过的筛选记录
     */
    private void getFilterConfig() {

        // Builds a fresh config from the four stored values, so edits made on this screen and not
        // saved are dropped when the screen is reopened.
        filterConfig=new FilterConfig();
        filterConfig.setAge(SpHelper.getFilterAge());
        filterConfig.setGender(SpHelper.getFilterGender());
        filterConfig.setHeight(SpHelper.getFilterHeight());
        filterConfig.setPrice(SpHelper.getFilterPrice());

        Log.d("主页", "getFilterConfig:"+filterConfig);
    }

    @Override
    protected void initData() {

        getFilterConfig();

        imgTitleRight.setImageResource(R.mipmap.icon_confirm);

        // An empty stored range means "all", so the label and the bar keep their defaults.
        // Otherwise the label is formatted from the raw stored string, and the bar is moved to the
        // parsed bounds.
        if(!TextUtils.isEmpty(filterConfig.getAge())){
            String age=filterConfig.getAge();
            tvAge.setText(getString(R.string.range_age,age));
            setRangeSeekBar(rangeSeekBarAge, age);
        }

        if(!TextUtils.isEmpty(filterConfig.getHeight())){
            String height=filterConfig.getHeight();
            tvHeight.setText(getString(R.string.range_height,height));
            setRangeSeekBar(rangeSeekBarHeight, height);
        }

        if(!TextUtils.isEmpty(filterConfig.getPrice())){
            String price=filterConfig.getPrice();
            tvPrice.setText(getString(R.string.range_price,price));
            setRangeSeekBar(rangeSeekBarPrice, price);
        }

        // An empty gender selects the "all" tab. A stored value that matches neither the BOY code
        // nor the GIRL code leaves every tab as it was styled in the layout.
        if(TextUtils.isEmpty(filterConfig.getGender())){
            checkGenderAll();
        }else if(String.valueOf(Gender.BOY.getGender()).equals(filterConfig.getGender())){
            checkGenderBoy();
        }else if(String.valueOf(Gender.GIRL.getGender()).equals(filterConfig.getGender())){
            checkGenderGirl();
        }

    }

    /**
     * Moves a bar to the bounds in a stored "begin-end" string. For example, "18-30" splits into
     * ["18","30"] and sets the bar to 18..30. A single value such as "25" splits into one element,
     * so rangeStr[1] throws and the caught exception leaves the bar at its default. A non-numeric
     * part throws NumberFormatException, which is also caught and logged.
     */
    private void setRangeSeekBar(RangeSeekBar rangeSeekBar, String range) {

        String[] rangeStr=range.split("-");
        try {
            // A leading or trailing dash yields an empty part (for example, "-5" gives ["","5"]),
            // so no value is set.
            if(!TextUtils.isEmpty(rangeStr[0])&&!TextUtils.isEmpty(rangeStr[1])){
                Integer beginValue= Integer.valueOf(rangeStr[0]);
                Integer endValue= Integer.valueOf(rangeStr[1]);
                rangeSeekBar.setValue(beginValue,endValue);

                Log.d(TAG, "setRangeSeekBar: beginValue "+beginValue+" endValue "+endValue);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "setRangeSeekBar: "+e);
        }catch (ArrayIndexOutOfBoundsException e){
            Log.d(TAG, "setRangeSeekBar: "+e);
        }

    }

    @Override
    protected void setListener() {

        tvAll.setOnClickListener(this);
        tvBoy.setOnClickListener(this);
        tvGirl.setOnClickListener(this);

        rlAge.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlPrice.setOnClickListener(this);

        rangeSeekBarAge.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Float positions are truncated to whole years. For example, 17.9 becomes 17.
                int leftAge= (int) leftValue;
                int rightAge= (int) rightValue;
                // For example, 16 and 50 store "" and show "全部". A left and right value of 25
                // stores "25" and shows "25岁". A left value of 18 and right value of 30 stores
                // "18-30" and shows "18-30岁".
                if(leftAge==16&&rightAge==50){
                    tvAge.setText("全部");
                    filterConfig.setAge("");
                }else if(leftAge==rightAge){
                    tvAge.setText(leftAge+"岁");
                    filterConfig.setAge(leftAge+"");
                }else{
                    tvAge.setText( leftAge+"-"+rightAge+"岁");
                    filterConfig.setAge(leftAge+"-"+rightAge);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        rangeSeekBarHeight.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                int leftHeight= (int) leftValue;
                int rightHeight= (int) rightValue;
                // Same three cases as age: the full 140–200 span becomes "", equal ends become a
                // single value, and anything else becomes "a-b" with a "cm" label.
                if(leftHeight==140&&rightHeight==200){
                    tvHeight.setText("全部");
                    filterConfig.setHeight("");
                }else if(leftHeight==rightHeight){
                    tvHeight.setText(leftHeight+"cm");
                    filterConfig.setHeight(leftHeight+"");
                }else{
                    tvHeight.setText(leftHeight+"-"+rightHeight+"cm");
                    filterConfig.setHeight(leftHeight+"-"+rightHeight);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        rangeSeekBarPrice.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                int leftPrice= (int) leftValue;
                int rightPrice= (int) rightValue;
                // Same encoding as age: the full 0–300 span is stored as "", and the label uses
                // the "元" suffix.
                if(leftPrice==0&&rightPrice==300){
                    tvPrice.setText("全部");
                    filterConfig.setPrice("");
                }else if(leftPrice==rightPrice){
                    tvPrice.setText(leftPrice+"元");
                    filterConfig.setPrice(leftPrice+"");
                }else{
                    tvPrice.setText(leftPrice+"-"+rightPrice+"元");
                    filterConfig.setPrice(leftPrice+"-"+rightPrice);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button cancels: filterConfig edits are discarded because nothing is written
            // to SpHelper.
            case R.id.img_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.img_right:
                // The flag is raised before saving so that other code reading
                // RMApplication.needUpdate knows the filter changed.
                RMApplication.needUpdate=true;
                saveFilterConfig();
                finish();
                break;
            case R.id.tv_all:
                // The tab styling is updated first, then the gender code is stored as a string (""
                // means all), matching what initData compares against.
                checkGenderAll();
                filterConfig.setGender("");
                break;
            case R.id.tv_boy:
                MobclickAgent.onEvent(appContext, "search_man");
                checkGenderBoy();
                filterConfig.setGender(String.valueOf(Gender.BOY.getGender()));
                break;
            case R.id.tv_girl:
                MobclickAgent.onEvent(appContext, "search_woman");
                checkGenderGirl();
                filterConfig.setGender(String.valueOf(Gender.GIRL.getGender()));
                break;
            // Each row toggles its own bar. When opening a bar, the other two are hidden so that
            // only the tapped filter is being edited.
            case R.id.rl_age:
                if (rangeSeekBarAge.getVisibility()==View.VISIBLE){
                    rangeSeekBarAge.setVisibility(View.GONE);
                }else{
                    rangeSeekBarAge.setVisibility(View.VISIBLE);
                    rangeSeekBarHeight.setVisibility(View.GONE);
                    rangeSeekBarPrice.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_height:
                if (rangeSeekBarHeight.getVisibility()==View.VISIBLE){
                    rangeSeekBarHeight.setVisibility(View.GONE);
                }else{
                    rangeSeekBarHeight.setVisibility(View.VISIBLE);
                    rangeSeekBarAge.setVisibility(View.GONE);
                    rangeSeekBarPrice.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_price:
                if (rangeSeekBarPrice.getVisibility()==View.VISIBLE){
                    rangeSeekBarPrice.setVisibility(View.GONE);
                }else{
                    rangeSeekBarPrice.setVisibility(View.VISIBLE);
                    rangeSeekBarAge.setVisibility(View.GONE);
                    rangeSeekBarHeight.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_filter_search:
                MobclickAgent.onEvent(appContext, "search_account");
                Intent searchIntent =  new Intent(this, SearchFragmentActivity.class);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Writes all four fields, including empty strings, so choosing "all" overwrites an earlier
     * narrower filter.
     */
    private void saveFilterConfig() {

        SpHelper.saveFilterGender(filterConfig.getGender());
        SpHelper.saveFilterAge(filterConfig.getAge());
        SpHelper.saveFilterHeight(filterConfig.getHeight());
        SpHelper.saveFilterPrice(filterConfig.getPrice());

    }

    /**
     * The selected tab gets dark text on the title_bg color, and the other two get gray text on
     * the frame drawable. The three checkGender methods differ only in which tab is selected.
     */
    private void checkGenderGirl() {
        tvGirl.setTextColor(getResources().getColor(R.color.light_black_txt));
        tvGirl.setBackgroundColor(getResources().getColor(R.color.title_bg));

        tvAll.setTextColor(getResources().getColor(R.color.gray));
        tvAll.setBackgroundResource(R.drawable.textview_frame);
        tvBoy.setTextColor(getResources().getColor(R.color.gray));
        tvBoy.setBackgroundResource(R.drawable.textview_frame);
    }

    private void checkGenderBoy() {
        tvBoy.setTextColor(getResources().getColor(R.color.light_black_txt));
        tvBoy.setBackgroundColor(getResources().getColor(R.color.title_bg));

        tvAll.setTextColor(getResources().getColor(R.color.gray));
        tvAll.setBackgroundResource(R.drawable.textview_frame);
        tvGirl.setTextColor(getResources().getColor(R.color.gray));
        tvGirl.setBackgroundResource(R.drawable.textview_frame);
    }

    private void checkGenderAll() {
        tvAll.setTextColor(getResources().getColor(R.color.light_black_txt));
        tvAll.setBackgroundColor(getResources().getColor(R.color.title_bg));

        tvBoy.setTextColor(getResources().getColor(R.color.gray));
        tvBoy.setBackgroundResource(R.drawable.textview_frame);
        tvGirl.setTextColor(getResources().getColor(R.color.gray));
        tvGirl.setBackgroundResource(R.drawable.textview_frame);
    }

    /**
     * Hardware back behaves like the title back button: the screen closes without saving.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
