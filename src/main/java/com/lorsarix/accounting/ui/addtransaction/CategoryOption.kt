/*
 * Pairs a category's numeric id with its display label and kind.
 */
package com.lorsarix.accounting.ui.addtransaction

import com.lorsarix.accounting.data.api.CategoryKind

data class CategoryOption(
    val id: Int,
    val label: String,
    val kind: CategoryKind,
)
