package com.yc.basis.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * A main screen of tabs over a pager. initView() fills pager, the fragments, their tabs and each
 * tab's icons and colours, all in the same order; initData() shows the fragments and keeps the
 * selected tab painted colorY with its drawablesY icon on top, the others colorN and drawablesN.
 */
public abstract class BasisMainVpActivity extends BasisBaseActivity {

    protected ViewPagerFixed pager;
    protected List<Fragment> mData = new ArrayList<>();
    protected List<TextView> textViews = new ArrayList<>();
    protected List<Drawable> drawablesY = new ArrayList<>();
    protected List<Drawable> drawablesN = new ArrayList<>();
    protected int colorY;
    protected int colorN;

    @Override
    protected void initData() {
        // Every page stays alive, so no fragment builds its view twice.
        pager.setOffscreenPageLimit(mData.size());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < textViews.size(); i++) {
            int position = i;
            textViews.get(i).setOnClickListener(v -> pager.setCurrentItem(position));
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            boolean selected = i == position;
            textViews.get(i).setTextColor(selected ? colorY : colorN);
            textViews.get(i).setCompoundDrawables(null, (selected ? drawablesY : drawablesN).get(i), null, null);
        }
    }
}
