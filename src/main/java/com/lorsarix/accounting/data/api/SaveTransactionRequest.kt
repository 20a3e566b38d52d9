/*
 * Serializable payload for saving one transaction; custom serializers handle the date and amount.
 */
package com.lorsarix.accounting.data.api

import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.serialization.Serializable

/**
 * Optional ids and note default to null, so inputs without those keys still decode.
 */
@Serializable
data class SaveTransactionRequest(
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate,
    val kind: TransactionKind,
    @Serializable(with = BigDecimalSerializer::class)
    val amount: BigDecimal,
    val accountId: Int,
    val counterAccountId: Int? = null,
    val categoryId: Int? = null,
    val note: String? = null,
)
