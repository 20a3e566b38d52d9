package com.lorsarix.accounting.ui.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorsarix.accounting.data.api.SummaryDto
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionKind
import com.lorsarix.accounting.ui.common.BackdropScaffold
import com.lorsarix.accounting.ui.common.amountColor
import com.lorsarix.accounting.ui.common.formatAmount
import com.lorsarix.accounting.ui.common.netColor
import com.lorsarix.accounting.ui.home.RecentRow
import com.lorsarix.accounting.ui.home.SummaryCell

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionListScreen(
    onBack: () -> Unit,
    onEdit: (TransactionDto) -> Unit,
    modifier: Modifier = Modifier,
    vm: TransactionListViewModel = viewModel(),
) {
    val state by vm.ui.collectAsState()
    val previousMonth = remember(vm) { PreviousMonthAction(vm) }
    val nextMonth = remember(vm) { NextMonthAction(vm) }
    // Keyed on Unit, so load() runs once each time this screen enters composition.
    LaunchedEffect(Unit) { vm.load() }

    BackdropScaffold(
        title = TransactionListLambdas.title,
        modifier = modifier,
        navigationIcon = { IconButton(onClick = onBack, content = TransactionListLambdas.backIcon) },
    ) { inner ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inner),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item(key = "month") {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = previousMonth, content = TransactionListLambdas.previousMonthIcon)
                    Text(
                        "${state.month.year} 年 ${state.month.monthValue} 月",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    IconButton(onClick = nextMonth, content = TransactionListLambdas.nextMonthIcon)
                }
            }
            if (state.isLoading) {
                item(key = "loading") {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            state.errorMessage?.let { message ->
                item(key = "error") { Text(message, color = MaterialTheme.colorScheme.error) }
            }
            val data = state.data
            if (data != null) {
                item(key = "summary") { MonthSummaryCard(data.summary) }
                for (day in data.days) {
                    item(key = "day-${day.date}") {
                        Text(
                            day.date.toString(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontFamily = FontFamily.Monospace,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    // Keys are transaction ids, so an id repeated anywhere in the month would
                    // make LazyColumn throw.
                    itemsIndexed(day.items, key = { _, tx -> tx.id }) { i, tx ->
                        RecentRow(tx, onClick = { onEdit(tx) })
                        if (i < day.items.lastIndex) {
                            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                        }
                    }
                }
                if (data.truncated) {
                    item(key = "truncated", content = TransactionListLambdas.truncatedMessage)
                }
            }
        }
    }
}

@Composable
private fun MonthSummaryCard(summary: SummaryDto) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer),
    ) {
        Column(Modifier.padding(18.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // As on Home, income and expense arrive as magnitudes and get their sign here.
                SummaryCell("收入", "+${formatAmount(summary.income)}", amountColor(TransactionKind.Income))
                SummaryCell("支出", "−${formatAmount(summary.expense)}", amountColor(TransactionKind.Expense))
                SummaryCell("淨額", formatAmount(summary.net), netColor(summary.net))
            }
            Spacer(Modifier.height(12.dp))
            Text(
                "共 ${summary.count} 筆",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
