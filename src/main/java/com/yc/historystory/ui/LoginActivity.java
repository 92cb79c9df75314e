/*
 * Logs in with a phone number and an SMS code after the user ticks an agreement line whose two
 * terms open the user agreement and the privacy policy. The send button requests a code and, once
 * that request succeeds, is locked by a 60-second countdown. The login button checks the phone
 * length, the code length and the stored agreement flag before sending the login request. The
 * agreement state lives in SPUtils, so the tick icon and the login check read the same value.
 */
package com.yc.historystory.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.historystory.R;
import com.yc.historystory.http.HttpData;
import com.yc.historystory.util.DrawableUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BasisBaseActivity {


    private EditText phone, yzm;
    private TextView send, xy;
    private String value;
    private CountDownTimer timer;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // The full agreement sentence; initData searches it for desc and desc2 to place the
        // clickable, coloured spans.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both terms follow the app name. For example, with a four-character app name desc starts
        // at 7 + 4 = 11. Each span covers exactly desc.length() or desc2.length() characters from
        // its start.
        int index = value.indexOf(desc);
        int index2 = value.indexOf(desc2);

        SpannableString spannableString = new SpannableString(value);

        //设置部分文字的点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //短暂禁用，防止快速点击跳两次页面
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //短暂禁用，防止快速点击跳两次页面
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }
        };

        spannableString.setSpan(clickableSpan, index, index + desc.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, index2, index2 + desc2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        spannableString.setSpan(foregroundColorSpan, index, index + desc.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, index2, index2 + desc2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        xy.setText(spannableString);
        //设置点击后文字的背景色
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        //如果想让点击事件生效，需要设置movementMethod
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement is reset on every visit, so the check below draws the unticked icon and
        // the user must tick again before logging in.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtils.draeableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtils.draeableLeft(xy, R.drawable.login_n);
        }
    }

    private void time() {
        // Counts down 60 seconds in 1-second ticks, showing the seconds left (e.g. 59S) on a
        // disabled button, then re-enables it with its original label.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        };
        timer.start();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            // Tapping the sentence flips the stored agreement flag and swaps the icon to match.
            case R.id.tv_login_xy:
                if (SPUtils.getAgree()) {
                    DrawableUtils.draeableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtils.draeableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;

            case R.id.tv_login_send:
                // Only the length is checked, so any 11-character input passes as a phone number.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpData.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button usable.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;

            case R.id.tv_login_dl:
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // The code must be exactly 6 characters, and the agreement must be ticked, before
                // the request is sent.
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }

                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }

                showLoadLayout();
                HttpData.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                        Toaster.toast("登录成功");
                        // On success the page closes; a failure only hides the loading layout and
                        // leaves the inputs for another try.
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String error) {
                        removeLoadLayout();
                    }
                });
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so its ticks stop updating the button after the page is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
