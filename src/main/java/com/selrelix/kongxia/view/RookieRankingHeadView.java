/*
 * Shows the top three entries of a popularity ranking in one inflated header layout, with a fixed
 * set of widgets for each of the three places. The constructor inflates the layout and then looks
 * up all child views, so the fields are ready before setupView is called. setupView fills the
 * first place itself and passes the second and third entries to setSecondData and setThirdData,
 * which apply the same rules to their own widgets. In every slot, tapping the avatar opens
 * RentalDetailsActivity for that user, and tapping the chat button starts the say-hi flow only
 * when the user allows paid chat. A slot with no matching list entry keeps whatever an earlier
 * call put there.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.UserInfoForPopularity;
import com.selrelix.kongxia.util.ChatUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;

import java.util.List;

/**
 * @Description: 排行榜界面 头部布局（前三名）
 */
public class RookieRankingHeadView extends RelativeLayout {
    /**
     * Kept so that goRentalDetail can build and start its Intent from inside the click lambdas.
     */
    private Context mContext;

    /**
     * Widgets for the first place; the two groups below mirror them for second and third place.
     */
    private CircularImage avatar;
    private TextView nickName, level;
    private ImageView sex, idCard, rankingStatus;
    private TextView score, chat;
    private CircularImage avatarSecond, avatarThird;
    private TextView nickNameSecond, nickNameThird, levelSecond, levelThird;
    private ImageView sexSecond, sexThird, idCardSecond, idCardThird, rankingStatusSecond, rankingStatusThird;
    private TextView scoreSecond, scoreThird, chatSecond, chatThird;

    public RookieRankingHeadView(Context context) {
        this(context, null);
    }

