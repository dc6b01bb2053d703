/*
 * Static view helpers. They refresh only the on-screen rows of a list or grid through a callback,
 * and change visibility or enabled state only when it differs. They read the status bar height,
 * style a level badge, and show or hide user flags from UserInfo, hiding them when the data is
 * missing. They also capture a view into a PNG file or a Bitmap using the drawing cache.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ViewUtils {

	/**
	 * Fixed location, so each call to getViewDrawingPath(View) overwrites the same file.
	 */
	public static String viewDrawingPath = FileUtils.GetStoragePath()+ File.separator + Constants.DEFAULT_FILE_DIR+File.separator+"rentmeviewdrawing.jpg";

	/**
	 * Only GridView and ListView are handled. An adapter position becomes a child index by
	 * subtracting the first visible position; for example, with first visible 10 and oldPosition
	 * 12, child 2 is used. Positions outside the visible range are skipped, and -1 for oldPosition
	 * means there is no previous item.
	 */
	public static void updateAbsListViewItem(ViewGroup viewGroup, int currentPosition, int oldPosition, OnItemUpdateListener onItemUpdateListener) {
		if (viewGroup instanceof GridView | viewGroup instanceof ListView) {
			AbsListView absListView = (AbsListView) viewGroup;
			int visiblePosition	= absListView.getFirstVisiblePosition();
			int lastPosition	= absListView.getLastVisiblePosition();
			if (oldPosition != -1 && oldPosition >= visiblePosition && oldPosition <= lastPosition) {
				View oldView 	= absListView.getChildAt(oldPosition - visiblePosition);
				// The listener is called only for views that carry a tag.
				if (oldView != null && oldView.getTag() != null) {
					if (onItemUpdateListener != null) {
						onItemUpdateListener.onUpdateOld(oldView, oldPosition);
					}
				}
			}

			if (currentPosition >= visiblePosition && currentPosition <= lastPosition) {
				View currentView 	= absListView.getChildAt(currentPosition - visiblePosition);
				if (currentView != null && currentView.getTag() != null) {
					if (onItemUpdateListener != null) {
						onItemUpdateListener.onUpdateCurrent(currentView, currentPosition);
					}
				}
			}
		}
	}

	/**
	 * set view visible or gone
	 * @param view
	 * @param visible
	 */
	public static void setVisible(View view, int visible) {
		// Skips setVisibility when the view already has the requested state.
		if (view.getVisibility() != visible) {
			view.setVisibility(visible);
		}
	}

	/**
	 * set view enable or disable
	 * @param view
	 * @param enable
	 */
	public static void setEnable(View view, boolean enable) {
		if (view.isEnabled() != enable) {
			view.setEnabled(enable);
		}
	}

	public interface OnItemUpdateListener {
		void onUpdateOld(View view, int oldPosition);
		void onUpdateCurrent(View view, int currentPosition);
	}

	/**
	 * 获取状态栏高度
	 *
	 * @return
	 */
	public static int getStatusHeight(Activity activity){
		int statusHeight = 0;
		try {
			// Looks up the platform's status_bar_height dimension by name; if it is not found or
			// anything throws, 0 is returned.
			int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId  > 0){
				statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return statusHeight;
	}

	public static void setLevelIcon(TextView view, int level) {
		// A level of zero or below hides the badge. Otherwise the badge is sized 28x14 dp with 12
		// dp left padding and 10sp white text showing the number.
		if(level <= 0) {
			view.setVisibility(View.GONE);
		}else {
			view.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width	= PixelUtils.dp2px(view.getContext(), 28);
			layoutParams.height = PixelUtils.dp2px(view.getContext(), 14);
			view.setPadding( PixelUtils.dp2px(view.getContext(), 12), 0, 0, 0);
			view.setTextSize(10);

			// Bands of ten pick the background: 1–9 gives icon 1, 10–19 icon 2, up to 80–89 icon
			// 9. For example, level 35 gives icon_level_4 at 28 dp wide.
			if (level < 10) {
				view.setBackgroundResource(R.mipmap.icon_level_1);
			} else if (level < 20) {
				view.setBackgroundResource(R.mipmap.icon_level_2);
			} else if (level < 30) {
				view.setBackgroundResource(R.mipmap.icon_level_3);
			} else if (level < 40) {
				view.setBackgroundResource(R.mipmap.icon_level_4);
			} else if (level < 50) {
				view.setBackgroundResource(R.mipmap.icon_level_5);
			} else if (level < 60) {
				view.setBackgroundResource(R.mipmap.icon_level_6);
			} else if (level < 70) {
				view.setBackgroundResource(R.mipmap.icon_level_7);
			} else if (level < 80) {
				view.setBackgroundResource(R.mipmap.icon_level_8);
			} else if (level < 90) {
				view.setBackgroundResource(R.mipmap.icon_level_9);
			} else {
				// Level 90 and above uses icon 10 and a wider badge: 38 dp, or 48 dp above 1000 to
				// fit more digits.
				view.setBackgroundResource(R.mipmap.icon_level_10);
				if(level > 1000){
					layoutParams.width	= PixelUtils.dp2px(view.getContext(), 48);
				}else {
					layoutParams.width	= PixelUtils.dp2px(view.getContext(), 38);
				}
			}
			// The params object was changed in place, so it is set again to apply the new size.
			view.setLayoutParams(layoutParams);
			view.setVisibility(View.VISIBLE);
			view.setTextColor(Color.WHITE);
			view.setText(String.valueOf(level));
		}
	}

	public static void setGender(ImageView iv_gender, UserInfo info) {
		try {
			// 1 shows the male flag, 2 the female flag, and any other value hides it. A null info
			// throws a NullPointerException, which is caught and hides the flag.
			if (info.getGender() == 1){
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.mipmap.ic_man_flag);
			}else if (info.getGender() == 2){
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.mipmap.ic_female_flag);
			}else {
				iv_gender.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			iv_gender.setVisibility(View.GONE);
		}
	}

	public static void setWeiboVerification(ImageView iv_weibo, UserInfo info) {
		try {
			// Hidden when info or its weibo object is null, as well as when the account is not
			// verified.
			if (info.getWeibo().isVerified())
				iv_weibo.setVisibility(View.VISIBLE);
			else
				iv_weibo.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			iv_weibo.setVisibility(View.GONE);
		}
	}

	public static void setAvatar(ImageView avatar, UserInfo info) {
		// There is no null handling here, so info must be non-null.
		ImageLoadUtil.getInstance().loadImageWithUrl(avatar.getContext(), avatar, info.getAvatar(),R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
	}

	public static void setIDCardFlag(ImageView iv_flag_idcard, UserInfo info) {
		try {
			// Only realname status 2 shows the ID card flag; a null info or realname hides it.
			if (info.getRealname().getStatus() == 2)
				iv_flag_idcard.setVisibility(View.VISIBLE);
			else
				iv_flag_idcard.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			iv_flag_idcard.setVisibility(View.GONE);
		}
	}

	/**
	 * Captures the whole window from the root view's drawing cache and writes it as PNG at quality
	 * 100. It returns the fixed path, or "" when the cache is null or writing fails. Drawing cache
	 * stays enabled on the root view.
	 */
	public static String getViewDrawingPath(View view){
		View rootView = view.getRootView();
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		Bitmap b = rootView.getDrawingCache();
		if (b != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(viewDrawingPath);
				b.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ignored) {
					}
				}
				return "";
			}
		}else {
			return "";
		}

		return viewDrawingPath;
	}

	/**
	 * Returns true only after the PNG is written to path and a media-scanner broadcast is sent
	 * through the current activity. It returns false when the drawing cache is null or the write
	 * throws.
	 */
	public static boolean getViewDrawingPath(View view,String path){
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// Measuring exactly at the current width and height, then laying out at the current
		// position, keeps the captured size equal to the on-screen size.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec
				.makeMeasureSpec(view.getHeight(),
						View.MeasureSpec.EXACTLY));

		view.layout((int) view.getX(), (int) view.getY(),
				(int) view.getX() + view.getMeasuredWidth(), (int) view.getY()
						+ view.getMeasuredHeight());

		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		// Bitmap.createBitmap throws IllegalArgumentException if the view's width or height is 0.
		Bitmap mbitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);


		Canvas canvas = new Canvas(mbitmap);

		Bitmap bitmap = view.getDrawingCache();
		if (bitmap == null) {
			view.setDrawingCacheEnabled(false);
			return false;
		}
		// Marking the cache as having alpha keeps transparent pixels when it is copied onto the
		// new bitmap.
		bitmap.setHasAlpha(true);
		canvas.drawBitmap(bitmap, 0, 0, null);
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		File dir = new File(path);
		if (mbitmap != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dir);
				mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Uri uri = Uri.fromFile(dir);
				// Asks the media scanner to index the new file so it appears in media queries.
				AppManager.getAppManager().getCurrentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (Exception e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ignored) {
					}
				}
				return false;
			}
		}else{
			return false;
		}
		return true;
	}


	/**
	 * Uses the same measure, layout and copy steps as the file variant but returns the bitmap.
	 */
	public static Bitmap getViewDrawingBitmap(View view){
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec
				.makeMeasureSpec(view.getHeight(),
						View.MeasureSpec.EXACTLY));

		view.layout((int) view.getX(), (int) view.getY(),
				(int) view.getX() + view.getMeasuredWidth(), (int) view.getY()
						+ view.getMeasuredHeight());

		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		Bitmap mbitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);


		Canvas canvas = new Canvas(mbitmap);

		Bitmap bitmap = view.getDrawingCache();
		// Without a drawing cache, the view draws itself straight onto the canvas, so a bitmap is
		// still returned.
		if (bitmap == null) {
			view.setDrawingCacheEnabled(false);
			view.draw(canvas);
			return mbitmap;
		}
		bitmap.setHasAlpha(true);
		canvas.drawBitmap(bitmap, 0, 0, null);
		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();

		return mbitmap;
	}
}
