/*
 * Checks the VIP screen. A logged-out user is sent to login, and a logged-in one sees the server's
 * three plans, with the clicked plan marked. Both pay buttons end in a 支付失败 toast. Once the
 * server's record is made a VIP and a 支付成功 PayEntity arrives on the EventBus, the screen shows the
 * due date.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.basis.entity.PayEntity;
import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VipActivityTest extends AppTestCase {

    /**
     * Text of the TextView with this id inside a plan item.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutOpensLogin() {
        start(VipActivity.class);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void plansPayUnpaidAndAPaidAnswerRefreshesTheUser() {
        login("13800000012");
        VipActivity vip = start(VipActivity.class);
        TextView time = vip.findViewById(R.id.tv_vip_time);
        assertEquals("您还不是会员", time.getText().toString());
        GridView plans = vip.findViewById(R.id.gv_vip);
        waitUntil(() -> plans.getCount() == 3);
        // Builds a fresh item view from the adapter, so its text can be read without the grid
        // laying it out.
        View first = plans.getAdapter().getView(0, null, plans);
        assertEquals("月卡会员", text(first, R.id.tv_vip_item_name));
        assertEquals("¥18", text(first, R.id.tv_vip_item_zfb));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.fl_vip_wx).getVisibility());
        // Clicks the third plan. The short idle lets the grid redraw before the selection is read
        // from its child views.
        plans.performItemClick(null, 2, 2);
        idle(100);
        assertTrue(plans.getChildAt(2).findViewById(R.id.ll_vip_item).isSelected());
        assertFalse(plans.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());

        // The toasts are reset before each button, so a 支付失败 left by the first button cannot
        // satisfy the wait for the second.
        for (int button : new int[]{R.id.tv_vip_zfb, R.id.tv_vip_wx}) {
            ShadowToast.reset();
            vip.findViewById(button).performClick();
            waitUntil(() -> "支付失败".equals(toast()));
        }

        // A paid answer: the server has made the user a VIP, and the payment says so.
        stub.clients.get("13800000012").vipDueTime = System.currentTimeMillis() / 1000 + 24 * 3600;
        // On this answer the screen fetches the user again and shows the due date, which was set
        // one day ahead.
        EventBus.getDefault().post(new PayEntity("支付成功"));
        waitUntil(() -> time.getText().toString().startsWith("会员到期时间："));
    }
}
