/*
 * Receives two values of type K, previous then current.
 */
package com.sysabex;

interface PairCallback<K> {
    void onPair(K previous, K current);

}
