/*
 * Renders a ViewGroup into an ARGB_8888 bitmap and returns it as PNG-encoded bytes.
 */
package com.selrelix.kongxia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class ScreenshotUtil {
    public static byte[] getByteByView(ViewGroup view) {
        // Height is the sum of the direct children's heights, e.g. children 300 and 500 pixels
        // tall give 800; width is the group's own.
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
