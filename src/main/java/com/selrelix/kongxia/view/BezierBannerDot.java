package com.selrelix.kongxia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: ViewPager 的圆点指示器；滑动时选中圆点移向下一个，两点之间以贝塞尔曲线相连成“粘连”形状
 */
public class BezierBannerDot extends View implements ViewPager.OnPageChangeListener {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ViewPager viewPager;
    private int count;
    private int position;
    private float offset;

    public BezierBannerDot(Context context) {
        this(context, null);
    }

    public BezierBannerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.parseColor("#DDDDDD"));
        selectedPaint.setColor(Color.parseColor("#F4CB07"));
    }

    /**
     * Takes the page count from the pager's adapter and follows its scrolling. Attaching again,
     * for example after the data changed, replaces the earlier listener.
     */
    public void attachToViewpager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        position = viewPager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    private float radius() {
        return 3.5f * getResources().getDisplayMetrics().density;
    }

    private float gap() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius() * 2 + Math.max(0, count - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float r = radius();
        float step = r * 2 + gap();
        float total = count * r * 2 + (count - 1) * gap();
        float startX = (getWidth() - total) / 2 + r;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, r, normalPaint);
        }
        // The selected dot shrinks as it leaves its page while a dot at the next page grows; a
        // bridge whose edges are quadratic curves through the midpoint joins the two.
        float fromX = startX + position * step;
        float toX = fromX + step;
        float fromR = r * (1 - offset * 0.5f);
        float toR = position + 1 < count ? r * offset : 0;
        canvas.drawCircle(fromX, cy, fromR, selectedPaint);
        if (toR > 0) {
            canvas.drawCircle(toX, cy, toR, selectedPaint);
            float midX = (fromX + toX) / 2;
            float neck = r * 0.3f * offset;
            path.reset();
            path.moveTo(fromX, cy - fromR);
            path.quadTo(midX, cy - neck, toX, cy - toR);
            path.lineTo(toX, cy + toR);
            path.quadTo(midX, cy + neck, fromX, cy + fromR);
            path.close();
            canvas.drawPath(path, selectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != count) {
            count = viewPager.getAdapter().getCount();
            requestLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
