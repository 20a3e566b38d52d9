package com.lorsarix.accounting.ui.addtransaction

/**
 * Passes each text value unchanged to setAmountText on the held view model.
 */
private class SetAmountTextReference(private val receiver: AddTransactionViewModel) : (String) -> Unit {
    override fun invoke(value: String) = receiver.setAmountText(value)
}
