/*
 * Clears the guide view's animation, then hides the view with GONE, so it neither shows nor takes
 * layout space.
 */
package com.sysabex;

import android.view.View;

final class TwoThumbHideOnUiThread implements Runnable {
    private TwoThumbHideListener listener;

    TwoThumbHideOnUiThread(TwoThumbHideListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.view.clearAnimation();
        listener.view.setVisibility(View.GONE);
    }
}
