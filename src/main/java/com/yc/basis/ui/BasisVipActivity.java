/*
 * Subclasses must fill the protected views, adapter and typeListener in initView(), because
 * initData() uses all of them at once. Payment results come back as PayEntity events on EventBus;
 * this activity is registered from initData() until onDestroy().
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The VIP page's base. initView() sets the pay buttons, their layouts, adapter and typeListener;
 * initData() loads the plans and shows the enabled pay types. A pay button asks the server for an
 * order of the plan at index and hands it to typeListener; a paid answer refreshes the user.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    /**
     * Handed unchanged to each HttpVip.order call.
     */
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * The position in mData of the chosen plan. pay() does nothing when it is past the end; for
     * example, before the plans load, mData is empty and no index gives an order.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();
    private TextView timeView;

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // The pay layouts stay hidden until vip-list says which types are enabled.
        wxZfLayout.setVisibility(View.GONE);
        zfbZfLayout.setVisibility(View.GONE);
        zfbZf.setOnClickListener(v -> pay(false));
        wxZf.setOnClickListener(v -> pay(true));
        HttpVip.vipList(payType, new BaseHttpListener() {
            @Override
            public void success(Object data) {
                mData.clear();
                mData.addAll((List<VipEntity>) data);
                adapter.notifyDataSetChanged();
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(String error) {
            }
        });
    }

    private void pay(boolean wx) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        if (index < mData.size()) {
            showLoadLayout();
            HttpVip.order(mData.get(index).id, wx, typeListener);
        }
    }

    public void setIndex(int index) {
        this.index = index;
        // Every row is redrawn, so rows that depend on index show the new choice.
        adapter.notifyDataSetChanged();
    }

    public void setTimeText(User user, TextView view) {
        // Kept so that a later successful payment can update the same view.
        timeView = view;
        view.setText(user.isVip ? "会员到期时间：" + DataUtils.timeToData(user.time, "yyyy-MM-dd") : "您还不是会员");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        // Only the success text triggers a refresh; "支付失败" and any other message are ignored.
        if (!"支付成功".equals(entity.msg)) {
            return;
        }
        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                // getUserInfo has already saved the fresh user; this only redraws the view from
                // the last setTimeText call and the plan rows.
                setTimeText((User) data, timeView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData(); without it, EventBus would keep holding the
        // finished activity and delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void login();
}
