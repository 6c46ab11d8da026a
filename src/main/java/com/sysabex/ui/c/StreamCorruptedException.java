package com.sysabex.ui.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A transaction alert: the message dispatchDisplayHint with the button startPreview. */
public final class StreamCorruptedException extends AlertDialog {
    public int dispatchDisplayHint;
    public int startPreview;

    public StreamCorruptedException(Activity activity) {
        super(activity);
    }

    public StreamCorruptedException au_(DialogInterface.OnDismissListener listener) {
        setMessage(getContext().getText(dispatchDisplayHint));
        setButton(BUTTON_POSITIVE, getContext().getText(startPreview), (dialog, which) -> dialog.dismiss());
        setOnDismissListener(listener);
        return this;
    }
}
