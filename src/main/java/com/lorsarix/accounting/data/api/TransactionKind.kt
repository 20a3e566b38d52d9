/*
 * Lists the three transaction kinds a serialized record can name.
 */
package com.lorsarix.accounting.data.api

enum class TransactionKind { Income, Expense, Transfer }
