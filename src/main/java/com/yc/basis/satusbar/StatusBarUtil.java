/*
 * Sizes views to the system status bar height, which is looked up through the platform dimen
 * "status_bar_height". One method sets a spacer's height, the other a top margin.
 */
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    private static int statusBarHeight(View view) {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the resource is absent, the id is 0, so the height falls back to 0 and the view
        // takes no space.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    //占位View的高度设为状态栏高度
    public static void setStatusBarHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = statusBarHeight(view);
        view.setLayoutParams(params);
    }

    //顶部外边距设为状态栏高度
    public static void setStatusBarHeightMargin(View view) {
        // The view's parent must supply MarginLayoutParams, or the cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = statusBarHeight(view);
        view.setLayoutParams(params);
    }
}
