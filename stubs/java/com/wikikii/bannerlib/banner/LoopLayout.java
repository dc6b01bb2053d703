/*
 * Stand-in for bannerlib's LoopLayout (com.wikikii.bannerlib.banner), written from the app's callers,
 * not from the library's code. A looping banner: initializeData builds its pager and dots, setLoopData
 * gives the pages (their images loaded by the OnDefaultImageViewLoader), and between startLoop and
 * stopLoop it slides to the next page every loop_ms, each slide taking loop_duration. The pages run
 * round without end; a tap reports the page's index in the data, and a BannerBgContainer follows the
 * page shown. With scale animation the pages shrink a little as they slide away.
 */
package com.wikikii.bannerlib.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wikikii.bannerlib.banner.bean.BannerInfo;
import com.wikikii.bannerlib.banner.listener.OnBannerItemClickListener;
import com.wikikii.bannerlib.banner.view.BannerBgContainer;

import java.util.ArrayList;
import java.util.List;

public class LoopLayout extends FrameLayout {

    /** Pages are repeated this many times over, so the pager can run round in either direction. */
    private static final int ROUNDS = 1000;

    private final ArrayList<BannerInfo> data = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout dots;
    private OnDefaultImageViewLoader imageLoader;
    private OnBannerItemClickListener itemClickListener;
    private BannerBgContainer bannerBgContainer;
    private LoopStyle loopStyle = LoopStyle.Empty;
    private IndicatorLocation indicatorLocation = IndicatorLocation.Center;
    private int loopMs = 3000;
    private int loopDuration = 300;
    private boolean scaleAnimation;
    private boolean looping;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (looping && data.size() > 1) {
                slideToNext();
                postDelayed(this, loopMs);
            }
        }
    };

    public LoopLayout(Context context) {
        this(context, null);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop_ms(int loopMs) {
        this.loopMs = loopMs;
    }

    public void setLoop_duration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setScaleAnimation(boolean scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public void setLoop_style(LoopStyle loopStyle) {
        this.loopStyle = loopStyle;
    }

    public void setIndicatorLocation(IndicatorLocation indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }

    public void setOnLoadImageViewListener(OnDefaultImageViewLoader loader) {
        imageLoader = loader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setBannerBgContainer(BannerBgContainer container) {
        bannerBgContainer = container;
        if (container != null && !data.isEmpty()) {
            container.showBackground(pager.getCurrentItem() % data.size());
        }
    }

    /** Builds the pager and the row of dots, with the settings given so far. */
    public void initializeData(Context context) {
        removeAllViews();
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int padding = dp(8);
        dots.setPadding(padding, padding, padding, padding);
        int side = indicatorLocation == IndicatorLocation.Center ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | side));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!data.isEmpty()) {
                    selectDot(position % data.size());
                    if (bannerBgContainer != null) {
                        bannerBgContainer.showBackground(position % data.size());
                    }
                }
            }
        });
        if (scaleAnimation && loopStyle == LoopStyle.Empty) {
            pager.setPageTransformer(false, (page, position) -> {
                float scale = 1f - 0.1f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
        }
    }

    public void setLoopData(List<BannerInfo> banners) {
        if (pager == null) {
            initializeData(getContext());
        }
        data.clear();
        data.addAll(banners);
        pager.setAdapter(new LoopAdapter());
        int rounds = data.size() > 1 ? ROUNDS : 1;
        pager.setCurrentItem(rounds / 2 * data.size(), false);
        dots.removeAllViews();
        if (data.size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(3), 0, dp(3), 0);
                dots.addView(new View(getContext()), params);
            }
        }
        selectDot(0);
    }

    public void startLoop() {
        looping = true;
        removeCallbacks(slide);
        postDelayed(slide, loopMs);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(slide);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            startLoop();
        }
    }

    /** Drags the pager one page width over loop_duration, so the slide takes that long. */
    private void slideToNext() {
        final int width = pager.getWidth();
        if (width == 0 || pager.isFakeDragging() || !pager.beginFakeDrag()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(loopDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int dragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (pager.isFakeDragging()) {
                    pager.fakeDragBy(dragged - value);
                }
                dragged = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        animator.start();
    }

    private void selectDot(int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == index ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size() > 1 ? data.size() * ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % data.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(index, new ArrayList<>(data));
                }
            });
            container.addView(imageView);
            if (imageLoader != null) {
                imageLoader.onLoadImageView(imageView, data.get(index).url);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
