package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

/**
 * Loads pictures into views through Glide. Resources go to Glide as drawables, so that Glide does
 * not look for AppCompat, which the app does not use.
 */
public class GlideUtil {

    public static void loadImage(int resId, ImageView view) {
        Glide.with(view).load(view.getContext().getDrawable(resId)).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * The user's photo, or the default one while it loads and when there is none.
     */
    public static void userPhoto(String url, ImageView view) {
        Drawable photo = view.getContext().getDrawable(R.drawable.user_default);
        Glide.with(view).load(url).placeholder(photo).error(photo).into(view);
    }
}
