/*
 * Shows the top three ranking entries, one TyrantRankingHeadItemView each. setupView passes list
 * items 0, 1 and 2 with their index as position and hides any item view the list does not reach.
 * Taps from every item go through one shared listener, which forwards them to avatarClickListener.
 */
package com.selrelix.kongxia.view.tyrantheadview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.TyranRankingbean;

import java.util.List;

public class TyrantRankingHeadView extends LinearLayout {

    /**
     * Resolved from the inflated layout by id and shown or hidden per list size.
     */
    private TyrantRankingHeadItemView firstItemView;
    private TyrantRankingHeadItemView secondItemView;
    private TyrantRankingHeadItemView thirdItemView;

    private OnAvatarClickListener avatarClickListener;

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }
    public interface OnAvatarClickListener {

        void onAvatarClick(String uid);
        void onChat(boolean openPay, String uid, String nickName);
    }


    public TyrantRankingHeadView(Context context) {
        this(context, null);
    }

    public TyrantRankingHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyrantRankingHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tyrant_ranking_head_view, this);

        findViews();
        initListener();
    }

    private void findViews() {
        firstItemView = findViewById(R.id.first_item);
        secondItemView = findViewById(R.id.second_item);
        thirdItemView = findViewById(R.id.third_item);
    }

    /**
     * onItemAvatarListener is already set here because Java runs instance field initializers
     * before the constructor body.
     */
    private void initListener() {
        firstItemView.setAvatarClickListener(onItemAvatarListener);
        secondItemView.setAvatarClickListener(onItemAvatarListener);
        thirdItemView.setAvatarClickListener(onItemAvatarListener);
    }

    /**
     * A null list changes nothing. For example, a list of two shows the first two items and hides
     * the third, and an empty list hides all three.
     */
    public void setupView(List<TyranRankingbean> list) {
        if (list != null) {
            if (list.size() > 0) {
                firstItemView.setupView(0, list.get(0));
                firstItemView.setVisibility(VISIBLE);
            } else {
                firstItemView.setVisibility(GONE);
            }

            if (list.size() > 1) {
                secondItemView.setupView(1, list.get(1));
                secondItemView.setVisibility(VISIBLE);
            } else {
                secondItemView.setVisibility(GONE);
            }

            if (list.size() > 2) {
                thirdItemView.setupView(2, list.get(2));
                thirdItemView.setVisibility(VISIBLE);
            } else {
                thirdItemView.setVisibility(GONE);
            }
        }

    }


    /**
     * Reads avatarClickListener on every event, so the outer listener can be set or replaced at
     * any time, and null drops the event.
     */
    private TyrantRankingHeadItemView.OnAvatarClickListener onItemAvatarListener = new TyrantRankingHeadItemView.OnAvatarClickListener() {
        @Override
        public void onAvatarClick(String uid) {
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(uid);
            }
        }

        @Override
        public void onChat(boolean openPay, String uid, String nickName) {
            if (avatarClickListener != null) {
                avatarClickListener.onChat(openPay, uid, nickName);
            }
        }
    };
}
