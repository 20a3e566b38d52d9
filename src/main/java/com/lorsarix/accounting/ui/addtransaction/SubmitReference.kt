package com.lorsarix.accounting.ui.addtransaction

/**
 * Each call forwards to submit on the held view model and keeps no other state.
 */
private class SubmitReference(private val receiver: AddTransactionViewModel) : () -> Unit {
    override fun invoke() = receiver.submit()
}
