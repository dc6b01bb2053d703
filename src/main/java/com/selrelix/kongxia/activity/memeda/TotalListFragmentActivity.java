/*
 * Shows a ranking of tip contributors for one of three sources chosen by intent extras: a user's
 * cumulative total, a moment, or a single item identified by an id. initData picks the source and
 * requests the first page through MemedaModel. onTipsListSuccess then fills the top three slots
 * through setTotalList123 and setTotalInfo, the caller's own row through setMyTipData, and the
 * adapter's list. A touch listener on the scroll view requests further pages when a drag ends at
 * the bottom, passing the last item's two sort values as the cursor. isTotalLoad marks a page
 * request in flight and tells the success callback to append rather than rebuild, while follow
 * buttons record the tapped slot in clickIndex so onFollowSuccess can update the right button.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.TotalListAdapter;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.MmdTipsBean;
import com.selrelix.kongxia.model.bean.TipsListBean;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnTipsListListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赏金贡献榜
 */
public class TotalListFragmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        OnTipsListListener, OnFollowListener {

    private ImageView img_back;
    private NoScrollListView lv_total_list;
    private TotalListAdapter adapter;

    private UserModel userModel;
    private MemedaModel memedaModel;
    private ScrollView scroll_view;
    /**
     * True from the moment a load-more request is sent until its response or error resets it; it
     * blocks a second request and makes onTipsListSuccess append to list instead of rebuilding the
     * top three and the caller's row.
     */
    private boolean isTotalLoad = false;// 是否加载更多
    private TextView tv_more;
    private LinearLayout ll_more_list;

    /**
     * Backing list shared with the adapter; the first page replaces it with the response list when
     * more than three entries arrive, and later pages are appended to it.
     */
    private List<TipsListBean.DataBean.MmdTotalTipsBean> list;

    private TextView txt_title;

    /**
     * Id sent for the moment and single-item rankings; the total ranking sends toUserId instead.
     */
    private String mmdId;

    private TextView tv_total_money;
    private String toUserId;

    /**
     * Chooses the total ranking (tip_totals, my_tip_total, getTip_total) over the other two
     * (sk_tips or mmd_tips, my_tip, getTip); it is read in every branch that picks a response
     * field.
     */
    private boolean isTotal = false;

    /** 前三的头像 控件 */
    private ImageView img_photo1, img_photo2, img_photo3;
    private ImageView img_v1, img_v2, img_v3;
    private TextView tv_nickname1, tv_nickname2, tv_nickname3;
    private TextView tv_level1, tv_level2, tv_level3;
    private TextView tv_follow1, tv_follow2, tv_follow3;
    private TextView tv_totalprice1, tv_totalprice2, tv_totalprice3;

    /** 自己的内容控件 */
    private LinearLayout ll_my_tip;
    private CircularImage img_photo;
    private ImageView img_medal;
    private TextView tv_num, tv_nickname, tv_money_count, tv_my_level;

    /** 关注状态缓冲，true为已关注，false为未关注 */
    private Map<Integer, Boolean> map;

    /** 自己的数据对象 */
    private TipsListBean.DataBean.MyTipBean myTipBean;
    /**
     * Counts ACTION_MOVE events in the current gesture so that a plain tap without dragging never
     * triggers load-more; it is reset to 0 on the qualifying ACTION_UP.
     */
    private int index = 0;// 只为了滑动时执行一次

    /** 加载更多需要的字段 */
    private String loadMoreValue1 = "";
    /**
     * Together with loadMoreValue1, copied from the last list entry's sort_value1 and sort_value2
     * before each load-more request and sent as the paging cursor; the first request sends empty
     * strings for both.
     */
    private String loadMoreValue2 = "";

