/*
 * Shows a category page as one header row followed by one row per SkillUser, so adapter position p
 * maps to listData index p - 1. The header shows the name and summary passed to the constructor.
 * Each user row combines the user's profile (avatar, badges, a one-line intro) with one skill
 * (cover, category, hourly price, tags, and distance or city). getItemViewType marks position 0 as
 * type 1, and onCreateViewHolder inflates the layout for that type. onBindViewHolder casts the
 * holder using the same position test.
 */
package com.selrelix.kongxia.adapter.theme;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.model.bean.SkillUserBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeSkillDetailActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;

import java.util.List;

/**
 * 分类主页面
 * */

public class ThemeClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must equal the value getItemViewType returns for position 0. User rows use RecyclerView's
     * default type, 0.
     */
    private final int VIEW_TYPE_HEADER = 1;
    /**
     * May be null, which still leaves the header row.
     */
    private List<SkillUserBean.SkillUser> listData;
    private Context context;
    private String name, summary;

    public ThemeClassifyAdapter(Context context, List<SkillUserBean.SkillUser> listData, String name, String summary) {
        this.context = context;
        this.listData = listData;
        this.name = name;
        this.summary = summary;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the header type gets the header layout; every other view type becomes a user row.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.theme_classify_header, parent, false);
            return new ThemeHeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.theme_classify_user_item, parent, false);
            return new ThemeUserViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This tests the position rather than the holder type. It agrees with getItemViewType
        // because both treat only position 0 as the header.
        if (position == 0) {
            ThemeHeadViewHolder viewHolder = ((ThemeHeadViewHolder) holder);
            viewHolder.name.setText(name);
            viewHolder.summary.setText(summary);
        } else {
            ThemeUserViewHolder viewHolder = ((ThemeUserViewHolder) holder);
            // The index is offset by one for the header. Position 1 reads listData.get(0), and the
            // last position, listData.size(), reads the last element.
            final UserInfo userInfo = listData.get(position - 1).getUser();
            final SkillUserBean.SkillUser skillUser = listData.get(position - 1);
            viewHolder.nick.setText(userInfo.getNickname());
            ViewUtils.setLevelIcon(viewHolder.level, userInfo.getLevel());
            ViewUtils.setGender(viewHolder.sex, userInfo);
            ViewUtils.setIDCardFlag(viewHolder.idCard, userInfo);
            String avatarPath = userInfo.getAvatar();
            // When avatar_manual_status is 1 and an old avatar URL exists, the old avatar is shown
            // instead of the current one. If the old URL is empty, the current avatar stays.
            if (userInfo.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(userInfo.getOld_avatar())) {
                avatarPath = userInfo.getOld_avatar();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(context, viewHolder.avatar, avatarPath, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

            // The badge is hidden at the start of every bind so that a recycled row from a
            // verified user does not keep it. Only the verified branch below shows it again.
            viewHolder.img_v.setVisibility(View.GONE);
            WeiBoBean weibo = userInfo.getWeibo();
            // The intro line falls back in this order: the weibo verification reason if the
            // account is verified, else the bio, else up to three personal tags joined with 、,
            // else an empty string.
            String text = "";
            if (weibo != null && userInfo.getWeibo().isVerified()) {
                text = userInfo.getWeibo().getVerified_reason();
                viewHolder.img_v.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(userInfo.getBio())) {
                text = userInfo.getBio();
            } else {
                if (userInfo.getPersonalTags() != null && userInfo.getPersonalTags().size() > 0) {
                    text = "";
                    for (int i = 0; i < userInfo.getPersonalTags().size(); i++) {
                        if (i >= 3) {
                            break;
                        }
                        // Worked example: tags A, B, C, D give A、B、C. A null tag is skipped. If
                        // the first tag is null, text stays empty at i = 0 and the next non-null
                        // tag is appended with its separator, so null, B gives 、B.
                        if (userInfo.getPersonalTags().get(i) != null && i == 0) {
                            text = userInfo.getPersonalTags().get(i).getContent();
                        } else if (userInfo.getPersonalTags().get(i) != null) {
                            text += "、" + userInfo.getPersonalTags().get(i).getContent();
                        }
                    }
                }
            }
            viewHolder.text.setText(text);

            final SkillsBean skillsBean = listData.get(position - 1).getSkill();
            // The description shows only when a detail exists with a nonzero status. Otherwise it
            // is set to empty, so a recycled row does not keep the previous skill's text.
            if (skillsBean.getDetail() != null && skillsBean.getDetail().status != 0) {
                viewHolder.theme_desc.setText(skillsBean.getDetail().content);
            } else {
                viewHolder.theme_desc.setText("");
            }
            // The cover is the first photo with a nonzero status, in list order. For example,
            // statuses 0, 1, 1 pick the second photo. If no photo qualifies, or the chosen url is
            // empty, the skill's default photo URL is used.
            String imgUrl = "";
            if (skillsBean.getPhoto() != null && skillsBean.getPhoto().size() > 0) {
                for (int i = 0; i < skillsBean.getPhoto().size(); i++) {
                    if (skillsBean.getPhoto().get(i).status != 0) {
                        imgUrl = skillsBean.getPhoto().get(i).url;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = skillsBean.getDefaultPhotoUrl();
            }
            ImageLoadUtil.getInstance().loadImageWithUrl(context, viewHolder.cover, imgUrl, 0, ImageLoadUtil.ImageScaleType.centerCrop);
            viewHolder.classify.setText(skillsBean.getName());
            // The price is turned into text with String.valueOf and passed as the format argument
            // of the yuan_per_hour string resource.
            viewHolder.price.setText(context.getString(R.string.yuan_per_hour, String.valueOf(skillsBean.getPrice())));

            // A fresh BaseAdapter is set on each bind and closes over this row's skillsBean. The
            // grid is hidden when the skill has no tags.
            if (skillsBean.getTags() != null && skillsBean.getTags().size() > 0) {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                viewHolder.gridView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // The count is read from skillsBean each time the grid asks for it, so it
                        // follows the tag list held by this row's skill.
                        return (skillsBean.getTags() != null ? skillsBean.getTags().size() : 0);
                    }

                    @Override
                    public Object getItem(int position) {
                        // getView does not use getItem or getItemId. It reads the tags straight
                        // from skillsBean.
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            // The view is inflated without a parent, so root layout attributes in
                            // item_one_text_height27 are not applied. A recycled convertView is
                            // reused, and only its text is reset.
                            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_text_height27, null);
                        }
                        TextView textView = (TextView) convertView.findViewById(R.id.text);
                        textView.setText(skillsBean.getTags().get(position).getName());
                        return convertView;
                    }
                });
            }else {
                viewHolder.gridView.setVisibility(View.GONE);
            }
            //技能详情
            viewHolder.rlSkillInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfo and skillsBean are put into the intent directly, so both bean types
                    // must be Parcelable or Serializable for an Intent.putExtra overload to accept
                    // them.
                    Intent intent = new Intent(context, ThemeSkillDetailActivity.class);
                    intent.putExtra("id", skillsBean.getId());
                    intent.putExtra("USER_BEAN", userInfo);
                    intent.putExtra("SKILL_BEAN", skillsBean);
                    context.startActivity(intent);
                }
            });
            //用户详情
            viewHolder.rlUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the user id is handed over here, unlike the skill screen, which
                    // receives both full beans.
                    Intent intent = new Intent(context, RentalDetailsActivity.class);
                    intent.putExtra("USER_ID", userInfo.getUid());
                    context.startActivity(intent);
                }
            });
            //距离超过50时显示城市，否则显示距离
            if (skillUser.getDisNum() > 50) {
                String city = skillUser.getCity();
                if (city.length() > 4) {
                    city = city.substring(0, 4);
                }
                viewHolder.mDistance.setText(city);
            } else {
                viewHolder.mDistance.setText(String.format("%.2fkm", skillUser.getDisNum()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the header, so a null or empty list still shows the
        // header alone.
        return listData != null ? listData.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        //第一项为头部
        if (position == 0) {
            return 1;
        }
        // Every position after the first gets the default type 0, which onCreateViewHolder turns
        // into a user row.
        return super.getItemViewType(position);
    }

    /**
     * The fields are package-private so that the binding class can set them. ButterKnife.bind in
     * the constructor fills all fifteen from the user item layout.
     */
    public class ThemeUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CircularImage avatar;

        @BindView(R.id.img_v)
        ImageView img_v;

        @BindView(R.id.tv_nickname)
        TextView nick;

        @BindView(R.id.img_sex)
        ImageView sex;

        @BindView(R.id.img_id_card)
        ImageView idCard;

        @BindView(R.id.tv_item_fast_chat_level)
        TextView level;

        @BindView(R.id.text)
        TextView text;//个性签名

        @BindView(R.id.theme_desc)
        TextView theme_desc;//描述

        @BindView(R.id.cover)
        ImageView cover;

        @BindView(R.id.classify)
        TextView classify;//类别

        @BindView(R.id.price)
        TextView price;

        @BindView(R.id.grid_view)
        GridView gridView;

        @BindView(R.id.rl_user_info)
        RelativeLayout rlUserInfo;

        @BindView(R.id.rl_skill_info)
        RelativeLayout rlSkillInfo;

        @BindView(R.id.tv_distance)
        TextView mDistance;//距离

        public ThemeUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 头部
     */
    public class ThemeHeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both TextViews are filled from the adapter's name and summary fields each time position
         * 0 is bound.
         */
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.summary)
        TextView summary;

        public ThemeHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
