/*
 * Hosts a WatchVideoFragment for the moment ID passed in the intent and closes at once if that ID
 * is missing or empty. The answer-related extras are forwarded only when the IS_ANSWER flag is
 * set. A touch-down outside the focused text field hides the soft keyboard. When a return
 * transition reports "add_reply" as its target, the fragment's comment() is called.
 */
package com.selrelix.kongxia.activity.moment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.fragment.WatchVideoFragment;
import com.selrelix.kongxia.util.StringUtils;

public class VideoFragmentActivity extends BaseCompatActivity {

    private WatchVideoFragment mMyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fragment);
        String MemedaID = getIntent().getStringExtra("MEMEDA_ID");
        String photo_url = getIntent().getStringExtra("PHOTO_URL");
        String nickname = getIntent().getStringExtra("NICK_NAME");
        double price = getIntent().getDoubleExtra("PRICE", 0);
        boolean isMoment = getIntent().getBooleanExtra("IS_MOMENT", false);
        boolean isAnswer = getIntent().getBooleanExtra("IS_ANSWER", false);
        // Price, photo and nickname reach the fragment only for answers, so a plain moment gets
        // just the ID and the moment flag.
        if(StringUtils.isNotNullOrEmpty(MemedaID)) {
            mMyFragment = new WatchVideoFragment();
            Bundle b = new Bundle();
            b.putString("MEMEDA_ID", MemedaID);
            b.putBoolean("IS_MOMENT", isMoment);
            if(isAnswer){
                b.putBoolean("IS_ANSWER", true);
                b.putString("PHOTO_URL", photo_url);
                b.putString("NICK_NAME", nickname);
                b.putDouble("PRICE", price);
            }
            mMyFragment.setArguments(b);
            // Commits even after the state has been saved, accepting that the transaction may be
            // lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mMyFragment).commitAllowingStateLoss();
        }else{
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down can hide the keyboard; moves and lifts skip the check and go to the
        // window and then to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public  boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch lies outside its on-screen
        // bounds.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict: for a field at left 100 with width 200, a touch at x 300
            // counts as outside and hides the keyboard, as does x 350.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Reads which screen the shared-element return came from; only "add_reply" opens
        // commenting in the fragment.
        String target = data.getStringExtra("target_activity");
        if ("add_reply".equals(target)) {
            mMyFragment.comment();
        }
    }

}
