/*
 * Runs on the UI thread after the slide ends: it drops the finished slide animation and starts the
 * fade held by the chain listener.
 */
package com.sysabex;

final class OneFingerRestartAnimation implements Runnable {

    private OneFingerChainAnimationListener listener;

    OneFingerRestartAnimation(OneFingerChainAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        this.listener.imageView.clearAnimation();
        this.listener.imageView.setAnimation(null);
        this.listener.imageView.startAnimation(this.listener.animation);
    }
}
