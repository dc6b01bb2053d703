/*
 * Stand-in for RongCloud IM's link finder, written from the app's callers: hands on to android.text.util.Linkify
 * (the mask takes Linkify's bits, e.g. 11 = web, email and phone).
 */
package io.rong.imkit.utils;

import android.text.util.Linkify;
import android.widget.TextView;

public class RongLinkify {

    public static boolean addLinks(TextView text, int mask) {
        return Linkify.addLinks(text, mask);
    }
}
