package com.selrelix.kongxia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: keyboard, sizes, texts and times.
 */
public class Utils {

    /** dp to pixels on the system display. */
    public static int dip2Px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the status bar can be drawn over (Android 4.4 and later). */
    public static boolean isHighVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The country calling code the user chose last, "+86" before any choice. */
    public static String getUserCountryCode() {
        String code = PreferencesSaver.getStringAttr("user_country_code");
        return StringUtils.isNotNullOrEmpty(code) ? code : "+86";
    }

    /** Whether the answer video of this memeda is still being uploaded. */
    public static boolean isUploadVideo(String mmdId, List<String> uploadingIds) {
        return uploadingIds != null && uploadingIds.contains(mmdId);
    }

    /** Whether the text is a name in Latin letters, as the cities abroad are. */
    public static boolean ispsd(String text) {
        return text != null && text.matches("[a-zA-Z][a-zA-Z .'-]*");
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it cannot be read. */
    public static long formatTimeToLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The page fragment a FragmentPagerAdapter added for this pager and position, or null. */
    public static Fragment findFragmentByTag(FragmentActivity activity, int viewPagerId, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

    /** Whether the activity of the named class is on top of the app's task. */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    public static void showSoftKeyBroad(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyBroad(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of whatever view of the activity has it. */
    public static void hideSoftKeyBroadNotEditText(Context context) {
        if (context instanceof Activity) {
            hideSoftKeyBroad(context, ((Activity) context).getWindow().getDecorView());
        }
    }

    /**
     * Caps the text at maxLength characters and shows the count in counter as "n/max", or the
     * characters left when showRemaining is set.
     */
    public static void lengthFilter(Context context, EditText editText, final TextView counter, final int maxLength,
                                    final boolean showRemaining) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (counter != null) {
                    counter.setText(showRemaining ? String.valueOf(maxLength - s.length()) : s.length() + "/" + maxLength);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        watcher.afterTextChanged(editText.getText());
    }
}
