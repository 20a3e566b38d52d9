package com.lorsarix.accounting.ui.addtransaction

/**
 * Passes each account id unchanged to setAccountId on the held view model.
 */
private class SetAccountIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setAccountId(value)
}
