/*
 * Loads images into an ImageView through either Glide or Picasso, with each method fixed to one
 * library: Glide for most URL, resource and file loads with placeholder and scale choices, Picasso
 * for the no-cache variants, the resource load with an error drawable, the splash load and the
 * sized file loads. Each method builds one request chain from the source, an optional placeholder,
 * an optional error drawable, an optional size and an ImageScaleType, then ends with into, which
 * loads the image in the background and sets it on the view. Nothing is returned and no state is
 * kept between calls. Most methods treat a defRes of 0 as "no placeholder" and leave the
 * placeholder call out. Callers reach the methods through getInstance.
 */
package com.selrelix.kongxia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Holds no fields, so the single instance only groups the loaders; every call is independent, and
 * the order of calls does not matter.
 */
public class ImageLoadUtil {

    /**
     * Private so that the holder below is the only place an instance is made.
     */
    private ImageLoadUtil() {
    }

    /**
     * The instance is created on the first call, when LazyHolder is first used; the JVM
     * initializes a class once, so every caller gets the same object without any locking here.
     */
    public final static ImageLoadUtil getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * A nested class is not initialized until it is first referenced, which delays construction
     * until getInstance runs.
     */
    private static class LazyHolder {
        private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();
    }

    public void loadImageWithUrl(final Context context, final ImageView imageView, final String url, final int defRes) {
        // Only this overload returns early on a null context; the other methods pass the context
        // straight to Glide.with or Picasso.with.
        if(null == context) {
            return;
        }
        // A defRes of 0 is not a usable resource id, so that branch sends no placeholder; for
        // example, defRes 0 with any url gives a bare load(url).into(imageView).
        if (0 == defRes) {
            Glide.with(context).load(url)
                    .into(imageView);
        } else {
            Glide.with(context).load(url)
                    .placeholder(defRes)
                    .into(imageView);
        }
    }

