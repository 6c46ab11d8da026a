/*
 * A callback signalled through onComplete, which takes no arguments.
 */
package com.sysabex.listener;

public interface CompletionListener<T> {
    void onComplete();
}
