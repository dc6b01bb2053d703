package com.selrelix.kongxia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * description: 关闭时先收起软键盘的对话框；setEditText 传入弹出键盘的输入框
 */
public class SoftInputHideDialog extends Dialog {

    private EditText editText;

    public SoftInputHideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void dismiss() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }
}