    /**
     * Unlike the other methods, defRes is passed to placeholder without a 0 check. Skipping the
     * memory cache and using DiskCacheStrategy.NONE makes Glide decode the image from the source
     * on every call. When several transformations are passed, Glide applies them in the given
     * order.
     */
    public void load(final Context context, final ImageView imageView, final String url, final int defRes, Transformation<Bitmap>... transformation) {
        Glide.with(context).load(url)
                .placeholder(defRes)
                .transform(transformation)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 当网络资源不存在的时候，将加载指定的drawbale:errorRes
     *
     * @param context
     * @param imageView
     * @param url
     * @param defRes
     * @param errorRes
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final String url, final int defRes, final int errorRes) {
        // Placeholder and error drawable are nested: errorRes is only read once defRes is
        // non-zero, so defRes 0 with errorRes 7 loads with neither drawable.
        if (0 == defRes) {
            Glide.with(context).load(url)
                    .into(imageView);
        } else {
            // An errorRes of 0 leaves out the error call, so a failed load keeps whatever Glide
            // shows without an error drawable.
            if (0 == errorRes) {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .into(imageView);
            } else {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes)
                        .into(imageView);
            }

        }
    }

    /**
     * The int source goes to Picasso's load(int), which takes a drawable resource id, not a URL.
     * Java picks this overload over the String one purely by the type of the third argument.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final int url, final int defRes, final int errorRes) {
        if (0 == defRes) {
            Picasso.with(context).load(url).into(imageView);
        } else {
            if (0 == errorRes) {
                Picasso.with(context).load(url)
                        .placeholder(defRes).into(imageView);
            } else {
                Picasso.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes).into(imageView);
            }

        }
    }

    /**
     * The same resource is both the source and the placeholder, so the view shows it at once while
     * Picasso decodes it. NO_STORE keeps the decoded bitmap out of Picasso's memory cache after it
     * is shown, and NO_CACHE skips the cache lookup.
     */
    public void loadImageWithUrlForSplash(final Context context, final ImageView imageView, final int defRes) {
        Picasso.with(context).load(defRes).memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE).placeholder(defRes).into(imageView);
    }

    /**
     * NO_CACHE skips the memory-cache lookup and NO_STORE skips saving the result there, so each
     * call decodes again; only Picasso's memory cache is affected by MemoryPolicy.
     */
    public void loadImageWithUrlNoCache(final Context context, final ImageView imageView, final String url, final int defRes) {
        if (0 == defRes) {
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(imageView);
        } else {
            Picasso.with(context).load(url)
                    .placeholder(defRes).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(imageView);
        }
    }

    /**
     * resize is used with neither centerCrop nor centerInside, so Picasso scales the bitmap to
     * width by height without a crop or inside mode. Argument order matters: defRes comes before
     * width and height here, unlike the seven-argument overloads.
     */
    public void loadImageWithUrlNoCache(final Context context, final ImageView imageView, final String url, final int defRes, int width, int height) {
        if (0 == defRes) {
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height)
                    .into(imageView);
        } else {
            Picasso.with(context).load(url)
                    .placeholder(defRes).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height)
                    .into(imageView);
        }
    }

    /**
     * Follows the same nesting as the Glide errorRes overload, with errorRes only considered when
     * defRes is non-zero, and adds the no-memory-cache policy to every branch.
     */
    public void loadImageWithUrlNoCache(final Context context, final ImageView imageView, final String url, final int defRes, final int errorRes) {
        if (0 == defRes) {
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        } else {
            if (0 == errorRes) {
                Picasso.with(context).load(url)
                        .placeholder(defRes).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView);
            } else {
                Picasso.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
            }
        }
    }

    /**
     * width and height go to override, so Glide decodes at that size instead of the view's size.
     * Here they come before defRes, so a call with (url, 200, 100, 0, centerCrop) asks for 200 by
     * 100 with no placeholder.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final String url, final int width, final int height, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            // The fit case adds nothing beyond override and behaves the same as the final else
            // branch. A null imageScaleType never matches an equals check and so also lands in
            // that else branch.
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .override(width, height)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .override(width, height)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                // centerInside maps to Glide's fitCenter, which scales the whole image to fit
                // inside the target while keeping its aspect ratio.
                Glide.with(context).load(url)
                        .override(width, height)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .override(width, height)
                        .into(imageView);
            }

        } else {
            // Same four-way choice as the branch above, with the placeholder added before the size
            // and scale calls.
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .override(width, height)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .override(width, height)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .override(width, height)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .override(width, height)
                        .into(imageView);
            }

        }
    }

    /**
     * Same as the sized Glide overload but without override, so Glide sizes the image from the
     * ImageView itself.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final String url, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .into(imageView);
            }

        } else {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .into(imageView);
            }

        }
    }

    /**
     * Picasso's centerCrop and centerInside need a target size, so every branch calls fit, which
     * waits until the view is measured and uses its size. fit is also used when imageScaleType is
     * fit, null or unmatched, so those loads are still sized to the view.
     */
    public void loadImageWithUrlNoCache(final Context context, final ImageView imageView, final String url, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit().into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit().centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().centerInside().into(imageView);
            }else {
                // This branch sets the same memory policy as the others in this method.
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .fit().into(imageView);
            }

        } else {
            // Same choices as above with the placeholder added. Picasso takes placeholder and
            // memoryPolicy in either order on the builder, since both only set options before into
            // runs.
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(defRes).fit().into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(defRes).fit().centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(defRes).fit().centerInside().into(imageView);
            }else {
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(defRes).fit().into(imageView);
            }

        }
    }

    /**
     * errorRes is applied only with a non-zero defRes: the defRes 0 branches call neither
     * placeholder nor error. In the non-zero branches, errorRes is passed to error without a 0
     * check, unlike the five-argument String overload.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final String url, final int defRes, final int errorRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .into(imageView);
            }
        } else {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes)
                        .centerCrop()
                        .into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes)
                        .fitCenter()
                        .into(imageView);
            }else {
                Glide.with(context).load(url)
                        .placeholder(defRes)
                        .error(errorRes)
                        .into(imageView);
            }

        }
    }

    /**
     * Glide loading of an int treats it as a resource id. This uses Glide, while the five-argument
     * int overload with errorRes uses Picasso, so the same resource can go through different
     * caches depending on the overload chosen.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final int url, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url).into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url).fitCenter().into(imageView);
            }else {
                Glide.with(context).load(url).into(imageView);

            }

        } else {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url).placeholder(defRes).into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url).placeholder(defRes).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url).placeholder(defRes).fitCenter().into(imageView);
            }else {
                Glide.with(context).load(url).placeholder(defRes).into(imageView);

            }

        }
    }

    /**
     * Glide version of the int-resource load with an error drawable. As in the String overload,
     * errorRes takes effect only when defRes is non-zero.
     */
    public void loadImageWithUrl(final Context context, final ImageView imageView, final int url, final int defRes, final int errorRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url).into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)) {
                Glide.with(context).load(url).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url).fitCenter().into(imageView);
            }else {
                Glide.with(context).load(url).into(imageView);
            }
        } else {
            if (ImageScaleType.fit.equals(imageScaleType)) {
                Glide.with(context).load(url).placeholder(defRes)
                        .error(errorRes)
                        .into(imageView);
            }else if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Glide.with(context).load(url).placeholder(defRes)
                        .error(errorRes)
                        .centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Glide.with(context).load(url).placeholder(defRes)
                        .error(errorRes)
                        .fitCenter().into(imageView);
            }else {
                Glide.with(context).load(url).placeholder(defRes)
                        .error(errorRes)
                        .into(imageView);
            }
        }
    }

    /**
     * Every branch uses resize with the given width and height, so centerCrop and centerInside
     * have a size to work against. The fit value therefore has no effect of its own here.
     */
    public void loadImageWithUrlNoCache(final Context context, final ImageView imageView, final String url, final int width, final int height, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height)
                        .centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerInside().into(imageView);
            }else {
                // fit, like no type, gets only the resize, since Picasso does not allow fit with resize.
                Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(width, height).into(imageView);
            }

        } else {
            // Placeholder variant of the branches above; the memory policy is still set on every
            // path.
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(url).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(url).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerInside().into(imageView);
            }else {
                Picasso.with(context).load(url).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).into(imageView);
            }

        }
    }

    /**
     * The path is wrapped in a File, so Glide reads it from local storage. A path string with a
     * scheme is not parsed here, unlike in the sized Picasso overload.
     */
    public void loadImageWithFilePath(final Context context, final ImageView imageView, final String filePath, final int defRes) {
        if (0 == defRes) {
            Glide.with(context).load(new File(filePath)).into(imageView);
        } else {
            Glide.with(context).load(new File(filePath)).placeholder(defRes).into(imageView);
        }
    }

    /**
     * Picasso equivalent of loadImageWithFilePath with the no-memory-cache policy. The path is
     * always treated as a plain file path.
     */
    public void loadImageWithFilePathNoCache(final Context context, final ImageView imageView, final String filePath, final int defRes) {
        if (0 == defRes) {
            Picasso.with(context).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        } else {
            Picasso.with(context).load(new File(filePath)).placeholder(defRes).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        }
    }

    /**
     * Unlike the other file-path methods, this one also accepts a uri string with a scheme; a plain
     * path is turned into a file uri.
     */
    public void loadImageWithFilePath(final Context context, final ImageView imageView, final String filePath, final int width, final int height, final int defRes, ImageScaleType imageScaleType) {
        // Converted once, before the branches, so all six Picasso calls load the same Uri.
        Uri fileUri = toFileUri(filePath);
        if (0 == defRes) {
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                // No memory policy is set in this method, so Picasso may serve a cached bitmap for
                // the same Uri, size and crop.
                Picasso.with(context).load(fileUri).resize(width, height).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(fileUri).resize(width, height).centerInside().into(imageView);
            }else {
                // fit, like no type, gets only the resize, since Picasso does not allow fit with resize.
                Picasso.with(context).load(fileUri).resize(width, height).into(imageView);
            }

        } else {
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(fileUri).placeholder(defRes).resize(width, height).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(fileUri).placeholder(defRes).resize(width, height).centerInside().into(imageView);
            }else {
                Picasso.with(context).load(fileUri).placeholder(defRes).resize(width, height).into(imageView);
            }

        }
    }

    private static Uri toFileUri(String filePath) {
        if (null == filePath) {
            return null;
        }
        Uri uri = Uri.parse(filePath);
        // Uri.fromFile encodes the path as a file Uri, so a plain path with characters such as
        // spaces still forms a valid Uri, which parsing it as a Uri string would not ensure.
        return null == uri.getScheme() ? Uri.fromFile(new File(filePath)) : uri;
    }

    /**
     * Like the sized loadImageWithFilePath but with no-memory-cache policy, and it wraps the path
     * in a File instead of going through toFileUri, so a string with a scheme is read as a literal
     * file path.
     */
    public void loadImageWithFilePathNoCache(final Context context, final ImageView imageView, final String filePath, final int width, final int height, final int defRes, ImageScaleType imageScaleType) {
        if (0 == defRes) {
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerInside().into(imageView);
            }else {
                Picasso.with(context).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).into(imageView);
            }

        } else {
            if(ImageScaleType.centerCrop.equals(imageScaleType)){
                Picasso.with(context).load(new File(filePath)).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerCrop().into(imageView);
            }else if(ImageScaleType.centerInside.equals(imageScaleType)){
                Picasso.with(context).load(new File(filePath)).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).centerInside().into(imageView);
            }else {
                Picasso.with(context).load(new File(filePath)).placeholder(defRes)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(width, height).into(imageView);
            }
        }
    }

    /**
     * Three choices shared by the Glide and Picasso methods. Each method compares with equals on
     * the constant, so a null value falls into that method's default branch instead of throwing.
     */
    public enum ImageScaleType{
        fit, centerInside, centerCrop
    }
}
