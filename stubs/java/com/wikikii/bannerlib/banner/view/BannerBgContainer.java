/*
 * Stand-in for bannerlib's BannerBgContainer (com.wikikii.bannerlib.banner.view), written from the
 * app's callers, not from the library's code. It holds one background per banner page (an image URL,
 * or a colour written as "#RRGGBB") and fades to the background of the page the LoopLayout shows.
 */
package com.wikikii.bannerlib.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class BannerBgContainer extends FrameLayout {

    private static final long FADE_MS = 300;

    public BannerBgContainer(Context context) {
        this(context, null);
    }

    public BannerBgContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerBackBg(Context context, List<Object> backgrounds) {
        removeAllViews();
        for (Object background : backgrounds) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAlpha(0f);
            String text = background == null ? "" : background.toString();
            if (text.startsWith("#")) {
                try {
                    imageView.setBackgroundColor(Color.parseColor(text));
                } catch (IllegalArgumentException e) {
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (!text.isEmpty()) {
                Glide.with(context).load(background).into(imageView);
            }
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showBackground(0);
    }

    /** Called by LoopLayout when a page is selected; index is the page's index in its data. */
    public void showBackground(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().alpha(i == index ? 1f : 0f).setDuration(FADE_MS);
        }
    }
}
