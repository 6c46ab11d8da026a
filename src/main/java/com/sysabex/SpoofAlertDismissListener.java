package com.sysabex;

import android.content.DialogInterface;

final class SpoofAlertDismissListener implements DialogInterface.OnDismissListener {
    private MatchCallback MatchCallback;

    SpoofAlertDismissListener(MatchCallback matchCallback) {
        this.MatchCallback = matchCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs the same y_ call the no-alert path makes, so the flow continues once the final
        // alert closes.
        VerifyThumbActivity outer = this.MatchCallback.outer;
        outer.y_(outer.session.ae_());
    }
}
