/*
 * Wraps the view model's previousMonth call as a reusable no-argument function object.
 */
package com.lorsarix.accounting.ui.transactions

internal class PreviousMonthAction(private val receiver: TransactionListViewModel) : () -> Unit {
    override fun invoke() {
        receiver.previousMonth()
    }
}
