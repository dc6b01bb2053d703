/*
 * Rounds the sum, difference, product or quotient of two doubles to two decimals with half-up
 * rounding. The arithmetic is done in BigDecimal on the decimal strings of the inputs.
 */
package com.selrelix.kongxia.util;

import java.math.BigDecimal;

public class BigDecimalUtils {

    //运算结果保留的小数位数
    private static int newScale = 2;


    //精确的加法运算
    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so 0.1 + 0.2 gives 0.3
        // without the binary error of plain doubles.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //精确的减法运算
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //精确的乘法运算
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    //精确的除法运算
    public static double div(double v1, double v2) {
        // For example, 1 / 3 gives 0.33, while a zero divisor makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
//需注意的是，如果商不是有限小数，在使用divide做除法运算时，一定不能够忘了移入第三个参数，指明小数点后面保留的位数和舍值模型，否则程序会报异常。
        return b1.divide(b2, newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
