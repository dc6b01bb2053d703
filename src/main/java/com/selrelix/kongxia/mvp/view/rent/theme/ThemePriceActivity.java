/*
 * Collects the hourly price for a theme being created, validates it and passes it on to the next
 * step. The theme data lives in the static ThemeChooseActivity.themeBean, which this screen shares
 * with the other creation screens. On start it clears the price and every later field (photo,
 * tags, tag names, content) on that bean. A TextWatcher shows advisory text as the user types, and
 * an InputFilter allows at most two decimal places. The Next button checks the 1–300 range, saves
 * the price to the bean and opens ThemeIntroduceActivity. The screen closes itself when a
 * ThemeRefreshEvent arrives.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemePriceActivity extends BaseViewActivityWithTitleBar {

    /**
     * Text is set only by the watcher in initComponents: empty up to 200, an advice line above
     * 200, a cap warning above 300.
     */
    @BindView(R.id.price_tips)
    TextView priceTips;
    @BindView(R.id.classify_title)
    TextView classifyTitle;
    @BindView(R.id.price_title)
    TextView priceTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.price)
    EditText price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_price;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.theme_price);
        showBack();
        // Next saves to the shared bean only after the input has passed every check.
        setTxtRight(R.string.next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String p = price.getText().toString().trim();
                // A lone "." passes the emptiness check, but Double.valueOf would throw on it, so
                // it is treated as no input.
                if (TextUtils.isEmpty(p) || ".".equals(p)){
                    ToastManager.showLongToast("请输入价格");
                    return;
                }
                double pp = Double.valueOf(p);
                // The bounds are inclusive. "300" and "1" pass, while "300.01" and "0.99" each
                // show a toast and stay on this screen.
                if (pp > 300){
                    ToastManager.showLongToast("价格不能超过300／小时");
                    return;
                }else if (pp < 1){
                    ToastManager.showLongToast("价格不能低于1／小时");
                    return;
                }
                // ThemeIntroduceActivity and later steps read the price from this shared static
                // bean, not from the Intent.
                ThemeChooseActivity.themeBean.setPrice(pp);
                Intent intent = new Intent(ThemePriceActivity.this, ThemeIntroduceActivity.class);
                startActivity(intent);
            }
        });
        // The name was set on the shared bean by an earlier screen and is only shown here.
        name.setText(ThemeChooseActivity.themeBean.getName());

        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hint tiers for example: 150 clears the hint, 250 suggests a lower price, 350
                // warns about the 300 cap.
                String p = price.getText().toString().trim();
                if (TextUtils.isEmpty(p) || ".".equals(p)) {
                    priceTips.setText("");
                } else {
                    double pp = Double.valueOf(p);
                    if (pp <= 200) {
                        priceTips.setText("");
                    } else if (pp <= 300) {
                        priceTips.setText("建议价格调低一些，受欢迎的价格成交率更高哦");
                    } else {
                        priceTips.setText("最多不超过300元/小时");
                    }
                }
            }
        });
        // Returning "" rejects the typed characters and returning null accepts them unchanged. The
        // check uses the text before the edit (dest).
        price.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 限制小数点只能输入两位
                String text = dest.toString();
                if (text.contains(".")) {
                    int index = text.indexOf(".");
                    // For dest "12.34" the dot is at index 2. Typing at the end gives dend 5 and
                    // 5-2=3, so the input is rejected. At dend 4 the result is 2, so it is
                    // allowed. Edits before the dot always pass.
                    if (dend - index >= 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        // Each title string gets its last character recolored with a span that covers exactly one
        // character.
        SpannableString spannableString = new SpannableString(getString(R.string.theme_classify));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e04539"));
        spannableString.setSpan(colorSpan, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString(getString(R.string.price));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#e04539"));
        spannableString2.setSpan(colorSpan2, spannableString2.length() - 1, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        classifyTitle.setText(spannableString);
        priceTitle.setText(spannableString2);
    }

    @Override
    protected void initDataBeforeComponents() {
        // Registration here pairs with the unregister in onDestroy, so onThemeAddSuccess can be
        // called while the screen exists.
        EventBus.getDefault().register(this);

        // Re-entering this step clears price and every later field on the shared bean, so values
        // from an earlier pass are not carried forward. Name is kept.
        ThemeChooseActivity.themeBean.setPrice(0);
        ThemeChooseActivity.themeBean.setPhoto(null);
        ThemeChooseActivity.themeBean.setTags(null);
        ThemeChooseActivity.themeBean.setTagNames(null);
        ThemeChooseActivity.themeBean.setContent(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent event) {
        // A successful theme add ends the whole flow, so this screen is closed. The event is
        // delivered on the main thread.
        ThemePriceActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
