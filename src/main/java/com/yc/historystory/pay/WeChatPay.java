package com.yc.historystory.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.utils.Toaster;
import com.yc.historystory.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class WeChatPay {

    /**
     * Every login entry of the app comes here; the sign-in is LoginActivity's SMS login.
     */
    public static void weChatLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Hands the order to WeChat. When the SDK can't (no WeChat app), the payment has failed.
     */
    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.appid);
        api.registerApp(entity.appid);
        PayReq req = new PayReq();
        req.appId = entity.appid;
        req.partnerId = entity.partnerid;
        req.prepayId = entity.prepayid;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.noncestr;
        req.timeStamp = entity.timestamp;
        req.sign = entity.sign;
        if (!api.sendReq(req)) {
            Toaster.toast("支付失败");
            EventBus.getDefault().post(new PayEntity("支付失败"));
        }
    }
}
