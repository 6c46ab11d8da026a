package com.sysabex;

/**
 * Runnable that calls setAdapter on the owner. Any Exception it throws is swallowed, so the
 * posting thread never sees it.
 */
final class setSelectedChildViewEnabled$SetAdapter implements Runnable {
    private setSelectedChildViewEnabled owner;

    setSelectedChildViewEnabled$SetAdapter(setSelectedChildViewEnabled owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.setAdapter();
        } catch (Exception ignored){}
    }
}
