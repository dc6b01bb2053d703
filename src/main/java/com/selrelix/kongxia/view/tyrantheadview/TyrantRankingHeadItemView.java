/*
 * Shows one entry of a top-three ranking: a crown, a number badge and a ring background that
 * depend on the rank, plus the avatar. When showInfo is on it also shows nickname, level, total
 * amount, rank movement and a chat label. The constructor reads the styled attributes first.
 * findViews then either shows the info block, or hides it and resizes the crown, avatar, ring and
 * badge from those attributes. initListener wires the taps last. A setupView overload fills the
 * views for position 0 to 2, and only the TyranRankingbean overload stores the userInfo that both
 * tap handlers need.
 */
package com.selrelix.kongxia.view.tyrantheadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.TyranRankingbean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfoForPopularity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

public class TyrantRankingHeadItemView extends RelativeLayout {

    /**
     * Receives avatar and chat taps; while null, taps do nothing.
     */
    private OnAvatarClickListener avatarClickListener;

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }
    /**
     * Both callbacks get their arguments from the stored userInfo, so they only fire after the
     * TyranRankingbean overload of setupView has set it.
     */
    public interface OnAvatarClickListener {

        void onAvatarClick(String uid);
        void onChat(boolean openPay, String uid, String nickName);
    }

    private ImageView ivCrown;
    private ImageView ivNum;
    private ImageView ivSex;
    private ImageView ivCard;
    private TextView tvLevel;
    private CircularImage ciAvatar;
    private TextView tvNickName;
    private TextView tvTotalPrice;
    private TextView tvChat;
    private ImageView rankingStatus;
    /**
     * Defaults to true when the attribute is absent. It is read once in findViews, so changing it
     * after construction has no effect.
     */
    private boolean showInfo = true;
    /**
     * Chooses the home_ crown images; it must be set before setupView, the only place it is read.
     */
    private boolean isHome = false;

    private float topHeight;
    private float topWidth;
    private float avatarHeight;
    private float avatarWidth;
    private float bottomHeight;
    private float bottomWidth;
    private float ringHeight;
    /**
     * Pixel sizes are applied only when showInfo is false. An unset attribute yields 0, which
     * makes that view 0 px in that dimension.
     */
    private float ringWidht;

    private LinearLayout infoLayout;
    private RelativeLayout llAvatar;

    /**
     * Set only by the TyranRankingbean overload, including to null, which turns the tap handlers
     * into no-ops.
     */
    private UserInfo userInfo;

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public TyrantRankingHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view first, so the findViewById calls below can resolve
        // the child views.
        inflate(context, R.layout.tyrant_ranking_head_item_view, this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TyrantRankingHeadItemView);
        // 按 R.styleable.TyrantRankingHeadItemView 中的属性下标读取
        showInfo = a.getBoolean(6, true);
        topHeight = a.getDimension(8, 0);
        topWidth = a.getDimension(7, 0);
        avatarHeight = a.getDimension(0, 0);
        avatarWidth = a.getDimension(1, 0);
        bottomHeight = a.getDimension(2, 0);
        bottomWidth = a.getDimension(3, 0);
        ringHeight = a.getDimension(4, 0);
        ringWidht = a.getDimension(5, 0);
        a.recycle();
        // Must follow the attribute reads because findViews uses showInfo and the sizes;
        // initListener must follow findViews because it uses llAvatar and tvChat.
        findViews();
        initListener();
    }

    public TyrantRankingHeadItemView(Context context) {
        this(context, null);
    }

    public TyrantRankingHeadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void findViews() {
        ivCrown = findViewById(R.id.crown);
        llAvatar = findViewById(R.id.ll_avatar);
        ciAvatar = findViewById(R.id.avatar);
        ivNum = findViewById(R.id.num);
        tvNickName = findViewById(R.id.nick_name);
        ivSex = findViewById(R.id.img_sex);
        ivCard = findViewById(R.id.img_id_card);
        tvLevel = findViewById(R.id.tv_item_fast_chat_level);
        tvTotalPrice = findViewById(R.id.total_price);
        tvChat = findViewById(R.id.tv_private_chat);
        rankingStatus = findViewById(R.id.ranking_status);
        infoLayout = findViewById(R.id.ll_info);
        if (showInfo) {
            infoLayout.setVisibility(VISIBLE);
        } else {
            infoLayout.setVisibility(GONE);

            // The float dimensions are truncated by the int cast, so for example 40.7 px becomes a
            // 40 px height.
            ViewGroup.LayoutParams crownParams = ivCrown.getLayoutParams();
            crownParams.height = (int) topHeight;
            crownParams.width = (int) topWidth;
            ivCrown.setLayoutParams(crownParams);

            ViewGroup.LayoutParams avatarParams = ciAvatar.getLayoutParams();
            avatarParams.height = (int) avatarHeight;
            avatarParams.width = (int) avatarWidth;
            ciAvatar.setLayoutParams(avatarParams);

            ViewGroup.LayoutParams llParams = llAvatar.getLayoutParams();
            llParams.height = (int) ringHeight;
            llParams.width = (int) ringWidht;
            llAvatar.setLayoutParams(llParams);

            ViewGroup.LayoutParams numParams = ivNum.getLayoutParams();
            numParams.height = (int) bottomHeight;
            numParams.width = (int) bottomWidth;
            ivNum.setLayoutParams(numParams);
        }
    }

    private void initListener() {
        // Both checks run at tap time, so a listener set after construction still receives taps.
        llAvatar.setOnClickListener(v -> {
            if (avatarClickListener != null && userInfo != null) {
                avatarClickListener.onAvatarClick(userInfo.getUid());
            }
        });
        tvChat.setOnClickListener(v -> {
            if (avatarClickListener != null && userInfo != null) {
                avatarClickListener.onChat(userInfo.isOpenPayChat(), userInfo.getUid(), userInfo.getNickname());
            }
        });
    }

    /**
     * Sets only rank art, chat visibility and avatar. It leaves userInfo, the text fields and the
     * ranking icon untouched.
     */
    public void setupView(int position, UserInfoForPopularity uip) {
        if (uip == null) {
            return;
        }
        // Any position other than 0, 1 or 2 keeps whatever crown, badge and ring the view already
        // had.
        if (position == 0) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_first_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_first_crown);
            ivNum.setImageResource(R.mipmap.tyrant_first_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_first));
        } else if (position == 1) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_second_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_second_crown);
            ivNum.setImageResource(R.mipmap.tyrant_second_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_second));
        } else if (position == 2) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_third_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_third_crown);
            // The third crown is pinned to the right edge of the avatar ring with a 5 dp right
            // margin; positions 0 and 1 keep the layout's placement.
            LayoutParams params = (LayoutParams) ivCrown.getLayoutParams();
            params.addRule(ALIGN_RIGHT, R.id.ll_avatar);
            params.setMargins(0, 0, PixelUtils.dip2px(getContext(), 5),0);
            ivCrown.setLayoutParams(params);
            ivNum.setImageResource(R.mipmap.tyrant_third_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_third));
        }
        // setOnClickListener in initListener made llAvatar clickable; this turns avatar taps off
        // for this overload.
        llAvatar.setClickable(false);
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // The chat label is hidden for the logged-in user's own entry. INVISIBLE keeps its space,
        // so the layout does not shift.
        if(loginUser!=null&&uip.getUser().equals(loginUser.getUid())){
            tvChat.setVisibility(View.INVISIBLE);
        }else{
            tvChat.setVisibility(View.VISIBLE);
        }
        String avaterUrl = uip.getAvatar();
        // 头像人工审核状态为 1 且有旧头像时，显示旧头像
        if (uip.getAvatar_manual_status() == 1) {
            if(!TextUtils.isEmpty(uip.getOld_avatar())){
                avaterUrl = uip.getOld_avatar();
            }
        }
        // default_photo is passed for both fallback image arguments, and the image is
        // center-cropped into the circular view.
        ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), ciAvatar, avaterUrl, R.mipmap.default_photo,
                R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
    }

    public void setupView(int position, TyranRankingbean tyranRankingbean) {

        // Stored before the null check, so a bean without user info clears the previous user and
        // leaves the other views as they were.
        userInfo = tyranRankingbean.getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (position == 0) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_first_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_first_crown);
            ivNum.setImageResource(R.mipmap.tyrant_first_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_first));
        } else if (position == 1) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_second_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_second_crown);
            ivNum.setImageResource(R.mipmap.tyrant_second_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_second));
        } else if (position == 2) {
            if (isHome) ivCrown.setImageResource(R.mipmap.home_tyrant_third_crown);
            else ivCrown.setImageResource(R.mipmap.tyrant_third_crown);
            LayoutParams params = (LayoutParams) ivCrown.getLayoutParams();
            params.addRule(ALIGN_RIGHT, R.id.ll_avatar);
            params.setMargins(0, 0, PixelUtils.dip2px(getContext(), 5),0);
            ivCrown.setLayoutParams(params);
            ivNum.setImageResource(R.mipmap.tyrant_third_num);
            llAvatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_third));
        }

        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // Same own-entry check as the other overload, here keyed on userInfo's uid.
        if(loginUser!=null&&userInfo.getUid().equals(loginUser.getUid())){
            tvChat.setVisibility(View.INVISIBLE);
        }else{
            tvChat.setVisibility(View.VISIBLE);
        }
        String avaterUrl = userInfo.getAvatar();
        // 头像人工审核状态为 1 且有旧头像时，显示旧头像
        if (userInfo.getAvatar_manual_status() == 1) {
            if(!TextUtils.isEmpty(userInfo.getOld_avatar())){
                avaterUrl = userInfo.getOld_avatar();
            }
        }
        ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), ciAvatar, avaterUrl, R.mipmap.default_photo,
                R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

        tvNickName.setText(userInfo.getNickname());

        // Gender 1 selects the male flag and 2 the female flag; any other value hides the icon.
        if (userInfo.getGender() == 1) {
            ivSex.setImageResource(R.mipmap.ic_man_flag);
        } else	if (userInfo.getGender() == 2) {
            ivSex.setImageResource(R.mipmap.ic_female_flag);
        } else {
            ivSex.setVisibility(GONE);
        }

        // A null getRealname() throws here, and the catch treats that case as unverified by hiding
        // the card icon.
        try {
            if (userInfo.getRealname().getStatus() == 2) {
                ivCard.setVisibility(View.VISIBLE);
            } else {
                ivCard.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            ivCard.setVisibility(View.GONE);
        }

        // ViewUtils.setLevelIcon draws the level on tvLevel from the user's level value.
        ViewUtils.setLevelIcon(tvLevel, userInfo.getLevel());
        ivSex.setVisibility(View.GONE);
        ivCard.setVisibility(View.GONE);
        // When aggregate is null, tvTotalPrice keeps its previous text.
        if(tyranRankingbean.getAggregate() != null) {
            tvTotalPrice.setText(tyranRankingbean.getAggregate().getTotalPrice());
        }
        rankingStatus.setVisibility(View.VISIBLE);
        // is_up 1 shows the rise icon and -1 the descend icon; any other value sets the unchanged
        // icon and then hides the view.
        if(tyranRankingbean.getIs_up() == 1){
            rankingStatus.setImageResource(R.mipmap.tyrant_ranking_rise);
        }else if(tyranRankingbean.getIs_up() == -1){
            rankingStatus.setImageResource(R.mipmap.tyrant_ranking_descend);
        }else{
            rankingStatus.setImageResource(R.mipmap.tyrant_ranking_invariant);
            rankingStatus.setVisibility(GONE);
        }

        // Any rank_show other than -1 switches the entry to the diving state. Avatar and chat taps
        // are disabled, and the chat label shows the diving string with no background.
        if(tyranRankingbean.getRank_show() != -1){
            llAvatar.setClickable(false);
            tvChat.setClickable(false);
            tvChat.setText(getResources().getString(R.string.tyrant_ranking_diving));
            tvChat.setBackground(null);
        }else{
            // Only -1 restores clickable views and the private chat label with its stroke
            // background.
            llAvatar.setClickable(true);
            tvChat.setClickable(true);
            tvChat.setText(getResources().getString(R.string.private_chat));
            tvChat.setBackground(getResources().getDrawable(R.drawable.bg_stroke_444444_color_transparent));
        }
    }
}
