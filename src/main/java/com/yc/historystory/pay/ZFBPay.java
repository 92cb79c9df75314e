/*
 * Runs an Alipay payment. startAlipay stores the activity and order string in static fields, then
 * starts payRunnable on a new thread because PayTask.payV2 blocks until the payment finishes. The
 * runnable wraps the result map in a Message for mHandler, which judges the result status and
 * posts a PayEntity on the default EventBus for whichever screen awaits the outcome.
 */
package com.yc.historystory.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    /**
     * Tags the payment result message so handleMessage can tell it apart from any other what
     * value.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private static String orderInfo = "";
    private static Activity myActivity;

    public static void startAlipay(Activity activity, String orderInfo) {
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        // The shared payRunnable reads myActivity and orderInfo only when it runs, so both are
        // assigned before the thread starts.
        new Thread(payRunnable).start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(myActivity);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            MyLog.e("result  " + result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that initializes this class.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        Toaster.toast("支付失败");
                        // Any status other than success shows a toast and posts the failure
                        // PayEntity.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
