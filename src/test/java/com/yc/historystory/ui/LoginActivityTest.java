/*
 * Drives the SMS login screen by typing into its fields and clicking its views, then checks the
 * toasts, the saved login state and the event sent on success. The first test walks the checks in
 * their order: phone, then code, then agreement. It then tries a wrong server code and the right
 * one. The second test toggles the agreement and follows its two links to pages on the server.
 */
package com.yc.historystory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.historystory.AppTestCase;
import com.yc.historystory.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

    /**
     * Set by onLogin while this test is registered on the default EventBus; it stays null if no
     * login event arrives.
     */
    private String loginEvent;

    @Subscribe
    public void onLogin(LoginEventEntity event) {
        loginEvent = event.flag;
    }

    @Test
    public void smsLoginChecksEachFieldThenSavesTheUser() {
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_yzm);
        TextView send = login.findViewById(R.id.tv_login_send);
        TextView button = login.findViewById(R.id.tv_login_dl);
        // Seven digits, so both sending a code and logging in stop at the phone check.
        phone.setText("1380000");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        button.performClick();
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13800000009");
        // Five digits pass the phone check but stop at the code check; 000000 then gets through to
        // the agreement check, which fails because the agreement is not yet ticked.
        code.setText("12345");
        button.performClick();
        assertEquals("请输入正确的验证码", toast());
        code.setText("000000");
        button.performClick();
        assertEquals("请先阅读和同意协议", toast());

        send.performClick();
        waitUntil(() -> "发送成功".equals(toast()));
        idle(1000);
        assertFalse(send.isEnabled());
        // About a second after a successful send, the disabled button counts down in the fifties,
        // for example 59S or 58S.
        assertTrue(send.getText().toString().matches("5\\dS"));
        // Ticks the agreement so the next login clicks get past that check.
        login.findViewById(R.id.tv_login_xy).performClick();
        String sent = stub.codeFor("13800000009");
        // Any code but the one the server last issued to this number; 111111 is used in the rare
        // case that the issued code is 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        button.performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(SPUtils.isLogin());

        // Registered only around the successful login, so onLogin records the event that this
        // login sends.
        EventBus.getDefault().register(this);
        code.setText(sent);
        button.performClick();
        waitUntil(login::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("登录成功", toast());
        assertEquals("1", loginEvent);
        assertTrue(SPUtils.isLogin());
        // The server names a new user 用户 plus the last four digits of the number: 13800000009
        // gives 用户0009.
        assertEquals("用户0009", SPUtils.getUser().name);
    }

    @Test
    public void agreementTicksAndOpensItsPages() {
        LoginActivity login = start(LoginActivity.class);
        TextView agreement = login.findViewById(R.id.tv_login_xy);
        assertFalse(SPUtils.getAgree());
        agreement.performClick();
        assertTrue(SPUtils.getAgree());
        agreement.performClick();
        assertFalse(SPUtils.getAgree());
        // The agreement text carries two clickable spans, the user agreement first and the privacy
        // page second, and each sends a view intent for a page under the server's url.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        Intent page = nextIntent();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(stub.url() + "page/agreement", page.getDataString());
        links[1].onClick(agreement);
        assertEquals(stub.url() + "page/privacy", nextIntent().getDataString());
    }
}
