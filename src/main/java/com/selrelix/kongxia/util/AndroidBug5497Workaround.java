/*
 * Keeps the activity's content view as tall as the visible window area, so an open soft keyboard
 * shrinks it. Each global layout pass on the content frame's first child compares the visible
 * height with the last one and, on change, resizes that child through its layout params.
 */
package com.selrelix.kongxia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	public static void assistActivity (Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int rootViewHeight = mChildOfContent.getRootView().getHeight();
			int heightDifference = rootViewHeight - usableHeightNow;
			// A gap above a quarter of the root counts as a keyboard: root 1920 and usable 1100
			// give a gap of 820, over 480, so the height becomes 1100; usable 1800 gives a gap of
			// 120, so the height is 1920.
			if (heightDifference > (rootViewHeight / 4)) {
				// keyboard probably just became visible
				frameLayoutParams.height = rootViewHeight - heightDifference;
			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = rootViewHeight;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
}
