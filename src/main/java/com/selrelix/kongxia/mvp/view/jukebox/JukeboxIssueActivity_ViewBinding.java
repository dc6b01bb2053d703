package com.selrelix.kongxia.mvp.view.jukebox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

/**
 * Binds the jukebox publish screen's views by id and routes clicks on the sex, anonymous, gift,
 * count and publish views to onClick, as its @BindView and @OnClick annotations name them.
 */
public class JukeboxIssueActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private JukeboxIssueActivity target;

    private View viewTvSexAll;
    private View viewTvSexBoy;
    private View viewTvSexGirl;
    private View viewLlAnonymous;
    private View viewRlGift;
    private View viewTvPublish;
    private View viewIvReduce;
    private View viewIvIncrease;

    public JukeboxIssueActivity_ViewBinding(JukeboxIssueActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JukeboxIssueActivity_ViewBinding(final JukeboxIssueActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
        target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", TextView.class);
        target.songRecyclerView = Utils.findRequiredViewAsType(source, R.id.song_list, "field 'songRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_sex_girl, "field 'tvSexGirl' and method 'onClick'");
        target.tvSexGirl = Utils.castView(view, R.id.tv_sex_girl, "field 'tvSexGirl'", TextView.class);
        viewTvSexGirl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sex_boy, "field 'tvSexBoy' and method 'onClick'");
        target.tvSexBoy = Utils.castView(view, R.id.tv_sex_boy, "field 'tvSexBoy'", TextView.class);
        viewTvSexBoy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sex_all, "field 'tvSexAll' and method 'onClick'");
        target.tvSexAll = Utils.castView(view, R.id.tv_sex_all, "field 'tvSexAll'", TextView.class);
        viewTvSexAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_anonymous, "field 'anonyousLayout' and method 'onClick'");
        target.anonyousLayout = Utils.castView(view, R.id.ll_anonymous, "field 'anonyousLayout'", LinearLayout.class);
        viewLlAnonymous = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvGiftHint = Utils.findRequiredViewAsType(source, R.id.tv_gift_hint, "field 'tvGiftHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        viewTvPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reduce, "field 'ivReduce' and method 'onClick'");
        target.ivReduce = Utils.castView(view, R.id.iv_reduce, "field 'ivReduce'", ImageView.class);
        viewIvReduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_increase, "field 'ivIncrease' and method 'onClick'");
        target.ivIncrease = Utils.castView(view, R.id.iv_increase, "field 'ivIncrease'", ImageView.class);
        viewIvIncrease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.view, "field 'rootView'");
        view = Utils.findRequiredView(source, R.id.rl_gift, "method 'onClick'");
        viewRlGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        JukeboxIssueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGift = null;
        target.ivGift = null;
        target.etCount = null;
        target.songRecyclerView = null;
        target.tvSexGirl = null;
        target.tvSexBoy = null;
        target.tvSexAll = null;
        target.anonyousLayout = null;
        target.tvGiftHint = null;
        target.tvPublish = null;
        target.ivReduce = null;
        target.ivIncrease = null;
        target.rootView = null;

        viewTvSexAll.setOnClickListener(null);
        viewTvSexAll = null;
        viewTvSexBoy.setOnClickListener(null);
        viewTvSexBoy = null;
        viewTvSexGirl.setOnClickListener(null);
        viewTvSexGirl = null;
        viewLlAnonymous.setOnClickListener(null);
        viewLlAnonymous = null;
        viewRlGift.setOnClickListener(null);
        viewRlGift = null;
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewIvReduce.setOnClickListener(null);
        viewIvReduce = null;
        viewIvIncrease.setOnClickListener(null);
        viewIvIncrease = null;

        super.unbind();
    }
}
