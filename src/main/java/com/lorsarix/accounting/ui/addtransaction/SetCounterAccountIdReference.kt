package com.lorsarix.accounting.ui.addtransaction

/**
 * Passes each id unchanged to setCounterAccountId on the held view model.
 */
private class SetCounterAccountIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setCounterAccountId(value)
}
