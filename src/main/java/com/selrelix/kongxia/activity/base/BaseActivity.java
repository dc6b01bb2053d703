/*
 * Base for plain activities. onCreate registers the activity with the app-wide AppManager and then
 * runs fixed subclass hooks in order: layout, status bar, view lookup, data, listeners, then
 * filling views with data. onDestroy hands the activity back to the manager. On API 21 and up, the
 * status-bar code tints the bar. On API 19 it imitates a tinted bar: it pushes the layout root
 * down by the bar height and adds a coloured placeholder view. The title-bar helpers look up a
 * shared set of header views by id. The back arrow either finishes the activity through onClick or
 * calls a listener given earlier to setLeftImgClickListener.
 */
package com.selrelix.kongxia.activity.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.AppManager;
import com.orhanobut.logger.Logger;
import com.yongchun.library.utils.ScreenUtils;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    protected ImageView imgTitleBack;
    protected TextView txtTitleMiddle;
    protected ImageView imgTitleRight;
    protected TextView txtTitleRight;
    protected TextView txtTitleLeft;
    /**
     * Optional replacement for the back-arrow action. It stays null unless setLeftImgClickListener
     * receives a non-null listener. It is read only inside setTitleBarView, so it must be set
     * before that call.
     */
    private View.OnClickListener listener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // This runs after setLayoutRes, so the content frame already holds the layout root that the
        // child-specific steps in setStatusBar adjust.
        setLayoutRes();
        setStatusBar();

        // Because the order is fixed, initData can use views found in initView, and
        // initViewWithData sees both the views and the data.
        initView();
        initData();
        initListener();
        initViewWithData();
    }

    protected abstract void setLayoutRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initViewWithData();

    /**
     * 状态栏全屏,完全覆盖,全部布局都移动到状态栏后面,也就是说标题控件也需要自己处理
     */
    protected void setFullScreen() {
        // Window.requestFeature must be called before content is added to the window. A subclass
        // therefore has to call this before its layout is set, and onCreate itself never calls it.
        Window window = getWindow();
        //去掉头部
        window.requestFeature(Window.FEATURE_NO_TITLE);
        int version = Build.VERSION.SDK_INT;
        //如果版本号不低于Android5.0才能调用这个方法
        if (version >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE
            // keeps the insets fixed while bars show or hide. Below API 21 only the title is
            // removed.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override protected void onStop() {
        super.onStop();

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Each lookup returns null if the current layout lacks that id. The title helpers below use
     * these fields directly, so the layout must contain these ids.
     */
    private void initTitleView() {
        imgTitleBack = (ImageView) findViewById(R.id.img_back);
        txtTitleLeft = (TextView) findViewById(R.id.txt_left);
        txtTitleMiddle = (TextView) findViewById(R.id.txt_title);
        imgTitleRight = (ImageView) findViewById(R.id.img_right);
        txtTitleRight = (TextView) findViewById(R.id.txt_right);
    }

    /**
     * The views are looked up again on every call. INVISIBLE, unlike GONE, keeps the arrow's
     * space, so the title does not shift sideways.
     */
    protected void setTitleBarView(boolean showIcon, String titleName) {
        initTitleView();
        //设置返回图标
        if (showIcon) {
            imgTitleBack.setVisibility(View.VISIBLE);
            if (null != listener) {
                imgTitleBack.setOnClickListener(listener);
            } else {
                imgTitleBack.setOnClickListener(this);
            }
        } else {
            imgTitleBack.setVisibility(View.INVISIBLE);
        }
        //设置标题
        txtTitleMiddle.setText(titleName);
    }

    /**
     * A null argument is ignored rather than clearing an earlier listener. The stored listener
     * takes effect only on the next setTitleBarView call.
     */
    protected void setLeftImgClickListener(View.OnClickListener leftListener) {
        if (null != leftListener) {
            listener = leftListener;
        }
    }

    /**
     * Only the back arrow is handled here. A subclass override that does not call super loses the
     * back navigation.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    protected void setStatusBar() {
        // onCreate calls this no-argument form, so a subclass changes the default base_color by
        // overriding it.
        setStatusBar(R.color.base_color);
    }

    /**
     * API 21 and up take the first branch, and only API 19 takes the second.
     * API 20, like anything below 19, changes nothing.
     */
    protected void setStatusBar(int statusBarRes) {
           /*
        * android 5.0以上设置
        * 可以使Activity的布局可以和状态栏重合
        * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ContextCompat.getColor resolves a resource id, so statusBarRes must be a colour
            // resource id rather than an ARGB value.
            window.setStatusBarColor(ContextCompat.getColor(this, statusBarRes));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // The content frame's first child is the layout root set by setLayoutRes. It is null
            // if no layout has been set.
            View mChildView = mContentView.getChildAt(0);
            //android:fitsSystemWindows    布局方向是纵向的时候使用，也就是竖屏模式，是针对于系统窗口说的，就是一些系统窗口装饰
            // ，意思就是：用于声明当前视图是否需要为系统窗口预留空间，为true的话当状态栏显示的时候会为状态栏预留空间，为false的话，会将其他会视图显示到状态栏上面而不能显示在状态栏上
            //设置状态栏透明后,使布局显示在状态栏下面,解决方法,fitsSystemWindows 设为true
            if (mChildView != null) {
                // With fitsSystemWindows set to true, the root is padded by the status bar height,
                // so its content starts below the coloured bar instead of under it.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                //原理：使用一个statusBarView对statusBarView设置不同的颜色来
                //view的id
                Window window = this.getWindow();
                ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Height in pixels. It drives both the margin push on the root and the
                // placeholder's height.
                int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //获取flayout根节点view,
                //对根节点view 进行android:fitsSystemWindows =true，使其能够自适应（状态栏
                //布局内容会填满整个屏幕）
                Logger.d("statusBarHeight  ======>>>>>" + statusBarHeight);
                View mView = mContentView.getChildAt(0);
                if (mView != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
                    // 如果已经为 ChildView 设置过了 marginTop, 再次调用时直接跳过 // 如果已经是正常状态下的偏移位置，则下面也跳过。譬如竖屏切横屏，导致再次进入，就会有这个情况出现
                    if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
                        // 不预留系统空间
                        ViewCompat.setFitsSystemWindows(mView, false);
                        // Example: with a 50 px bar and a root topMargin of 0, the first call sets
                        // the margin to 50. A later call sees 50, which is not below 50, and
                        // leaves it alone.
                        lp.topMargin += statusBarHeight;
                        mView.setLayoutParams(lp);
                    }
                }
                // 为了解决view已经被setFitsSystemWindows为true的问题，因此用一个view来设置占位
                //取出系统的最外层视图容器，父容器很重要，避免布局拖拽
                // addView appends at the end, so a placeholder added by an earlier call is the last
                // child.
                View statusBarView = mContentView.getChildAt(mContentView.getChildCount() - 1);
                //根据Rid得到color值
                int color = ContextCompat.getColor(this, statusBarRes);
                //修改存在的占位statusBarView的高度和背景色
                if (statusBarView != null && statusBarView.getLayoutParams() != null && statusBarView.getLayoutParams().height == statusBarHeight) {
                    // A last child exactly as high as the bar is taken as the placeholder from an
                    // earlier call and is only recoloured.
                    statusBarView.setBackgroundColor(color);
                } else {
                    //添加新建占位statusBarView高度和背景色
                    statusBarView = new View(this);
                    // The placeholder is full width and exactly as high as the bar, which matches
                    // the height test used to recognise it on a later call. With no gravity in the
                    // content frame, it sits at the top, over the strip the root was pushed away
                    // from.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    statusBarView.setBackgroundColor(color);
                    statusBarView.setLayoutParams(lp);
                    statusBarView.setPadding(0, statusBarHeight, 0, 0);
                    mContentView.addView(statusBarView);
                }
            }
        }

    }

    /**
     * Resolves titleRes once and sets the text only if it is non-empty. It then delegates to
     * setTitleBarView, which looks the views up again and sets the same text unconditionally. An
     * empty string therefore still clears the title. getString throws for an unknown id.
     */
    protected void setTitleBar(boolean isShowIcon, int titleRes) {
        initTitleView();
        if (isShowIcon) {
            imgTitleBack.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(getString(titleRes))) {
            txtTitleMiddle.setText(titleRes);
        }
        setTitleBarView(isShowIcon, getString(titleRes));
    }

    /**
     * Needs the title views found first by setTitleBarView or setTitleBar, as do the other
     * right-side setters below. Until then the fields are null.
     */
    protected void setTitleRightImg(Drawable drawable) {
        imgTitleRight.setImageDrawable(drawable);
    }

    protected void setTitleRightText(String title) {
        txtTitleRight.setText(title);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    protected void setRightImgClickListener(View.OnClickListener rightListener) {
        if (null != rightListener) {
            imgTitleRight.setOnClickListener(rightListener);
        }
    }

    protected void setRightTextClickListener(View.OnClickListener rightListener) {
        if (null != rightListener) {
            txtTitleRight.setOnClickListener(rightListener);
        }
    }
}
