/*
 * Shows the VIP plans in a grid and hands the chosen plan's payment to WeChat Pay or Alipay. It
 * builds on the inherited plan list, selection index and pay-type flags. typeListener receives
 * either a WeChat pay entity or an Alipay order string and hides the loading layout in each of its
 * three outcomes. On entry a logged-out user is sent to WeChat login. A logged-in user sees the
 * stored expiry at once and again after the user info is refreshed, and a login event also updates
 * the expiry text.
 */
package com.yc.historystory.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.historystory.R;
import com.yc.historystory.pay.WeChatPay;
import com.yc.historystory.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * vip页面
 */
public class VipActivity extends BasisVipActivity {

    private GridView gv;
    private User user;
    private TextView time;
    private TextView vipName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String order) {
                ZFBPay.startAlipay(VipActivity.this, order);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder helper, VipEntity entity, int pos) {
                View li = helper.getView(R.id.ll_vip_item);
                TextView name = (TextView) helper.getView(R.id.tv_vip_item_name);
                TextView zfb = (TextView) helper.getView(R.id.tv_vip_item_zfb);
                TextView wx = (TextView) helper.getView(R.id.tv_vip_item_wx);
                ImageView tj = (ImageView) helper.getView(R.id.iv_vip_tj);
                // The cell at the inherited selection index is drawn selected; clicking a cell
                // calls setIndex with its position.
                li.setSelected(pos == VipActivity.this.index);
                name.setText(entity.name);
                zfb.setText(DataUtils.getYuan() + entity.zfbMoney);
                wx.setText(DataUtils.getYuan() + entity.wxMoney);
                // Each price label shows only when the matching pay type is enabled in payType.
                wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);

                // When a plan's id equals the user's vipId, that plan's name is shown as the
                // current membership.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(entity.id)) {
                    vipName.setText(entity.name);
                }


                // The recommendation badge is hidden for every plan.
                tj.setVisibility(View.GONE);
            }

        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> setIndex(position));
    }

    @Override
    protected void initData() {
        super.initData();
        if (!SPUtils.isLogin()) {
            WeChatPay.weChatLogin(this);
        } else {
            user = SPUtils.getUser();
            // The stored user is shown first so the expiry appears before the refresh returns. On
            // success the user is reloaded from SPUtils; an error leaves the first value.
            setTimeText(user, time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String error) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity event) {
        // A flag of "1" marks a successful login; any other flag shows the failure toast.
        if ("1".equals(event.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
            setTimeText(user, time);
        } else {
            Toaster.toast("登录失败");
        }
    }

    @Override
    public void baseClick(View view) {
    }

    @Override
    protected void login() {
        // Login for this page always goes through WeChat.
        WeChatPay.weChatLogin(this);
    }
}
