/*
 * Subclasses fill in the four abstract hooks; this class only binds the views of fragment_me and
 * routes their clicks. Logging out and switching ads redraw at once, without waiting for the next
 * resume.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.SPUtils;

/**
 * The Me tab: the user, the login or logout control, 会员中心 and the VIP's ad switch. Each resume
 * shows the saved state again through setUser() and setVipText().
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = (ImageView) findViewById(R.id.iv_me_photo);
        userName = (TextView) findViewById(R.id.tv_me_name);
        login = (TextView) findViewById(R.id.tv_me_login);
        vip = (TextView) findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        // The view is compared by reference with the fields, so only these three views act here.
        if (v == login) {
            if (SPUtils.isLogin()) {
                //退出登录
                SPUtils.exitLogin();
                // Redraws right after the saved login is cleared, because the fragment stays
                // resumed and onResume will not run again.
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (v == vip) {
            startVipActivity();
        } else if (v == vipKg && SPUtils.isVip()) {
            SPUtils.setAd(!SPUtils.getAd());
            setVipText();
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