    /**
     * Only consulted when isTotal is false; it selects getMomentTipList and the sk_tips field
     * instead of getTipsList and mmd_tips.
     */
    private boolean isMoment = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_totallist);
    }

    @Override
    protected void findViewById() {
        // Fields numbered 1 to 3 are the three podium slots, in rank order; the unnumbered ones
        // belong to the caller's own row.
        img_back = (ImageView) findViewById(R.id.img_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        lv_total_list = (NoScrollListView) findViewById(R.id.lv_total_list);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_more_list = (LinearLayout) findViewById(R.id.ll_more_list);
        txt_title = (TextView) findViewById(R.id.txt_title);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);

        img_photo1 = (ImageView) findViewById(R.id.img_photo1);
        img_v1 = (ImageView) findViewById(R.id.img_v1);
        tv_nickname1 = (TextView) findViewById(R.id.tv_nickname1);
        tv_follow1 = (TextView) findViewById(R.id.tv_follow1);
        tv_totalprice1 = (TextView) findViewById(R.id.tv_totalprice1);
        tv_level1 = (TextView) findViewById(R.id.tv_level1);
        tv_level2 = (TextView) findViewById(R.id.tv_level2);
        tv_level3 = (TextView) findViewById(R.id.tv_level3);

        img_photo2 = (ImageView) findViewById(R.id.img_photo2);
        img_v2 = (ImageView) findViewById(R.id.img_v2);
        tv_nickname2 = (TextView) findViewById(R.id.tv_nickname2);
        tv_follow2 = (TextView) findViewById(R.id.tv_follow2);
        tv_totalprice2 = (TextView) findViewById(R.id.tv_totalprice2);
        img_photo3 = (ImageView) findViewById(R.id.img_photo3);
        img_v3 = (ImageView) findViewById(R.id.img_v3);
        tv_nickname3 = (TextView) findViewById(R.id.tv_nickname3);
        tv_follow3 = (TextView) findViewById(R.id.tv_follow3);
        tv_totalprice3 = (TextView) findViewById(R.id.tv_totalprice3);

        ll_my_tip = (LinearLayout) findViewById(R.id.ll_my_tip);
        img_photo = (CircularImage) findViewById(R.id.img_photo);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_money_count = (TextView) findViewById(R.id.tv_money_count);
        tv_num = (TextView) findViewById(R.id.tv_num);
        img_medal = (ImageView) findViewById(R.id.img_medal);
        tv_my_level = (TextView) findViewById(R.id.tv_my_level);

    }

    @Override
    protected void initData() {
        // Missing boolean extras default to false, which gives the single-item ranking for
        // MEMEDA_ID.
        mmdId = getIntent().getStringExtra("MEMEDA_ID");
        isTotal = getIntent().getBooleanExtra("IS_TOTAL_LIST", false);
        //当从动态页进入赏金总榜时 需要用到
        isMoment = getIntent().getBooleanExtra("IS_MOMENT", false);
        // The cumulative amount view is shown only for the total ranking; INVISIBLE keeps its
        // space in the layout otherwise.
        if (isTotal) {
            toUserId = getIntent().getStringExtra("TO_USER_ID");
            tv_total_money.setVisibility(View.VISIBLE);
            txt_title.setText("赏金贡献总榜");
        } else {
            txt_title.setText("赏金贡献榜");
            tv_total_money.setVisibility(View.INVISIBLE);
        }
        // map and list must exist before any callback arrives, since the first response writes
        // follow states into map and may append to list.
        map = new HashMap<Integer, Boolean>();
        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();
        list = new ArrayList<TipsListBean.DataBean.MmdTotalTipsBean>();
        // The adapter receives this list instance; every later change to list is followed by
        // updateList.
        adapter = new TotalListAdapter(currentActivity, list);
        lv_total_list.setAdapter(adapter);
        // First page: empty sort values ask for the start of the ranking, and the reply comes back
        // to onTipsListSuccess or onTipsListError on this activity, both of which close this
        // dialog.
        showProgressDialog("正在加载...");
        if (isTotal) {
            memedaModel.getTotalTipsList(toUserId, "", "", this);
        } else {
            if (isMoment) {
                memedaModel.getMomentTipList(mmdId, "", "", this);
            } else {
                memedaModel.getTipsList(mmdId, "", "", this);
            }
        }
    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(this);

        scroll_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    break;
                // Fires repeatedly during a drag, so index counts moves rather than gestures.
                case MotionEvent.ACTION_MOVE:// 会一直调用
                    index++;
                    break;
                default:

                    break;
                }

                // Only a drag that ends (UP after at least one MOVE) is checked, and index is
                // reset first so the next gesture starts again from zero.
                if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {// 抬起手指时才调用
                    index = 0;
                    ScrollView sv = (ScrollView) v;
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = sv.getChildAt(0).getMeasuredHeight();
                    // At the bottom when the child's height is no more than scroll offset plus
                    // viewport; e.g. child 2000, viewport 800, scrollY 1200 gives 2000 <= 2000 and
                    // triggers loading.
                    if (scrollViewMeasuredHeight <= scrollY + height) {
                        // Nothing is requested while list is empty, because the cursor is taken
                        // from its last entry.
                        if (list != null && list.size() > 0) {
                            // isTotalLoad is set before sending, so further drags at the bottom
                            // send nothing until a response or error clears it.
                            if (!isTotalLoad) {
                                isTotalLoad = true;
                                // The last loaded entry's pair of sort values marks where the next
                                // page continues.
                                loadMoreValue1 = list.get(list.size() - 1).getSort_value1();
                                loadMoreValue2 = list.get(list.size() - 1).getSort_value2();
                                // An empty sort_value1 on the last entry is treated as no further
                                // page; isTotalLoad then stays true, so later drags at the bottom
                                // send no request.
                                if (StringUtils.isNotNullOrEmpty(loadMoreValue1)) {
                                    tv_more.setText("正在加载更多...");
                                    if (isTotal) {
                                        memedaModel.getTotalTipsList(toUserId, loadMoreValue1, loadMoreValue2, TotalListFragmentActivity.this);
                                    } else {// 加载更多的情况
                                        if (isMoment) {
                                            memedaModel.getMomentTipList(mmdId, loadMoreValue1, loadMoreValue2, TotalListFragmentActivity.this);
                                        } else {
                                            memedaModel.getTipsList(mmdId, loadMoreValue1, loadMoreValue2, TotalListFragmentActivity.this);
                                        }
                                    }
                                } else {
                                    tv_more.setText("已加载全部数据");
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ScrollView so it still scrolls normally.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            finish();
            break;
        }
    }

    @Override
    public void onTipsListSuccess(TipsListBean bean) {
        // Handles first-page and load-more replies alike; which response list is read depends on
        // isTotal and isMoment.
        closeProgressDialog();
        // A null bean resets the load-more flag and label so a later drag at the bottom can retry.
        if (bean == null) {
            isTotalLoad = false;
            tv_more.setText("更多");
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null) {
            // The three branches below differ only in which response list they read: tip_totals,
            // sk_tips or mmd_tips.
            if (isTotal) {
                if (bean.getData() != null && bean.getData().getTip_totals() != null
                        && bean.getData().getTip_totals().size() > 0) {
                    // A load-more page is appended to list; a first page instead fills the podium
                    // and the caller's row.
                    if (isTotalLoad) {
                        list.addAll(bean.getData().getTip_totals());
                        isTotalLoad = false;
                        adapter.updateList(list);
                    } else {
                        // setTotalList123 reads entry 0 at least, which the non-empty check above
                        // guarantees.
                        setTotalList123(bean);
                        // 前三名其他从3开始显示
                        if (bean.getData().getTip_totals().size() > 3) {
                            // With more than three entries the response list becomes the adapter's
                            // list; with three or fewer the list area is hidden and only the
                            // podium slots show them.
                            list = bean.getData().getTip_totals();
                            adapter.updateList(list);
                        } else {
                            ll_more_list.setVisibility(View.GONE);
                        }
                    }
                    // The label returns to its default after any non-empty page, first or
                    // appended.
                    tv_more.setText("更多");
                } else {
                    // An empty page during load-more means the end of the ranking; on the first
                    // page it hides the list area.
                    if (isTotalLoad) {
                        tv_more.setText("已加载全部数据");
                    } else {
                        ll_more_list.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isMoment) {
                    if (bean.getData() != null && bean.getData().getSk_tips() != null
                            && bean.getData().getSk_tips().size() > 0) {

                        if (isTotalLoad) {
                            list.addAll(bean.getData().getSk_tips());
                            isTotalLoad = false;
                            adapter.updateList(list);
                        } else {
                            setTotalList123(bean);
                            // 前三名其他从3开始显示
                            if (bean.getData().getSk_tips().size() > 3) {
                                list = bean.getData().getSk_tips();
                                adapter.updateList(list);
                            } else {
                                ll_more_list.setVisibility(View.GONE);
                            }
                        }
                        tv_more.setText("更多");
                    } else {
                        if (isTotalLoad) {
                            tv_more.setText("已加载全部数据");
                        } else {
                            ll_more_list.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bean.getData() != null && bean.getData().getMmd_tips() != null
                            && bean.getData().getMmd_tips().size() > 0) {

                        if (isTotalLoad) {
                            list.addAll(bean.getData().getMmd_tips());
                            isTotalLoad = false;
                            adapter.updateList(list);
                        } else {
                            setTotalList123(bean);
                            // 前三名其他从3开始显示
                            if (bean.getData().getMmd_tips().size() > 3) {
                                list = bean.getData().getMmd_tips();
                                adapter.updateList(list);
                            } else {
                                ll_more_list.setVisibility(View.GONE);
                            }
                        }
                        tv_more.setText("更多");
                    } else {
                        if (isTotalLoad) {
                            tv_more.setText("已加载全部数据");
                        } else {
                            ll_more_list.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // Server-reported error: RequestError handles it, and the load-more flag is cleared so
            // another attempt can be made.
            RequestError.handleError(currentActivity, bean.getError());
            isTotalLoad = false;
            tv_more.setText("更多");
        }
    }

    @Override
    public void onTipsListError() {
        // Network failure path; clearing isTotalLoad lets a later drag at the bottom retry with
        // the same cursor, since list is unchanged.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
        isTotalLoad = false;
        tv_more.setText("更多");
    }

    // 对前三名的用户综合信息赋值
    private void setTotalList123(TipsListBean bean) {
        // 个人榜首
        if (isTotal) {
            // The caller's row is shown only when the response includes their tip with a non-null
            // from; the total ranking uses my_tip_total and its rank, the others my_tip and its
            // rank.
            if (bean.getData() != null && bean.getData().getMy_tip_total() != null
                    && bean.getData().getMy_tip_total().getFrom() != null) {
                ll_my_tip.setVisibility(View.VISIBLE);
                myTipBean = bean.getData().getMy_tip_total();
                setMyTipData(bean.getData().getMy_tip_total_rank());
            } else {
                ll_my_tip.setVisibility(View.GONE);
            }
        } else {
            if (bean.getData() != null && bean.getData().getMy_tip() != null
                    && bean.getData().getMy_tip().getFrom() != null) {
                ll_my_tip.setVisibility(View.VISIBLE);
                myTipBean = bean.getData().getMy_tip();
                setMyTipData(bean.getData().getMy_tip_rank());
            } else {
                ll_my_tip.setVisibility(View.GONE);
            }
        }

        // 综合榜前三
        int size = 0;
        // size comes from the list the caller already found non-empty, so exactly one of the
        // branches below runs.
        if (isTotal) {
            size = bean.getData().getTip_totals().size();
        } else {
            if (isMoment) {
                size = bean.getData().getSk_tips().size();
            } else {
                size = bean.getData().getMmd_tips().size();
            }
        }
        // Slots without an entry get the empty image, the 求占 text and an invisible follow button;
        // e.g. size 2 fills slots 1 and 2 and blanks slot 3.
        if (size == 1) {// 一条数据
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(0);
                if (tipBean != null) {
                    // The slot number passed here also serves as the key in map and the value
                    // stored in clickIndex, tying the follow button to this slot.
                    setTotalInfo(1, tipBean.getTip_total(), img_photo1, img_v1, tv_nickname1,
                            tv_level1, tv_follow1, tv_totalprice1);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(0);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(0);
                }
                if (tipBean != null) {
                    setTotalInfo(1, tipBean.getTip(), img_photo1, img_v1, tv_nickname1, tv_level1,
                            tv_follow1, tv_totalprice1);
                }
            }
            img_photo2.setImageResource(R.mipmap.icon_empty);
            tv_nickname2.setText("求占");
            tv_follow2.setVisibility(View.INVISIBLE);
            img_photo3.setImageResource(R.mipmap.icon_empty);
            tv_nickname3.setText("求占");
            tv_follow3.setVisibility(View.INVISIBLE);
        } else if (size == 2) {// 有二条数据
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(0);
                if (tipBean != null) {
                    setTotalInfo(1, tipBean.getTip_total(), img_photo1, img_v1, tv_nickname1,
                            tv_level1, tv_follow1, tv_totalprice1);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(0);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(0);
                }
                if (tipBean != null) {
                    setTotalInfo(1, tipBean.getTip(), img_photo1, img_v1, tv_nickname1, tv_level1,
                            tv_follow1, tv_totalprice1);
                }
            }
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(1);
                if (tipBean != null) {
                    setTotalInfo(2, tipBean.getTip_total(), img_photo2, img_v2, tv_nickname2,
                            tv_level2, tv_follow2, tv_totalprice2);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(1);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(1);
                }
                if (tipBean != null) {
                    setTotalInfo(2, tipBean.getTip(), img_photo2, img_v2, tv_nickname2, tv_level2,
                            tv_follow2, tv_totalprice2);
                }
            }
            img_photo3.setImageResource(R.mipmap.icon_empty);
            tv_nickname3.setText("求占");
            tv_follow3.setVisibility(View.INVISIBLE);
        } else if (size >= 3) {// 有三条以上的数据
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(0);
                if (tipBean != null) {
                    setTotalInfo(1, tipBean.getTip_total(), img_photo1, img_v1, tv_nickname1,
                            tv_level1, tv_follow1, tv_totalprice1);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(0);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(0);
                }
                if (tipBean != null) {
                    setTotalInfo(1, tipBean.getTip(), img_photo1, img_v1, tv_nickname1, tv_level1,
                            tv_follow1, tv_totalprice1);
                }
            }
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(1);
                if (tipBean != null) {
                    setTotalInfo(2, tipBean.getTip_total(), img_photo2, img_v2, tv_nickname2,
                            tv_level2, tv_follow2, tv_totalprice2);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(1);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(1);
                }
                if (tipBean != null) {
                    setTotalInfo(2, tipBean.getTip(), img_photo2, img_v2, tv_nickname2, tv_level2,
                            tv_follow2, tv_totalprice2);
                }
            }
            if (isTotal) {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean = bean.getData().getTip_totals()
                        .get(2);
                if (tipBean != null) {
                    setTotalInfo(3, tipBean.getTip_total(), img_photo3, img_v3, tv_nickname3,
                            tv_level3, tv_follow3, tv_totalprice3);
                }
            } else {
                TipsListBean.DataBean.MmdTotalTipsBean tipBean;
                if (isMoment) {
                    tipBean = bean.getData().getSk_tips().get(2);
                } else {
                    tipBean = bean.getData().getMmd_tips().get(2);
                }
                if (tipBean != null) {
                    setTotalInfo(3, tipBean.getTip(), img_photo3, img_v3, tv_nickname3, tv_level3,
                            tv_follow3, tv_totalprice3);
                }
            }
        }
    }

    // 为前三名的用户赋值
    private void setTotalInfo(final int num, final MmdTipsBean tipInfo, ImageView img_photo,
            ImageView img_v, TextView tv_nickname, TextView tv_level, TextView tv_follow,
            TextView tv_totalprice) {
        // The price is turned into a string, formatted by StringUtils.getStringPrice2 and prefixed
        // with the ¥ sign.
        tv_totalprice.setText("¥" + StringUtils.getStringPrice2(tipInfo.getPrice() + ""));

        // Avatar, badge, follow state, nickname and the follow listener are set only when from is
        // present; otherwise the slot keeps whatever it showed before.
        if (tipInfo.getFrom() != null) {
            if (StringUtils.isNotNullOrEmpty(tipInfo.getFrom().getAvatar())) {
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo,
                        tipInfo.getFrom().getAvatar(), R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                // 打赏人头像进入个人详情
                img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar of an anonymous tip does nothing; otherwise the
                        // tipper's uid is passed to RentalDetailsActivity, started from the
                        // application context.
                        if (!tipInfo.is_anonymous()) {
                            Intent intent = new Intent(appContext,
                                    RentalDetailsActivity.class);
                            intent.putExtra("USER_ID", tipInfo.getFrom().getUid());
                            appContext.startActivity(intent);
                        }
                    }
                });
            } else {
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo,
                        R.mipmap.default_photo, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
            }

            // 是否显示认证图片
            if (tipInfo.getFrom().getWeibo() != null && tipInfo.getFrom().getWeibo().isVerified()
                    && StringUtils.isNotNullOrEmpty(tipInfo.getFrom().getWeibo().getVerified_reason())) {
                // The verified badge needs the weibo object, its verified flag and a non-empty
                // reason; any missing one removes the badge.
                img_v.setVisibility(View.VISIBLE);
            } else {
                img_v.setVisibility(View.GONE);
            }
            // 自己不能关注自己，匿名不能关注
            if (tipInfo.getFrom().getUid().equals(PreferencesSaver.getStringAttr("user_id"))
                    || tipInfo.is_anonymous()) {
                // For the caller's own entry (uid equal to the stored user_id) or an anonymous tip
                // the follow button is hidden but keeps its space, and the level badge is removed.
                tv_follow.setVisibility(View.INVISIBLE);
                tv_level.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
                tv_level.setVisibility(View.VISIBLE);
                ViewUtils.setLevelIcon(tv_level, tipInfo.getFrom().getLevel());
            }
            // 设置关注状态
            setFollowStatus(num, tipInfo.getFrom().getFollow_status(), tv_follow);
            // 昵称
            String nickname = tipInfo.getFrom().getNickname();
            // Names longer than five characters keep the first four plus an ellipsis; e.g. a
            // six-character name becomes four characters and ..., while a name of exactly five is
            // left whole.
            if (nickname.length() > 5) {
                nickname = nickname.substring(0, 4) + "...";
            }
            tv_nickname.setText(nickname);
            // 加关注事件
            tv_follow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Does nothing while FaceUtils.isBan() reports a ban.
                    if (FaceUtils.isBan()) {
                        return;
                    }
                    // clickIndex is recorded before any request so onFollowSuccess knows which
                    // slot's button to update, and map holds the state setFollowStatus last set
                    // for this slot.
                    clickIndex = num;
                    // Already following: a confirmation dialog runs before cancelling; not
                    // following: the follow request is sent at once with no dialog.
                    if (map.get(num)) {// 取消关注
                        DialogUtils.createDialog(currentActivity, "提示",
                                appContext.getString(R.string.dialog_cancel_follow), "确定", "取消",
                                false, new DialogUtils.OnDiaLogClickListener() {

                                    @Override
                                    public void onDiaLogClick(View v) {
                                        showProgressDialog("请稍等...");
                                        userModel.cancelFollow(tipInfo.getFrom().getUid(),
                                                TotalListFragmentActivity.this);
                                    }
                                });

                    } else {
                        showProgressDialog("请稍等...");
                        userModel.setFollow(tipInfo.getFrom().getUid(),
                                TotalListFragmentActivity.this);
                    }
                }
            });
        }
    }

    // 我的赏金贡献数据赋值
    private void setMyTipData(int my_tip_rank) {
        // Reads myTipBean, which setTotalList123 assigns just before calling; the rank argument
        // comes from the matching rank field of the same response.
        if (myTipBean != null && myTipBean.getFrom() != null) {
            tv_money_count.setText("贡献 ¥" + StringUtils.getStringPrice2(myTipBean.getPrice() + ""));
            if (myTipBean.getFrom() != null) {
                // 头像
                if (StringUtils.isNotNullOrEmpty(myTipBean.getFrom().getAvatar())) {
                    ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo,
                            myTipBean.getFrom().getAvatar(), R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo,
                            R.mipmap.default_photo, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                }
                myTipBean.getFrom().getGender();
                // 前三名显示奖章
                if (my_tip_rank == 1) {
                    // Ranks 1 to 3 replace the number with a medal image; any other rank, e.g. 7,
                    // hides the medal and shows the number as text.
                    img_medal.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    img_medal.setImageResource(R.mipmap.tip_one);
                } else if (my_tip_rank == 2) {
                    img_medal.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    img_medal.setImageResource(R.mipmap.tip_two);
                } else if (my_tip_rank == 3) {
                    img_medal.setVisibility(View.VISIBLE);
                    tv_num.setVisibility(View.GONE);
                    img_medal.setImageResource(R.mipmap.tip_three);
                } else {
                    img_medal.setVisibility(View.GONE);
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText(my_tip_rank + "");
                }
                // 昵称
                tv_nickname.setText(myTipBean.getFrom().getNickname());
                // 级别
                ViewUtils.setLevelIcon(tv_my_level, myTipBean.getFrom().getLevel());
            }
        } else {
            ll_my_tip.setVisibility(View.GONE);
        }
    }

    /** 上一次关注的状态标记 */
    private int clickIndex = 0;

    @Override
    public void onFollowSuccess(FollowBean bean) {
        // Both follow and cancel-follow replies arrive here; the follow_status returned by the
        // server updates the button of the slot stored in clickIndex.
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null) {
            // 设置用户关注信息
            switch (clickIndex) {
            // clickIndex 0, its initial value, matches no case and changes nothing.
            case 1:
                setFollowStatus(clickIndex, bean.getData().getFollow_status(), tv_follow1);
                break;
            case 2:
                setFollowStatus(clickIndex, bean.getData().getFollow_status(), tv_follow2);
                break;
            case 3:
                setFollowStatus(clickIndex, bean.getData().getFollow_status(), tv_follow3);
                break;
            }

        } else {
            // On a server error the button and map keep their previous state.
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onFollowError() {
        // A failed follow request likewise leaves the button and map as they were.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    // 关注状态标记
    private void setFollowStatus(int num, int followStatus, TextView tv_follow) {
        // Writes map and the button together, so the next tap reads the state shown: 0 means not
        // followed, 1 followed and 2 mutual, with both 1 and 2 taking the cancel path; any other
        // value changes neither.
        if (followStatus == 0) {// 未关注
            map.put(num, false);
            tv_follow.setText("+ 关注");
            tv_follow.setBackgroundResource(R.color.color_fcf0b5);
        } else if (followStatus == 1) {// 已关注
            map.put(num, true);
            tv_follow.setText("已关注");
            tv_follow.setBackgroundResource(R.color.title_bg_30);
        } else if (followStatus == 2) {// 互相关注
            map.put(num, true);
            tv_follow.setText("互相关注");
            tv_follow.setBackgroundResource(R.color.title_bg_30);
        }
    }
}
