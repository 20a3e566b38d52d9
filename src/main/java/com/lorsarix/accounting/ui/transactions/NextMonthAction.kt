/*
 * Wraps the view model's nextMonth call as a reusable no-argument function object.
 */
package com.lorsarix.accounting.ui.transactions

internal class NextMonthAction(private val receiver: TransactionListViewModel) : () -> Unit {
    override fun invoke() {
        receiver.nextMonth()
    }
}
