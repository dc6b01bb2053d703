/*
 * Shows a list of Pd_Receive grab tasks in a RecyclerView, picking the online or offline row
 * layout from the task's type. Binding fills the sender header, then either marks the row as taken
 * or starts a looping ring animation and a per-row countdown. On each tick the remaining time is
 * written back into the PDReceiveInfo and stamped with elapsed realtime, so a recycled row resumes
 * from the right value. Taps on the grab circle go to the OnGrabListener. cancelAllTimers stops
 * the timers registered in countDownMap and the spinners of created holders.
 */
package com.selrelix.kongxia.adapter.fastrent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.PDInfo;
import com.selrelix.kongxia.model.bean.PDReceiveInfo;
import com.selrelix.kongxia.model.bean.Pd_Receive;
import com.selrelix.kongxia.model.bean.PushConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.NavigationUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircleProgressBar;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.picker.ForbidTimePopupWindow;

import io.rong.common.RLog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class GrabLMListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. onCreateViewHolder compares them with the value getItemViewType returns,
     * which is the task's PDInfo type.
     */
    private final int ITEM_TYPE_SET_PUSH_TIME = 1;
    private final int ITEM_TYPE_ONLINE_TASK = 2;
    private final int ITEM_TYPE_OFFLINE_TASK = 3;
    private final int ITEM_TYPE_EMPTY_TASK = 4;
    private final int ITEM_TYPE_APPLY = 5;

    /**
     * Taken from the parent in onCreateViewHolder and used for animations, colors, map dialogs and
     * activity starts. It is null until the first row is created.
     */
    private Context context;
    private List<Pd_Receive> list;
    private MyToggleButton.OnToggleChanged onToggleChanged;
    private ForbidTimePopupWindow.OnTimeSelectListener timeSelectListener;
    private ForbidTimePopupWindow setTimePopupWindow;
    private int tipPosition;
    /**
     * Set by addItem and consumed by the next bind of position 0, which plays the entry animation
     * once and clears it. A grab tap also clears it.
     */
    private boolean isAdd = false;
    private PushConfigBean pushConfigBean;
    private OnGrabListener onGrabListener = null;

    private int pushTimeType = 0; //0-设置推单时段类型，1-通知无单
    /**
     * Timers keyed by the row's llTimer hashCode. Rebinding the same holder puts its new timer
     * under the same key, replacing the one cancelled during that bind.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Elapsed-realtime stamp of the last tick per task. The keys compare by identity, so after
     * updateAdapter supplies new objects no stamp is found and the remaining time is read fresh
     * from the object.
     */
    private IdentityHashMap<PDReceiveInfo, Long> tickTimes = new IdentityHashMap<>();
    /**
     * Every holder onCreateViewHolder returned, kept so cancelAllTimers can reach their animators.
     */
    private List<GrabTaskViewHolder> holders = new ArrayList<>();

    public GrabLMListAdapter(PushConfigBean pushConfigBean, List<Pd_Receive> grabList) {
        this.pushConfigBean = pushConfigBean;
        this.list = grabList;
        countDownMap = new SparseArray<>();
    }

    public void updateAdapter(List<Pd_Receive> grabList) {
        // Stores the given list reference and rebinds every row. Stamps in tickTimes still apply
        // to task objects that appear in the new list unchanged.
        this.list = grabList;
        notifyDataSetChanged();
    }

    /**
     * 切换到无单类型
     */
    public void onNoPDData() {
        pushTimeType = 1;
        notifyDataSetChanged();
    }

    /**
     * 有单类型增加单个item
     * @param grabList 数据List
     */
    public void addItem(List<Pd_Receive> grabList) {
        // The next bind of position 0 animates, so the new item is expected at index 0.
        isAdd = true;
        this.list = grabList;
        pushTimeType = 0;
        notifyDataSetChanged();
    }

    /**
     * 设置是否播放添加item动画
     */
    public void setAddStatus(boolean add) {
        isAdd = add;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        GrabTaskViewHolder holder = null;
        View view = null;

        if (viewType == ITEM_TYPE_OFFLINE_TASK) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_accept_task, parent, false);
            holder = new OfflineTaskViewHolder(view);
        } else if (viewType == ITEM_TYPE_ONLINE_TASK) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lm_grab_online_task, parent, false);
            holder = new OnlineTaskViewHolder(view);
        }
        // Recorded before returning so its spinner can be cancelled later.
        holders.add(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnlineTaskViewHolder) {
            setOnlineTaskViewHolder((OnlineTaskViewHolder) holder, position);
        }

        if (holder instanceof OfflineTaskViewHolder) {
            setOfflineTaskViewHolder((OfflineTaskViewHolder) holder, position);
        }

        // Animates only when all three hold: an add is pending, this is position 0, and no
        // animation is already attached. Otherwise the view's animation is cleared, so a recycled
        // view never carries the previous row's entry animation. Example: addItem then
        // notifyDataSetChanged means position 0 animates and resets isAdd, and every other row
        // clears.
        if (!isAdd || position != 0 || holder.itemView.getAnimation() != null) {
            holder.itemView.clearAnimation();
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.item_in_anim);
            holder.itemView.startAnimation(animation);
            isAdd = false;
        }
    }

    private Animation animation;

    private void setOnlineTaskViewHolder(OnlineTaskViewHolder holder, int position) {
        // A null anywhere in the receive, pd or sender chain stops filling the header and price
        // for this row. Binding then continues with the grab layout and timer.
        try {
            PDReceiveInfo pd_receive_info = list.get(position).getPd_receive();
            setPDUserInfo(holder, pd_receive_info.getPd());
            // This is OnlineTaskViewHolder's own tvPrice field.
            holder.tvPrice.setText(pd_receive_info.getPrice_text());
        } catch (NullPointerException e) {
        }
        setGrabLayoutAndTimer(holder, position);

    }

    private void setOfflineTaskViewHolder(OfflineTaskViewHolder holder, int position) {
        Pd_Receive pd_receive = list.get(position);
        PDReceiveInfo pd_receive_info = pd_receive.getPd_receive();
        PDInfo pdInfo = pd_receive_info.getPd();

        setPDUserInfo(holder, pdInfo);
        setGrabLayoutAndTimer(holder, position);

        holder.tvDate.setText(pdInfo.getDated_at_text());
        holder.tvLocation.setText(pdInfo.getAddress());
        // Both the location and distance texts open the map choice dialog for the task's
        // coordinates.
        holder.tvLocation.setOnClickListener(v -> {
            toLocation(pdInfo);
        });
        // This is the tvPrice inherited from GrabTaskViewHolder.
        holder.tvPrice.setText(pd_receive_info.getPrice_text());
        holder.tvDistance.setText(pd_receive.getDistance());
        holder.tvDistance.setOnClickListener(v -> {
            toLocation(pdInfo);
        });
        holder.tvTask.setText(pdInfo.getSkill().getName());

    }

    private void toLocation(PDInfo pd_info) {
        // Any exception from the map dialog is logged and printed, not propagated.
        try {
            NavigationUtils navigationUtils = new NavigationUtils();
            navigationUtils.showMapChoiceDialog(context, pd_info.getAddress_lat(), pd_info.getAddress_lng(),
                    pd_info.getAddress());
        } catch (Exception e) {
            RLog.i("LocationMessageItemProvider", "Not default AMap Location");
            e.printStackTrace();
        }
    }

    private void setPDUserInfo(GrabTaskViewHolder holder, PDInfo pdInfo) {
        UserInfo from = pdInfo.getFrom();
        ViewUtils.setAvatar(holder.avatar, from);
        holder.avatar.setOnClickListener(v -> {
            // Anonymous tasks (is_anonymous 2) do not open the sender's details. Otherwise the
            // sender uid is read at click time and passed as USER_ID.
            if (pdInfo.getIs_anonymous() == 2) return;
            Intent intent = new Intent(context, RentalDetailsActivity.class);
            intent.putExtra("USER_ID", pdInfo.getFrom().getUid());
            context.startActivity(intent);
        });
        ViewUtils.setWeiboVerification(holder.ivVerification, from);
        holder.nickname.setText(from.getNickname());
        ViewUtils.setLevelIcon(holder.tvLevel, from.getLevel());
        ViewUtils.setGender(holder.ivGender, from);
        ViewUtils.setIDCardFlag(holder.idCard, from);

    }

    /**
     * Either shows the taken state, or shows the grab ring with a looping spinner and a countdown.
     * Any timer or animator left on a recycled holder is cancelled before being replaced.
     */
    private void setGrabLayoutAndTimer(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GrabTaskViewHolder)) {
            return;
        }

        final GrabTaskViewHolder grabTaskViewHolder = (GrabTaskViewHolder) holder;
        PDReceiveInfo pdReceive = list.get(position).getPd_receive();

        // Status 2 or zero remaining time is terminal: the holder's timer and spinner stop, and
        // only the fixed status text is shown.
        if (pdReceive.getStatus() == 2 || pdReceive.getRemain_time_receiver() == 0) {

            if (grabTaskViewHolder.countDownTimer != null) {
                grabTaskViewHolder.countDownTimer.cancel();
            }
            if (grabTaskViewHolder.animator != null) {
                grabTaskViewHolder.animator.cancel();
            }

            grabTaskViewHolder.rlGrabLayout.setVisibility(View.GONE);
            grabTaskViewHolder.llTimer.setVisibility(View.GONE);
            grabTaskViewHolder.tvTip.setVisibility(View.GONE);
            grabTaskViewHolder.tvTaskStatus.setVisibility(View.VISIBLE);
            grabTaskViewHolder.tvTaskStatus.setText("已被抢");
            return;
        }

        grabTaskViewHolder.rlGrabLayout.setVisibility(View.VISIBLE);
        grabTaskViewHolder.llTimer.setVisibility(View.VISIBLE);
        grabTaskViewHolder.tvTaskStatus.setVisibility(View.GONE);

        // Status 0 gets the grab label on a single-color ring. Status 1 gets the waiting label on
        // a two-color gradient ring.
        if (pdReceive.getStatus() == 0) {
            grabTaskViewHolder.tvGrabBtn.setText("抢");
            grabTaskViewHolder.cpbGrabProgress.setProgressStartAndEndColor(
                    ContextCompat.getColor(context, R.color.color_FC2F52),
                    ContextCompat.getColor(context, R.color.color_FC2F52));
        } else if (pdReceive.getStatus() == 1) {
            // The tip is shown once across the app: the preference flag is cleared right away, and
            // the tip hides itself after 4000 ms.
            if (SpHelper.isGrabNeedNotice()) {
                grabTaskViewHolder.tvTip.setVisibility(View.VISIBLE);
                SpHelper.setGrabNeedNotice(false);
                grabTaskViewHolder.tvTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        grabTaskViewHolder.tvTip.setVisibility(View.GONE);
                    }
                }, 4000);
            } else {
                grabTaskViewHolder.tvTip.setVisibility(View.GONE);
            }
            grabTaskViewHolder.tvGrabBtn.setText("待");
            grabTaskViewHolder.cpbGrabProgress.setProgressStartAndEndColor(
                    ContextCompat.getColor(context, R.color.color_fad961),
                    ContextCompat.getColor(context, R.color.color_f76b1c));
        }

        // Cancelled before replacement so a recycled holder never runs two spinners.
        if (grabTaskViewHolder.animator != null) {
            grabTaskViewHolder.animator.cancel();
        }

        // Counts 0 to 360 every 2000 ms and repeats forever.
        grabTaskViewHolder.animator = ValueAnimator.ofInt(0, 360);
        grabTaskViewHolder.animator.getInterpolator();
        grabTaskViewHolder.animator.setDuration(2000);
        grabTaskViewHolder.animator.setRepeatCount(ValueAnimator.INFINITE);
        grabTaskViewHolder.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        grabTaskViewHolder.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer ctSec = (Integer) animation.getAnimatedValue();
                // Below 180 the arc grows from a fixed start of -90. From 180 up, the start moves
                // by 2*v-90 while the progress shrinks to 360-v. Example: v=90 gives start -90 and
                // progress 90. v=270 gives start 450 and progress 90. v=360 gives start 630 and
                // progress 0.
                if (ctSec < 180) {
                    grabTaskViewHolder.cpbGrabProgress.setStartAngle(-90);
                    grabTaskViewHolder.cpbGrabProgress.setProgress(ctSec);
                } else {
                    grabTaskViewHolder.cpbGrabProgress.setStartAngle(ctSec * 2 - 90);
                    grabTaskViewHolder.cpbGrabProgress.setProgress(360 - ctSec);
                }
            }
        });

        grabTaskViewHolder.animator.start();

        // Subtracts the milliseconds since the last tick, with a floor of 1. Example: 60000
        // stored, rebind 5000 ms later, gives 55000. Rebind 70000 ms later gives 1, so the timer
        // finishes at once. Negative values skip the adjustment and fall to the expired branch.
        long remain = pdReceive.getRemain_time_receiver();
        Long lastTick = tickTimes.get(pdReceive);
        if (lastTick != null && remain > 0) {
            remain = Math.max(remain - (SystemClock.elapsedRealtime() - lastTick), 1);
        }
        final long remain_time = remain;
        if (grabTaskViewHolder.countDownTimer != null) {
            grabTaskViewHolder.countDownTimer.cancel();
        }

        if (remain_time > 0) {
            grabTaskViewHolder.llTimer.setVisibility(View.VISIBLE);
            grabTaskViewHolder.cpbGrabProgress.setVisibility(View.VISIBLE);
            // Ticks every 1000 ms. Each tick writes the remaining time into the model and stamps
            // it, so a later bind can resume from there.
            grabTaskViewHolder.countDownTimer = new CountDownTimer(remain_time, 1000) {
                @Override
                public void onTick(long l) {
                    grabTaskViewHolder.tvMin.setText(DateUtils.getTimeMM(l));
                    grabTaskViewHolder.tvSec.setText(DateUtils.getTimeSS(l));
                    pdReceive.setRemain_time_receiver(l);
                    tickTimes.put(pdReceive, SystemClock.elapsedRealtime());
                }

                @Override
                public void onFinish() {
                    grabTaskViewHolder.rlGrabLayout.setVisibility(View.GONE);
                    grabTaskViewHolder.llTimer.setVisibility(View.GONE);
                    grabTaskViewHolder.tvTaskStatus.setVisibility(View.VISIBLE);
                    pdReceive.setRemain_time_receiver(0);
                    tickTimes.remove(pdReceive);
                }
            }.start();

            countDownMap.put(grabTaskViewHolder.llTimer.hashCode(), grabTaskViewHolder.countDownTimer);
        } else {
            // Reached when the remaining time is negative.
            grabTaskViewHolder.rlGrabLayout.setVisibility(View.GONE);
            grabTaskViewHolder.llTimer.setVisibility(View.GONE);
            grabTaskViewHolder.tvTip.setVisibility(View.GONE);
            grabTaskViewHolder.tvTaskStatus.setVisibility(View.VISIBLE);
        }

        // Captures this bind's task and position, and cancels any pending entry animation before
        // reporting the tap.
        grabTaskViewHolder.rlGrabLayout.setOnClickListener(view -> {
            isAdd = false;
            if (onGrabListener != null) {
                onGrabListener.onItemClick(view, pdReceive, position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list map to type 0.
        if (position < 0 || position >= list.size()) {
            return 0;
        }

        // Throws if the receive record or its pd is null.
        return list.get(position).getPd_receive().getPd().getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    public void setPushToggleChangedListener(MyToggleButton.OnToggleChanged onToggleChanged) {
        // A null listener is ignored, so the previous one stays.
        if (onToggleChanged != null)
            this.onToggleChanged = onToggleChanged;
    }

    public void setOnPushTimeChooseListener(ForbidTimePopupWindow.OnTimeSelectListener onSelectListener) {
        if (onSelectListener != null)
            this.timeSelectListener = onSelectListener;
    }

    /**
     * Unlike the other setters, null is accepted here and stops grab taps from being reported.
     */
    public void setOnGrabListener(OnGrabListener onGrabListener) {
        this.onGrabListener = onGrabListener;
    }

    public interface OnGrabListener {
        void onItemClick(View view, PDReceiveInfo pdReceiveInfo, int position);
    }

    /**
     * Cancels every registered timer and every row's spinner. Entries stay in the map, so repeated
     * calls only cancel again.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }

        int count = countDownMap.size();
        for (int i = 0; i < count; i++) {
            CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        for (GrabTaskViewHolder h : holders) {
            if (h != null && h.animator != null) {
                h.animator.cancel();
            }
        }
    }

    public void updatePushConfig(PushConfigBean pushConfigBean) {
        this.pushConfigBean = pushConfigBean;
    }

    /**
     * Holds the header, timer and grab-ring views shared by both row kinds. Each holder owns its
     * own timer and spinner, so rebinding replaces them in place.
     */
    class GrabTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circular_image_avatar)
        CircularImage avatar;
        @BindView(R.id.img_v)
        ImageView ivVerification;
        @BindView(R.id.tv_nickname)
        TextView nickname;
        @BindView(R.id.img_sex)
        ImageView ivGender;
        @BindView(R.id.img_id_card)
        ImageView idCard;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.ll_timer)
        LinearLayout llTimer;
        @BindView(R.id.tv_timer_min)
        TextView tvMin;
        @BindView(R.id.tv_timer_sec)
        TextView tvSec;
        @BindView(R.id.tv_chosen_tip)
        TextView tvTip;
        @BindView(R.id.tv_grab_status)
        TextView tvTaskStatus;

        @BindView(R.id.rl_grab)
        RelativeLayout rlGrabLayout;
        @BindView(R.id.pro_bar)
        CircleProgressBar cpbGrabProgress;
        @BindView(R.id.tv_grab_button)
        TextView tvGrabBtn;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        CountDownTimer countDownTimer;
        ValueAnimator animator;

        GrabTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class OfflineTaskViewHolder extends GrabTaskViewHolder {

        @BindView(R.id.tv_pro_name)
        TextView tvTask;

        @BindView(R.id.tv_item_location)
        TextView tvLocation;

        @BindView(R.id.tv_distance)
        TextView tvDistance;

        @BindView(R.id.tv_item_date)
        TextView tvDate;

        OfflineTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declares its own tvPrice, which hides the inherited field of the same name.
     */
    class OnlineTaskViewHolder extends GrabTaskViewHolder {

        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_online_task)
        TextView tvOnlineTask;

        OnlineTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
