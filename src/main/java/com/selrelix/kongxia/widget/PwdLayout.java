/*
 * Builds a password field from the layout_pwd layout: an inner ClearEditText, an icon that
 * switches the text between masked and visible, and a title, with hint, title and maximum length
 * taken from PwdLayout styleable attributes. All setup runs in the two-argument constructor.
 * Callers then reach the inner field through the hint setters, watcher registration or
 * getEditText.
 */
package com.selrelix.kongxia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.ClearEditText;

/**
 * 密码输入框布局
 */
public class PwdLayout extends LinearLayout {

  // 输入框
  private ClearEditText etPwd;

  // 显示/隐藏密码
  private ImageView ivPwdVisibility;

  // 密码可见标识
  private boolean visible = false;

  public PwdLayout(Context context) {
    // With null attrs the styled attributes hold no values, so the maximum length falls back to 16
    // and the hint and title are set to null.
    this(context, null);
  }

  public PwdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attaching to this view puts the layout's children inside it, which has to happen before the
    // findViewById lookups below can find them.
    LayoutInflater
        .from(context)
        .inflate(R.layout.layout_pwd, this, true);

    etPwd = findViewById(R.id.clear_et_pwd);
    ivPwdVisibility = findViewById(R.id.iv_pwd_visibility);

    TextView tvInputType = findViewById(R.id.tv_input_type);

    // The toggle starts with visible false, which matches the masked input type set further down;
    // the numeric getString/getInt indexes follow the attribute order of R.styleable.PwdLayout.
    setPwdVisibility();

    // 获取自定义属性值
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdLayout);
    // 输入提示
    etPwd.setHint(typedArray.getString(2));
    // 输入限制
    int maxLength = typedArray.getInt(1, 16);
    // The length cap runs first, then a filter that drops an inserted chunk only when every
    // character is in U+4E00–U+9FA5; for example "密码" is rejected while "a密" passes, because
    // matches needs the whole chunk to fit.
    etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), (source, start, end, dest, dstart, dend) -> {
      if (source.toString().matches("[\\u4E00-\\u9FA5]+")) {
        return "";
      }
      return source;
    }});
    // 输入类型
    etPwd.setInputType(
        InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // 输入标题
    tvInputType.setText(typedArray.getString(0));
    // 回收
    typedArray.recycle();
  }

  public PwdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private void setPwdVisibility() {
    // Each tap flips visible and sets the icon and input type to match.
    ivPwdVisibility.setOnClickListener(v -> {
      visible = !visible;
      if (visible) {
        ivPwdVisibility.setImageResource(R.mipmap.ic_pwd_visibility_activated);
        etPwd.setInputType(
            InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      } else {
        ivPwdVisibility.setImageResource(R.mipmap.ic_pwd_visibility_normal);
        etPwd.setInputType(
            InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
      // A new input type can move the cursor, so it is put back at the end of the text.
      etPwd.setSelection(etPwd.getText().length());
    });
  }

  /**
   * 设置输入提示文字
   *
   * @param text 输入提示文字
   */
  public void setInputHint(CharSequence text) {
    etPwd.setHint(text);
  }

  /**
   * 设置输入提示文字
   *
   * @param resId 输入提示文字资源ID
   */
  public void setInputHint(int resId) {
    etPwd.setHint(resId);
  }

  /**
   * 输入监听
   */
  public void addTextInputWatcher(TextWatcher watcher) {
    // A null watcher is ignored.
    if (watcher != null) {
      etPwd.addTextChangedListener(watcher);
    }
  }

  /**
   * 获取输入框，用于外部设置
   */
  public EditText getEditText() {
    // Returns the inner field itself, so filters or input types set on it here replace the ones
    // set by the constructor and the toggle.
    return etPwd;
  }

}
