/*
 * Keeps the state of a transaction list for one month and reloads it whenever the month changes.
 * Each load resets the state to loading, fetches the month's transactions from the repository in a
 * coroutine, and stores either the rows or an error message. A newer load cancels the older job
 * and also invalidates its request id, so only the latest load can write its result.
 */
package com.lorsarix.accounting.ui.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.TransactionRepository
import java.time.YearMonth
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TransactionListViewModel(
    private val repo: TransactionRepository = TransactionRepository(),
) : ViewModel() {
    private val _ui = MutableStateFlow(TransactionListUiState())
    val ui: StateFlow<TransactionListUiState> = _ui
    private val requests = LatestRequestTracker()

    private var loadJob: Job? = null

    /**
     * YearMonth handles the year rollover, so January minus one month gives December of the
     * previous year.
     */
    fun previousMonth() = setMonth(_ui.value.month.minusMonths(1))

    fun nextMonth() = setMonth(_ui.value.month.plusMonths(1))

    private fun setMonth(month: YearMonth) {
        _ui.update { it.copy(month = month) }
        load()
    }

    fun load() {
        val month = _ui.value.month
        // The result is checked against this id as well as cancelling the job, so a superseded job
        // that still reaches its result cannot overwrite newer state.
        val requestId = requests.begin()
        loadJob?.cancel()
        // Clearing data hides the previous month's rows while the new month loads.
        _ui.update { it.copy(isLoading = true, errorMessage = null, data = null) }

        loadJob = viewModelScope.launch {
            // Results of a superseded request are dropped.
            when (val result = repo.list(month.atDay(1), month.atEndOfMonth())) {
                is ApiResult.Success -> if (requests.isLatest(requestId)) {
                    _ui.update { it.copy(isLoading = false, data = result.data) }
                }

                is ApiResult.Failure -> if (requests.isLatest(requestId)) {
                    _ui.update { it.copy(isLoading = false, errorMessage = result.message) }
                }
            }
        }
    }
}
