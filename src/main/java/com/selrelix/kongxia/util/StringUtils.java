/*
 * Static string helpers for prices, masking, phone and ID checks and small display formats; none
 * of them keep state. The price formatters turn a number into its Double.toString text and then
 * into BigDecimal, so rounding works on those decimal digits, and DecimalFormat rounds half-even
 * using the default locale's symbols. checkNumberPhoneNumber also shows a short toast through
 * ToastManager whenever it rejects input.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

	public static boolean isNotNullOrEmpty(String str) {
		return str != null && str.length() != 0;
	}

	/**
	 * 12.0 becomes "12" because the text after the dot is exactly "0"; 12.5 and 1.0E10 come back
	 * as String.valueOf writes them.
	 */
	public static String getDoubleString(double price) {
		String priceStr = String.valueOf(price);
		String last = priceStr.substring(priceStr.indexOf(".") + 1);
		String lastLast = priceStr.substring(priceStr.length() - 1);

		if ("0".equals(last) && "0".equals(lastLast)) {
			priceStr = String.valueOf((int) price);
		}
		return priceStr;
	}

	/**
	 * 对金额保留两位小数,如果小数部分只有一个0，则原样返回
	 */
	public static String getStringPrice2(String price) {
		// "5.0" and "0" come back unchanged, since the text after the dot, or the whole string
		// when there is no dot, is "0"; "5.5" gives "5.50" and "2.345" gives "2.34" under
		// half-even rounding.
		String last = price.substring(price.indexOf(".") + 1);
		String lastLast = price.substring(price.length() - 1);

		if ("0".equals(last) && "0".equals(lastLast)) {
			return price;
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			BigDecimal bigDecimal = new BigDecimal(price);
			return decimalFormat.format(bigDecimal);
		}
	}
	/**
	 * 对金额保留两位小数,如果小数部分只有一个0，则原样返回
	 */
	public static String getStringPrice(Double priceDouble) {
		// A null argument becomes the text "null", which makes new BigDecimal throw
		// NumberFormatException.
		String price = String.valueOf(priceDouble);
		String last = price.substring(price.indexOf(".") + 1);
		String lastLast = price.substring(price.length() - 1);

		if ("0".equals(last) && "0".equals(lastLast)) {
			return price;
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			BigDecimal bigDecimal = new BigDecimal(price);
			return decimalFormat.format(bigDecimal);
		}
	}

	// 对金额保留两位小数
	public static String getStringPrice2(Double replyMoney) {
		String money = String.valueOf(replyMoney);

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		BigDecimal bigDecimal = new BigDecimal(money);
		return decimalFormat.format(bigDecimal);
	}

	//保留一到两位小数
	public static String getStringPrice3(Double price) {
		// Keeps one or two decimals: 3.0 gives "3.0", 3.456 gives "3.46", and 3.405 gives "3.4"
		// because half-even rounding lands on 3.40.
		final String pattern = "0.0#";
		String money = String.valueOf(price);
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		BigDecimal bigDecimal = new BigDecimal(money);
		return decimalFormat.format(bigDecimal);
	}

	/**
	 * 对金额保留两位小数，直接返回计算后的结果
	 */
	public static String getStringPrice2FromStr(String price) {


		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		BigDecimal bigDecimal = new BigDecimal(price);
		return decimalFormat.format(bigDecimal);

	}

	/**
	 * 按指定的小数位数四舍五入。
	 * @param d1 要处理的数值，为null时按0处理
	 * @param i 需要精确到小数点以后几位
	 * @return 四舍五入后的结果
	 */
	public static double round(Double d1, int i) {
		//如果精确范围小于0，抛出异常信息
		BigDecimal b1;
		int scale = i;
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		//为null时按0处理
		if (d1 == null) {
			b1 = new BigDecimal(Double.toString(0.0));
		} else {
			b1 = new BigDecimal(Double.toString(d1));
		}

		// Dividing by one at the requested scale rounds half-up on the decimal text, so
		// round(2.345, 2) gives 2.35, and the result is then turned back into a double.
		return b1.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 检查电话是否正确
	 */
	public static boolean checkNumberPhoneNumber(Context context, String phoneNumber) {
		//判断手机号码是否为空？

		if (TextUtils.isEmpty(phoneNumber)) {
			ToastManager.showShortToast("手机号不能为空，请重新输入");
			return false;
		}
		// Accepts an 11-digit number with one of the listed leading groups and an optional "+86-"
		// or "86-" prefix, or an 8-digit number starting with 6 or 9 and an optional "852-" or
		// "853-" prefix; a prefix without its dash fails.
		if (!phoneNumber.matches("^((\\+86-)|(86-))?(13[0-9]|14[0-9]|15[0-9]|18[0-9]|170|176|177|178)\\d{8}$")&&
				!phoneNumber.matches("^((852-)|(853-))?(6|9)\\d{7}$")) {
			ToastManager.showShortToast("请输入一个有效的手机号码！");
			return false;
		} else {
			return true;
		}

	}

	public static String formatRealName(String name){

		if(name.length() <= 2){
			return name.substring(0,1) + "*";
		}else{
			// "ABC" becomes "A*C": only the second character is masked, and an empty string throws
			// at substring(0,1).
			return name.substring(0,1) + "*" + name.substring(2,name.length());
		}
	}
	/* mask the middle digits of a cell phone number */
	public static String formatCellPhone(String cellPhone){
		if(cellPhone!=null && cellPhone.length()>=11){
			// Keeps the first three characters and everything from index 7 on, e.g. "12345678901"
			// gives "123****8901"; null or shorter input is returned as given.
			return cellPhone.substring(0,3) + "****" + cellPhone.substring(7);
		}
	
		return cellPhone;
	}	
	
	public static int getNickNameLength(String nickName){
		int nickNameLength = 0;
		if(!StringUtils.isNotNullOrEmpty(nickName)) return 0;
		for (int i = 0 ; i < nickName.length() ; i++){
			// Each char outside 0x00 to 0xFF counts twice, so "ab中" gives 4, and a surrogate pair
			// gives 4.
			boolean isAppraise = nickName.substring(i , i + 1).matches("[^\\x00-\\xff]");
			if(isAppraise){
				nickNameLength ++;
			}
			
		}
		nickNameLength = nickName.length() + nickNameLength;
		return nickNameLength;
	}
	/**
	 * 验证身份证号
	 * @param id  身份证号
	 */
	public static boolean personIdValidation(String id){
        // Only the shape is tested: 15 or 18 digits, or 17 digits followed by x or X.
        if(id.matches("[0-9]{17}x") || id.matches("[0-9]{17}X") || id.matches("[0-9]{15}") || id.matches("[0-9]{18}")){
            return true;
        }else{
            return false;
        }
    }

	public static boolean isNumLetter(String s){
		if(isNotNullOrEmpty(s)){
			int count = 0;
			// True once five matching characters occur in a row; any other character resets the
			// run, so "abc中de" is false.
			for (int i = 1; i <= s.length(); i++) {
				String a=s.substring(i-1, i);//获取字符串中的每一个字符
				if(a.matches("^[A-Za-z0-9_-]+$")){
					count++;
					if(count>=5){
						return true;
					}
				}else {
					count = 0;
				}
			}


		}

		return false;
	}

	public static String formatDouble2Bit(double value) {
		return String.format("%.2f", value);
	}

	/**
	 * 格式化秀场视频时间格式
	 * @param second 秒
	 */
	public static String formatVideoTime(int second){
		// Only 60 gets a minute digit: 7 gives "00:07", 45 gives "00:45", and 75 would give
		// "00:75".
		if(second == 60){
			return "01:00";
		}else {
			if(second < 10){
				return "00:0" + second;
			}else {
				return "00:" + second;
			}
		}
	}

	public static int hexStr2Bytes(String color) {
		// Prepends "#" so hex text such as "FF0000" parses to the packed ARGB int 0xFFFF0000;
		// Color.parseColor throws IllegalArgumentException for text it can't read.
		return Color.parseColor("#" + color);
	}
}
