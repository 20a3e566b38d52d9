/*
 * Marks a category as income or expense; kotlinx.serialization encodes it by constant name by
 * default.
 */
package com.lorsarix.accounting.data.api

enum class CategoryKind { Income, Expense }
