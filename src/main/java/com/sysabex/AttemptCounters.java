/*
 * Holds six private int counters starting at zero, with a package-private constructor and no
 * accessors.
 */
package com.sysabex;

public final class AttemptCounters {

    AttemptCounters(){
    } // AttemptCounters

    private int retryCount = 0;

    private int successCount = 0;

    private int failCount = 0;

    private int skipCount = 0;

    private int timeoutCount = 0;

    private int totalCount = 0;

} // AttemptCounters
