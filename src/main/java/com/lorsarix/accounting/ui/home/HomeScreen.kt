/*
 * Renders the home dashboard: a greeting, a card with this month's income, expense and net
 * figures, navigation buttons, and a list of recent transactions. HomeScreen collects the view
 * model's `ui` state and asks it to load once on first composition. The summary card shows a
 * spinner while loading, then the error text if one is set, and otherwise `SummaryContent`.
 * `SummaryContent` works out the month-over-month expense change and passes it to `comparisonText`
 * to get a sentence. `RecentRow` draws one transaction, and every navigation action goes to a
 * callback that the caller supplies.
 */
package com.lorsarix.accounting.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorsarix.accounting.data.api.SummaryReportDto
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionKind
import com.lorsarix.accounting.data.api.UserDto
import com.lorsarix.accounting.ui.common.BackdropScaffold
import com.lorsarix.accounting.ui.common.CategoryBadge
import com.lorsarix.accounting.ui.common.GoldButton
import com.lorsarix.accounting.ui.common.SunIcon
import com.lorsarix.accounting.ui.common.amountColor
import com.lorsarix.accounting.ui.common.formatAmount
import com.lorsarix.accounting.ui.common.signedAmount
import java.math.BigDecimal
import java.time.LocalDate

@Composable
fun HomeScreen(
    user: UserDto,
    onAddTransaction: () -> Unit,
    onTransactionList: () -> Unit,
    onAccounts: () -> Unit,
    onTransactionClick: (TransactionDto) -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
    vm: HomeViewModel = viewModel(),
) {
    val state by vm.ui.collectAsState()
    // With the constant `Unit` key, `load` runs once when HomeScreen enters composition. It runs
    // again only if the screen leaves and re-enters composition, not on the recompositions caused
    // by state updates.
    LaunchedEffect(Unit) { vm.load() }

    BackdropScaffold(
        title = { Text("我的帳本") },
        modifier = modifier,
        actions = {
            SunIcon(Modifier.size(26.dp))
            TextButton(onClick = onLogout) { Text("登出") }
        },
    ) { inner ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inner),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item {
                Text(
                    "你好，${user.displayName}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    ),
                ) {
                    Column(Modifier.padding(18.dp)) {
                        Text(
                            "本月（${LocalDate.now().monthValue} 月）",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Spacer(Modifier.height(12.dp))
                        // Branch order decides what shows. Loading wins over an error, so an error
                        // stays hidden until `isLoading` clears. If there is no load, no error and
                        // no summary, the card shows only its header.
                        when {
                            state.isLoading -> CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                            state.errorMessage != null -> Text(
                                state.errorMessage!!,
                                color = MaterialTheme.colorScheme.error,
                            )
                            else -> {
                                val s = state.summary
                                if (s != null) SummaryContent(s)
                            }
                        }
                    }
                }
            }
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons take `weight(1f)`, so they split the row's width equally.
                    GoldButton(
                        text = "＋ 新增交易",
                        onClick = onAddTransaction,
                        modifier = Modifier.weight(1f),
                    )
                    OutlinedButton(
                        onClick = onTransactionList,
                        modifier = Modifier.weight(1f).height(52.dp),
                    ) { Text("交易紀錄") }
                }
            }
            item {
                OutlinedButton(
                    onClick = onAccounts,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                ) { Text("資產總覽") }
            }
            // The "recent" header and rows are emitted only when the list has entries, so an empty
            // list leaves no stray heading.
            if (state.recent.isNotEmpty()) {
                item {
                    Text(
                        "最近交易",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Rows are keyed by transaction id so each row keeps its identity when the list
                // changes. The keys must be unique, because LazyColumn rejects duplicate keys.
                items(state.recent.size, key = { state.recent[it].id }) { i ->
                    val tx = state.recent[i]
                    // The click handler reads `state.recent[i]` when the click happens, not the
                    // `tx` captured at composition.
                    RecentRow(tx, onClick = { onTransactionClick(state.recent[i]) })
                    // Dividers go only between rows; with three rows, they follow indices 0 and 1
                    // and none follows the last.
                    if (i < state.recent.lastIndex) {
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                    }
                }
            }
        }
    }
}

@Composable
private fun SummaryContent(summary: SummaryReportDto) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Income gets a literal plus and expense a typographic minus in front of the formatted
        // value.
        SummaryCell("收入", "+${formatAmount(summary.income)}", amountColor(TransactionKind.Income))
        SummaryCell("支出", "−${formatAmount(summary.expense)}", amountColor(TransactionKind.Expense))
        // Net gets no prefix, so whatever sign it shows comes from `formatAmount`.
        SummaryCell("淨額", formatAmount(summary.net), MaterialTheme.colorScheme.primary)
    }
    Spacer(Modifier.height(14.dp))
    // The change is current expense minus the previous month's expense; 1200 against 1500 gives
    // -300.
    val delta = summary.expense.subtract(summary.prevExpense)
    Text(
        comparisonText(delta),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
    Text(
        "總資產 ${formatAmount(summary.totalAssets)}",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Uses `signum`, so scale does not matter and 0.00 counts as no change. For example, 250 reads as
 * 250 more, and -300 is made positive with `abs` and reads as 300 less.
 */
private fun comparisonText(expenseDiff: BigDecimal): String = when {
    expenseDiff.signum() > 0 -> "支出較上月多 ${formatAmount(expenseDiff)}"
    expenseDiff.signum() < 0 -> "支出較上月少 ${formatAmount(expenseDiff.abs())}"
    else -> "支出與上月持平"
}

@Composable
internal fun SummaryCell(label: String, value: String, color: Color) {
    // Shows the label above a bold monospace value, centred as one column so the three cells line
    // up under `SpaceBetween`.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        Text(
            value,
            color = color,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
internal fun RecentRow(tx: TransactionDto, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CategoryBadge(tx)
        Spacer(Modifier.size(12.dp))
        // The text column takes the remaining width, which pushes the amount to the trailing edge.
        Column(Modifier.weight(1f)) {
            // A transfer always gets the fixed transfer title, even if it has a category. Other
            // kinds use their category name, or the uncategorised label when it is null.
            val title = when (tx.kind) {
                TransactionKind.Transfer -> "轉帳"
                else -> tx.categoryName ?: "未分類"
            }
            Text(title, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
            // The subtitle is the account name. The arrow and counter account are added only for
            // transfers whose counter account is known, giving for example "Cash → Bank". Any
            // other case shows just the account.
            val sub = buildString {
                append(tx.accountName)
                if (tx.kind == TransactionKind.Transfer && tx.counterAccountName != null) {
                    append(" → ${tx.counterAccountName}")
                }
            }
            Text(sub, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        // `signedAmount` and `amountColor` both take the kind, so the sign and the colour always
        // come from the same transaction kind.
        Text(
            signedAmount(tx.kind, tx.amount),
            color = amountColor(tx.kind),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
