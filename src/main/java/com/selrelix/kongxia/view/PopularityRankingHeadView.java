/*
 * Header that shows the top three of a popularity ranking as three blocks side by side, each with
 * an avatar, nickname, score and a rise or fall marker. The constructor inflates the layout,
 * caches its views and then sizes the blocks from the screen width, so the context must be an
 * Activity. setupView later fills the blocks from the first three list entries, and tapping an
 * avatar opens RentalDetailsActivity for that entry's user.
 */
package com.selrelix.kongxia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.UserInfoForPopularity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;

import java.util.List;

/**
 * description: 人气前三
 */

public class PopularityRankingHeadView extends RelativeLayout {
    private LinearLayout headLayout;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    private CircularImage firstAvatar;
    private CircularImage secondAvatar;
    private CircularImage thirdAvatar;
    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;
    private TextView firstScore;
    private TextView secondScore;
    private TextView thirdScore;
    private ImageView firstStatus;
    private ImageView secondStatus;
    private ImageView thirdStatus;

    /**
     * Constructor context; it is cast to Activity to read the screen width and is used to start
     * the detail screen.
     */
    private Context mContext;
    public PopularityRankingHeadView(Context context) {
        this(context, null);
    }

    public PopularityRankingHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopularityRankingHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        inflate(context, R.layout.popularity_ranking_head_view, this);
        findViews();
        initListener();
        // initView must run after findViews, because it reads and changes the layout params of the
        // cached blocks.
        initView();
    }

    private void findViews() {
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        firstLayout = (RelativeLayout) findViewById(R.id.rl_first);
        secondLayout = (RelativeLayout) findViewById(R.id.rl_second);
        thirdLayout = (RelativeLayout) findViewById(R.id.rl_third);
        firstAvatar = (CircularImage) findViewById(R.id.first_avatar);
        secondAvatar = (CircularImage) findViewById(R.id.second_avatar);
        thirdAvatar = (CircularImage) findViewById(R.id.third_avatar);
        firstName = (TextView) findViewById(R.id.first_name);
        secondName = (TextView) findViewById(R.id.second_name);
        thirdName = (TextView) findViewById(R.id.third_name);
        firstScore = (TextView) findViewById(R.id.first_score);
        secondScore = (TextView) findViewById(R.id.second_score);
        thirdScore = (TextView) findViewById(R.id.third_score);
        firstStatus=(ImageView)findViewById(R.id.first_status);
        secondStatus=(ImageView)findViewById(R.id.second_status);
        thirdStatus=(ImageView)findViewById(R.id.third_status);
    }

    /**
     * A null list changes nothing. With fewer than three entries, the remaining blocks keep their
     * earlier or layout-default content, and entries after the third are ignored. Calling it again
     * overwrites the texts, images and click listeners of each filled slot.
     */
    public void setupView(final List<UserInfoForPopularity> userInfos) {
        if (userInfos != null) {
            if (userInfos.size() > 0) {
                final UserInfoForPopularity userInfo = userInfos.get(0);
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), firstAvatar, userInfo.getAvatar(),
                        R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
                                .centerCrop);
                firstName.setText(userInfo.getNickname());
                // The cast to long drops any fraction, so a score of 1234.9 shows as 1234 after
                // the label.
                long number=(long)(userInfo.getTotal_score());
                firstScore.setText("人气值：" + number);

                // Visibility is reset first because the else branch may have hidden the marker on
                // an earlier call.
                firstStatus.setVisibility(VISIBLE);
                //(-1:下降,1:上升,0:不变)
                if (userInfo.getIs_top() == 1) {
                    firstStatus.setImageResource(R.mipmap.icon_popularity_top_up);
                } else if (userInfo.getIs_top() == -1) {
                    firstStatus.setImageResource(R.mipmap.icon_popularity_top_down);
                }else {
                    // Any value other than 1 or -1, not just 0, hides the marker.
                    firstStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                    firstStatus.setVisibility(GONE);
                }

                // The lambda captures this entry's user id, so each avatar opens its own user's
                // details.
                firstAvatar.setOnClickListener(v -> goRentalDetail(userInfo.getUser()));
            }
            // Slots two and three repeat the first slot's steps with list indexes 1 and 2.
            if (userInfos.size() > 1) {
                final UserInfoForPopularity userInfo = userInfos.get(1);
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), secondAvatar, userInfo.getAvatar(),
                        R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
                                .centerCrop);
                secondName.setText(userInfo.getNickname());
                long number=(long)(userInfo.getTotal_score());
                secondScore.setText("人气值：" + number);

                secondStatus.setVisibility(VISIBLE);
                if (userInfo.getIs_top() == 1) {
                    secondStatus.setImageResource(R.mipmap.icon_popularity_top_up);
                } else if (userInfo.getIs_top() == -1) {
                    secondStatus.setImageResource(R.mipmap.icon_popularity_top_down);
                }else {
                    secondStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                    secondStatus.setVisibility(GONE);
                }

                secondAvatar.setOnClickListener(v -> goRentalDetail(userInfo.getUser()));
            }
            if (userInfos.size() > 2) {
                final UserInfoForPopularity userInfo = userInfos.get(2);
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), thirdAvatar, userInfo.getAvatar(),
                        R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType
                                .centerCrop);
                thirdName.setText(userInfo.getNickname());
                long number=(long)(userInfo.getTotal_score());
                thirdScore.setText("人气值：" + number);
                thirdStatus.setVisibility(VISIBLE);
                if (userInfo.getIs_top() == 1) {
                    thirdStatus.setImageResource(R.mipmap.icon_popularity_top_up);
                } else if (userInfo.getIs_top() == -1) {
                    thirdStatus.setImageResource(R.mipmap.icon_popularity_top_down);
                }else {
                    thirdStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                    thirdStatus.setVisibility(GONE);
                }

                thirdAvatar.setOnClickListener(v -> goRentalDetail(userInfo.getUser()));
            }
        }
    }

    private void initListener() {
    }

    /**
     * 去租赁商详情
     */
    private void goRentalDetail(String id) {
        // The id is passed under the USER_ID extra key, so the receiving screen has to read that
        // same key.
        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
        intent.putExtra("USER_ID", id);
        mContext.startActivity(intent);
    }

    /**
     * Scales the blocks' unscaled widths of 77, 187 and 77 dp and their 93 dp height by one
     * factor, so together they fill the screen width minus 34 dp. The divisor 154 + 187 dp equals
     * 77 + 187 + 77. Example: on a screen 375 dp wide the factor is (375 - 34) / 341 = 1.0, giving
     * 187 dp, 77 dp and a height of 93 dp. At 409 dp it is about 1.1, giving roughly 205.7, 84.7
     * and 102.3 dp.
     */
    private void initView() {
        //缩放比例=(屏幕宽度-边距)/(组件未缩放前的宽度总和)
        double scaleFactor= ((double) PixelUtils.getScreenWidth((Activity) mContext)-PixelUtils.dip2px(mContext,34.0F))
                /(PixelUtils.dip2px(mContext,154.0F)+PixelUtils.dip2px(mContext,187.0F));
        double secondWidth=PixelUtils.dip2px(mContext,77.0F)*scaleFactor;
        double firstWidth=PixelUtils.dip2px(mContext,187.0F)*scaleFactor;
        double height=scaleFactor*PixelUtils.dip2px(mContext,93.0F);
        //前三楼背景块
        LinearLayout.LayoutParams firstLp=(LinearLayout.LayoutParams)firstLayout.getLayoutParams();
        // These LayoutParams casts throw ClassCastException unless each block sits in a
        // LinearLayout; the int casts drop any fractional pixel.
        firstLp.width=(int)firstWidth;
        firstLp.height=(int)height;
        firstLayout.setLayoutParams(firstLp);

        LinearLayout.LayoutParams secondLp=(LinearLayout.LayoutParams)secondLayout.getLayoutParams();
        secondLp.width=(int)secondWidth;
        secondLp.height=(int)height;
        secondLayout.setLayoutParams(secondLp);

        LinearLayout.LayoutParams thirdLp=(LinearLayout.LayoutParams)thirdLayout.getLayoutParams();
        // The third block reuses the second block's width, so both side blocks stay equal.
        thirdLp.width=(int)secondWidth;
        thirdLp.height=(int)height;
        thirdLayout.setLayoutParams(thirdLp);

        //背景块上的区域
        LinearLayout.LayoutParams mLp=(LinearLayout.LayoutParams)headLayout.getLayoutParams();
        // Only the head row's height is set, to match the blocks; its width stays as the layout
        // gives it.
        mLp.height=(int)height;
        headLayout.setLayoutParams(mLp);
    }
}