    public RookieRankingHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating must come before findViews, because findViewById only searches the children that
     * inflate attached to this layout; reversing the order leaves every field null.
     */
    public RookieRankingHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(context, R.layout.rookie_ranking_head_view, this);
        findViews();
        initListener();
    }

    private void findViews() {
        avatar = findViewById(R.id.avatar);
        nickName = findViewById(R.id.nick_name);
        sex = findViewById(R.id.img_sex);
        idCard = findViewById(R.id.img_id_card);
        level = findViewById(R.id.tv_item_fast_chat_level);
        score = findViewById(R.id.total_price);
        rankingStatus = findViewById(R.id.ranking_status);
        chat = findViewById(R.id.tv_private_chat);

        avatarSecond = findViewById(R.id.second_avatar);
        nickNameSecond = findViewById(R.id.second_nick_name);
        sexSecond = findViewById(R.id.second_img_sex);
        idCardSecond = findViewById(R.id.second_img_id_card);
        levelSecond = findViewById(R.id.tv_second_item_fast_chat_level);
        scoreSecond = findViewById(R.id.second_total_price);
        rankingStatusSecond = findViewById(R.id.second_ranking_status);
        chatSecond = findViewById(R.id.tv_second_private_chat);

        avatarThird = findViewById(R.id.third_avatar);
        nickNameThird = findViewById(R.id.third_nick_name);
        sexThird = findViewById(R.id.third_img_sex);
        idCardThird = findViewById(R.id.third_img_id_card);
        levelThird = findViewById(R.id.tv_third_item_fast_chat_level);
        scoreThird = findViewById(R.id.third_total_price);
        rankingStatusThird = findViewById(R.id.third_ranking_status);
        chatThird = findViewById(R.id.tv_third_private_chat);


    }

    /**
     * A null list changes nothing, and the size checks decide which slots are filled. For example,
     * a list of two fills the first and second slots and leaves the third untouched.
     */
    public void setupView(List<UserInfoForPopularity> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            UserInfoForPopularity userInfoFor = list.get(0);
            ImageLoadUtil.getInstance().loadImageWithUrl(
                    getContext(),
                    avatar,
                    userInfoFor.getAvatar(),
                    R.mipmap.default_photo,
                    R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);
            // The lambda captures this entry, so a tap opens the user bound by the most recent
            // setupView call; each call replaces the earlier listener.
            avatar.setOnClickListener((v -> goRentalDetail(userInfoFor.getUser())));
            nickName.setText(userInfoFor.getNickname());
            // Made visible again first because an earlier call may have hidden it. Gender 1 shows
            // the male flag, 2 the female flag, and any other value hides the icon.
            sex.setVisibility(View.VISIBLE);
            if (userInfoFor.getGender() == 1) {
                sex.setImageResource(R.mipmap.ic_man_flag);
            } else if (userInfoFor.getGender() == 2) {
                sex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                sex.setVisibility(View.GONE);
            }
            // The badge appears only when the real-name status is 2. Any other status, or a
            // NullPointerException from a null real-name object, hides it.
            try {
                if (userInfoFor.getRealname().getStatus() == 2) {
                    idCard.setVisibility(View.VISIBLE);
                } else {
                    idCard.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                idCard.setVisibility(View.GONE);
            }
            ViewUtils.setLevelIcon(level, userInfoFor.getLevel());
            // A score of zero or below leaves the previous text in place. The cast to long
            // truncates toward zero, so a fractional score such as 123.9 would show as 123.
            if (userInfoFor.getTotal_score() > 0) {
                long score_second = (long) userInfoFor.getTotal_score();
                score.setText(score_second + "");
            }
            // An is_top of 1 shows the rise icon and -1 the descend icon. Any other value sets the
            // unchanged icon but hides it.
            rankingStatus.setVisibility(View.VISIBLE);
            if (userInfoFor.getIs_top() == 1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
            } else if (userInfoFor.getIs_top() == -1) {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
            } else {
                rankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
                rankingStatus.setVisibility(View.GONE);
            }
            // When paid chat is closed the tap does nothing, and the nickname is passed along with
            // the user id.
            chat.setOnClickListener(v -> {
                if (userInfoFor.isOpenPayChat()) {
                    ChatUtils.getInstance().getSayHiDialogStatus(userInfoFor.getUser(), userInfoFor.getNickname());
                }
            });
        }
        if (list.size() > 1) {
            setSecondData(list.get(1));
        }
        if (list.size() > 2) {
            setThirdData(list.get(2));
        }
    }

    /**
     * Applies the first-place rules to the second-place widgets: visibility is reset before it is
     * decided, and a non-positive score leaves the old text.
     */
    private void setSecondData(UserInfoForPopularity userInfoFor) {
        ImageLoadUtil.getInstance().loadImageWithUrl(
                getContext(),
                avatarSecond,
                userInfoFor.getAvatar(),
                R.mipmap.default_photo,
                R.mipmap.default_photo,
                ImageLoadUtil.ImageScaleType.centerCrop);
        avatarSecond.setOnClickListener((v -> goRentalDetail(userInfoFor.getUser())));
        nickNameSecond.setText(userInfoFor.getNickname());
        sexSecond.setVisibility(View.VISIBLE);
        if (userInfoFor.getGender() == 1) {
            sexSecond.setImageResource(R.mipmap.ic_man_flag);
        } else if (userInfoFor.getGender() == 2) {
            sexSecond.setImageResource(R.mipmap.ic_female_flag);
        } else {
            sexSecond.setVisibility(View.GONE);
        }
        try {
            if (userInfoFor.getRealname().getStatus() == 2) {
                idCardSecond.setVisibility(View.VISIBLE);
            } else {
                idCardSecond.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            idCardSecond.setVisibility(View.GONE);
        }
        ViewUtils.setLevelIcon(levelSecond, userInfoFor.getLevel());
        if (userInfoFor.getTotal_score() > 0) {
            long score_second = (long) userInfoFor.getTotal_score();
            scoreSecond.setText(score_second + "");
        }
        rankingStatusSecond.setVisibility(View.VISIBLE);
        if (userInfoFor.getIs_top() == 1) {
            rankingStatusSecond.setImageResource(R.mipmap.tyrant_ranking_rise);
        } else if (userInfoFor.getIs_top() == -1) {
            rankingStatusSecond.setImageResource(R.mipmap.tyrant_ranking_descend);
        } else {
            rankingStatusSecond.setImageResource(R.mipmap.tyrant_ranking_invariant);
            rankingStatusSecond.setVisibility(View.GONE);
        }
        chatSecond.setOnClickListener(v -> {
            if (userInfoFor.isOpenPayChat()) {
                ChatUtils.getInstance().getSayHiDialogStatus(userInfoFor.getUser(), userInfoFor.getNickname());
            }
        });
    }

    /**
     * Same rules as setSecondData, applied to the third-place widgets.
     */
    private void setThirdData(UserInfoForPopularity userInfoFor) {
        ImageLoadUtil.getInstance().loadImageWithUrl(
                getContext(),
                avatarThird,
                userInfoFor.getAvatar(),
                R.mipmap.default_photo,
                R.mipmap.default_photo,
                ImageLoadUtil.ImageScaleType.centerCrop);
        avatarThird.setOnClickListener((v -> goRentalDetail(userInfoFor.getUser())));
        nickNameThird.setText(userInfoFor.getNickname());
        sexThird.setVisibility(View.VISIBLE);
        if (userInfoFor.getGender() == 1) {
            sexThird.setImageResource(R.mipmap.ic_man_flag);
        } else if (userInfoFor.getGender() == 2) {
            sexThird.setImageResource(R.mipmap.ic_female_flag);
        } else {
            sexThird.setVisibility(View.GONE);
        }
        try {
            if (userInfoFor.getRealname().getStatus() == 2) {
                idCardThird.setVisibility(View.VISIBLE);
            } else {
                idCardThird.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            idCardThird.setVisibility(View.GONE);
        }
        ViewUtils.setLevelIcon(levelThird, userInfoFor.getLevel());
        if (userInfoFor.getTotal_score() > 0) {
            long score_second = (long) userInfoFor.getTotal_score();
            scoreThird.setText(score_second + "");
        }
        rankingStatusThird.setVisibility(View.VISIBLE);
        if (userInfoFor.getIs_top() == 1) {
            rankingStatusThird.setImageResource(R.mipmap.tyrant_ranking_rise);
        } else if (userInfoFor.getIs_top() == -1) {
            rankingStatusThird.setImageResource(R.mipmap.tyrant_ranking_descend);
        } else {
            rankingStatusThird.setImageResource(R.mipmap.tyrant_ranking_invariant);
            rankingStatusThird.setVisibility(View.GONE);
        }
        chatThird.setOnClickListener(v -> {
            if (userInfoFor.isOpenPayChat()) {
                ChatUtils.getInstance().getSayHiDialogStatus(userInfoFor.getUser(), userInfoFor.getNickname());
            }
        });
    }

    /**
     * Starts the details screen from the context given to the constructor and passes the id under
     * the "USER_ID" extra.
     */
    private void goRentalDetail(String user_id/*用户id*/) {
        Intent intent = new Intent(mContext, RentalDetailsActivity.class);
        intent.putExtra("USER_ID", user_id);
        mContext.startActivity(intent);
    }

    private void initListener() {
    }
}
