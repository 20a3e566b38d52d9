/*
 * Holds the add or edit transaction screen state as an immutable value, with derived properties
 * that filter categories by direction, parse the typed amount, and decide which buttons are
 * enabled.
 */
package com.lorsarix.accounting.ui.addtransaction

import com.lorsarix.accounting.data.api.AccountDto
import com.lorsarix.accounting.data.api.CategoryKind
import com.lorsarix.accounting.data.api.TransactionKind
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Defaults are evaluated each time an instance is constructed, so date is today at creation, and
 * copy() keeps the earlier value.
 */
data class AddTransactionUiState(
    // 编辑模式：非空表示正在修改这笔已记账目；为空时与新增一致。
    val editingId: Int? = null,
    val kind: TransactionKind = TransactionKind.Expense,
    val amountText: String = "",
    // 账目时间，默认今天
    val date: LocalDate = LocalDate.now(),
    val accounts: List<AccountDto> = emptyList(),
    val categories: List<CategoryOption> = emptyList(),
    val accountId: Int? = null,
    val counterAccountId: Int? = null,
    val categoryId: Int? = null,
    val note: String = "",
    val isLoadingCatalog: Boolean = true,
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    // 已保存的笔数
    val savedCount: Int = 0,
    // 为 true 时页面关闭
    val shouldClose: Boolean = false,
) {
    /**
     * Edit mode depends only on editingId being non-null.
     */
    val isEditing: Boolean get() = editingId != null

    // 按收支方向筛出可选分类（支出看得到支出分类，收入反之）。
    val categoriesForKind: List<CategoryOption>
        get() {
            // Every kind other than Income selects expense categories.
            val wanted = if (kind == TransactionKind.Income) CategoryKind.Income
            else CategoryKind.Expense
            // The list is refiltered on every read, so a kind switch shows the matching categories
            // at once.
            return categories.filter { it.kind == wanted }
        }

    // 实时解析的金额（>0 才有效）。
    val amount: BigDecimal? get() = amountText.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO }

    // 提交按钮可用态：能否拼出合法请求。
    val canSubmit: Boolean get() = toSaveTransactionRequestOrNull() != null

    // 编辑模式的删除按钮可用态
    val canDelete: Boolean get() = isEditing && !isSubmitting
}
