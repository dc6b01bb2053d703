/*
 * Builds a bottom sheet dialog where the user rates a video chat with stars, picks preset comment
 * tags and types an optional remark, then posts them for the chat room and order. The star
 * listener fills the tag grid with the preset strings for that star count. The tag adapter reports
 * every toggle back, so selectedTags tracks the checked tags. Commit sends rate, selectedTags, the
 * typed text, roomId and oid through OrderModel. Success goes to the commit listener, while a
 * server or network error shows a toast and closes the dialog; callers set listeners, then call
 * showPanel.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluationPanel {
    private final String TAG = getClass().getSimpleName();
    /**
     * Star count cut to a whole number by the rating listener; stays 0 until the user first
     * touches the bar, which is also when commit becomes enabled.
     */
    private int rate;
    Context context;
    View.OnClickListener onClickListener;
    private View.OnClickListener onCloseListener;
    DialogPlus panel;
    private String oid;   //订单id
    private String roomId;  //聊天室id
    private EditText inputEvaluation;
    /**
     * Preset tag strings for the current star count, replaced on each rating change.
     */
    private List<String> list;
    /**
     * Contents of the checked tags, sent with the commit. The tag listener clears and refills it
     * on each toggle, and clearAndAddAll clears it when the star count changes, so a new rating
     * drops earlier picks.
     */
    private List<String> selectedTags = new ArrayList<>();


    /**
     * Wires all views at once; the lambdas read the listener fields only when clicked, so
     * listeners set after construction still apply. oid may be null, as the two-argument form
     * passes.
     */
    public EvaluationPanel(Context context, String roomId, String oid) {
        this.roomId = roomId;
        this.context = context;
        this.oid = oid;
        initPanel();
        initView();
    }

    public EvaluationPanel(Context context, String roomId){
        this(context,roomId,null);
    }

    /**
     * Not cancelable, so back presses and outside taps leave it open; it closes through the close
     * icon, a failed commit or dismissPanel.
     */
    private void initPanel() {
        panel = DialogPlus.newDialog(context)
                .setGravity(Gravity.BOTTOM)
                .setExpanded(false)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(R.layout.dlg_video_chat_evaluation))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
    }

    private void initView() {
        View holderView = panel.getHolderView();
        RatingBar ratingBar = holderView.findViewById(R.id.ratingBar);
        TextView tvStarText = holderView.findViewById(R.id.tv_star_txt);
        RecyclerView rvTags = holderView.findViewById(R.id.rv_tags);
        /** 使用GridLayoutManager常规布局*/
        rvTags.setLayoutManager(new GridLayoutManager(context, 3));
        rvTags.addItemDecoration(new SpacesItemDecoration(15));
        TagsAdapter adapter = new TagsAdapter();
        rvTags.setAdapter(adapter);
        ImageView ivClose = holderView.findViewById(R.id.iv_close_evaluation);
        inputEvaluation = holderView.findViewById(R.id.et_evaluation);
        // Tapping the box only logs an analytics event; its text is read once, at commit.
        inputEvaluation.setOnClickListener(v -> MobclickAgent.onEvent(context,ClickEvent.INPUT_VIDEO_CHAT_COMMENT));
        TextView tvCommit = holderView.findViewById(R.id.tv_commit);
        //评价之前禁用提交按钮
        tvCommit.setEnabled(false);
        // The (int) cast drops any fraction, so a half star such as 3.5 picks the three-star
        // caption and tags. A value outside 1 to 5, such as 0, only resets the caption and leaves
        // the adapter's tags as they were, with commit still enabled.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                    rate = (int)rating;
                    tvCommit.setEnabled(true);
                    tvCommit.setBackgroundColor(ContextCompat.getColor(context, R.color.base_color));
                    rvTags.setVisibility(View.VISIBLE);
                    switch ((int) rating){
                        case 1:
                            tvStarText.setText(R.string.evaluation_rank_1);
                            // Each preset array replaces the grid's contents, and clearAndAddAll
                            // also empties selectedTags.
                            list = Arrays.asList(SpHelper.getRank1Comment());
                            adapter.clearAndAddAll(list);
                            break;
                        case 2:
                            tvStarText.setText(R.string.evaluation_rank_2);
                            list = Arrays.asList(SpHelper.getRank2Comment());
                            adapter.clearAndAddAll(list);
                            break;
                        case 3:
                            tvStarText.setText(R.string.evaluation_rank_3);
                            list = Arrays.asList(SpHelper.getRank3Comment());
                            adapter.clearAndAddAll(list);
                            break;
                        case 4:
                            tvStarText.setText(R.string.evaluation_rank_4);
                            list = Arrays.asList(SpHelper.getRank4Comment());
                            adapter.clearAndAddAll(list);
                            break;
                        case 5:
                            tvStarText.setText(R.string.evaluation_rank_5);
                            list = Arrays.asList(SpHelper.getRank5Comment());
                            adapter.clearAndAddAll(list);
                            break;
                        default:
                            tvStarText.setText(R.string.show_your_evaluation);
                            break;
                    }
                }
        );

        // Dismisses before notifying, so the close listener runs with the panel already closed.
        ivClose.setOnClickListener(v -> {
            MobclickAgent.onEvent(context,ClickEvent.CLOSE_EVALUATION_PANEL);
            panel.dismiss();
            if (onCloseListener != null) {
                onCloseListener.onClick(v);
            }
        });

        tvCommit.setOnClickListener(v -> {
            //提交评分和评价
            MobclickAgent.onEvent(context,ClickEvent.COMMIT_VIDEO_CHAT_EVALUATION);
            // rate, selectedTags and the typed text are read at click time, so they reflect the
            // latest stars, tags and typing.
            OrderModel.getOrderModelInstance().commentVideoChatOrder(roomId, rate, selectedTags,
                    inputEvaluation.getText().toString(), oid, new JavaBeanResponseCallback<BaseBean>() {
                        @Override
                        public void requestSuccess(BaseBean baseBean) {
                            // A null error means success; the panel is not dismissed on this path,
                            // so closing it is left to the commit listener.
                            if(baseBean.getError()==null){
                                if(onClickListener!=null){
                                    onClickListener.onClick(v);
                                }
                            }else{
                                // The server's message is shown only when non-empty; the dialog
                                // closes either way.
                                if(!TextUtils.isEmpty(baseBean.getError().getMessage())){
                                    ToastManager.showShortToast(baseBean.getError().getMessage());
                                }
                                panel.dismiss();
                            }
                        }
                        @Override
                        public void requestError(VolleyError error) {
                            // Logs the raw message, shows a readable one from VolleyErrorHelper
                            // and closes the dialog.
                            Logger.d(error.getMessage());
                            ToastManager.showShortToast(VolleyErrorHelper.getMessage(error,context));
                            panel.dismiss();
                        }
                    }
            );

        });

        // Receives every checked tag on each toggle, not just the changed one, so the list is
        // rebuilt from scratch each time.
        adapter.setOnTagSelectedListener(tags -> {
            Log.d(TAG, "initView: "+tags.size());
            selectedTags.clear();
            for (Tag tag : tags) {
                Log.d(TAG, "onSelectedTags: "+tag.content);
                selectedTags.add(tag.content);
            }
        });
    }

    public void setOnCommitClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void dismissPanel(){
        if (panel != null) {
            panel.dismiss();
        }
    }

    public void showPanel(){
        if(panel == null) {
            return;
        }
        Log.d(TAG, "showPanel: ");
        panel.show();
    }

    /**
     * One toggleable cell per preset string; the selected flag on each Tag drives both the cell's
     * checked look and the selection report.
     */
    private class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Tag> data = new ArrayList<>();
        OnTagSelectedListener listener;

        /**
         * Appends without clearing; a fresh list goes through clearAndAddAll.
         */
        void updateData(List<String> list) {
            for (String s : list) {
                data.add(new Tag(s,false));
            }
            notifyDataSetChanged();
        }

        /**
         * Also empties the outer selectedTags, because the Tag objects whose choices it listed are
         * being discarded.
         */
        void clearAndAddAll(List<String> list) {
            data.clear();
            selectedTags.clear();
            updateData(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_tag,parent,false);
            TextView tag = view.findViewById(R.id.tv_tag);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TagViewHolder h = (TagViewHolder) holder;
            // The handler captures the bound position; notifyDataSetChanged rebinds every cell
            // after a reload, so each handler indexes the current data. Example: tapping cell 2
            // flips data[2].selected, then the listener gets every Tag whose flag is true. The
            // listener is called without a null check, so it must be set before any tap, as
            // initView does.
            h.tag.setOnClickListener(v -> {
                //将所有已选中的tag添加到集合中
                MobclickAgent.onEvent(context,ClickEvent.SELECT_VIDEO_CHAT_EVALUATION_TAG);
                data.get(position).selected = !data.get(position).selected;
                List<Tag> tags = new ArrayList<>();
                for (Tag datum : data) {
                    if (datum.selected) {
                        tags.add(datum);
                    }
                }
                listener.onSelectedTags(tags);

                ((TagViewHolder) holder).tag.setSelected(data.get(position).selected);
            });
            h.tag.setText(data.get(position).content);
            // Restores the checked look on every bind, because cells are recycled.
            h.tag.setSelected(data.get(position).selected);
        }

        void  setOnTagSelectedListener(OnTagSelectedListener listener){
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tag;
            TagViewHolder(View itemView) {
                super(itemView);
                tag = itemView.findViewById(R.id.tv_tag);
            }
        }

    }

   public interface OnTagSelectedListener{
        void onSelectedTags(List<Tag> selectedTags);
    }

    /**
     * One preset string and whether the user has checked it.
     */
    class Tag{
        String content;
        boolean selected;

        Tag(String content, boolean selected) {
            this.content = content;
            this.selected = selected;
        }
    }
}
