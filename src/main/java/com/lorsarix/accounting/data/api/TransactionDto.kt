/*
 * Holds one serializable transaction record, encoding date and amount through custom serializers.
 */
package com.lorsarix.accounting.data.api

import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input; counter-account and category fields then
 * stay null, isRecurring false.
 */
@Serializable
data class TransactionDto(
    val id: Int,
    @Serializable(with = LocalDateSerializer::class) val date: LocalDate,
    val kind: TransactionKind,
    @Serializable(with = BigDecimalSerializer::class) val amount: BigDecimal,
    val accountId: Int,
    val accountName: String,
    val counterAccountId: Int? = null,
    val counterAccountName: String? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val categoryColor: String? = null,
    val note: String? = null,
    val isRecurring: Boolean = false,
)
