/*
 * Immutable home screen state whose defaults mean a first load in progress, with no data and no
 * error.
 */
package com.lorsarix.accounting.ui.home

import com.lorsarix.accounting.data.api.SummaryReportDto
import com.lorsarix.accounting.data.api.TransactionDto

data class HomeUiState(
  val summary: SummaryReportDto? = null,
  val recent: List<TransactionDto> = emptyList(),
  val isLoading: Boolean = true,
  val errorMessage: String? = null,
)
