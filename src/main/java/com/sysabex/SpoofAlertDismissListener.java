package com.sysabex;

import android.content.DialogInterface;

final class SpoofAlertDismissListener implements DialogInterface.OnDismissListener {
    private MatchCallback matchCallback;

    SpoofAlertDismissListener(MatchCallback matchCallback) {
        this.matchCallback = matchCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs the same endAfterSpoof call the no-alert path makes, so the flow continues once the final
        // alert closes.
        VerifyThumbActivity outer = this.matchCallback.outer;
        outer.endAfterSpoof(outer.session.getFingers());
    }
}
