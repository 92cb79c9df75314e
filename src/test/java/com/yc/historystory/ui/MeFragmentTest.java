/*
 * Checks the 我的 tab as the account goes from logged out to logged in, then to VIP and back to
 * logged out. After each change the activity is paused and resumed before the tab is read. A
 * second test opens the report dialog and sends it.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.utils.SPUtils;
import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeFragmentTest extends AppTestCase {

    @Test
    public void meTabFollowsTheLoginAndVipState() {
        // A controller rather than start, so each state change can be followed by a pause and
        // resume.
        var controller = controller(MainActivity.class, null);
        MainActivity main = controller.get();
        TextView name = main.findViewById(R.id.tv_me_name);
        TextView login = main.findViewById(R.id.tv_me_login);
        TextView vip = main.findViewById(R.id.tv_me_vip);
        View adSwitch = main.findViewById(R.id.iv_me_kg);
        assertEquals("未登录", name.getText().toString());
        assertEquals("登录", login.getText().toString());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());

        login("13800000011");
        controller.pause().resume();
        assertEquals("用户0011", name.getText().toString());
        assertEquals("退出登录", login.getText().toString());
        assertEquals("会员中心", vip.getText().toString());
        // For a plain user, clicking the ad switch leaves SPUtils.getAd false. After makeVip, the
        // same click sets it true and selects the switch.
        adSwitch.performClick();
        assertFalse(SPUtils.getAd());

        makeVip("13800000011");
        controller.pause().resume();
        assertTrue(vip.getText().toString().startsWith("会员中心   到期时间:"));
        adSwitch.performClick();
        assertTrue(SPUtils.getAd());
        assertTrue(adSwitch.isSelected());
        vip.performClick();
        assertEquals(VipActivity.class.getName(), nextIntent().getComponent().getClassName());

        // With a user logged in, this button logs out. The name and the ad switch go back to their
        // logged-out state with no resume.
        login.performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("未登录", name.getText().toString());
        assertFalse(adSwitch.isSelected());
    }

    @Test
    public void reportDialogSendsAndCloses() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_me_jb).performClick();
        // The latest dialog is the report dialog that the click has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_report)).setText("不良内容");
        dialog.findViewById(R.id.tv_report_send).performClick();
        // Sending closes the dialog and shows the thank-you toast.
        assertFalse(dialog.isShowing());
        assertEquals("举报成功，感谢您的反馈", toast());
    }
}
