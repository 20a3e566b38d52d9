/*
 * Turns BigDecimal amounts into display text and picks theme-aware colors for them. signedAmount
 * builds on formatAmount, and amountColor and netColor choose between the same green and red
 * pairs, switching to dark variants when appIsDark reports dark mode.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lorsarix.accounting.data.api.TransactionKind
import com.lorsarix.accounting.ui.theme.appIsDark
import com.lorsarix.accounting.ui.theme.expenseRed
import com.lorsarix.accounting.ui.theme.expenseRedDark
import com.lorsarix.accounting.ui.theme.incomeGreen
import com.lorsarix.accounting.ui.theme.incomeGreenDark
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Groups thousands and keeps at most four fraction digits, so 0.12345 prints as 0.1234 under
 * DecimalFormat's default HALF_EVEN rounding.
 */
private val groupedFormat = DecimalFormat("#,##0.####")

/**
 * Trailing zeros are stripped first, so 1000.00 prints as 1,000.
 */
fun formatAmount(amount: BigDecimal): String = groupedFormat.format(amount.stripTrailingZeros())

/** 顯示帶正負號，例如 "+1,000" / "−240"（這裡用自然減號 U+2212） */
fun signedAmount(kind: TransactionKind, amount: BigDecimal): String = when (kind) {
    TransactionKind.Income -> "+" + formatAmount(amount)
    TransactionKind.Expense -> "−" + formatAmount(amount)
    // Transfers carry no sign, since they are neither income nor expense.
    TransactionKind.Transfer -> formatAmount(amount)
}

@Composable
fun amountColor(kind: TransactionKind): Color {
    val dark = appIsDark()
    return when (kind) {
        TransactionKind.Income -> if (dark) incomeGreenDark else incomeGreen
        TransactionKind.Expense -> if (dark) expenseRedDark else expenseRed
        // Transfers get the neutral text color instead of green or red.
        TransactionKind.Transfer -> MaterialTheme.colorScheme.onSurface
    }
}

@Composable
fun netColor(net: BigDecimal): Color {
    val dark = appIsDark()
    return when {
        // Only the sign matters, so 0.00 has signum 0 and falls to the neutral onSurface color.
        net.signum() > 0 -> if (dark) incomeGreenDark else incomeGreen
        net.signum() < 0 -> if (dark) expenseRedDark else expenseRed
        else -> MaterialTheme.colorScheme.onSurface
    }
}
