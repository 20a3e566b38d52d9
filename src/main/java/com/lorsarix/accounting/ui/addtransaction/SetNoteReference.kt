package com.lorsarix.accounting.ui.addtransaction

/**
 * Passes each note text unchanged to setNote on the held view model.
 */
private class SetNoteReference(private val receiver: AddTransactionViewModel) : (String) -> Unit {
    override fun invoke(value: String) = receiver.setNote(value)
}
