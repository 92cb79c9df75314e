/*
 * Wraps the VIP purchase calls. vipList reads the plans and the enabled pay types from one answer,
 * and writes the types into the caller's PayType before the listener gets the list, so both are
 * ready together. order asks for an order of one plan and passes either an Alipay order string or
 * the WeChat fields to a PayTypeListener. Each failure is toasted before the listener hears of it.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpVip {

    /**
     * Gets the outcome of order(): one of the three methods per answer. error() carries no text
     * because the message has already been toasted.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity weChatPayEntity);

        void aliPay(String order);

        void error();
    }

    /**
     * The pay types that the server has enabled.
     */
    public static class PayType {
        /**
         * Both start false and stay false until vipList succeeds; a flag becomes true only when
         * the server sends 1.
         */
        public boolean isWxPay;
        public boolean isZfbPay;
    }

    /**
     * Fills payType from the server, then hands the listener the plans as a List of VipEntity.
     */
    public static void vipList(PayType payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisInfo.ip + "v1/vip-list", new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject info = new JSONObject(data).getJSONObject("info");
                JSONArray array = info.getJSONArray("list");
                List<VipEntity> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    VipEntity entity = new VipEntity();
                    entity.id = DataUtils.getString(object, "id");
                    entity.name = DataUtils.getString(object, "name");
                    entity.zfbMoney = DataUtils.getString(object, "zfb_money");
                    entity.wxMoney = DataUtils.getString(object, "wx_money");
                    list.add(entity);
                }
                // This is read after the plans, so a missing "pay_type" fails the whole call with
                // a parse error, and payType is left unchanged.
                JSONObject type = info.getJSONObject("pay_type");
                payType.isWxPay = DataUtils.getInt(type, "wx") == 1;
                payType.isZfbPay = DataUtils.getInt(type, "zfb") == 1;
                listener.success(list);
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                listener.error(errorInfo);
            }
        });
    }

    /**
     * Asks the server for an order of the plan vipId, paid by WeChat Pay (wx) or Alipay.
     */
    public static void order(String vipId, boolean wx, PayTypeListener listener) {
        HttpBody body = new HttpBody();
        body.add("vip_id", vipId);
        // The server tells the pay types apart by "wx" and "zfb", the same keys vip-list uses in
        // pay_type.
        body.add("pay_type", wx ? "wx" : "zfb");
        OkhttpManager.getInstance().post(BasisInfo.ip + "v1/order", body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject info = new JSONObject(data).getJSONObject("info");
                if (!wx) {
                    // Unlike DataUtils.getString, getString throws when "order" is missing, so the
                    // call then ends in error() rather than in aliPay with "".
                    listener.aliPay(info.getString("order"));
                    return;
                }
                WeChatPayEntity entity = new WeChatPayEntity();
                entity.appid = DataUtils.getString(info, "appid");
                entity.partnerid = DataUtils.getString(info, "partnerid");
                entity.prepayid = DataUtils.getString(info, "prepayid");
                // The JSON key "package" is a Java keyword, so the field is named packageValue.
                entity.packageValue = DataUtils.getString(info, "package");
                entity.noncestr = DataUtils.getString(info, "noncestr");
                entity.timestamp = DataUtils.getString(info, "timestamp");
                entity.sign = DataUtils.getString(info, "sign");
                listener.weChat(entity);
            }

            @Override
            public void failure(String errorCode, String errorInfo) {
                Toaster.toast(errorInfo);
                listener.error();
            }
        });
    }
}
