package com.selrelix.kongxia.view.dragsquare;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.selrelix.kongxia.model.bean.PhotosBean;

/**
 * description: 6 格照片墙：左上大格（第 0 格，头像）加 5 个小格。
 * 照片按格子序号存在 imageMap 里；长按有图的格子可拖到另一格，松手后照片移到那一格，其余依次挪位
 */
public class DraggableSquareView extends ViewGroup {

    private static final int ITEM_COUNT = 6;

    private final DraggableItemView[] items = new DraggableItemView[ITEM_COUNT];
    private final boolean[] undraggable = new boolean[ITEM_COUNT];
    private final SparseArray<PhotosBean> imageMap = new SparseArray<>();
    private DraggableItemView dragItem;
    private float downX;
    private float downY;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < ITEM_COUNT; i++) {
            items[i] = new DraggableItemView(context, this, i);
            addView(items[i]);
        }
    }

    /**
     * The photos by slot; a slot without a photo has no entry.
     */
    public SparseArray<PhotosBean> getImageMap() {
        return imageMap;
    }

    /**
     * Puts photo into slot index, over any photo there. A null photo empties the slot.
     *
     * @param isModify   whether the slot's earlier photo is being replaced; the slot is
     *                   overwritten either way
     * @param hasContent false leaves the slot empty whatever photo is given
     * @param isInit     true for photos loaded from the server, which show their review state
     */
    public void fillItemImage(int index, PhotosBean photo, boolean isModify, boolean hasContent, boolean isInit) {
        if (index < 0 || index >= ITEM_COUNT) {
            return;
        }
        if (photo == null || !hasContent) {
            imageMap.remove(index);
        } else {
            imageMap.put(index, photo);
        }
        refresh();
        if (isInit) {
            items[index].showReviewState();
        }
    }

    /**
     * Puts an uploaded picture into slot index, as fillItemImage does; key becomes the photo's id
     * and status its review status.
     */
    public void fillItemImage(int index, String key, String url, int status, boolean isModify,
                              boolean hasContent, boolean isInit) {
        PhotosBean photo = new PhotosBean();
        photo.setId(key);
        photo.setUrl(url);
        photo.setStatus(status);
        fillItemImage(index, photo, isModify, hasContent, isInit);
    }

    private void move(int from, int to) {
        PhotosBean photo = imageMap.get(from);
        if (photo == null) {
            imageMap.remove(to);
        } else {
            imageMap.put(to, photo);
        }
    }

    private void refresh() {
        for (int i = 0; i < ITEM_COUNT; i++) {
            if (items[i].getPhoto() != imageMap.get(i)) {
                items[i].setPhoto(imageMap.get(i));
            }
        }
    }

    /**
     * Shows the upload spinner on slot index until its picture is filled in.
     */
    public void showProgressView(int index, boolean isModify) {
        if (index >= 0 && index < ITEM_COUNT) {
            items[index].showProgress();
        }
    }

    /**
     * Marks the photos whose review failed.
     */
    public void setErrorBg() {
        for (DraggableItemView item : items) {
            item.showReviewState();
        }
    }

    /**
     * Frames the avatar slot in red, for an avatar that does not match the owner's face.
     */
    public void setRedBackground(boolean red) {
        setRedBackground(0, red);
    }

    public void setRedBackground(int index, boolean red) {
        if (index >= 0 && index < ITEM_COUNT) {
            items[index].setRedBackground(red);
        }
    }

    /**
     * Slot index can no longer be tapped or dragged.
     */
    public void setUnDraggabled(int index) {
        undraggable[index] = true;
    }

    public void setDraggabled(int index) {
        undraggable[index] = false;
    }

    boolean isDraggable(int index) {
        return !undraggable[index];
    }

    DraggableItemView getFirstEmptyItem() {
        for (DraggableItemView item : items) {
            if (imageMap.get(item.getIndex()) == null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the photo in slot index and moves the later photos up one slot.
     */
    void deleteItem(int index) {
        for (int i = index; i < ITEM_COUNT - 1; i++) {
            move(i + 1, i);
        }
        imageMap.remove(ITEM_COUNT - 1);
        refresh();
        setErrorBg();
    }

    boolean startDrag(DraggableItemView item) {
        if (item.getPhoto() == null || !isDraggable(item.getIndex())) {
            return false;
        }
        dragItem = item;
        item.setAlpha(0.8f);
        item.setTranslationZ(8 * getResources().getDisplayMetrics().density);
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragItem == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragItem.setTranslationX(ev.getX() - downX);
                dragItem.setTranslationY(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                DraggableItemView from = dragItem;
                dragItem = null;
                from.setTranslationX(0);
                from.setTranslationY(0);
                from.setTranslationZ(0);
                from.setAlpha(1f);
                DraggableItemView to = ev.getAction() == MotionEvent.ACTION_UP ? itemAt(ev.getX(), ev.getY()) : null;
                if (to != null && to != from && to.getPhoto() != null && isDraggable(to.getIndex())) {
                    moveTo(from.getIndex(), to.getIndex());
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private DraggableItemView itemAt(float x, float y) {
        for (DraggableItemView item : items) {
            if (x >= item.getLeft() && x < item.getRight() && y >= item.getTop() && y < item.getBottom()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The photo in slot from goes to slot to; the photos between shift one slot toward from.
     */
    private void moveTo(int from, int to) {
        PhotosBean moving = imageMap.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                move(i + 1, i);
            }
        } else {
            for (int i = from; i > to; i--) {
                move(i - 1, i);
            }
        }
        imageMap.put(to, moving);
        refresh();
        setErrorBg();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int gap = gap();
        int cell = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
        for (int i = 0; i < ITEM_COUNT; i++) {
            int size = i == 0 ? cell * 2 + gap : cell;
            items[i].measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, cell * 3 + gap * 2 + getPaddingTop() + getPaddingBottom());
    }

    private int gap() {
        return (int) (4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Slot 0 spans two cells at the top left; slots 1 and 2 stack on its right; 3 to 5 make
        // the bottom row.
        int gap = gap();
        int cell = items[1].getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int[][] cells = {{0, 0}, {2, 0}, {2, 1}, {0, 2}, {1, 2}, {2, 2}};
        for (int i = 0; i < ITEM_COUNT; i++) {
            int x = left + cells[i][0] * (cell + gap);
            int y = top + cells[i][1] * (cell + gap);
            items[i].layout(x, y, x + items[i].getMeasuredWidth(), y + items[i].getMeasuredHeight());
        }
    }
}
