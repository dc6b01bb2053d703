/*
 * Shows a user's orders in a swipeable ListView. For each order it shows the other party's avatar
 * and nickname: the recipient when the current user is the sender, otherwise the sender. It also
 * shows the theme name, hours text, status text and a price. generateView builds a row and its
 * holder only when no recycled view is given, and wires the delete menu once. fillValues then
 * binds an order and stores its position in the delete menu's tag, so the single click handler
 * finds the right order. Deleting asks for confirmation, shows progress on the hosting
 * MyOrderFragmentActivity, calls OrderModel.deleteOrder, and removes the order locally on success.
 */
package com.selrelix.kongxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.MyOrderFragmentActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.i_view.OnDeleteOrderListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.xlistview.BaseSwipeAdapter;
import com.selrelix.kongxia.view.xlistview.SwipeLayout;

import java.util.List;

public class OrderListAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    /**
     * Recomputed at the start of each fillValues call, so it describes only the row currently
     * being bound.
     */
    private boolean isFrom;
    /**
     * Held by reference; upDateAdapter replaces it, while AddDateAdapter and a successful delete
     * change it in place.
     */
    private List<OrderInfo> list;

    public OrderListAdapter(Context context, List<OrderInfo> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void upDateAdapter(List<OrderInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the held list, so that list must support addAll; the rows are then refreshed.
     */
    public void AddDateAdapter(List<OrderInfo> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same swipe layout id is returned for every position.
        return R.id.swipe_order;
    }

    @Override
    public View generateView(final int position, View convertView,
                             ViewGroup parent) {

        // Inflation, view lookup and the delete handler happen only for a new view; a recycled
        // view keeps its holder and handler, and its data is set in fillValues.
        if (convertView == null) {
            final ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_list_item, parent, false);

            viewHolder.img_photo = (CircularImage) convertView.findViewById(R.id.img_photo);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_skill = (TextView) convertView.findViewById(R.id.tv_skill);
            viewHolder.tv_totalprice = (TextView) convertView.findViewById(R.id.tv_totalprice);
            viewHolder.tv_hours = (TextView) convertView.findViewById(R.id.tv_hours);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.swipeLayout = (SwipeLayout) convertView
                    .findViewById(getSwipeLayoutResourceId(position));
            viewHolder.deleteLayout = convertView.findViewById(R.id.ll_menu);
            // A final local lets the anonymous handler close this row's swipe layout.
            final SwipeLayout swipeLayout = viewHolder.swipeLayout;
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeLayout.close();
                    // The position comes from the tag fillValues wrote, not from the position
                    // captured here. For example, a view first built for row 2 and later rebound
                    // to row 7 deletes order 7.
                    final int positionA = (Integer) view.getTag();
                    final OrderInfo order = list.get(positionA);
                    DialogUtils.createDialog(mContext,
                            "删除本条记录",
                            "删除本条记录后无法恢复,您将无法对本次邀约进行操作。",
                            "确定",
                            "取消",
                            false, new DialogUtils.OnDiaLogClickListener() {
                                @Override
                                public void onDiaLogClick(View view) {
                                    ((MyOrderFragmentActivity) mContext).showProgressDialog(mContext
                                            .getString(R.string.s_loading1));
                                    OrderModel.deleteOrder(order.getId(), new OnDeleteOrderListener() {
                                        @Override
                                        public void onSuccess() {
                                            ((MyOrderFragmentActivity) mContext).closeProgressDialog();
                                            ToastManager.showShortToast("删除成功");
                                            // Removal uses the order object captured before the
                                            // request, not positionA, so a position change while
                                            // the request runs does not pick a different row.
                                            list.remove(order);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailed() {
                                            ((MyOrderFragmentActivity) mContext).closeProgressDialog();
                                            ToastManager.showShortToast("删除失败");
                                        }
                                    });
                                }
                            });
                }
            });

            // fillValues reads the holder back from this tag.
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Refreshed on every bind so the shared delete handler sees the row's current position.
        viewHolder.deleteLayout.setTag(position);

        OrderInfo info = list.get(position);
        // Swipe-to-delete is enabled only for the statuses accepted by isShowDel.
        if (isShowDel(info.getStatus())) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }
        // The current user is the sender when the order's sender exists and its uid equals the
        // stored "user_id".
        isFrom = info.getFrom() != null && info.getFrom().getUid().equals(PreferencesSaver.getStringAttr("user_id"));
        if (isFrom) {
            String photoUrl = "";
            if (info.getTo() != null && StringUtils.isNotNullOrEmpty(info.getTo().getAvatar())) {
                String headUrl = info.getTo().getAvatar();
                String shownAvatarUrl = null;
                // With manual status 1 and a non-empty old avatar, the old avatar is shown. For
                // example, status 1, old "a", current "b" shows "a".
                if (info.getTo().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(info.getTo().getOld_avatar())) {
                    shownAvatarUrl = info.getTo().getOld_avatar();
                } else {
                    shownAvatarUrl = headUrl;
                }
                photoUrl = shownAvatarUrl;
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(mContext,
                                viewHolder.img_photo,
                                photoUrl,
                                R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            } else {
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(mContext,
                                viewHolder.img_photo,
                                R.mipmap.default_photo,
                                R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            }
        } else {
            String photoUrl = "";
            if (info.getFrom() != null && StringUtils.isNotNullOrEmpty(info.getFrom().getAvatar())) {
                String headUrl = info.getFrom().getAvatar();
                String shownAvatarUrl = null;
                if (info.getFrom().getAvatar_manual_status() == 1 && !TextUtils.isEmpty(info.getFrom().getOld_avatar())) {
                    shownAvatarUrl = info.getFrom().getOld_avatar();
                } else {
                    shownAvatarUrl = headUrl;
                }
                photoUrl = shownAvatarUrl;
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(mContext,
                                viewHolder.img_photo,
                                photoUrl,
                                R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            } else {
                ImageLoadUtil.getInstance()
                        .loadImageWithUrl(mContext,
                                viewHolder.img_photo,
                                R.mipmap.default_photo,
                                R.mipmap.default_photo,
                                ImageLoadUtil.ImageScaleType.centerCrop);
            }
        }

        if (isFrom) {
            if (info.getTo() != null) {
                viewHolder.tv_nickname.setText(info.getTo().getNickname());
            }
        } else {
            if (info.getFrom() != null) {
                viewHolder.tv_nickname.setText(info.getFrom().getNickname());
            }
        }

        // For order types 2 and 4, the sender sees the total from getDoubleString followed by the
        // mcoin string; the other side sees a "¥ " amount.
        if (info.getType() == 2 || info.getType() == 4) {
            if (isFrom) {
                viewHolder.tv_totalprice.setText(
                        StringUtils.getDoubleString(info.getTotalPrice()) + mContext.getString(R.string.mcoin));
            } else {
                String totalprice = "";
                if (info.isWechat_service() && isFrom) {
                    totalprice = StringUtils.getStringPrice(
                            info.getTotalPrice() + info.getWechat_price());
                } else {
                    totalprice = StringUtils.getStringPrice(
                            info.getTotalPrice() + (isFrom ? info.getXdfPrice() : 0));
                }
                viewHolder.tv_totalprice.setText("¥ " + totalprice);
            }
        } else {
            // For other types, a sender with the wechat service sees total plus wechat price, any
            // other sender sees total plus the xdf price, and the recipient sees the total alone.
            // For example, total 100 with wechat price 20 shows 120 to a wechat sender and 100 to
            // the recipient.
            String totalprice = "";
            if (info.isWechat_service() && isFrom) {
                totalprice = StringUtils.getStringPrice(
                        info.getTotalPrice() + info.getWechat_price());
            } else {
                totalprice = StringUtils.getStringPrice(
                        info.getTotalPrice() + (isFrom ? info.getXdfPrice() : 0));
            }
            viewHolder.tv_totalprice.setText("¥ " + totalprice);
        }

        // The order's skill must be non-null, since its name is read directly.
        viewHolder.tv_skill.setText("主题:" + info.getSkill().getName());
        viewHolder.tv_hours.setText(info.getHours_text());
        viewHolder.tv_status.setText(info.getStatusText());
    }

    /**
     * A null or empty status returns false. Only these six exact, case-sensitive status strings
     * return true.
     */
    private boolean isShowDel(String status) {
        boolean show = false;
        if (!StringUtils.isNotNullOrEmpty(status)) {
            return false;
        }
        if (status.equals("cancel") || status.equals("refused")
                || status.equals("commenting") || status.equals("commented")
                || status.equals("refusedRefund") || status.equals("refunded")) {
            show = true;
        }
        return show;
    }

    /**
     * Holds the row's views plus the delete menu and swipe layout, which the delete handler and
     * fillValues use.
     */
    class ViewHolder {
        CircularImage img_photo;
        TextView tv_nickname;
        TextView tv_skill;
        TextView tv_totalprice;
        TextView tv_hours;
        TextView tv_status;

        View deleteLayout;
        SwipeLayout swipeLayout;

    }
}
