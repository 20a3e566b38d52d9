package com.lorsarix.accounting.ui.addtransaction

/**
 * Passes each category id unchanged to setCategoryId on the held view model.
 */
private class SetCategoryIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setCategoryId(value)
}
