/*
 * Immutable accounts screen state that starts out loading; totalAssets sums every balance on each
 * read, so an empty list gives zero.
 */
package com.lorsarix.accounting.ui.accounts

import com.lorsarix.accounting.data.api.AccountDto
import java.math.BigDecimal

data class AccountsUiState(
    val accounts: List<AccountDto> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
) {
    val totalAssets: BigDecimal
        get() = accounts.fold(BigDecimal.ZERO) { acc, a -> acc.add(a.balance) }
}
