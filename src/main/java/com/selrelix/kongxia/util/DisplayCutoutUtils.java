/*
 * Adds top padding to a view so content clears a screen notch on some Android phone brands.
 * getInstance keeps one shared instance and stores the most recent Activity in a static field; the
 * detection and padding methods then read that Activity. setCutoutMode first sets all of the
 * view's padding to zero. It then matches Build.BRAND by exact, case-sensitive text and, when that
 * brand's notch check succeeds, applies a brand-specific top padding.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Description：适配刘海屏显示的工具类
 */
public class DisplayCutoutUtils {
    private static DisplayCutoutUtils displayCutoutUtils;
    private static Activity mActivity;
    private DisplayCutoutUtils() {

    }

    public static DisplayCutoutUtils getInstance(Activity activity) {
        // The Activity is replaced on every call, even when the instance already exists, so later
        // methods act on the most recently passed Activity.
        mActivity = activity;
        if (displayCutoutUtils == null) {
            displayCutoutUtils = new DisplayCutoutUtils();
        }
        return displayCutoutUtils;
    }

    /**
     * 根据不同的手机，设置被遮挡的界面
     */
    public void setCutoutMode(View v) {
        // Padding is cleared before the brand check, so a view keeps no earlier padding when no
        // brand case or notch check applies.
        setCutoutNull(v);
        int deviceIndex = -1;
        String deviceBrand = Build.BRAND;

        // The switch compares strings with equals, so a brand reported in different letter case
        // matches no case.
        switch (deviceBrand){
            case "OPPO":
                deviceIndex = 0;
                break;
            case "xiaomi":
                deviceIndex = 1;
                break;
            case "huawei":
                deviceIndex = 2;
                break;
            case "vivo":
                deviceIndex = 3;
                break;
        }
        switch (deviceIndex){
            case 0:
                if (hasNotchAtOppo()){
                    setOppoCutout(v);
                }
                break;
            case 1:
                if (hasNotchAtXiaoMi()){
                    setXiaoMiCutout(v);
                }
                break;
            case 2:
                break;
            case 3:
                if (hasNotchAtVivo()){
                    setVivoCutout(v);
                }
                break;

        }

    }

    private void getNotchParams() {
        View decorView = mActivity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null) {
                        rects.size();
                    }
                }
            }
        });
    }
    // API 28, 设置绘制区域
    private void setDisplayCutoutMode() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
    }

    /**
     * 设置view不适配cutout
     */
    private void setCutoutNull(View view) {
        view.setPadding(0,0,0,0);
    }


    public final static int VIVO_FILLET = 0x00000008;//是否有圆角
    public final static int VIVO_NOTCH = 0x00000020;//是否有刘海

    /**
     * 关于Vivo的刘海屏内容
     * @return
     */
    private boolean hasNotchAtVivo() {
        // Loads android.util.FtFeature by reflection and calls its isFeatureSupport(int) with the
        // notch flag. For a static method the receiver passed to invoke is ignored. Any missing
        // class, missing method or other throwable leaves the result false.
        boolean ret = false;
        try {
            ClassLoader classLoader = mActivity.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", Integer.TYPE);
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVoio ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVoio NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVoio Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    private void setVivoCutout(View v) {
        // The top padding is whatever PixelUtils.dip2px returns for 27 with this Activity.
        v.setPadding(0, PixelUtils.dip2px(mActivity,27),0,0);
    }

    /**
     * 关于OPPO的刘海屏内容
     * @return
     */
    private boolean hasNotchAtOppo() {
        // Detection is a PackageManager system-feature query by name, so no reflection or cutout
        // API is involved.
        return mActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

    }

    private void setOppoCutout(View v){
        v.setPadding(0, PixelUtils.dip2px(mActivity,40),0,0);
    }


    /**
     * 关于小米的刘海屏内容
     * @return
     */
    private boolean hasNotchAtXiaoMi() {
        return false;
    }

    private void setXiaoMiCutout(View v){
        // getIdentifier returns 0 when the system has no status_bar_height dimen, in which case
        // the top padding stays 0.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height","dimen","android");
        int statusHeight = 0;
        if (resourceId > 0){
            statusHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        v.setPadding(0, statusHeight,0,0);
    }

}
