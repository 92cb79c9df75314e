package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

/**
 * Loads pictures into views through Glide.
 */
public class GlideUtil {

    public static void loadImage(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * The user's photo, or the default one while it loads and when there is none.
     */
    public static void userPhoto(String url, ImageView view) {
        Glide.with(view).load(url).placeholder(R.drawable.user_default).error(R.drawable.user_default).into(view);
    }
}
