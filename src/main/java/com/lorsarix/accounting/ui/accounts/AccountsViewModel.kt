/*
 * Loads accounts into a StateFlow the screen observes: load marks loading and clears the old
 * error, then a coroutine writes either the sorted list or the failure message.
 */
package com.lorsarix.accounting.ui.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.CatalogRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountsViewModel(
    private val repo: CatalogRepository = CatalogRepository(),
) : ViewModel() {
    private val _ui = MutableStateFlow(AccountsUiState())
    val ui: StateFlow<AccountsUiState> = _ui
    private var loadJob: Job? = null

    fun load() {
        // Cancelling the earlier job stops a slower, older request from overwriting the result of
        // a newer one.
        loadJob?.cancel()
        _ui.update { it.copy(isLoading = true, errorMessage = null) }
        loadJob = viewModelScope.launch {
            when (val result = repo.accounts()) {
                is ApiResult.Success -> _ui.update {
                    // Sorted ascending by sortOrder before it is stored.
                    it.copy(isLoading = false, accounts = result.data.sortedBy { a -> a.sortOrder })
                }
                is ApiResult.Failure -> _ui.update {
                    // Accounts from an earlier load are kept, so a failed reload shows the old
                    // list alongside the error.
                    it.copy(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }
}
