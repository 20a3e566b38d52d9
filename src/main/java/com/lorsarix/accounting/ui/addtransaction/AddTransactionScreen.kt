/*
 * Draws one form for both adding and editing a transaction. It reads AddTransactionViewModel's ui
 * state and sends every edit back through the view model's setters, so the view model owns all
 * form data. Small reference classes wrap those setters, so fields and dropdowns get callbacks
 * remembered per view model. A non-null initialTransaction is handed to the view model for
 * editing, and a shouldClose flag in the state triggers onBack. Delete and date picking run
 * through dialogs whose visibility is saveable local state, and OptionDropdown draws each id
 * picker.
 */
package com.lorsarix.accounting.ui.addtransaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionKind
import com.lorsarix.accounting.ui.common.BackdropScaffold
import com.lorsarix.accounting.ui.common.GoldButton
import java.time.Instant
import java.time.ZoneOffset

/**
 * Passes each account id unchanged to setAccountId on the held view model.
 */
private class SetAccountIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setAccountId(value)
}

/**
 * Passes each text value unchanged to setAmountText on the held view model.
 */
private class SetAmountTextReference(private val receiver: AddTransactionViewModel) : (String) -> Unit {
    override fun invoke(value: String) = receiver.setAmountText(value)
}

/**
 * Passes each category id unchanged to setCategoryId on the held view model.
 */
private class SetCategoryIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setCategoryId(value)
}

/**
 * Passes each id unchanged to setCounterAccountId on the held view model.
 */
private class SetCounterAccountIdReference(private val receiver: AddTransactionViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = receiver.setCounterAccountId(value)
}

/**
 * Passes each note text unchanged to setNote on the held view model.
 */
private class SetNoteReference(private val receiver: AddTransactionViewModel) : (String) -> Unit {
    override fun invoke(value: String) = receiver.setNote(value)
}

/**
 * Each call forwards to submit on the held view model and keeps no other state.
 */
private class SubmitReference(private val receiver: AddTransactionViewModel) : () -> Unit {
    override fun invoke() = receiver.submit()
}

/** Kinds in chip order, each with its label. */
private val kindChoices = listOf(
    TransactionKind.Expense to "支出",
    TransactionKind.Income to "收入",
    TransactionKind.Transfer to "轉帳",
)

