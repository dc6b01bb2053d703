/*
 * Binds newcomer score tasks of types 2 to 6 to rows. Each row has a name, a score line with a
 * type icon drawn to its left, and either an action label or a completion icon. For an open task,
 * the whole action layout gets a click handler that logs an analytics event and starts a screen.
 * Profile edit, account binding, the web page and the authentication screen are started for a
 * result under RequestCode.TASK_FINISH, so the hosting Activity is notified when they finish. An
 * Activity rather than a Context is kept because startActivityForResult needs one.
 */
package com.selrelix.kongxia.adapter.score;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AccountBindFragmentActivity;
import com.selrelix.kongxia.activity.PersonalAuthenticationFragmentActivity;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.ScoreTaskBean;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewHandTaskAdapter extends RecyclerView.Adapter {

    private final String TAG = getClass().getSimpleName();

    private Activity activity;
    private List<ScoreTaskBean.Task> data;

    public NewHandTaskAdapter(Activity activity, List<ScoreTaskBean.Task> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_new_hand_task, parent, false);
        return new NewHandTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewHandTaskViewHolder taskViewHolder = (NewHandTaskViewHolder) holder;
        ScoreTaskBean.Task task = data.get(position);
        taskViewHolder.taskName.setText(task.getTaskname());
        // The score is converted with String.valueOf before it fills the add_num format, and no
        // span is applied here.
        taskViewHolder.taskScore.setText(activity.getString(R.string.add_num, String.valueOf(task.getScore())));
        // Completed rows hide the label and show the completion icon, and open rows do the
        // reverse. Both views are set on every bind so a reused holder shows the right state.
        if (task.isComplete()) {
            taskViewHolder.toDo.setVisibility(View.GONE);
            taskViewHolder.completedIcon.setVisibility(View.VISIBLE);
        } else {
            taskViewHolder.toDo.setVisibility(View.VISIBLE);
            taskViewHolder.completedIcon.setVisibility(View.GONE);

            int toDo = 0;
            switch (task.getType()) {
                case 2:
                    toDo = R.string.to_upload;
                    taskViewHolder.toDoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, ClickEvent.click_newTask_uploadHeaderImg);
                            Intent intent = new Intent(activity, UserEditFragmentActivity.class);
                            // The result arrives in the hosting Activity's onActivityResult with
                            // TASK_FINISH as the request code.
                            activity.startActivityForResult(intent, RequestCode.TASK_FINISH);
                        }
                    });
                    break;
                case 3:
                    toDo = R.string.to_publish;
                    taskViewHolder.toDoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, ClickEvent.click_newTask_publish);
                            // The recording screen is opened from the callback given to
                            // checkRecordPermissions. It is started without a request code, so no
                            // TASK_FINISH result comes back for this task.
                            PermissionUtils.getInstance().checkRecordPermissions(activity, permissions -> {
                                Intent intent = new Intent(activity, RecordVideoActivity.class);
                                activity.startActivity(intent);
                            });
                        }
                    });
                    break;
                case 4:
                    toDo = R.string.to_bind;
                    taskViewHolder.toDoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, ClickEvent.click_newTask_binding);
                            Intent intent = new Intent(activity, AccountBindFragmentActivity.class);
                            activity.startActivityForResult(intent, RequestCode.TASK_FINISH);
                        }
                    });
                    break;
                case 5:
                    toDo = R.string.to_attention;
                    taskViewHolder.toDoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, ClickEvent.click_newTask_attention);
                            Intent intent = new Intent(activity, RentMeWebView.class);
                            intent.putExtra("WEB_URL", "http://www.rentapp.example/api/jifen/follow_wxpub.html");
                            intent.putExtra("WEB_TITLE", activity.getString(R.string.attention_public));
                            activity.startActivityForResult(intent, RequestCode.TASK_FINISH);
                        }
                    });
                    break;
                case 6:
                    toDo = R.string.to_real_name;
                    taskViewHolder.toDoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(activity, ClickEvent.click_newTask_realName);
                            UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(activity);
                            // Levels below 2 go to face identification. For example, level 1 calls
                            // gotoFaceIdentification, while level 2 or higher opens the
                            // authentication screen for a result.
                            int permission = userIdentifyUtils.getCurUserPermissionLevel();
                            if (permission < 2) {
                                userIdentifyUtils.gotoFaceIdentification();
                            } else {
                                Intent intent = new Intent(activity, PersonalAuthenticationFragmentActivity.class);
                                activity.startActivityForResult(intent, RequestCode.TASK_FINISH);
                            }
                        }
                    });
                    break;
            }
            taskViewHolder.toDo.setText(toDo);
        }

        // The icon is chosen from the type alone, so completed and open rows of the same type show
        // the same picture.
        int icon = 0;
        switch (task.getType()) {
            case 2:
                icon = R.mipmap.ic_photo_xsrw_wd;
                break;
            case 3:
                icon = R.mipmap.ic_video_xsrw_wdjf;
                break;
            case 4:
                icon = R.mipmap.ic_wb_xsrw_wdjf;
                break;
            case 5:
                icon = R.mipmap.ic_gzh_xsrw_wdjf;
                break;
            case 6:
                icon = R.mipmap.ic_smrz_xsrw_wdjf;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(activity, icon);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to its
        // minimum size. Without them the drawable has no area to draw in.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        taskViewHolder.taskScore.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data != null ? data.size() : 0;
    }

    public void setData(List<ScoreTaskBean.Task> data) {
        // Only replaces the reference; the caller has to notify the adapter for the rows to
        // refresh.
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only for its own position, and each
        // new position inflates a fresh row.
        return position;
    }

    class NewHandTaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.task_name)
        TextView taskName;
        @BindView(R.id.score)
        TextView taskScore;
        @BindView(R.id.toDo)
        TextView toDo;

        @BindView(R.id.toDoLayout)
        RelativeLayout toDoLayout;
        @BindView(R.id.complete_icon)
        ImageView completedIcon;

        NewHandTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Loads the bundled font through the outer Activity's assets each time a holder is
            // created, after ButterKnife has bound taskScore.
            Typeface fonts = Typeface.createFromAsset(activity.getAssets(), "fonts/FutuBd.ttf");
            taskScore.setTypeface(fonts);
        }
    }

}
