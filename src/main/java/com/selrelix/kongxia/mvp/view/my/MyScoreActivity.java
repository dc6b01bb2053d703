/*
 * Shows the user's points screen: it loads task data through ScoreModel, fills a seven-day sign-in
 * strip, the points total and two task lists, and lets the user sign in for today. The activity is
 * the listener for both the task load and the sign request, so results come back into
 * onScoreTaskSuccess and onSignSuccess. The loaded scoreTask is the shared state: the sign-in path
 * changes its sign flag and day count, then reruns the same strip painting (getScoreAddUp) and
 * plane placement used after loading. Coming back from the exchange screen updates the total
 * directly, and coming back from a finished task reloads everything.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.Rotate3dAnimation;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.score.ExchangeCreditActivity;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.adapter.score.CommonTaskAdapter;
import com.selrelix.kongxia.adapter.score.NewHandTaskAdapter;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.model.ScoreModel;
import com.selrelix.kongxia.model.bean.ScoreTaskBean;
import com.selrelix.kongxia.model.i_view.OnScoreTaskListener;
import com.selrelix.kongxia.model.i_view.OnSignListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.text.CustomYSpan;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class MyScoreActivity extends BaseViewActivityWithTitleBar implements OnScoreTaskListener, OnSignListener {

    /**
     * Issues the task-load and sign requests; their results arrive through the OnScoreTaskListener
     * and OnSignListener methods this activity implements.
     */
    private ScoreModel scoreModel = new ScoreModel();

    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.sign_in)
    TextView signIn;
    @BindView(R.id.sign_tips)
    TextView signTips;
    @BindView(R.id.plane)
    ImageView plane;
    @BindView(R.id.dot1)
    View dot1;
    @BindView(R.id.dot2)
    View dot2;
    @BindView(R.id.dot3)
    View dot3;
    @BindView(R.id.dot4)
    View dot4;
    @BindView(R.id.dot5)
    View dot5;
    @BindView(R.id.dot6)
    View dot6;
    @BindView(R.id.dot7)
    View dot7;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.day1)
    TextView day1;
    @BindView(R.id.day2)
    TextView day2;
    @BindView(R.id.day3)
    TextView day3;
    @BindView(R.id.day4)
    TextView day4;
    @BindView(R.id.day5)
    TextView day5;
    @BindView(R.id.day6)
    TextView day6;
    @BindView(R.id.day7)
    TextView day7;
    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.tv_day2)
    TextView tvDay2;
    @BindView(R.id.tv_day3)
    TextView tvDay3;
    @BindView(R.id.tv_day4)
    TextView tvDay4;
    @BindView(R.id.tv_day5)
    TextView tvDay5;
    @BindView(R.id.tv_day6)
    TextView tvDay6;
    @BindView(R.id.tv_day7)
    TextView tvDay7;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.new_hand_task)
    TextView newHandTask;
    @BindView(R.id.new_hand_recycler)
    RecyclerView newHandRecycler;
    @BindView(R.id.common_task)
    TextView commonTask;
    @BindView(R.id.common_task_recycler)
    RecyclerView commonTaskRecycler;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.rule_description)
    TextView ruleDescription;

    private NewHandTaskAdapter newHandTaskAdapter;
    private CommonTaskAdapter commonTaskAdapter;
    /**
     * Last loaded payload, set by onScoreTaskSuccess and then read and changed in place by the
     * sign-in path, so the strip and total can be redrawn without another load.
     */
    private ScoreTaskBean.ScoreTask scoreTask;


    /**
     * Spacing in dp between two neighbouring day dots; the progress bar grows and the plane moves
     * by this much for each signed day.
     */
    private final int PROGRESS_WIDTH = 52;

    @Override
    protected void onStart() {
        super.onStart();
        titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_272727));
        SystemBarUtil.setStatusBarTint(this, R.color.color_272727, false);
        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtRight.setTextColor(ContextCompat.getColor(this, R.color.white));
        imgBack.setImageResource(R.mipmap.ic_return);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_score;
    }

    @Override
    protected void initDataBeforeComponents() {

    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.my_score);
        setTxtRight(R.string.score_exchange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //      “兑换积分”,点击进入兑换积分
                MobclickAgent.onEvent(MyScoreActivity.this, ClickEvent.click_myIntegral_exChange);
                // The request code lets onActivityResult read the remaining credit the exchange
                // screen returns.
                startActivityForResult(new Intent(MyScoreActivity.this, ExchangeCreditActivity.class), RequestCode.EXCHANGE_CREDIT);
            }
        });
        showBack();
        // New-hand tasks scroll sideways with 30 spacing between items, while common tasks stack
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        newHandRecycler.setLayoutManager(manager);
        newHandRecycler.addItemDecoration(new SpacesItemDecoration(30));
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        commonTaskRecycler.setLayoutManager(manager1);

        // Regular Futura goes on the total and the tvDay labels, and the bold file on the dayN
        // reward labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Futura.ttc");
        score.setTypeface(typeface);
        tvDay1.setTypeface(typeface);
        tvDay2.setTypeface(typeface);
        tvDay3.setTypeface(typeface);
        tvDay4.setTypeface(typeface);
        tvDay5.setTypeface(typeface);
        tvDay6.setTypeface(typeface);
        tvDay7.setTypeface(typeface);

        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/FutuBd.ttf");
        day1.setTypeface(typeface2);
        day2.setTypeface(typeface2);
        day3.setTypeface(typeface2);
        day4.setTypeface(typeface2);
        day5.setTypeface(typeface2);
        day6.setTypeface(typeface2);
        day7.setTypeface(typeface2);

        getData();
    }

    private void getData() {
        // The dialog stays up until one of the two callbacks closes it; both of them do.
        showProgressDialog(null);
        scoreModel.getTask(this);
    }

    @Override
    public void onScoreTaskSuccess(ScoreTaskBean scoreTaskBean) {
        closeProgressDialog();
        // A non-null error means the server answered with a failure, so its message is shown and
        // every view keeps its previous content.
        if (scoreTaskBean.getError() == null) {
            scoreTask = scoreTaskBean.getData();
            score.setText(String.valueOf(scoreTask.getIntegral()));
            ScoreTaskBean.SignTask signTask = scoreTask.getSign_task();
            // 签到
            if (signTask.getScore_list() != null && signTask.getScore_list().size() >= 7) {
                // The span covers everything after the first character, so in a label such as "+2"
                // only the number gets the custom style. One span instance is shared by all seven
                // strings.
                CustomYSpan customYSpan = new CustomYSpan(13, 0.9f);
                //  “+2”积分
                String str1 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(0)));
                SpannableString spannableString1 = new SpannableString(str1);
                spannableString1.setSpan(customYSpan, 1, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day1.setText(spannableString1);
                String str2 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(1)));
                SpannableString spannableString2 = new SpannableString(str2);
                spannableString2.setSpan(customYSpan, 1, str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day2.setText(spannableString2);
                String str3 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(2)));
                SpannableString spannableString3 = new SpannableString(str3);
                spannableString3.setSpan(customYSpan, 1, str3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day3.setText(spannableString3);
                String str4 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(3)));
                SpannableString spannableString4 = new SpannableString(str4);
                spannableString4.setSpan(customYSpan, 1, str4.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day4.setText(spannableString4);
                String str5 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(4)));
                SpannableString spannableString5 = new SpannableString(str5);
                spannableString5.setSpan(customYSpan, 1, str5.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day5.setText(spannableString5);
                String str6 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(5)));
                SpannableString spannableString6 = new SpannableString(str6);
                spannableString6.setSpan(customYSpan, 1, str6.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day6.setText(spannableString6);
                String str7 = getString(R.string.add_num, String.valueOf(signTask.getScore_list().get(6)));
                SpannableString spannableString7 = new SpannableString(str7);
                spannableString7.setSpan(customYSpan, 1, str7.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                day7.setText(spannableString7);
            }
            // Already signed: the button is disabled and shows the signed art. Otherwise it shows
            // the reward at index day, because day counts the days already signed; for example day
            // 2 reads score_list.get(2), the third day's reward.
            if (scoreTask.isIs_sign()) {
                signIn.setEnabled(false);
                signIn.setClickable(false);
                signIn.setText(getString(R.string.signed));
                signIn.setBackgroundResource(R.mipmap.button_qiandao_selected);
            } else {
                //  签到 +2
                if (hasTodayScore(signTask)) {
                    signIn.setText(getString(R.string.sign_in, signTask.getScore_list().get(signTask.getDay())));
                }
                signIn.setBackgroundResource(R.mipmap.button_qiandao_unselected);
            }
            //  已连续签到X天，共获得Y积分
            signTips.setText(getString(R.string.sign_in_tips, signTask.getDay(), getScoreAddUp()));
            showPlane();
            // 新手任务
            if (scoreTask.getRookie_task() == null || scoreTask.getRookie_task().size() == 0) {
                newHandTask.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                newHandRecycler.setVisibility(View.GONE);
            } else {
                newHandTask.setVisibility(View.VISIBLE);
                newHandRecycler.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                if (newHandTaskAdapter == null) {
                    newHandTaskAdapter = new NewHandTaskAdapter(this, scoreTask.getRookie_task());
                    newHandRecycler.setAdapter(newHandTaskAdapter);
                    newHandRecycler.scrollToPosition(0);
                } else {
                    newHandTaskAdapter.setData(scoreTask.getRookie_task());
                    newHandTaskAdapter.notifyDataSetChanged();
                }
            }
            // 常规任务
            if (scoreTask.getDay_task() == null || scoreTask.getDay_task().size() == 0) {
                commonTask.setVisibility(View.GONE);
                commonTaskRecycler.setVisibility(View.GONE);

            } else {
                commonTask.setVisibility(View.VISIBLE);
                commonTaskRecycler.setVisibility(View.VISIBLE);
                // On the first build the page is scrolled back to the top, so filling the list
                // does not leave the page scrolled down.
                if (commonTaskAdapter == null) {
                    commonTaskAdapter = new CommonTaskAdapter(this, scoreTask.getDay_task());
                    commonTaskRecycler.setAdapter(commonTaskAdapter);
                    scrollView.scrollTo(0, 0);
                } else {
                    commonTaskAdapter.setData(scoreTask.getDay_task());
                    commonTaskAdapter.notifyDataSetChanged();
                }
            }

        } else {
            ToastManager.showLongToast(scoreTaskBean.getError().getMessage());
        }
    }

    @Override
    public void onScoreTaskError(VolleyError error) {
        // Only the dialog is closed; the views keep whatever they showed before.
        closeProgressDialog();
    }

    /**
     * Whether score_list has an entry at the current day index, so today's reward can be read.
     */
    private boolean hasTodayScore(ScoreTaskBean.SignTask signTask) {
        // For example, with seven entries day 6 gives true (index 6) and day 7 gives false, so the
        // reward lookups never read past the list.
        return signTask.getScore_list() != null && signTask.getDay() < signTask.getScore_list().size();
    }

    /**
     * Sums the rewards of the first day days, capped at the list length, and highlights dot and
     * label i for each summed index. With day 3 and rewards 2, 3, 5 it returns 10, lights the
     * first three dots and leaves i at 3. Indices above 6 still add to the sum but paint nothing.
     * A null list returns 0.
     */
    private int getScoreAddUp() {
        int score = 0;
        int i = 0;
        while (i < scoreTask.getSign_task().getDay() && scoreTask.getSign_task().getScore_list() != null && i < scoreTask.getSign_task().getScore_list().size()) {
            score += scoreTask.getSign_task().getScore_list().get(i);
            switch (i) {
                case 0:
                    dot1.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day1.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 1:
                    dot2.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day2.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 2:
                    dot3.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day3.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 3:
                    dot4.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day4.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 4:
                    dot5.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day5.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 5:
                    dot6.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day6.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                case 6:
                    dot7.setBackgroundResource(R.drawable.shape_oval_5dp_base_color);
                    day7.setBackgroundResource(R.drawable.shape_oval_35_gradient);
                    break;
                default:
                    break;
            }
            i++;
        }
        // The bar spans i-1 dot gaps plus 5dp and starts at dot1; for i = 3 that is 5 + 104 =
        // 109dp. getLeft reads the laid-out position, so the result depends on layout having
        // already run.
        int progressWidth = PROGRESS_WIDTH * (i - 1);
        int width = DensityUtil.dip2px(this, 5 + progressWidth);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progress.getLayoutParams();
        layoutParams.width = width;
        layoutParams.setMarginStart(dot1.getLeft());
        progress.setLayoutParams(layoutParams);
        return score;
    }

    /**
     * Puts the plane over the last signed dot: dot1's left plus (day-1) gaps, minus 25dp. For day
     * 3 that is dot1.left + px(104) - px(25). translationX is reset so that the margin alone sets
     * the position, which cancels any offset left by an earlier sign-in animation. When day is 0
     * the plane is hidden.
     */
    private void showPlane() {
        if (scoreTask.getSign_task().getDay() > 0) {
            plane.setVisibility(View.VISIBLE);
            int dp2px = DensityUtil.dip2px(this, (scoreTask.getSign_task().getDay() - 1) * PROGRESS_WIDTH);
            int left = dot1.getLeft();
            left += dp2px;
            left -= DensityUtil.dip2px(this, 25);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) plane.getLayoutParams();
            layoutParams.leftMargin = left;
            plane.setTranslationX(0);
            plane.setLayoutParams(layoutParams);
        } else {
            plane.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.rule_description, R.id.sign_in})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rule_description:
                // The rule page opens in the in-app web view, with the page address and the screen
                // title passed as extras.
                Intent intent = new Intent(this, RentMeWebView.class);
                intent.putExtra("WEB_URL", "http://static.example/jifen/integral_rule.html");
                intent.putExtra("WEB_TITLE", getString(R.string.score_rule_description));
                startActivity(intent);
                break;
            case R.id.sign_in:
                //   “签到”,点击签到
                MobclickAgent.onEvent(this, ClickEvent.click_myIntegral_sign_in);
                // The result arrives in onSignSuccess; onSignError does nothing, so on failure the
                // button stays as it was.
                scoreModel.sign(this);
                break;
        }
    }

    @Override
    public void onSignSuccess() {
        EventBus.getDefault().post(new TaskFinishEvent());
        rotateOnYCoordinate();
        // The new total is worked out locally, with no reload. It must be read before day is
        // incremented, because afterwards index day points to tomorrow's reward. For example,
        // integral 100, day 2 and list[2] = 5 show 105.
        if (hasTodayScore(scoreTask.getSign_task())) {
            score.setText(String.valueOf(scoreTask.getIntegral() + scoreTask.getSign_task().getScore_list().get(scoreTask.getSign_task().getDay())));
        }
        scoreTask.setIs_sign(true);
        signIn.setEnabled(false);
        signIn.setClickable(false);
        // The increment lets getScoreAddUp below light the new day and include its reward in the
        // sum.
        scoreTask.getSign_task().setDay(scoreTask.getSign_task().getDay() + 1);
        //  已连续签到X天，共获得Y积分
        signTips.setText(getString(R.string.sign_in_tips, scoreTask.getSign_task().getDay(), getScoreAddUp()));
        // After the first day the plane slides one gap from its current margin position over 2
        // seconds. On the first day there is nothing to slide from, so showPlane makes it appear
        // over dot1.
        if (scoreTask.getSign_task().getDay() > 1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(plane, "translationX", 0, DensityUtil.dip2px(this, PROGRESS_WIDTH));
            objectAnimator.setDuration(2000);
            objectAnimator.start();
        } else {
            showPlane();
        }
    }

    @Override
    public void onSignError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.EXCHANGE_CREDIT) {
            if (resultCode == RESULT_OK && data != null) {
                int remain = data.getIntExtra("remain_credit", -1);
                if (remain != -1) score.setText(String.valueOf(remain));
            }
        } else if (requestCode == RequestCode.TASK_FINISH) {
            if (resultCode == RESULT_OK) getData();
        }
    }


    /**
     * Flips the button about its own centre. It turns 0 to 90 degrees with acceleration, swaps to
     * the signed text and background at the end while edge-on, then turns 270 to 360 with
     * deceleration. Each half takes 500 ms.
     */
    private void rotateOnYCoordinate() {
        float centerX = signIn.getWidth() / 2f;
        float centerY = signIn.getHeight() / 2f;
        // 1: rotate around the Y axis
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(1, 0, 90, centerX, centerY);
        rotate3dAnimation.setDuration(500);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                signIn.setText(getString(R.string.signed));
                signIn.setBackgroundResource(R.mipmap.button_qiandao_selected);
                Rotate3dAnimation rotate3dAnimationOut = new Rotate3dAnimation(1, 270, 360, centerX, centerY);
                rotate3dAnimationOut.setDuration(500);
                // fillAfter keeps the final face-on transform once the animation ends.
                rotate3dAnimationOut.setFillAfter(true);
                rotate3dAnimationOut.setInterpolator(new DecelerateInterpolator());
                signIn.startAnimation(rotate3dAnimationOut);
            }
        });
        signIn.startAnimation(rotate3dAnimation);
    }
}
