/*
 * When inflated from XML, builds its two children in code: first a back label, then a centred
 * title label that setTitleText fills.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: 返回 on the left closes the screen, the title in the middle.
 */
public class TitleLayout extends FrameLayout {

    private final TextView title;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextSize(16);
        back.setGravity(Gravity.CENTER);
        // Padding is in pixels and widens the label's tap area.
        back.setPadding(40, 0, 40, 0);
        // Casts the view's context to Activity, so the bar must be inflated with an Activity
        // context; the application context would throw ClassCastException.
        back.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextSize(18);
        // Added second, so it is child index 1. It is centred over the whole bar, not over the
        // space to the right of back.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