/**
 * Null initialTransaction means adding. A value puts the form into editing that transaction once
 * its launched effect has run.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddTransactionScreen(
    onBack: () -> Unit,
    initialTransaction: TransactionDto? = null,
    viewModel: AddTransactionViewModel = viewModel(),
) {
    val state by viewModel.ui.collectAsState()
    // rememberUpdatedState lets the shouldClose effect call the newest onBack without restarting
    // when the caller passes a new lambda.
    val currentOnBack by rememberUpdatedState(onBack)
    // Each wrapper is keyed on viewModel, so recompositions reuse one instance and a new one is
    // built only when a different view model is passed, as with a different edit key.
    val setAmountText = remember(viewModel) { SetAmountTextReference(viewModel) }
    val setAccountId = remember(viewModel) { SetAccountIdReference(viewModel) }
    val setCounterAccountId = remember(viewModel) { SetCounterAccountIdReference(viewModel) }
    val setCategoryId = remember(viewModel) { SetCategoryIdReference(viewModel) }
    val setNote = remember(viewModel) { SetNoteReference(viewModel) }
    val submit = remember(viewModel) { SubmitReference(viewModel) }
    // rememberSaveable keeps both dialog flags across configuration changes, so a dialog that was
    // open is shown again after rotation.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    var showDatePicker by rememberSaveable { mutableStateOf(false) }

    // Keyed on initialTransaction, the effect runs again only when a different transaction is
    // passed, and with null, as on the add screen, nothing is initialised.
    LaunchedEffect(initialTransaction) { initialTransaction?.let(viewModel::initEditing) }
    // Read from the view model, after initEditing above has run, so that a close left from an
    // earlier visit of the same transaction does not end this one.
    LaunchedEffect(state.shouldClose) { if (viewModel.ui.value.shouldClose) currentOnBack() }

    // The title and the top-bar delete action both depend on isEditing, so a new transaction shows
    // no delete control.
    BackdropScaffold(
        title = { Text(if (state.isEditing) "編輯交易" else "新增交易") },
        navigationIcon = { IconButton(onClick = onBack, content = AddTransactionLambdas.backIcon) },
        actions = {
            if (state.isEditing) {
                // Only opens the confirmation; nothing is deleted until the dialog's confirm
                // button calls delete.
                IconButton(
                    onClick = { showDeleteDialog = true },
                    enabled = state.canDelete,
                    content = AddTransactionLambdas.deleteIcon,
                )
            }
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // One bar covers both the catalog fetch and a save in progress, and no field below is
            // disabled while it shows.
            if (state.isLoadingCatalog || state.isSubmitting) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            ) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for ((kind, label) in kindChoices) {
                            FilterChip(
                                selected = state.kind == kind,
                                // setKind clears the counter account and category, so
                                // tapping the selected kind again is ignored.
                                onClick = { if (state.kind != kind) viewModel.setKind(kind) },
                                label = { Text(label) },
                            )
                        }
                    }
                    // Every keystroke goes to setAmountText as raw text; the decimal keyboard only
                    // suggests digits and does not filter pasted characters.
                    OutlinedTextField(
                        value = state.amountText,
                        onValueChange = setAmountText,
                        modifier = Modifier.fillMaxWidth(),
                        label = AddTransactionLambdas.amountLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                    )
                    // The button only opens the picker; the date changes in the picker's confirm
                    // handler.
                    OutlinedButton(
                        onClick = { showDatePicker = true },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Icon(Icons.Filled.DateRange, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("日期")
                        Spacer(Modifier.weight(1f))
                        // LocalDate.toString() is ISO yyyy-MM-dd.
                        Text(state.date.toString(), fontFamily = FontFamily.Monospace)
                    }
                    // Options are (id, name) pairs rebuilt from accounts on each recomposition,
                    // and a choice reports only the id.
                    OptionDropdown(
                        label = { Text("帳戶") },
                        options = state.accounts.map { it.id to it.name },
                        selectedId = state.accountId,
                        onSelect = setAccountId,
                    )
                    // Transfer swaps the category picker for a second account picker, so a
                    // transfer never shows a category and the other kinds never show a counter
                    // account.
                    if (state.kind == TransactionKind.Transfer) {
                        OptionDropdown(
                            label = { Text("轉入帳戶") },
                            options = state.accounts.map { it.id to it.name },
                            selectedId = state.counterAccountId,
                            onSelect = setCounterAccountId,
                        )
                    } else {
                        // The view model supplies categoriesForKind, so the categories offered
                        // follow the selected kind.
                        OptionDropdown(
                            label = AddTransactionLambdas.categoryLabel,
                            options = state.categoriesForKind.map { it.id to it.label },
                            selectedId = state.categoryId,
                            onSelect = setCategoryId,
                        )
                    }
                    OutlinedTextField(
                        value = state.note,
                        onValueChange = setNote,
                        modifier = Modifier.fillMaxWidth(),
                        label = AddTransactionLambdas.noteLabel,
                    )
                }
            }
            // The error stays above the save button for as long as the view model keeps
            // errorMessage set.
            state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // canSubmit from the view model decides whether saving is possible, and a tap calls
            // submit through the remembered wrapper.
            GoldButton(
                text = "儲存",
                onClick = submit,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
            )
            // Hidden at zero; after two saves, for example, the line reads 已儲存 2 筆.
            if (state.savedCount > 0) {
                Text(
                    "已儲存 ${state.savedCount} 筆",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            if (state.isEditing) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // This second delete entry opens the same dialog as the top-bar icon and is
                    // gated by the same canDelete flag.
                    OutlinedButton(
                        onClick = { showDeleteDialog = true },
                        modifier = Modifier.weight(1f),
                        enabled = state.canDelete,
                        content = AddTransactionLambdas.deleteButtonText,
                    )
                    // Cancel calls onBack directly and calls nothing on the view model.
                    TextButton(
                        onClick = onBack,
                        modifier = Modifier.weight(1f),
                        content = AddTransactionLambdas.cancelButtonText,
                    )
                }
            }
        }
    }

    // Dismissing the dialog, by tapping outside or pressing back, only hides it, while confirm
    // hides it first and then calls delete.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        viewModel.delete()
                    },
                    content = AddTransactionLambdas.confirmButtonText,
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }, content = AddTransactionLambdas.dismissButtonText)
            },
            title = AddTransactionLambdas.deleteDialogTitle,
            text = AddTransactionLambdas.deleteDialogText,
        )
    }

    // pickerState exists only while the dialog is shown, so each opening starts from the current
    // state.date and a cancelled choice is dropped.
    if (showDatePicker) {
        // The picker works in UTC midnight millis, so the date is converted at UTC both ways.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = state.date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        )
        // A null selection leaves the date unchanged, and confirm closes the dialog either way.
        // Example: 86,400,000 millis convert at UTC to the day after the epoch day.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        pickerState.selectedDateMillis?.let { millis ->
                            viewModel.setDate(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())
                        }
                        showDatePicker = false
                    },
                    content = AddTransactionLambdas.confirmButtonText,
                )
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }, content = AddTransactionLambdas.dismissButtonText)
            },
        ) {
            DatePicker(state = pickerState)
        }
    }
}

/**
 * A read-only field showing the selected option's text; the menu lists every option by its text.
 * An id missing from options shows an empty field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionDropdown(
    label: @Composable () -> Unit,
    options: List<Pair<Int, String>>,
    selectedId: Int?,
    onSelect: (Int) -> Unit,
) {
    // expanded uses plain remember, so unlike the screen's dialog flags an open menu closes after
    // a configuration change.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The field is read-only with an empty onValueChange, so its text changes only with
        // selectedId or options, and with duplicate ids the first match's text is shown.
        OutlinedTextField(
            value = options.firstOrNull { it.first == selectedId }?.second.orEmpty(),
            onValueChange = {},
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
            readOnly = true,
            label = label,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            singleLine = true,
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for ((id, text) in options) {
                // Reports the item's id and closes the menu; the field's text then follows the new
                // selectedId the caller passes back.
                DropdownMenuItem(
                    text = { Text(text) },
                    onClick = {
                        onSelect(id)
                        expanded = false
                    },
                )
            }
        }
    }
}
