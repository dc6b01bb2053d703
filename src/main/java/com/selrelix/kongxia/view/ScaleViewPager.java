/*
 * A ViewPager that changes its own layout height while the user swipes, so it moves smoothly from
 * the height of one page to the height of the next. The heights come from itemSizes, which is
 * indexed by page position. Calling setItemSizes for the first time creates and registers an
 * internal page-change listener. During a scroll, that listener interpolates linearly between the
 * left and right page heights, measured from a reference page that is updated only when scrolling
 * settles or stops. The listener passes all three callbacks on to one ScalePagerChangedListener.
 */
package com.selrelix.kongxia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ScaleViewPager extends ViewPager {
    private OnPageChangeListener mListener;
    /**
     * Read by index in onPageScrolled, so it needs an entry for every page the user can scroll
     * across.
     */
    private List<ItemSize> itemSizes;
    private int itemCount;

    public List<ItemSize> getItemSizes() {
        return itemSizes;
    }

    public void setItemSizes(List<ItemSize> itemSizes) {
        this.itemSizes = itemSizes;
        // The listener is built only once; later calls just swap the list, which the listener
        // reads again on every scroll callback.
        if (mListener == null) {
            initView(getContext());
        }
    }

    public static class ItemSize {
        public int height;
        public int width;

        public ItemSize(int width, int height) {
            this.height = height;
            this.width = width;
        }
    }

    private Context ctx;

    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        ViewWrapper wrapper = new ViewWrapper(this);

        mListener = new OnPageChangeListener() {
            // 記録位置初期化
            int curPos = -1;
            // The two pages visible during a scroll: the page at the given position and the page
            // after it.
            int leftPos, rightPos;
            // 記録位置の補助記録
            int selectedPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Refreshed on every callback so that a replaced list takes effect straight away.
                if (itemSizes != null) {
                    itemCount = itemSizes.size();
                }
                // 初回スクロール時に現在位置を記録
                if (curPos == -1) {
                    curPos = position;
                }
                leftPos = position;
                rightPos = position + 1;
                // 右端判断
                if (rightPos > itemCount - 1) {
                    // On the last page both ends point to the same page, so the interpolated
                    // height stays constant.
                    rightPos = position;
                }

                // 現在位置から右へスクロール中
                if (curPos == leftPos) {
                    // Scrolling right away from the reference page. For example, a page 0 height
                    // of 400, a page 1 height of 600 and an offset of 0.25 give 400 + 200 * 0.25 =
                    // 450.
                    int startHeight = itemSizes.get(leftPos).height;
                    int endHeight = itemSizes.get(rightPos).height;

                    int dinstance = endHeight - startHeight;
                    int mHeight = (int) (startHeight + dinstance * positionOffset);
                    wrapper.setHeight(mHeight);
                } else if (curPos == rightPos) {
                    // 現在位置から左へスクロール中
                    int startHeight = itemSizes.get(leftPos).height;
                    // Scrolling left toward the previous page. For example, with a left height of
                    // 600, a right height of 300 and an offset of 0.75, the result is 300 + 300 *
                    // 0.25 = 375. If the reference page is on neither side, the height is left as
                    // it is.
                    int endHeight = itemSizes.get(rightPos).height;
                    int dinstance = startHeight - endHeight;
                    int mHeight = (int) (endHeight + dinstance * (1 - positionOffset));
                    wrapper.setHeight(mHeight);
                }
                if (mNewListener != null) {
                    mNewListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only recorded here; curPos takes this value when the scroll state changes, so
                // the interpolation keeps the same reference page for the rest of the swipe.
                selectedPos = position;

                if (mNewListener != null) {
                    mNewListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The last selected page becomes the reference, so the next drag is measured from
                // it.
                if (state == SCROLL_STATE_IDLE || state == SCROLL_STATE_SETTLING) {
                    curPos = selectedPos;
                }
                if (mNewListener != null) {
                    mNewListener.onPageScrollStateChanged(state);
                }

            }
        };
        // Goes through the overridden addOnPageChangeListener, which only passes the listener to
        // ViewPager.
        addOnPageChangeListener(mListener);


    }


    /**
     * Holds one listener; each call to addScalePagerChangedListener replaces the one before.
     */
    private ScalePagerChangedListener mNewListener;

    public void addScalePagerChangedListener(ScalePagerChangedListener l) {
        mNewListener = l;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }


    /**
     * Gets and sets a view's height through its layout params, so the view must already have
     * layout params. requestLayout makes the new height take effect on the next layout pass.
     */
    public static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getHeight() {
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }


    /**
     * Has package-private visibility, so only classes in this package can implement it.
     */
    interface ScalePagerChangedListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
