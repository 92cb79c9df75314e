package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * The activities' base: onCreate runs initView() then initData(); clicks on views that take this
 * activity as their listener go to baseClick().
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {

    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Covers the screen with a spinner that takes the taps until removeLoadLayout().
     */
    public void showLoadLayout() {
        if (loadLayout == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setClickable(true);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(layout);
            loadLayout = layout;
        }
        loadLayout.setVisibility(View.VISIBLE);
    }

    public void removeLoadLayout() {
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
    }
}
