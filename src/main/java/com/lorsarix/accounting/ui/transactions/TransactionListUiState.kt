/*
 * Immutable state for the transaction list screen. The defaults describe the first load: the
 * current month, no data, no error, and loading already true. YearMonth.now() reads the system
 * clock in the default time zone each time an instance is built without a month.
 */
package com.lorsarix.accounting.ui.transactions

import com.lorsarix.accounting.data.api.TransactionListDto
import java.time.YearMonth

data class TransactionListUiState(
    val month: YearMonth = YearMonth.now(),
    val data: TransactionListDto? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
