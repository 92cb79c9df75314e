/*
 * Shows a title-less confirm dialog built from dialog_common. setDesc and setOk change its texts,
 * and myShow opens it. OK calls the listener's ok with null, if one is set, before dismissing;
 * cancel only dismisses.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A message with cancel and OK; OK tells the listener, and either closes the dialog.
 */
public class CommonDialog extends Dialog {

    private final TextView desc;
    private final TextView ok;
    /**
     * May stay null, and then OK only closes the dialog. It is read at click time, so it can be
     * set after the dialog is shown.
     */
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        ok = findViewById(R.id.tv_dialog_ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.ok(null);
            }
            dismiss();
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }
}
