/*
 * Shows the accounts with a total-assets card on top, drawing everything from the view model's ui
 * state and asking it to load when the screen appears. The list is one LazyColumn whose items
 * follow the state: the total card always, a spinner while loading, the error text when set, and
 * an empty note only when nothing is loading, failing or listed. After these comes one row per
 * account. AccountRow draws a single account and is used only here.
 */
package com.lorsarix.accounting.ui.accounts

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorsarix.accounting.data.api.AccountDto
import com.lorsarix.accounting.ui.common.BackdropScaffold
import com.lorsarix.accounting.ui.common.formatAmount
import com.lorsarix.accounting.ui.common.netColor

/**
 * vm defaults to the viewModel() of the current owner, so later visits from the same owner get the
 * same instance, while a caller may pass its own.
 */
@Composable
fun AccountsScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    vm: AccountsViewModel = viewModel(),
) {
    val state by vm.ui.collectAsState()
    // Keyed on Unit, so load() runs once each time this screen enters composition.
    LaunchedEffect(Unit) { vm.load() }

    // The inner padding is applied before contentPadding, so the 16 dp gap is measured inside the
    // scaffold's padding.
    BackdropScaffold(
        title = AccountsLambdas.titleLambda,
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBack, content = AccountsLambdas.backIconLambda)
        },
    ) { inner ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inner),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The total card is always the first item and reads totalAssets even while loading or
            // after an error.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    ),
                ) {
                    Column(Modifier.padding(18.dp)) {
                        Text(
                            "總資產",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The text and its color both come from the same totalAssets value,
                        // through the shared formatting and color helpers.
                        Text(
                            formatAmount(state.totalAssets),
                            color = netColor(state.totalAssets),
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                    }
                }
            }
            if (state.isLoading) {
                item {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                    }
                }
            }
            state.errorMessage?.let { message ->
                item { Text(message, color = MaterialTheme.colorScheme.error) }
            }
            // Example: isLoading false, errorMessage null and an empty list show the empty note,
            // while a failure with no accounts shows only the error text.
            if (state.accounts.isEmpty() && !state.isLoading && state.errorMessage == null) {
                item(content = AccountsLambdas.emptyTextLambda)
            }
            // Accounts from an earlier load stay listed while reloading or after a failure.
            // Keys are account ids, which must be unique.
            itemsIndexed(state.accounts, key = { _, a -> a.id }) { i, account ->
                AccountRow(account)
                // lastIndex is size minus one, so with three accounts dividers follow indices 0
                // and 1 only and never the last row.
                if (i < state.accounts.lastIndex) {
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                }
            }
        }
    }
}

/**
 * weight(1f) gives the name all the width the balance leaves free, which pushes the balance to the
 * row's end.
 */
@Composable
private fun AccountRow(account: AccountDto) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            account.name,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            formatAmount(account.balance),
            color = netColor(account.balance),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
