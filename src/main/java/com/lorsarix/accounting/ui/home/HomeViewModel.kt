/*
 * Loads the current month's summary report and transactions and exposes the outcome as one
 * HomeUiState flow. Each load call cancels the previous one, marks loading, runs both requests in
 * sequence in viewModelScope, and then writes either the data or an error.
 */
package com.lorsarix.accounting.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.ServiceLocator
import com.lorsarix.accounting.data.TransactionRepository
import com.lorsarix.accounting.data.apiCall
import java.time.YearMonth
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class HomeViewModel(
  private val txRepo: TransactionRepository = TransactionRepository(),
) : ViewModel() {
  private val _ui = MutableStateFlow(HomeUiState())
  val ui: StateFlow<HomeUiState> = _ui

  private var loadJob: Job? = null

  fun load() {
    // Cancelling first is meant to leave only the newest load writing results.
    loadJob?.cancel()
    _ui.update { it.copy(isLoading = true, errorMessage = null) }
    loadJob = viewModelScope.launch {
      val ym = YearMonth.now()
      val from = ym.atDay(1)
      // from is day 1 of the current month and to is its last day (28 to 31), both sent as ISO
      // strings.
      val to = ym.atEndOfMonth()

      val reportRes = apiCall { ServiceLocator.api().reportSummary(from.toString(), to.toString()) }
      val txRes = txRepo.list(from, to)

      if (reportRes is ApiResult.Success && txRes is ApiResult.Success) {
        // Keeps the first five items across days in list order; fewer items give a shorter list.
        val recent = txRes.data.days.flatMap { it.items }.take(5)
        _ui.update { it.copy(summary = reportRes.data, recent = recent, isLoading = false) }
      } else {
        // The report's failure message takes priority, with the fixed text used when neither
        // result yields one.
        val errMsg = (reportRes as? ApiResult.Failure)?.message
          ?: (txRes as? ApiResult.Failure)?.message
          ?: "載入資料失敗"
        _ui.update { it.copy(isLoading = false, errorMessage = errMsg) }
      }
    }
  }
}
