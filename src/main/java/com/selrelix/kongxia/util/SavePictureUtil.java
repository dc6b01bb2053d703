package com.selrelix.kongxia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves images into the phone's photo album.
 */
public class SavePictureUtil {

    /** Saves the customer-service QR image to the album and tells the user how it went. */
    public void saveCustomerImage(Context context, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "kongxia_" + System.currentTimeMillis(), null);
        ToastManager.showShortToast(uri != null ? "已保存到相册" : "保存失败");
    }
}
