/*
 * Stand-in for ImageSelector's FileUtils (com.yongchun.library.utils), written from the app's callers,
 * not from the library's code: the app's storage root and new files for cropped images.
 */
package com.yongchun.library.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** The app's folder on external storage, or its internal files folder when there is none. */
    public static String getFileRoot(Context context) {
        File external = context.getExternalFilesDir(null);
        return (external != null ? external : context.getFilesDir()).getAbsolutePath();
    }

    /** A new, not yet written JPEG file in the crop folder under the storage root. */
    public static File createCropFile(Context context) {
        File dir = new File(getFileRoot(context), "crop");
        dir.mkdirs();
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
    }
}
