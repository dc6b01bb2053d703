package com.selrelix.kongxia.view.dragsquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeIntroduceActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;

/**
 * description: 照片方格中的一格：空格显示“+”，有图显示照片；上传中显示转圈，
 * 审核未通过或头像不符时显示红框。点击交给所在页面的 pickImage 选图
 */
public class DraggableItemView extends FrameLayout {

    private final DraggableSquareView squareView;
    private final int index;
    private final ImageView imageView;
    private final TextView addView;
    private final ProgressBar progressBar;
    private final TextView errorView;
    private PhotosBean photo;

    DraggableItemView(Context context, DraggableSquareView squareView, int index) {
        super(context);
        this.squareView = squareView;
        this.index = index;
        setBackgroundColor(Color.parseColor("#F5F5F5"));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(30);
        addView.setTextColor(Color.parseColor("#BBBBBB"));
        addView.setGravity(Gravity.CENTER);
        addView(addView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = new TextView(context);
        errorView.setText("未通过审核");
        errorView.setTextSize(11);
        errorView.setTextColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.parseColor("#CCFC2F52"));
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(v -> onItemClick());
        setOnLongClickListener(v -> squareView.startDrag(this));
    }

    int getIndex() {
        return index;
    }

    PhotosBean getPhoto() {
        return photo;
    }

    /**
     * Shows photo, or the add sign for null.
     */
    void setPhoto(PhotosBean photo) {
        this.photo = photo;
        progressBar.setVisibility(GONE);
        if (photo == null) {
            imageView.setImageDrawable(null);
            addView.setVisibility(VISIBLE);
        } else {
            addView.setVisibility(GONE);
            ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), imageView, photo.getUrl(), 0);
        }
        errorView.setVisibility(GONE);
    }

    void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * A photo whose review failed (status 0) gets the failed mark.
     */
    void showReviewState() {
        errorView.setVisibility(photo != null && photo.getStatus() == 0 ? VISIBLE : GONE);
    }

    void setRedBackground(boolean red) {
        if (red) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.parseColor("#FC2F52"));
            setForeground(frame);
        } else {
            setForeground(null);
        }
    }

    /**
     * Removes this slot's photo; the photos after it move up one slot.
     */
    public void deleteItemView() {
        squareView.deleteItem(index);
    }

    /**
     * A filled slot is replaced or deleted; an empty one adds a photo in the first empty slot.
     */
    private void onItemClick() {
        if (!squareView.isDraggable(index)) {
            return;
        }
        DraggableItemView target = photo != null ? this : squareView.getFirstEmptyItem();
        boolean isModify = photo != null;
        Context context = getContext();
        if (context instanceof UserEditFragmentActivity) {
            ((UserEditFragmentActivity) context).pickImage(target.index, isModify, isModify, target);
        } else if (context instanceof ThemeIntroduceActivity) {
            ((ThemeIntroduceActivity) context).pickImage(target.index, isModify, isModify, target);
        }
    }
}
