package com.selrelix.kongxia.util;

/**
 * Number parsing that yields 0 for null, empty or malformed text.
 */
public class NumberFormatUtils {

    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // "12.0" and similar decimal texts keep their whole part.
            return (int) toDouble(text);
        }
    }

    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
