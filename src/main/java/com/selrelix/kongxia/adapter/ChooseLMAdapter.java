/*
 * Binds a list of task grabbers, showing each row's avatar, nickname, a verification or tag label,
 * level, gender, ID-card flag and distance. getView hands each row to setData, which fills the
 * content and starts the countdown, and then to setListener, which places the shield overlay and
 * wires the clicks. For online tasks, each row counts down the grabber's remaining sponsor time
 * and allows a call tap only while that time is above zero. For offline tasks, each row has a
 * select toggle with a spinning ring, and the IDs of selected grabbers are collected for
 * getSelectedIDs. Timers and animators live on the view holders, and cancelAllTimers stops them.
 */
package com.selrelix.kongxia.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.bean.GraberData;
import com.selrelix.kongxia.model.bean.GraberInfo;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircleProgressBar;
import com.selrelix.kongxia.view.shapeimageview.CustomShapeImageView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * 选择连麦抢单者的适配器
 */
public class ChooseLMAdapter extends BaseAdapter {

    private Context mContext;
    private List<GraberData> list;
    private OnLianMaiClickListener lianMaiClickListener;
    private OnTaskTookUpListener onTaskTookUpListener;
    private LayoutInflater inflater;
    /**
     * Running timers, keyed by the hash code of each row's timer layout, so a recycled row
     * overwrites its own entry. A finished timer removes its own entry, and cancelAllTimers walks
     * what remains.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private Animation animation;
    /**
     * Set by addItem so that the next bind of row 0 plays the entry animation once. It is cleared
     * when that animation starts, and also by updateAdapter and by shielding.
     */
    private boolean isAdd = false;
    private OnTaskTookUpListener onAvatarClickListener;
    /**
     * IDs of the selected grabbers. updateSelectedList rebuilds this list from scratch each time;
     * it is never edited one entry at a time.
     */
    private List<String> currentSelectedList = new ArrayList<>();
    /**
     * Index of the row that shows the shield button, or -1 when no row does.
     */
    private int shieldPosition = -1;
    private boolean isOnlineTask;
    /**
     * The elapsedRealtime of each grabber's most recent tick, keyed by object identity. A rebound
     * row uses it to subtract the time that passed since that tick from the stored remaining time.
     */
    private IdentityHashMap<GraberInfo, Long> tickTimes = new IdentityHashMap<>();
    /**
     * Every holder ever created, kept so that cancelAllTimers can also stop rows that are no
     * longer on screen.
     */
    private List<ViewHolder> holders = new ArrayList<>();

    public ChooseLMAdapter(Context mContext, List<GraberData> list, boolean isOnlineTask) {
        this.isOnlineTask = isOnlineTask;
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        countDownMap = new SparseArray<>();
        animation = AnimationUtils.loadAnimation(mContext, R.anim.item_in_anim);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only for a null or empty list; any other index goes straight to List.get.
        return list != null && list.size() > 0 ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lm_choose_list, null);
            holder = new ViewHolder(convertView);
            holders.add(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only row 0 animates after addItem, and only if no animation is attached yet. If one is
        // still attached, it is cleared and isAdd stays set, so a later bind can start the
        // animation.
        if (isAdd && position == 0) {
            if (convertView.getAnimation() == null) {
                convertView.startAnimation(animation);
                isAdd = false;
            } else {
                convertView.clearAnimation();
            }
        } else {
            convertView.clearAnimation();
        }
        // setListener runs after setData and sets the select button from data.isSelected(), which
        // overrides the button state that setData drew from the view.
        setData(holder, position);
        setListener(holder, position);
        return convertView;
    }

