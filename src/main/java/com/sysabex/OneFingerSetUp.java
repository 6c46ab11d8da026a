package com.sysabex;

/**
 * Runnable that calls setUp on the owner. Any Exception it throws is swallowed, so the
 * posting thread never sees it.
 */
final class OneFingerSetUp implements Runnable {
    private OneFingerProcessor owner;

    OneFingerSetUp(OneFingerProcessor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.setUp();
        } catch (Exception ignored){}
    }
}
