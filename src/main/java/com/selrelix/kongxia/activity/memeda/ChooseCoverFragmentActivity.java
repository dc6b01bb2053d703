/*
 * Lets the user pick a cover frame from the thumbnail paths passed in as THUM_LIST. Each path
 * becomes an equal-width tile in a strip, and touches on the strip go through a GestureDetector to
 * seekTo. seekTo slides a preview thumb along the strip, loads the matching thumbnail into both
 * the preview and the large square cover, and records its index. The region bounds seekTo uses are
 * built in onWindowFocusChanged, after layout. Confirm returns the chosen index as COVER_INDEX
 * with result code 1100, and back finishes without setting a result.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.view.SquareImageView;
import com.yongchun.library.utils.ScreenUtils;

public class ChooseCoverFragmentActivity extends BaseFragmentActivity {

    private ImageView img_back, img_confirm, img_cover;
    private GestureDetector mGestureDetector;
    private String[] thum;
    private RelativeLayout rl_l;
    private RelativeLayout.LayoutParams lp;
    private LinearLayout linearLayout;
    private ImageView imageviewPreview;
    private int wWidth, iWidth, tWidth;//屏幕宽度、seekpar的宽度、seekpar区域比例
    /**
     * Right edge, in pixels, of each of the ten regions of the preview's track; region i maps to
     * thum[i].
     */
    private int[] arrayWidth;
    /**
     * Index into thum of the frame last picked by seekTo; it stays 0 if the strip is never
     * touched.
     */
    private int selectIndex = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_cover);
    }

    @Override
    protected void findViewById() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_confirm = (ImageView) findViewById(R.id.img_confirm);

        rl_l = (RelativeLayout) findViewById(R.id.rl_l);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        imageviewPreview = (ImageView) findViewById(R.id.img_seek);

        // Sizes the cover to a square as wide as the screen.
        int mScreenWidth = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = img_cover.getLayoutParams();
        params.width = mScreenWidth;
        params.height = mScreenWidth;
        img_cover.setLayoutParams(params);

        rl_l.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's onDown returns true, so a down event is consumed and the moves
                // that follow keep reaching the detector.
                return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
            }
        });

        // Held so seekTo can change leftMargin on the same object and reapply it.
        lp = (RelativeLayout.LayoutParams) imageviewPreview.getLayoutParams();
        mGestureDetector = new GestureDetector(this, new CoverGestureListener());
        wWidth = getWindowManager().getDefaultDisplay().getWidth();


    }

    @Override
    protected void initData() {
        thum = getIntent().getStringArrayExtra("THUM_LIST");
        // Tiles are added in path order, so tile i shows thum[i].
        for (int i = 0; i < thum.length; i++) {
            addImgView(thum[i]);
        }
    }

    @Override
    protected void setListener() {
        img_back.setOnClickListener(this);
        img_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.img_back) {
            finish();
        } else if (viewId == R.id.img_confirm) {
            Intent intent = new Intent();
            intent.putExtra("COVER_INDEX", selectIndex);
            // Sends the picked index back under result code 1100.
            setResult(1100, intent);
            finish();
        }
    }

    /**
     * Sizes are read here because views have their real width only after layout. Every focus
     * change recomputes them; the preview starts at region 0 only the first time. Example: screen 1080, preview
     * 120 gives track 960, region 96, bounds 96, 192 … 960.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        iWidth = imageviewPreview.getWidth();
        iWidth = wWidth - iWidth;
        // Integer division drops the remainder: a 965 track gives regions of 96, with the last bound
        // stretched to 965.
        tWidth = iWidth / 10;
        boolean first = arrayWidth == null;
        arrayWidth = new int[10];
        for (int i = 0; i < 10; i++) {
            //列表的每个区域
            arrayWidth[i] = tWidth + i * tWidth;
        }
        arrayWidth[9] = iWidth;
        //初始化位置
        if (first) {
            seekTo(0f);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    // ### 私有方法
    //根据触摸位置移动预览并选中封面
    private void seekTo(float offsetx) {
        // Centres the preview on the finger by subtracting half its width, then clamps the result
        // to [0, iWidth] so it stays on the track. Example with preview 120 and track 960: a touch
        // at 500 gives 440, and the first bound at or above it is 480, so region 4 is picked.
        offsetx = offsetx - imageviewPreview.getWidth() / 2;
        if (offsetx < 0f) {
            offsetx = 0f;
        }
        if (offsetx > iWidth) {
            offsetx = iWidth;
        }
        lp.leftMargin = (int) offsetx;
        //找到位置所在的区域并加载对应缩略图
        for (int i = 0; i < arrayWidth.length; i++) {
            // The offset never exceeds iWidth, which is arrayWidth[9], so this test always matches
            // some region.
            if (arrayWidth[i] >= offsetx) {
                //获取第几个
                ImageLoadUtil.getInstance().loadImageWithFilePath(appContext,imageviewPreview,thum[i],0);
                ImageLoadUtil.getInstance().loadImageWithFilePath(appContext,img_cover,thum[i],0);
                selectIndex=i;
                break;
            }
        }
        //更新预览位置
        imageviewPreview.setLayoutParams(lp);
    }

    public void addImgView(String thum) {
        SquareImageView imageView = new SquareImageView(appContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights split the strip width evenly among the tiles.
        layoutParams.weight = 1.0f;
        imageView.setLayoutParams(layoutParams);
        ImageLoadUtil.getInstance().loadImageWithFilePath(appContext, imageView,thum,0);
        linearLayout.addView(imageView);
    }

    private class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            ChooseCoverFragmentActivity.this.seekTo(e.getX());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Follows the current finger position, not the scroll distance.
            float offsetx = e2.getX();
            ChooseCoverFragmentActivity.this.seekTo(offsetx);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }
}
