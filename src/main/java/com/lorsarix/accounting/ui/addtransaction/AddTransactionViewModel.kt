/*
 * Runs a form that creates, edits or deletes a transaction, keeping one immutable
 * AddTransactionUiState in a StateFlow that every setter replaces through update and copy.
 * Construction starts loading accounts and categories, and the category tree is flattened into one
 * option list. submit and delete read the current state at once, set isSubmitting, then run the
 * repository call in viewModelScope and write the outcome back. The request is built and validated
 * by toSaveTransactionRequestOrNull, which also refuses while the catalog loads or a save is
 * running.
 */
package com.lorsarix.accounting.ui.addtransaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.CatalogRepository
import com.lorsarix.accounting.data.TransactionRepository
import com.lorsarix.accounting.data.api.CategoryDto
import com.lorsarix.accounting.data.api.SaveTransactionRequest
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionKind
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddTransactionViewModel(
    private val catalogRepo: CatalogRepository = CatalogRepository(),
    private val txRepo: TransactionRepository = TransactionRepository(),
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; callers see it through the read-only StateFlow in
     * ui.
     */
    private val _ui = MutableStateFlow(AddTransactionUiState())
    val ui: StateFlow<AddTransactionUiState> = _ui

    init {
        // The catalog load starts on construction, so the account and category lists can fill
        // while the form is shown.
        loadCatalog()
    }

    fun initEditing(tx: TransactionDto) {
        // Repeated calls with the same transaction return early, so edits the user has already
        // typed are not overwritten; a close left from an earlier visit is cleared.
        if (_ui.value.editingId == tx.id) return _ui.update { it.copy(shouldClose = false) }
        // stripTrailingZeros keeps the amount text short: 120.50 becomes "120.5", and 100.00
        // becomes 1E+2, which toPlainString prints as "100".
        _ui.update {
            it.copy(
                editingId = tx.id,
                kind = tx.kind,
                amountText = tx.amount.stripTrailingZeros().toPlainString(),
                date = tx.date,
                accountId = tx.accountId,
                counterAccountId = tx.counterAccountId,
                categoryId = tx.categoryId,
                note = tx.note.orEmpty(),
            )
        }
    }

    fun loadCatalog() {
        _ui.update { it.copy(isLoadingCatalog = true, errorMessage = null) }
        viewModelScope.launch {
            // The two calls run one after the other in the coroutine, and categories are requested
            // even when accounts failed.
            val accountsResult = catalogRepo.accounts()
            val categoriesResult = catalogRepo.categories()
            when {
                accountsResult is ApiResult.Success && categoriesResult is ApiResult.Success -> {
                    val accounts = accountsResult.data
                    val categories = flatten(categoriesResult.data)
                    _ui.update {
                        it.copy(
                            accounts = accounts,
                            categories = categories,
                            accountId = it.accountId ?: accounts.firstOrNull()?.id,
                            isLoadingCatalog = false,
                        )
                    }
                }
                else -> {
                    // The accounts error takes priority over the categories error, and a fixed
                    // message is used when neither result is a Failure.
                    val msg = (accountsResult as? ApiResult.Failure)?.message
                        ?: (categoriesResult as? ApiResult.Failure)?.message
                        ?: "載入資料失敗"
                    _ui.update { it.copy(isLoadingCatalog = false, errorMessage = msg) }
                }
            }
        }
    }

    /**
     * Each root is emitted followed by its direct children, so a root "Food" with child "Lunch"
     * gives "Food" then "Food / Lunch", and the child keeps its own kind.
     */
    private fun flatten(tree: List<CategoryDto>): List<CategoryOption> {
        val out = mutableListOf<CategoryOption>()
        for (root in tree) {
            out.add(CategoryOption(root.id, root.name, root.kind))
            for (child in root.children) {
                out.add(CategoryOption(child.id, "${root.name} / ${child.name}", child.kind))
            }
        }
        return out
    }

    /**
     * Counter account and category depend on the kind, since transfers need a counter account and
     * other kinds a category from categoriesForKind, so both are cleared to force a new choice.
     */
    fun setKind(kind: TransactionKind) {
        _ui.update {
            it.copy(
                kind = kind,
                counterAccountId = null,
                categoryId = null,
                errorMessage = null,
            )
        }
    }

    fun setAmountText(v: String) {
        // 不過濾字元，金額是否有效交由 toSaveTransactionRequestOrNull 判斷
        _ui.update { it.copy(amountText = v, errorMessage = null) }
    }

    fun setDate(v: LocalDate) = _ui.update { it.copy(date = v) }

    fun setAccountId(v: Int) = _ui.update { it.copy(accountId = v) }

    fun setCounterAccountId(v: Int) = _ui.update { it.copy(counterAccountId = v) }

    fun setCategoryId(v: Int) = _ui.update { it.copy(categoryId = v) }

    fun setNote(v: String) = _ui.update { it.copy(note = v) }

    /** 新增成功後清空 amountText 與 note，其餘保留；編輯成功則標記完成；失敗停留原地並設 errorMessage */
    fun submit() {
        // The state is read before launching, so the result branch below follows the edit or
        // create mode that was active at submit time.
        val cur = _ui.value
        // An invalid or busy form returns here without setting any error message.
        val req = cur.toSaveTransactionRequestOrNull() ?: return
        _ui.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            val result = if (cur.editingId != null) {
                txRepo.update(cur.editingId, req)
            } else {
                txRepo.create(req)
            }
            when (result) {
                is ApiResult.Success -> if (cur.editingId != null) {
                    _ui.update { it.copy(isSubmitting = false, shouldClose = true) }
                } else {
                    // savedCount grows by one per successful create, for example from 0 to 1,
                    // while a successful edit sets shouldClose instead.
                    _ui.update {
                        it.copy(
                            isSubmitting = false,
                            amountText = "",
                            note = "",
                            savedCount = it.savedCount + 1,
                        )
                    }
                }
                is ApiResult.Failure -> _ui.update {
                    it.copy(isSubmitting = false, errorMessage = result.message)
                }
            }
        }
    }

    fun delete() {
        val cur = _ui.value
        // Deleting only applies while editing, and canDelete is a further gate taken from the
        // state.
        val id = cur.editingId ?: return
        if (!cur.canDelete) return

        _ui.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            when (val result = txRepo.delete(id)) {
                is ApiResult.Success -> _ui.update { it.copy(isSubmitting = false, shouldClose = true) }
                is ApiResult.Failure -> _ui.update { it.copy(isSubmitting = false, errorMessage = result.message) }
            }
        }
    }
}

/**
 * The text is trimmed first, so " 12.5 " parses as 12.5, while "", "abc" or "1,000" throw
 * NumberFormatException and give null.
 */
internal fun String.toBigDecimalOrNull(): BigDecimal? {
    return try {
        BigDecimal(trim())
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
    if (accounts.none { it.id == account }) return null
    val counter = if (kind == TransactionKind.Transfer) {
        val c = counterAccountId ?: return null
        // A transfer whose counter account equals the source, such as 3 to 3, or names an account
        // that is not loaded, cannot be saved.
        if (c == account || accounts.none { it.id == c }) return null
        c
    } else {
        null
    }
    val category = if (kind == TransactionKind.Transfer) {
        null
    } else {
        val c = categoryId ?: return null
        if (categoriesForKind.none { it.id == c }) return null
        c
    }
    val memo = note.trim().ifEmpty { null }
    return SaveTransactionRequest(date, kind, n, account, counter, category, memo)
}
