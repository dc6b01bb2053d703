/*
 * Stand-in for Banner's ImageLoader (com.youth.banner.loader), written from the app's callers, not
 * from the library's code: Banner hands each page's image path and ImageView to displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
