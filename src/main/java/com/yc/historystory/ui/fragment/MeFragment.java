/*
 * Fills in the hooks of MeBasisFragment for the profile page: user photo and name, the VIP caption
 * and switch, the login action and opening the VIP page, plus a report dialog. setUser judges
 * login state by whether the stored token is empty.
 */
package com.yc.historystory.ui.fragment;

import android.content.Intent;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.R;
import com.yc.historystory.dialog.ReportDialog;
import com.yc.historystory.pay.WeChatPay;
import com.yc.historystory.ui.VipActivity;

//个人数据
public class MeFragment extends MeBasisFragment {

    @Override
    protected void initView() {
            super.initView();
            // Each tap builds and shows a new ReportDialog.
            findViewById(R.id.tv_me_jb).setOnClickListener((v)->new ReportDialog(getActivity()).myShow());
    }

    @Override
    protected void setUser() {
        if(DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        }else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo,userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // For a VIP the switch follows the stored ad setting, while non-VIPs always see it
            // off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // A value of 1000 or less shows only the plain title, and a larger one is appended as
            // a yyyy-MM-dd date.
            if(time>1000){
                vip.setText("会员中心   到期时间:"+ DataUtils.timeToData(time,"yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        if (!SPUtils.isLogin()) {
            WeChatPay.weChatLogin(getActivity());
            return;
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
