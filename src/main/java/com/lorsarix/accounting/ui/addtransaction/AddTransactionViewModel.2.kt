package com.lorsarix.accounting.ui.addtransaction

import com.lorsarix.accounting.data.api.SaveTransactionRequest
import com.lorsarix.accounting.data.api.TransactionKind
import java.math.BigDecimal

/**
 * Trims before parsing, so " 12.50 " yields 12.50; unparseable text yields null instead of
 * throwing.
 */
private fun String.toBigDecimalOrNull(): BigDecimal? {
    val trimmed = trim()
    return try {
        BigDecimal(trimmed)
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Builds the save request from the form state, or returns `null` when the
 * state can't be saved: missing amount, an account or category that isn't in
 * the loaded lists, or a transfer whose counter account equals the source
 * account. Transfers carry no category; a blank note is sent as `null`.
 */
internal fun AddTransactionUiState.toSaveTransactionRequestOrNull(): SaveTransactionRequest? {
    // Nothing can be saved while the catalog loads or a save is in flight.
    if (isLoadingCatalog || isSubmitting) return null
    val n = amount ?: return null
    val account = accountId ?: return null
    // The id must still exist in the loaded accounts, so an id left over from an earlier catalog
    // is rejected.
    if (accounts.none { it.id == account }) return null
    val counter = if (kind == TransactionKind.Transfer) {
        val c = counterAccountId ?: return null
        // A transfer needs a distinct counter account that also exists in the loaded list.
        if (c == account || accounts.none { it.id == c }) return null
        c
    } else {
        null
    }
    val category = if (kind == TransactionKind.Transfer) {
        null
    } else {
        val c = categoryId ?: return null
        // Checked against the current kind's list, so a category picked before switching kind is
        // rejected.
        if (categoriesForKind.none { it.id == c }) return null
        c
    }
    // Whitespace-only notes are sent as null.
    val memo = note.trim().ifEmpty { null }
    return SaveTransactionRequest(date, kind, n, account, counter, category, memo)
}
