/*
 * A callback for a dialog's confirm action; CommonDialog always passes null as its argument.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {

    void ok(Object o);
}
