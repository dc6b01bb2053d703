/*
 * Shows the evidence both sides gave in a refund dispute on one order. This covers the user's
 * remarks and photos and, when present, the other party's refusal reason and photos. The order id
 * from the launching intent goes to OrderModel with this activity as the OnChatOrderInfoListener,
 * and a progress dialog stays up until one of the two callbacks closes it. On success the
 * nickname, reason and photo views are filled and each photo section is shown or hidden. On error
 * a toast shows the message and the screen closes. Photo lists go to PictureGridAdapter, which
 * loads thumbnails into three-column grids and opens a full-size dialog when one is tapped.
 */
package com.selrelix.kongxia.mvp.view.order;

import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.ToastManager;

import java.util.List;

public class LookEvidenceActivity extends BaseViewActivityWithTitleBar implements OnChatOrderInfoListener {

    TextView tvUserNickname;
    TextView tvUserRefundReason;
    TextView evidence_picture_user_tv;
    RecyclerView rvUserPicEvidence;
    LinearLayout llUserEvidence;
    TextView tvTalentNickname;
    TextView tvTalentRefundReason;
    TextView evidence_picture_talent_tv;
    RecyclerView rvTalentPicEvidence;
    LinearLayout llTalentEvidence;
    TextView tvEvidenceTip;
    /**
     * Read once from the ORDER_ID intent extra; it is null when the extra is absent and is passed
     * on without a check.
     */
    private String orderId;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_evidence;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.look_evidence_title);
        showBack();
        // A layout manager can belong to only one RecyclerView, so each grid gets its own
        // three-column instance.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        rvUserPicEvidence.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this,3);
        rvTalentPicEvidence.setLayoutManager(gridLayoutManager1);

        String msg = getString(R.string.evidence_tips);
        SpannableString spannableString = new SpannableString(msg);

        // Only the last four characters of the tip text become a link; for a 20-character string
        // the span covers indices 16 to 20. The string resource must be at least four characters
        // long, or start becomes negative.
        int start = msg.length() - 4;
        int end = msg.length();

        // Tapping the link opens customer service, and the draw-state override gives the link its
        // own colour and an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new CustomerServiceUtil().startCustomerService(LookEvidenceActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LookEvidenceActivity.this, R.color.color_51b6ec));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvEvidenceTip.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvEvidenceTip.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    protected void initDataBeforeComponents() {
        orderId = getIntent().getStringExtra("ORDER_ID");
        // Whichever callback arrives, success or error, closes this dialog.
        showProgressDialog(null);
        OrderModel.getOrderModelInstance().getOrderDetails(orderId, this);
    }


    @Override
    public void onChatOrderInfoSuccess(ChatOrderBean orderInfo) {
        // The response must carry data with from, to and refund objects, because only orderInfo
        // itself is checked for null.
        closeProgressDialog();
        if (null != orderInfo) {
            tvUserNickname.setText(orderInfo.getData().getFrom().getNickname());
            tvTalentNickname.setText(orderInfo.getData().getTo().getNickname());
            tvUserRefundReason.setText(orderInfo.getData().getRefund().getRemarks());

            // The user's photo label and grid are shown together only for a non-null, non-empty
            // list; otherwise both are GONE, so no empty grid is left on screen.
            if (orderInfo.getData().getRefund().getPhotos() != null
                    && orderInfo.getData().getRefund().getPhotos().size() != 0){
                //有用户提交的图片
                evidence_picture_user_tv.setVisibility(View.VISIBLE);
                rvUserPicEvidence.setVisibility(View.VISIBLE);
                rvUserPicEvidence.setAdapter(new PictureGridAdapter(orderInfo.getData().getRefund().getPhotos()));
            } else {
                //没有用户提交的图片
                evidence_picture_user_tv.setVisibility(View.GONE);
                rvUserPicEvidence.setVisibility(View.GONE);
            }

            // A null or empty refusal reason hides the whole other-party block, photos included;
            // the photo check below runs only when a reason exists.
            if (TextUtils.isEmpty(orderInfo.getData().getRefund().getRefuse_reason())) {
                //没有达人提交的申述
                llTalentEvidence.setVisibility(View.GONE);
            }else{
                llTalentEvidence.setVisibility(View.VISIBLE);
                tvTalentRefundReason.setText(orderInfo.getData().getRefund().getRefuse_reason());
                if (orderInfo.getData().getRefund().getRefuse_photos() != null
                        && orderInfo.getData().getRefund().getRefuse_photos().size() != 0){
                    //有达人提交的图片
                    rvTalentPicEvidence.setVisibility(View.VISIBLE);
                    evidence_picture_talent_tv.setVisibility(View.VISIBLE);
                    rvTalentPicEvidence.setAdapter(new PictureGridAdapter(orderInfo.getData().getRefund().getRefuse_photos()));
                } else {
                    //没有达人提交的图片
                    rvTalentPicEvidence.setVisibility(View.GONE);
                    evidence_picture_talent_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onChatOrderInfoError(VolleyError error) {
        closeProgressDialog();
        // The screen closes right after the toast, so it never stays open without order data.
        ToastManager.showLongToast(error.getMessage());
        finish();
    }

    /**
     * Holds the cover_image view from picture_gridview_item, so binding does not repeat the
     * lookup.
     */
    private class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cover_image);
        }
    }

    /**
     * Adapter over photo strings that are either complete http addresses or paths that are
     * appended to a fixed image host prefix.
     */
    private class PictureGridAdapter extends RecyclerView.Adapter<PictureViewHolder> {

        private List<String> data;

        public PictureGridAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_gridview_item, parent, false);
            return new PictureViewHolder(view);

        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, final int position) {
            // Entries that start with http are loaded as they are, and anything else, such as
            // a/b.jpg, is appended to the fixed prefix. A null entry fails the first test, so it
            // becomes the prefix followed by the text null.
            if(data.get(position) != null && data.get(position).startsWith("http")){
                ImageLoadUtil.getInstance().loadImageWithUrl(LookEvidenceActivity.this, holder.imageView, data.get(position), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
            }else{
                ImageLoadUtil.getInstance().loadImageWithUrl(LookEvidenceActivity.this, holder.imageView, "http://img.photos.example/"+data.get(position), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerCrop);
            }


            // The listener captures the final position and shows the photo bound there. The dialog
            // uses the same address rule with centerInside, so the whole image fits.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View dialogLayout = LayoutInflater.from(LookEvidenceActivity.this).inflate(R.layout.dialog_photo, null);

                    final AlertDialog dialog = new AlertDialog.Builder(LookEvidenceActivity.this).create();

                    ImageView largeImage = (ImageView) dialogLayout.findViewById(R.id.large_image);
                    if(data.get(position) != null && data.get(position).startsWith("http")){
                        ImageLoadUtil.getInstance().loadImageWithUrl(LookEvidenceActivity.this, largeImage, data.get(position), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerInside);
                    }else{
                        ImageLoadUtil.getInstance().loadImageWithUrl(LookEvidenceActivity.this, largeImage, "http://img.photos.example/"+data.get(position), R.mipmap.pic_evidence_default, ImageLoadUtil.ImageScaleType.centerInside);
                    }

                    // The dialog is created before this listener so that a tap anywhere on the
                    // layout can dismiss it.
                    dialogLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setView(dialogLayout);
                    dialog.show();

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list gives zero items instead of throwing.
            return data == null ? 0 : data.size();
        }
    }
}
