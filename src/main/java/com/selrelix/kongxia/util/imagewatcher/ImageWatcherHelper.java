package com.selrelix.kongxia.util.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * description: 在页面上使用 ImageWatcher：with 时记下页面和图片加载器，第一次 show 时把全屏看图层加到页面内容之上
 */
public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher imageWatcher;
    private int errorImageRes;
    private ImageWatcher.OnPictureLongPressListener onPictureLongPressListener;
    private ImageWatcher.OnStateChangedListener onStateChangedListener;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * The picture shown where one fails to load.
     */
    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        onPictureLongPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        onStateChangedListener = listener;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (imageWatcher == null) {
            // Helpers are often made anew for each list row, so one viewer layer per page is shared.
            ViewGroup content = activity.findViewById(android.R.id.content);
            for (int i = 0; i < content.getChildCount() && imageWatcher == null; i++) {
                if (content.getChildAt(i) instanceof ImageWatcher) {
                    imageWatcher = (ImageWatcher) content.getChildAt(i);
                }
            }
            if (imageWatcher == null) {
                imageWatcher = new ImageWatcher(activity);
                content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        imageWatcher.setLoader(loader);
        imageWatcher.setErrorImageRes(errorImageRes);
        imageWatcher.setOnPictureLongPressListener(onPictureLongPressListener);
        imageWatcher.setOnStateChangedListener(onStateChangedListener);
        imageWatcher.show(clicked, imageGroup, urlList);
    }
}
