package com.lorsarix.accounting

/**
 * Private, so only code in this file can name these screens.
 */
private enum class MainScreen {
    Home,
    AddTransaction,
    TransactionList,
    EditTransaction,
    Accounts,
}
