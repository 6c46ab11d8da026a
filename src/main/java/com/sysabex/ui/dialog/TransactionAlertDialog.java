/*
 * An alert whose message and button text come from public resource ids set before
 * withDismissListener.
 */
package com.sysabex.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A transaction alert: the message messageRes with the button buttonRes. */
public final class TransactionAlertDialog extends AlertDialog {
    public int messageRes;
    public int buttonRes;

    public TransactionAlertDialog(Activity activity) {
        super(activity);
    }

    /**
     * Set messageRes and buttonRes first, since this reads them. The button only dismisses, and
     * listener runs on dismiss. Returns this for chaining.
     */
    public TransactionAlertDialog withDismissListener(DialogInterface.OnDismissListener listener) {
        setMessage(getContext().getText(messageRes));
        setButton(BUTTON_POSITIVE, getContext().getText(buttonRes), (dialog, which) -> dialog.dismiss());
        setOnDismissListener(listener);
        return this;
    }
}