    /**
     * If the row has no grabber or the grabber has no user, nothing is bound, so a recycled view
     * keeps whatever it showed last.
     */
    private void setData(final ViewHolder holder, final int position) {
        final GraberData data = list.get(position);
        final GraberInfo info = data.getPd_graber();
        if (info != null) {
            UserInfo user = info.getUser();
            if (user != null) {
                if (StringUtils.isNotNullOrEmpty(info.getUser().getAvatar())) {
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, user.getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ImageLoadUtil.getInstance().loadImageWithUrl(mContext, holder.img_photo, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                }
                holder.tv_nickname.setText(user.getNickname());
                WeiBoBean weibo = user.getWeibo();
                // Label precedence: a verified reason first, then interest tags, then work tags.
                // With none of these, the label row is hidden.
                if (weibo != null && weibo.isVerified() && StringUtils.isNotNullOrEmpty(weibo.getVerified_reason())) {
                    holder.ll_v_labels.setVisibility(View.VISIBLE);
                    holder.img_v.setVisibility(View.VISIBLE);
                    holder.tv_labels.setText(weibo.getVerified_reason());
                } else {
                    holder.img_v.setVisibility(View.GONE);
                    StringBuilder builder = new StringBuilder();
                    ArrayList<InterestCateBean> interestsTags = user.getInterestsTags();
                    if (interestsTags != null && interestsTags.size() > 0) {
                        holder.ll_v_labels.setVisibility(View.VISIBLE);
                        // Joins the tags with "、" only between items: tags A, B and C give
                        // "A、B、C".
                        for (int i = 0; i < interestsTags.size(); i++) {
                            if (i < interestsTags.size() - 1) {
                                builder.append(interestsTags.get(i).getContent());
                                builder.append("、");
                            } else {
                                builder.append(interestsTags.get(i).getContent());
                            }
                        }
                        holder.tv_labels.setText(builder.toString());
                    } else {
                        ArrayList<InterestCateBean> workTags = user.getWorkTags();
                        if (workTags != null && workTags.size() > 0) {
                            holder.ll_v_labels.setVisibility(View.VISIBLE);
                            for (int i = 0; i < workTags.size(); i++) {
                                if (i < workTags.size() - 1) {
                                    builder.append(workTags.get(i).getContent());
                                    builder.append("、");
                                } else {
                                    builder.append(workTags.get(i).getContent());
                                }
                            }
                            holder.tv_labels.setText(builder.toString());
                        } else {
                            holder.ll_v_labels.setVisibility(View.GONE);
                        }
                    }
                }
                int level = user.getLevel();
                ViewUtils.setLevelIcon(holder.tv_level, level);
                ViewUtils.setGender(holder.img_sex, user);
                ViewUtils.setIDCardFlag(holder.img_id_card, user);

                if (StringUtils.isNotNullOrEmpty(data.getDistance())) {
                    holder.tv_distance.setText(data.getDistance());
                } else {
                    holder.tv_distance.setText("");
                }
                if (isOnlineTask) {
                    holder.ll_online_layout.setVisibility(View.VISIBLE);
                    holder.mOfflineLayout.setVisibility(View.GONE);

                    // Resumes from the last tick. For example, a stored 30000 ms with the last
                    // tick 4000 ms ago gives 26000 ms. The floor of 1 ms means time that ran out
                    // while off screen still starts a timer that ends at once through onFinish.
                    long remain_time_sponsor = info.getRemain_time_sponsor();
                    Long lastTick = tickTimes.get(info);
                    if (lastTick != null && remain_time_sponsor > 0) {
                        remain_time_sponsor = Math.max(remain_time_sponsor - (SystemClock.elapsedRealtime() - lastTick), 1);
                    }
                    // The recycled holder may still be counting down for a different grabber, so
                    // its old timer is stopped before a new one is made.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    if (remain_time_sponsor > 0) {
                        holder.img_lian_mai.setImageResource(R.mipmap.ic_shipin_round);
                        // Ticks once per second. Each tick writes the remaining time back into the
                        // model and records when it happened, so a rebind continues from that
                        // point.
                        holder.countDownTimer = new CountDownTimer(remain_time_sponsor, 1 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                info.setRemain_time_sponsor(millisUntilFinished);
                                tickTimes.put(info, SystemClock.elapsedRealtime());
                                holder.tv_timer_min.setText(DateUtils.getTimeMM(millisUntilFinished));
                                holder.tv_timer_sec.setText(DateUtils.getTimeSS(millisUntilFinished));

                            }

                            @Override
                            public void onFinish() {
                                info.setRemain_time_sponsor(0);
                                tickTimes.remove(info);
                                holder.tv_timer_min.setText("- -");
                                holder.tv_timer_sec.setText("- -");
                                holder.ll_online_layout.setOnClickListener(null);
                                holder.img_lian_mai.setImageResource(R.mipmap.ic_shipin_end);
                                countDownMap.remove(holder.ll_timer.hashCode());
                                if (lianMaiClickListener != null) {
                                    lianMaiClickListener.TimeFinish(list);
                                }
                            }
                        };
                        holder.countDownTimer.start();
                        countDownMap.put(holder.ll_timer.hashCode(), holder.countDownTimer);

                    } else {
                        // Time already used up: the row shows dashes and the ended icon without
                        // starting a timer.
                        holder.img_lian_mai.setImageResource(R.mipmap.ic_shipin_end);
                        holder.tv_timer_min.setText("- -");
                        holder.tv_timer_sec.setText("- -");
                        holder.ll_online_layout.setOnClickListener(null);
                    }
                } else {
                    holder.ll_online_layout.setVisibility(View.GONE);
                    holder.mOfflineLayout.setVisibility(View.VISIBLE);
                    // Draws the button from the view's own selected flag; setListener then redraws
                    // it from the model.
                    if (holder.mBtnSelect.isSelected()) {
                        holder.mBtnSelect.setText("");
                        holder.mBtnSelect.setBackgroundResource(R.mipmap.bt_selected);
                        holder.roundProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mBtnSelect.setBackgroundResource(R.color.transparent);
                        holder.mBtnSelect.setText("选");
                        holder.roundProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setListener(final ViewHolder holder, final int position) {
        final GraberData data = list.get(position);
        final GraberInfo pd_graber = data.getPd_graber();
        if (pd_graber != null) {
            if (pd_graber.getUser() != null) {
                // The first-time tip appears only on row 1, until the user taps it. The tap stores
                // the preference, so the tip never appears again. For row 1 the tip takes
                // precedence over shieldPosition.
                if (position == 1 && !PreferencesSaver.getBooleanAttr("lian_mai_shield_this_user")) {
                    holder.shieldLayout.setVisibility(View.VISIBLE);
                    holder.shieldTipLayout.setVisibility(View.VISIBLE);
                    holder.shieldTa.setVisibility(View.GONE);
                    holder.shieldTipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.shieldLayout.setVisibility(View.GONE);
                            holder.shieldTipLayout.setVisibility(View.GONE);
                            PreferencesSaver.setBooleanAttr("lian_mai_shield_this_user",true);
                        }
                    });
                } else if (position == shieldPosition) {
                    // The row at shieldPosition shows the shield button instead of the tip.
                    holder.shieldLayout.setVisibility(View.VISIBLE);
                    holder.shieldTa.setVisibility(View.VISIBLE);
                    holder.shieldTipLayout.setVisibility(View.GONE);
                } else {
                    holder.shieldLayout.setVisibility(View.GONE);
                }
                // Tapping the overlay hides it on this row and resets shieldPosition without a
                // rebind.
                holder.shieldLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.shieldLayout.setVisibility(View.GONE);
                        shieldPosition = -1;
                    }
                });
                // With more than one grabber, shielding deletes at once. For the last grabber, a
                // dialog first warns that the task will be cancelled, and delItem runs only from
                // its confirm action. Either way, the shield state and the entry animation flag
                // are reset first.
                holder.shieldTa.setOnClickListener(v -> {
                        isAdd = false;
                        shieldPosition = -1;
                        if (list != null && list.size() > 1) {
                            if (lianMaiClickListener != null) {
                                lianMaiClickListener.delItem(position, pd_graber);
                            }
                        } else {
                            DialogUtils.LMDialog2(mContext, 0, R.mipmap.ic_cancel_task,
                                    "取消任务？", "这是您本次任务的最后一个抢单者，确定要屏蔽TA吗？屏蔽后，将自动取消本次任务", true, "取消", true, "屏蔽", null,
                                    view -> {
                                        if (lianMaiClickListener != null) {
                                            lianMaiClickListener.delItem(position, pd_graber);
                                        }
                                    });
                        }
                });
                // Avatar taps are reported through onAvatarClickListener with this adapter and the
                // row's data.
                holder.img_photo.setOnClickListener(v -> onAvatarClickListener.onTakeUpTask(this, data));
                if (isOnlineTask) {
                    // This listener replaces the null listener set by setData. The remaining-time
                    // check is what keeps expired rows from starting a call.
                    holder.ll_online_layout.setOnClickListener(v -> {
                        if (lianMaiClickListener != null && pd_graber.getRemain_time_sponsor() > 0) {
                            lianMaiClickListener.onLianMaiClick(pd_graber);
                        }
                    });
                } else {
                    // Selected rows stop the spinner and show the selected image. Unselected rows
                    // get a new endless 0 to 360 animator lasting 2 s, which replaces any animator
                    // left on the recycled holder.
                    if (data.isSelected()) {
                        if (holder.animator != null) {
                            holder.animator.cancel();
                        }
                        holder.mBtnSelect.setText("");
                        holder.mBtnSelect.setBackgroundResource(R.mipmap.bt_selected);
                        holder.roundProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mBtnSelect.setBackgroundResource(R.color.transparent);
                        holder.mBtnSelect.setText("选");
                        holder.roundProgressBar.setVisibility(View.VISIBLE);
                        if (holder.animator != null) {
                            holder.animator.cancel();
                        }
                        holder.animator = ValueAnimator.ofInt(0, 360);
                        holder.animator.getInterpolator();
                        holder.animator.setDuration(2000);
                        holder.animator.setRepeatCount(ValueAnimator.INFINITE);
                        holder.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        holder.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int progress = (int) animation.getAnimatedValue();
                                Log.d("wuzhiyun", progress + "animator");
                                // Below 180, the start angle stays at -90 and the progress grows
                                // with the value. From 180 on, the start angle moves at twice the
                                // rate while the progress shrinks. For example, 270 gives a start
                                // of 450 and a progress of 90, and 360 gives 630 and 0, so both
                                // halves meet at the same point.
                                if (progress < 180) {
                                    holder.roundProgressBar.setStartAngle(-90);
                                    holder.roundProgressBar.setProgress(progress);
                                } else {
                                    holder.roundProgressBar.setStartAngle(progress * 2 - 90);
                                    holder.roundProgressBar.setProgress(360 - progress);
                                }
                            }
                        });
                        holder.animator.start();
                    }
                    // Flips the model flag and redraws the button in place without a rebind; when
                    // unselected, the holder's existing animator is restarted. The ID list is
                    // rebuilt before the listener runs, so the listener can read getSelectedIDs.
                    holder.mBtnSelect.setOnClickListener((v -> {
                        data.setSelected(!data.isSelected());
                        if (data.isSelected()) {
                            if (holder.animator != null) {
                                holder.animator.cancel();
                            }
                            holder.mBtnSelect.setText("");
                            holder.mBtnSelect.setBackgroundResource(R.mipmap.bt_selected);
                            holder.roundProgressBar.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mBtnSelect.setBackgroundResource(R.color.transparent);
                            holder.mBtnSelect.setText("选");
                            holder.roundProgressBar.setVisibility(View.VISIBLE);
                            if (holder.animator != null) {
                                holder.animator.start();
                            }
                        }
                        updateSelectedList();
                        if (onTaskTookUpListener != null) {
                            onTaskTookUpListener.onTakeUpTask(this, data);
                        }
                    }));
                    holder.img_photo.setOnClickListener(v -> onAvatarClickListener.onTakeUpTask(this, data));
                }
            }
        }
    }

    /**
     * Walks the whole list in order, so the IDs follow row order, not click order.
     */
    public void updateSelectedList() {
        currentSelectedList.clear();
        for (GraberData data : list) {
            if (data.isSelected()) {
                currentSelectedList.add(data.getPd_graber().getId());
            }
        }
    }

    public String[] getSelectedIDs() {
        // Returns a new array, which is empty when nothing is selected or updateSelectedList has
        // not yet run.
        String[] selectedIds = new String[currentSelectedList.size()];
        for (int i = 0; i < currentSelectedList.size(); i++) {
            selectedIds[i] = currentSelectedList.get(i);
        }
        return selectedIds;
    }

    public void setOnLianMaiClickListener(OnLianMaiClickListener lianMaiClickListener) {
        this.lianMaiClickListener = lianMaiClickListener;
    }

    public void updateAdapter(List<GraberData> list) {
        // Replaces the data without the entry animation.
        this.list = list;
        isAdd = false;
        notifyDataSetChanged();
    }

    public void addItem(List<GraberData> list) {
        // Replaces the data and arms the entry animation, which plays on row 0 only.
        isAdd = true;
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnTaskTookUpListener(OnTaskTookUpListener onTaskTookUpListener) {
        this.onTaskTookUpListener = onTaskTookUpListener;
    }

    public void setOnAvatarClickListener(OnTaskTookUpListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    /**
     * Cancels every timer still in the map; timers that have finished have already removed
     * themselves. Also stops every row's spinner.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        int size = countDownMap.size();
        CountDownTimer timer;
        for (int i = 0; i < size; i++) {
            timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
        // holders covers every view ever inflated, including ones not on screen.
        for (ViewHolder h : holders) {
            if (h.animator != null) {
                h.animator.cancel();
            }
        }
    }


    /**
     * Caches a row's views together with its own countdown timer and spinner animator. These
     * belong to the recycled view, not to the data item.
     */
    class ViewHolder {

        ValueAnimator animator;
        CustomShapeImageView img_photo;
        TextView tv_nickname;
        TextView tv_level;
        ImageView img_v;
        TextView tv_labels;
        TextView tv_distance;
        ImageView img_sex;
        ImageView img_id_card;
        TextView tv_lian_mai;
        LinearLayout ll_v_labels;
        LinearLayout ll_online_layout;
        ImageView img_lian_mai;
        LinearLayout ll_timer;
        TextView tv_timer_min;
        TextView tv_timer_sec;
        CountDownTimer countDownTimer;
        private RelativeLayout mOfflineLayout;
        private CircleProgressBar roundProgressBar; //底层进度条
        private TextView mBtnSelect;
        TextView shieldTa;
        FrameLayout shieldLayout;
        LinearLayout shieldTipLayout;

        ViewHolder(View view) {
            img_photo = (CustomShapeImageView) view.findViewById(R.id.img_photo);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_level = view.findViewById(R.id.tv_level);
            img_v = view.findViewById(R.id.img_v);
            tv_labels = view.findViewById(R.id.tv_labels);
            tv_distance = view.findViewById(R.id.tv_distance);
            img_sex = view.findViewById(R.id.img_sex);
            img_id_card = view.findViewById(R.id.img_id_card);
            tv_lian_mai = view.findViewById(R.id.tv_lian_mai);
            ll_v_labels = view.findViewById(R.id.ll_v_labels);
            ll_online_layout = view.findViewById(R.id.ll_right_online);
            img_lian_mai = view.findViewById(R.id.img_lian_mai);
            ll_timer = view.findViewById(R.id.ll_timer);
            tv_timer_min = view.findViewById(R.id.tv_timer_min);
            tv_timer_sec = view.findViewById(R.id.tv_timer_sec);
            mOfflineLayout = (RelativeLayout) view.findViewById(R.id.ll_right_offline);
            roundProgressBar = view.findViewById(R.id.cpb_offline_status);
            mBtnSelect = (TextView) view.findViewById(R.id.tv_offline_button);
            shieldTa = view.findViewById(R.id.shield_ta);
            shieldLayout = view.findViewById(R.id.shield_layout);
            shieldTipLayout = view.findViewById(R.id.shield_tip_layout);
        }
    }

    public int getShieldPosition() {
        return shieldPosition;
    }

    /**
     * Rebinds every row so that only the new position shows the shield button; -1 hides it
     * everywhere.
     */
    public void setShieldPosition(int shieldPosition) {
        this.shieldPosition = shieldPosition;
        notifyDataSetChanged();
    }


    /**
     * Callbacks to the owning screen: delItem when a grabber is shielded, TimeFinish when a row's
     * timer ends, and onLianMaiClick when a row is tapped while time remains.
     */
    public interface OnLianMaiClickListener {
        void delItem(int position, GraberInfo graberInfo);

        void TimeFinish(List<GraberData> list);

        void onLianMaiClick(GraberInfo graberInfo);
    }

    /**
     * Used both for select toggles and for avatar taps, and always receives this adapter and the
     * row's data.
     */
    public interface OnTaskTookUpListener {
        void onTakeUpTask(ChooseLMAdapter adapter, GraberData data);
    }

}
