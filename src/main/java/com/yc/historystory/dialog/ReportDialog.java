/*
 * A plain dialog over dialog_report: tapping send shows a thank-you toast and dismisses it.
 */
package com.yc.historystory.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.yc.basis.utils.Toaster;
import com.yc.historystory.R;

/**
 * 举报: the user says what to report and sends it.
 */
public class ReportDialog extends Dialog {

    public ReportDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report);
        findViewById(R.id.tv_report_send).setOnClickListener(v -> {
            Toaster.toast("举报成功，感谢您的反馈");
            dismiss();
        });
    }

    /**
     * Only calls show.
     */
    public void myShow() {
        show();
    }
}
