/*
 * Binds daily score tasks to rows, each showing a name, a score with a custom span, an icon and an
 * action label. An open task of type 7 to 11 gets a type-specific label and a click handler that
 * logs an analytics event. The handler then either opens an in-app web page or sets indexes on the
 * main tab host and on the discover or home page before bringing the tab host forward. A completed
 * task gets a disabled completed label. The icon is chosen from the same type codes whether or not
 * the task is done.
 */
package com.selrelix.kongxia.adapter.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabDiscover2Activity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.model.bean.ScoreTaskBean;
import com.selrelix.kongxia.text.CustomYSpan;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommonTaskAdapter extends RecyclerView.Adapter {

    private final String TAG = getClass().getSimpleName();

    private Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<ScoreTaskBean.Task> data;

    public CommonTaskAdapter(Context context, List<ScoreTaskBean.Task> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_task, parent, false);
        return new CommonTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only CommonTaskViewHolder instances.
        CommonTaskViewHolder taskViewHolder = (CommonTaskViewHolder) holder;
        ScoreTaskBean.Task task = data.get(position);
        taskViewHolder.taskName.setText(task.getTaskname());
        // Custom span on everything after the leading sign character
        SpannableString spannableString = new SpannableString(context.getString(R.string.add_num, task.getScore()));
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span start join the span but not text
        // appended at the end. For a three-character result such as +10, the span covers indices 1
        // to 3, which is the 10.
        spannableString.setSpan(new CustomYSpan(13,0.9f),1,spannableString.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        taskViewHolder.taskScore.setText(spannableString);
        // Stays 0 for any type outside 7 to 11, and 0 is not a valid string resource for setText.
        // An open task with another code therefore gets an empty label and no click action.
        int toDo = 0;
        if (task.isComplete()) {
            // Disabling the label and making it unclickable stops any listener attached by an
            // earlier bind from firing on a completed row.
            taskViewHolder.toDo.setEnabled(false);
            taskViewHolder.toDo.setClickable(false);
            taskViewHolder.toDo.setText(R.string.completed);
        } else {
            // Both flags are reset here because a holder first bound as completed would otherwise
            // keep its label disabled.
            taskViewHolder.toDo.setEnabled(true);
            taskViewHolder.toDo.setClickable(true);

            switch (task.getType()) {
                //分享图片
                case 7:
                    toDo = R.string.to_share;
                    taskViewHolder.toDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, ClickEvent.click_dayTask_share);
                            Intent intent = new Intent(context, RentMeWebView.class);
                            // The page address and title go to the web view activity under the
                            // WEB_URL and WEB_TITLE extra keys.
                            intent.putExtra("WEB_URL", "http://static.rentapp.example/jifen/share_photo.html");
                            intent.putExtra("WEB_TITLE", context.getString(R.string.share_pic_task));
                            context.startActivity(intent);
                        }
                    });
                    break;
                //评论视频
                case 8:
                    toDo = R.string.to_comment;
                    taskViewHolder.toDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, ClickEvent.click_dayTask_comments);
                            // Sets index 1 on the tab host, then index 1 on the discover page only
                            // if that instance exists. FLAG_ACTIVITY_CLEAR_TOP then brings an
                            // existing tab host forward and finishes the activities above it.
                            TabHostMainActivity.getInstance().setSelectIndexNew(1);
                            if (TabDiscover2Activity.tabDiscover2Activity != null) {
                                TabDiscover2Activity.tabDiscover2Activity.setIndex(1);
                            }
                            Intent intent = new Intent(context, TabHostMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                    break;
                //点赞视频
                case 9:
                    toDo = R.string.to_like;
                    taskViewHolder.toDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, ClickEvent.click_dayTask_giveLike);
                            // The navigation is the same as for the comment task; only the
                            // analytics event differs.
                            TabHostMainActivity.getInstance().setSelectIndexNew(1);
                            if (TabDiscover2Activity.tabDiscover2Activity != null) {
                                TabDiscover2Activity.tabDiscover2Activity.setIndex(1);
                            }
                            Intent intent = new Intent(context, TabHostMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                    break;
                //查看微信号
                case 10:
                    toDo = R.string.to_look;
                    taskViewHolder.toDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, ClickEvent.click_dayTask_lookWeiXin);
                            // Uses index 0 on the tab host and index 1 on the home page instance,
                            // which is checked for null in the same way as the discover page.
                            TabHostMainActivity.getInstance().setSelectIndexNew(0);
                            if (TabHomePageActivity.tabHomePageActivity != null) {
                                TabHomePageActivity.tabHomePageActivity.setIndex(1);
                            }
                            Intent intent = new Intent(context, TabHostMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                    break;
                //邀约
                case 11:
                    toDo = R.string.to_rent;
                    taskViewHolder.toDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(context, ClickEvent.click_dayTask_invitation);
                            // The navigation is the same as for the view task; only the analytics
                            // event differs.
                            TabHostMainActivity.getInstance().setSelectIndexNew(0);
                            if (TabHomePageActivity.tabHomePageActivity != null) {
                                TabHomePageActivity.tabHomePageActivity.setIndex(1);
                            }
                            Intent intent = new Intent(context, TabHostMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
            if (toDo != 0) {
                taskViewHolder.toDo.setText(toDo);
            } else {
                taskViewHolder.toDo.setText("");
                taskViewHolder.toDo.setOnClickListener(null);
            }
        }
        // This runs for both open and completed tasks. For a type outside 7 to 11 no image is set,
        // so the icon keeps whatever the layout gives it.
        switch (task.getType()) {
            //分享图片
            case 7:
                taskViewHolder.taskIcon.setImageResource(R.mipmap.ic_kz_rcrw_wdjf);
                break;
            //评论视频
            case 8:
                taskViewHolder.taskIcon.setImageResource(R.mipmap.ic_plsp_rcrw_wdjf);
                break;
            //点赞视频
            case 9:
                taskViewHolder.taskIcon.setImageResource(R.mipmap.ic_dzsp_rcrw_wdjf);
                break;
            //查看微信号
            case 10:
                taskViewHolder.taskIcon.setImageResource(R.mipmap.ic_ckwx_rcrw_wdjf);
                break;
            //邀约
            case 11:
                taskViewHolder.taskIcon.setImageResource(R.mipmap.ic_yaoyue_rcrw_wdjf);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Only swaps the reference; the caller must call a notify method afterwards for the rows to
     * redraw.
     */
    public void setData(List<ScoreTaskBean.Task> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then reuses a
        // holder only for the same position, and creates a new holder, with a fresh font load, for
        // each new position.
        return position;
    }

    class CommonTaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.task_icon)
        ImageView taskIcon;
        @BindView(R.id.task_name)
        TextView taskName;
        @BindView(R.id.score)
        TextView taskScore;
        @BindView(R.id.toDo)
        TextView toDo;

        CommonTaskViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields here, so taskScore is set before the typeface
            // line below uses it.
            ButterKnife.bind(this, itemView);
            // The font is loaded from assets for every holder created, through the adapter's
            // context. That is why this holder is an inner, non-static class.
            Typeface fonts = Typeface.createFromAsset(context.getAssets(), "fonts/FutuBd.ttf");
            taskScore.setTypeface(fonts);
        }
    }
}
