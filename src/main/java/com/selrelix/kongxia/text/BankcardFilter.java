package com.selrelix.kongxia.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 *  银行卡号输入自动添加空格
 */
public class BankcardFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder resultStringBuilder = new StringBuilder();

        // The whole source is scanned, not only start..end. A space follows every fourth digit,
        // counting the digits already before the cursor, e.g. "12345678" becomes "1234 5678 ".
        int digitCount = 0;
        for (int k = 0; k < dstart; k++) {
            if (dest.charAt(k) != ' ') {
                digitCount++;
            }
        }
        for (int i = 0; i < source.length(); i++) {
            resultStringBuilder.append(source.charAt(i));
            digitCount++;
            if (digitCount % 4 == 0) {
                resultStringBuilder.append(" ");
            }
        }

        return resultStringBuilder.toString();
    }
}
