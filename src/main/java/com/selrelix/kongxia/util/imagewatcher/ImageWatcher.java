package com.selrelix.kongxia.util.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 全屏看大图：从被点的缩略图位置展开，左右滑动切换，单击或返回键收起。
 * 图片由 Loader 加载；展开、收起的过程和结果通过 OnStateChangedListener 报出
 */
public class ImageWatcher extends FrameLayout {

    /**
     * actionFlag values: the viewer is opening, or closing.
     */
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    private static final long ANIM_DURATION = 250;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback loadCallback);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView pictureView, Uri pictureUri, int position);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clickedImageView, int position, Uri uri,
                                 float animatedValue, int actionFlag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionFlag);
    }

    private final ViewPager viewPager;
    private final TextView indexView;
    private Loader loader;
    private int errorImageRes;
    private OnPictureLongPressListener onPictureLongPressListener;
    private OnStateChangedListener onStateChangedListener;
    private List<Uri> urlList = new ArrayList<>();
    private SparseArray<ImageView> imageGroup = new SparseArray<>();
    private ImageView clickedImageView;
    private boolean showing;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = (int) (30 * getResources().getDisplayMetrics().density);
        addView(indexView, indexParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        onPictureLongPressListener = listener;
    }

    void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /**
     * Opens on the picture of the clicked thumbnail: its key in imageGroup is its index in
     * urlList. A thumbnail that is not in the group opens the first picture.
     */
    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        this.clickedImageView = clicked;
        this.imageGroup = imageGroup == null ? new SparseArray<>() : imageGroup;
        this.urlList = new ArrayList<>(urlList);
        int position = 0;
        int index = this.imageGroup.indexOfValue(clicked);
        if (index >= 0) {
            position = Math.min(this.imageGroup.keyAt(index), urlList.size() - 1);
        }
        viewPager.setAdapter(new PicturesAdapter());
        viewPager.setCurrentItem(position, false);
        showIndex(position);
        showing = true;
        setVisibility(VISIBLE);
        requestFocus();
        animateState(true);
    }

    private void hide() {
        if (showing) {
            showing = false;
            animateState(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showIndex(int position) {
        indexView.setText(urlList.size() > 1 ? (position + 1) + "/" + urlList.size() : "");
    }

    /**
     * Grows the viewer out of the clicked thumbnail's position, or shrinks it back there.
     */
    private void animateState(final boolean enter) {
        final int position = viewPager.getCurrentItem();
        final Uri uri = position < urlList.size() ? urlList.get(position) : null;
        final int flag = enter ? STATE_ENTER_DISPLAYING : STATE_EXIT_HIDING;
        ImageView thumb = imageGroup.get(position, clickedImageView);
        float pivotX = getWidth() / 2f;
        float pivotY = getHeight() / 2f;
        if (thumb != null && thumb.getWidth() > 0) {
            int[] thumbLocation = new int[2];
            int[] myLocation = new int[2];
            thumb.getLocationOnScreen(thumbLocation);
            getLocationOnScreen(myLocation);
            pivotX = thumbLocation[0] - myLocation[0] + thumb.getWidth() / 2f;
            pivotY = thumbLocation[1] - myLocation[1] + thumb.getHeight() / 2f;
        }
        setPivotX(pivotX);
        setPivotY(pivotY);
        ValueAnimator animator = enter ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setAlpha(value);
            setScaleX(0.3f + 0.7f * value);
            setScaleY(0.3f + 0.7f * value);
            if (onStateChangedListener != null) {
                onStateChangedListener.onStateChangeUpdate(this, clickedImageView, position, uri, value, flag);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!enter) {
                    setVisibility(GONE);
                }
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(ImageWatcher.this, position, uri, flag);
                }
            }
        });
        animator.start();
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView picture = new ImageView(container.getContext());
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final Uri uri = urlList.get(position);
            picture.setOnClickListener(v -> hide());
            picture.setOnLongClickListener(v -> {
                if (onPictureLongPressListener != null) {
                    onPictureLongPressListener.onPictureLongPress(picture, uri, position);
                }
                return true;
            });
            container.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Until the picture arrives, the thumbnail's drawable stands in for it.
            ImageView thumb = imageGroup.get(position);
            if (thumb != null) {
                picture.setImageDrawable(thumb.getDrawable());
            }
            if (loader != null) {
                loader.load(container.getContext(), uri, new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        picture.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            picture.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            picture.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            picture.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
