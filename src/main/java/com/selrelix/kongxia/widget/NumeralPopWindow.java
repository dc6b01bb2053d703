/*
 * Shows a full-screen popup with its own digit keypad for entering a money amount, in place of the
 * system keyboard. Digit and delete presses edit mBuffer, the only store of the amount. After
 * every click, onClick copies mBuffer into mInput, whose TextWatcher switches between the hint at
 * small size and typed text at larger size. The header shows the hour count and a percentage from
 * PreferencesSaver, and the hint text depends on the middleNight flag. Callers attach commit and
 * cancel listeners, call show, and read the digits with getInputText.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.util.PreferencesSaver;

public class NumeralPopWindow implements View.OnClickListener{

    private RelativeLayout mKeyboardLayout;
    private PopupWindow mPopupWindow;
    private EditText mInput;
    private Button mCancel;
    private Button mCommit;
    private TextView mTitle;
    /**
     * Typed digits; appends stop once it reaches maxLength.
     */
    private StringBuffer mBuffer = new StringBuffer();
    private Context context;
    private int maxLength=7;   // 默认最多输入7位
    /**
     * Amount formatted into the hint text.
     */
    private int limitMoney;
    private int hour;
    private GridLayout gridLayout;
    private TextView moneyHint;
    private TextView tvMoneyContent;
    /**
     * Selects the alternate hint string; set from the optional first constructor flag.
     */
    private boolean middleNight=false;
    private TextView tvHour;

    /**
     * Only limits later key presses; digits already in mBuffer beyond a lower limit are kept.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Only options[0] is read; extra flags are ignored, and passing none leaves middleNight false.
     */
    public NumeralPopWindow(Context context, int limitMoney, int hour, boolean... options) {
        this.context = context;
        this.limitMoney = limitMoney;
        this.hour = hour;
        if (options.length > 0){
            this.middleNight = options[0];
        }
        mKeyboardLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_choose_money, null);
        initView();
        // Focusable true lets the popup take touches and key events; its content fills the whole
        // screen.
        mPopupWindow = new PopupWindow(mKeyboardLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 点击其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置popup进出动画
        mPopupWindow.setAnimationStyle(R.style.popup);
    }

    private void initView(){

        moneyHint = mKeyboardLayout.findViewById(R.id.money_hint);
        //配置字段
        tvMoneyContent = mKeyboardLayout.findViewById(R.id.tv_money_content);
        gridLayout = mKeyboardLayout.findViewById(R.id.grid_layout);
        mCancel = (Button) mKeyboardLayout.findViewById(R.id.btn_window_cancel);
        mCommit = (Button) mKeyboardLayout.findViewById(R.id.btn_window_commit);
        mInput = (EditText) mKeyboardLayout.findViewById(R.id.et_input_money);
        mTitle = (TextView) mKeyboardLayout.findViewById(R.id.title);
        tvHour = mKeyboardLayout.findViewById(R.id.tv_hour);
        // A stored fraction becomes the nearest whole percent; 0.3 gives 30 and the text "30%".
        int pd_limit = PreferencesSaver.getPdAgencyPercent();
        tvMoneyContent.setText(context.getResources().getString(R.string.invitation_money_content,pd_limit+"%"));
        // Shows the hour count followed by a fixed Chinese label, as the line after it reads.
        tvHour.setText(hour+"小时共");
        // With middleNight true, input_money_hint_1 is used, with limitMoney formatted in. The
        // watcher restores the same text whenever the input empties.
        String hint = middleNight? context.getString(R.string.input_money_hint_1, limitMoney):context.getString(R.string.input_money_hint, limitMoney);
        moneyHint.setText(context.getString(R.string.pd_money_hint));
        mInput.setHint(hint);
        // Not focusable, so the system keyboard never opens; taps go to onClick, which reveals the
        // keypad.
        mInput.setFocusable(false);
        mInput.setOnClickListener(this);
        /** 给edittext设置监听事件 */
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty; since mBuffer holds only digits, empty
                // here means no digits typed.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    mInput.setHint("");
                    mInput.setTextSize(16);
                } else {
                    mInput.setHint(hint);
                    mInput.setTextSize(13);
                }
            }
        });
        mKeyboardLayout.findViewById(R.id.ll_input_money).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_delete).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_0).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_1).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_2).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_3).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_4).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_5).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_6).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_7).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_8).setOnClickListener(this);
        mKeyboardLayout.findViewById(R.id.btn_9).setOnClickListener(this);
    }

    public void show(View root) {
        mPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each digit case appends only while under maxLength; with the default of 7, a buffer of
        // 1234567 ignores further digits.
        switch (v.getId()) {
            case R.id.btn_0:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("0");
                }
                break;
            case R.id.btn_1:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("1");
                }
                break;
            case R.id.btn_2:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("2");
                }
                break;
            case R.id.btn_3:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("3");
                }
                break;
            case R.id.btn_4:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("4");
                }
                break;
            case R.id.btn_5:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("5");
                }
                break;
            case R.id.btn_6:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("6");
                }
                break;
            case R.id.btn_7:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("7");
                }
                break;
            case R.id.btn_8:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("8");
                }
                break;
            case R.id.btn_9:
                if(mBuffer.length() < maxLength){
                    mBuffer.append("9");
                }
                break;
            case R.id.btn_delete:
                //取出StringBuffer中除最后一个字符的其他所有字符，然后再赋值给它本身
                int length = mBuffer.length()-1;
                if(length >= 0){
                    mBuffer.deleteCharAt(length);
                }
                break;
            case R.id.et_input_money:
            case R.id.ll_input_money:
                // Tapping the input area reveals the keypad grid and hides the commission text,
                // without changing the buffer.
                gridLayout.setVisibility(View.VISIBLE);
                tvMoneyContent.setVisibility(View.GONE);
                break;
        }
        // Setting the text fires the TextWatcher, so the hint and text size follow the buffer.
        mInput.setText(mBuffer.toString()); // 每次操作后都重新给Edittext赋值
    }

    /**
     * Returns the raw digit string, which is empty when nothing was typed.
     */
    public String getInputText(){
        return mBuffer.toString();
    }

    /**
     * The error is set on the input box, whose text is rewritten on the next keypad press.
     */
    public void setErrorText(String hint){
        mInput.setError(hint);
    }

    /**
     * Commit and cancel bypass onClick; each runs only the caller's listener, and neither closes
     * the popup on its own here.
     */
    public void setOnCommitListener(View.OnClickListener listener){
        mCommit.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener){
        mCancel.setOnClickListener(listener);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
