/*
 * Shows the prints dialog for the enrolled thumb and is posted to the UI thread by
 * EnrollThumbCallback. It acts only while FingerActivity.isActive is set. It then builds a
 * PrintsDialog from the capture stored under the detection mode's hand and the thumb, saves it in
 * activeDialog, widens its window and shows it.
 */
package com.sysabex;

import android.util.Pair;
import android.view.WindowManager;

import com.sysabex.enums.Finger;
import com.sysabex.ui.dialog.PrintsDialog;

final class ShowDialogRunnable implements Runnable {

    private EnrollThumbCallback owner;

    ShowDialogRunnable(EnrollThumbCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        if (FingerActivity.isActive) {
            this.owner.enrollActivity.activeDialog = new PrintsDialog(owner.enrollActivity, this.owner.enrollActivity.fingerCaptures.get(new Pair(this.owner.enrollActivity.detectionMode.getHand(), Finger.THUMB)), this.owner.enrollActivity.captureListener);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The current attributes are copied first so that only the width changes, to fill the
            // parent.
            params.copyFrom(this.owner.enrollActivity.activeDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.owner.enrollActivity.activeDialog.getWindow().setAttributes(params);
            this.owner.enrollActivity.activeDialog.show();
        }

    }

}
