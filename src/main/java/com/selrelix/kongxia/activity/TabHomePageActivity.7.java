package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.widget.TimePopWindow;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TabHomePageActivity extends BaseCompatActivity implements OnHomePageCateListener, View.OnClickListener {
    LinearLayout fastRent;// 快速下单
    VpSwipeRefreshLayout swipeRefreshLayout;
    private DialogPlus dialogPlusSetTask; // 设置任务单Dialog
    private PublishTaskBean publishTaskBean; // 发布任务的数据
    private List<SkillsBean> skills; // 技能列表

    /**
     * 展示选择技能的Dialog
     */
    private void showChooseTaskDialog() {
        // Not cancelable, so only the back button or a choice closes this dialog.
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_skill))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View view = dialogPlus.getHolderView();

        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        TextView video_chat = view.findViewById(R.id.video_chat);
        video_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // Video chat uses a fixed skill id with type 2. Skills picked from the list below
                // use their own id with type 3.
                publishTaskBean.setSkillId("59644d1d2f17ad7a5f145544");
                publishTaskBean.setType(2);
                showSetVideoChatTaskDialog();
            }
        });

        ListView skillList = view.findViewById(R.id.skill_list_view);
        skillList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null skills list shows an empty list. getView and the item click still assume
                // non-null entries.
                return skills == null ? 0 : skills.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = LayoutInflater.from(TabHomePageActivity.this).inflate(R.layout.skill_item, null);
                }

                TextView skill = convertView.findViewById(R.id.skill);
                skill.setText(skills.get(position).getName());

                ImageView skillIcon = convertView.findViewById(R.id.skill_icon);
                ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, skillIcon, skills.get(position).getSelected_img(), 0);

                return convertView;
            }
        });
        skillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogPlus.dismiss();
                publishTaskBean.setSkillId(skills.get(position).getId());
                publishTaskBean.setType(3);
                showSetRentTaskDialog();
            }
        });

        // Showing is deferred 400 ms on fastRent's message queue, so fastRent must be non-null
        // when this runs.
        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogPlus.show();
            }
        }, 400);
    }

    /**
     * 设置任务单Dialog弹窗
     */
    private void showSetRentTaskDialog() {
        // The field is about to be replaced. Dismissing first stops the earlier instance from
        // staying on screen with nothing left referencing it.
        if (dialogPlusSetTask != null) {
            dialogPlusSetTask.dismiss();
        }

        dialogPlusSetTask = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_set_rent_task))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View view = dialogPlusSetTask.getHolderView();
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
            }
        });

        LinearLayout task_layout = view.findViewById(R.id.task_layout);
        TextView task = view.findViewById(R.id.task);
        // Unlike the adapter's getCount, this loop assumes skills is non-null. If no id matches
        // skillId, the task label keeps its layout text.
        for (int i = 0; i < skills.size(); i++) {
            if (skills.get(i).getId().equals(publishTaskBean.getSkillId())) {
                task.setText(skills.get(i).getName());
                break;
            }
        }
        task_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlusSetTask.dismiss();
                showChooseTaskDialog();
            }
        });

        final TextView gril = view.findViewById(R.id.tv_sex_girl);
        final TextView boy = view.findViewById(R.id.tv_sex_boy);
        final TextView all = view.findViewById(R.id.tv_sex_all);
        // Gender codes are 1 boy, 2 girl, 3 all, with 3 as the default. Any other stored value
        // selects "all" in the UI but is still copied into the bean as is.
        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 3);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            boy.setSelected(true);
        } else if (sex == 2) {
            gril.setSelected(true);
        } else {
            all.setSelected(true);
        }
        gril.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(true);
                boy.setSelected(false);
                all.setSelected(false);
                publishTaskBean.setGender(2);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 2);
            }
        });
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(false);
                boy.setSelected(true);
                all.setSelected(false);
                publishTaskBean.setGender(1);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 1);
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gril.setSelected(false);
                boy.setSelected(false);
                all.setSelected(true);
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
            }
        });

        final LinearLayout taskPositionLayout = view.findViewById(R.id.task_position_layout);
        final TextView taskPosition = view.findViewById(R.id.task_position);
        final TextView positionTitle = view.findViewById(R.id.position_title);
        // An empty address shows a gray title and arrow. A set address shows the dark title, the
        // address and a black arrow. The time and price rows follow the same pattern.
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            positionTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            taskPosition.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            taskPosition.setCompoundDrawables(null, null, drawable, null);
        } else {
            positionTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            taskPosition.setText(publishTaskBean.getAddress());
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            taskPosition.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                Intent intent;
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                int status = googleApiAvailability.isGooglePlayServicesAvailable(TabHomePageActivity.this);
                // The international map is used only when the international flag is set and Play
                // services report SUCCESS. Every other case falls back to
                // LocationFragment3Activity.
                if (RMApplication.isInternational && status == ConnectionResult.SUCCESS) {
                    intent = new Intent(TabHomePageActivity.this, InternationalMap3Activity.class);
                } else {
                    intent = new Intent(TabHomePageActivity.this, LocationFragment3Activity.class);
                    // A coordinate of exactly 0 on either axis is treated as no previous point, so
                    // no POI is passed.
                    if (publishTaskBean.getAddressLat() != 0 && publishTaskBean.getAddressLng() != 0) {
                        intent.putExtra("IS_POI", true);
                        LocBean locBean = new LocBean();
                        locBean.setLat(publishTaskBean.getAddressLat());
                        locBean.setLng(publishTaskBean.getAddressLng());
                        intent.putExtra("LOC_BEAN", locBean);
                    }
                }
                // The picked location comes back through onActivityResult under request code 2103.
                startActivityForResult(intent, 2103);
            }
        };
        taskPositionLayout.setOnClickListener(OnClickListener);
        taskPosition.setOnClickListener(OnClickListener);
        positionTitle.setOnClickListener(OnClickListener);

        final LinearLayout time_layout = view.findViewById(R.id.time_layout);
        final TextView time = view.findViewById(R.id.time);
        final TextView timeTitle = view.findViewById(R.id.time_title);
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            timeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            time.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            time.setCompoundDrawables(null, null, drawable, null);
        } else {
            timeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String datedAt = publishTaskBean.getDatedAt();
            try {
                // datedAt must start with a 10-character "yyyy-MM-dd" date.
                // showChooseTimePopWindow builds it as date + " HH:mm", so substring(10) keeps "
                // HH:mm" with its leading space, for example "今天 09:30".
                Date datedAtDate = df.parse(publishTaskBean.getDatedAt().substring(0, 10));
                Date curDate = df.parse(df.format(new Date()));
                // Both dates are parsed from "yyyy-MM-dd" only, so both sit at local midnight and
                // the difference is a whole number of days. For example, 172800000 ms / 86400000 =
                // 2, which shows as 后天. Any other difference leaves the full date text.
                long betweenDay = (datedAtDate.getTime() - curDate.getTime()) / 24 / 60 / 60 / 1000;
                if (betweenDay == 0) {
                    datedAt = datedAt.substring(10);
                    datedAt = "今天" + datedAt;
                } else if (betweenDay == 1) {
                    datedAt = datedAt.substring(10);
                    datedAt = "明天" + datedAt;
                } else if (betweenDay == 2) {
                    datedAt = datedAt.substring(10);
                    datedAt = "后天" + datedAt;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When parsing fails, the raw datedAt is still shown, with the hours suffix appended.
            datedAt += "，" + publishTaskBean.getHours() + "小时";
            SpannableString ss = new SpannableString(datedAt);
            // The text always ends with hours + "小时" (2 chars). Subtracting both gives where the
            // hours value starts, so the red span covers, for example, "3小时" and not the date
            // part.
            int length = datedAt.length() - publishTaskBean.getHours().length() - 2;
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FC2F52)), length, datedAt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            time.setText(ss);
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            time.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                showChooseTimePopWindow();
            }
        };
        time_layout.setOnClickListener(mOnClickListener);
        time.setOnClickListener(mOnClickListener);
        timeTitle.setOnClickListener(mOnClickListener);

        final LinearLayout money_layout = view.findViewById(R.id.money_layout);
        final TextView money = view.findViewById(R.id.money);
        final TextView moneyTitle = view.findViewById(R.id.money_title);
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            moneyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            money.setText("");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            money.setCompoundDrawables(null, null, drawable, null);
        } else {
            moneyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            money.setText(publishTaskBean.getPrice() + getString(R.string.yuan_person));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            money.setCompoundDrawables(null, null, drawable, null);
        }
        View.OnClickListener mOnClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPlusSetTask != null) {
                    dialogPlusSetTask.dismiss();
                }
                showChooseMoneyWindow();
            }
        };
        money_layout.setOnClickListener(mOnClickListener1);
        money.setOnClickListener(mOnClickListener1);
        moneyTitle.setOnClickListener(mOnClickListener1);

        final CheckBox rbAnonymous = view.findViewById(R.id.rb_anonymous);
        // The bean is synced from the restored checkbox state so it is correct even if the user
        // never toggles it.
        rbAnonymous.setChecked(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(rbAnonymous.isChecked());
        rbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                publishTaskBean.setIsAnonymous(isChecked);
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", isChecked);
            }
        });

        TextView issue = view.findViewById(R.id.tv_issue);
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ScaleAnimation anim = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new BounceInterpolator());
                anim.setDuration(200);
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                // Fields are checked in the order address, time, price. Only the first empty one
                // pulses (scale to 1.1 and back, 200 ms each way), and nothing is published.
                if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
                    taskPositionLayout.startAnimation(anim);
                    return;
                }
                if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
                    time_layout.startAnimation(anim);
                    return;
                }
                if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
                    money_layout.startAnimation(anim);
                    return;
                }

                // The confirmation dialog appears on every publish until its "no_next_time" box is
                // ticked. That preference is written as soon as the box changes, even if the user
                // then goes back.
                boolean fastRentPublishTips = PreferencesSaver.getBooleanAttr("fast_rent_publish_tips");
                if (!fastRentPublishTips) {
                    // The form is closed before the confirmation shows, so the left button
                    // rebuilds it with showSetRentTaskDialog.
                    if (dialogPlusSetTask != null) {
                        dialogPlusSetTask.dismiss();
                    }
                    final DialogPlus dialogPlus = DialogPlus.newDialog(TabHomePageActivity.this)
                            .setContentHolder(new ViewHolder(R.layout.dlg_base_layout))
                            .setGravity(Gravity.CENTER)
                            .setContentWidth(-2)
                            .setContentHeight(-2)
                            .setContentBackgroundResource(R.color.transparent)
                            .setCancelable(true)
                            .create();
                    View holderView = dialogPlus.getHolderView();
                    View btnLeft = holderView.findViewById(R.id.btn_base_dlg_left);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                            showSetRentTaskDialog();
                        }
                    });
                    View btnRight = holderView.findViewById(R.id.btn_base_dlg_right);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPlus.dismiss();
                            showProgressDialog("正在下单...");
                            publishTask();
                        }
                    });
                    CheckBox checkBox = holderView.findViewById(R.id.no_next_time);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PreferencesSaver.setBooleanAttr("fast_rent_publish_tips", isChecked);
                        }
                    });
                    fastRent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogPlus.show();
                        }
                    }, 400);
                } else {
                    showProgressDialog("正在下单...");
                    publishTask();
                }
            }
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_scale);
        View itemIssueBg = view.findViewById(R.id.issue_bg);
        itemIssueBg.startAnimation(animation);

        fastRent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, so after 400 ms it shows whichever
                // set-task dialog is current, not necessarily the one built in this call.
                dialogPlusSetTask.show();
            }
        }, 400);
    }

    /**
     * 选择时间PopWindow
     */
    private void showChooseTimePopWindow() {
        final TimePopWindow timePopWindow = new TimePopWindow(this, swipeRefreshLayout, 1);
        timePopWindow.setCommitClickListener(new TimePopWindow.OnCommitClickListener() {
            @Override
            public void onCommitClickListener(String[] times, int[] hours, boolean isImmediately) {
                if (isImmediately) {
                    // datedAtType is "0" for the immediate option and "1" for a chosen time.
                    publishTaskBean.setDatedAtType("0");
                } else {
                    publishTaskBean.setDatedAtType("1");
                    // For a non-immediate time, times[1] can arrive as "尽快见面 HH:MM前". It is
                    // stripped to "HH:MM" and split so hour and minute land in times[1] and
                    // times[2], the same slots the immediate case uses. times needs at least four
                    // entries.
                    times[1] = times[1].replace("尽快见面 ", "");
                    times[1] = times[1].replace("前", "");
                    String[] spilt = times[1].split(":");
                    if (spilt.length == 2) {
                        times[1] = spilt[0];
                        times[2] = spilt[1];
                    }
                }
                String hour = times[1].replace("时", "");
                String minute = times[2].replace("分", "");
                String res = times[0] + " ";
                // Pads hour and minute to two digits, for example "9" becomes "09", so datedAt
                // always has a fixed "yyyy-MM-dd HH:mm" layout that the substring(0, 10) and
                // substring(10) calls rely on.
                if (hour.length() < 2) {
                    res += "0" + hour;
                } else {
                    res += hour;
                }
                res += ":";
                if (minute.length() < 2) {
                    res += "0" + minute;
                } else {
                    res += minute;
                }
                publishTaskBean.setDatedAt(res);
                publishTaskBean.setHours(times[3]);
                if (!TextUtils.isEmpty(publishTaskBean.getPrice())) {
                    // Minimum accepted price is 100 for the first hour plus 50 for each extra
                    // hour. For example, hours "3" gives 100 + 2 * 50 = 200. If the stored price
                    // already meets that, the form reopens; otherwise the price picker opens. Both
                    // strings must parse as integers.
                    if (Integer.valueOf(publishTaskBean.getPrice()) >= 100 + (Integer.valueOf(publishTaskBean.getHours()) - 1) * 50) {
                        showSetRentTaskDialog();
                        return;
                    }
                }
                showChooseMoneyWindow();
            }
        });
        // Cancelling the picker returns to the set-task form, which was dismissed before the
        // picker opened.
        timePopWindow.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePopWindow.dismiss();
                showSetRentTaskDialog();
            }
        });
        timePopWindow.show();
    }

}
