/*
 * Hands out increasing request ids so that only the result of the most recently started request
 * counts as current.
 */
package com.lorsarix.accounting.ui.transactions

internal class LatestRequestTracker {
    private var latestRequestId = 0L

    fun begin(): Long {
        latestRequestId += 1
        return latestRequestId
    }

    fun isLatest(requestId: Long): Boolean = requestId == latestRequestId
}
