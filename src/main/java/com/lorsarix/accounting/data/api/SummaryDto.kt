/*
 * Holds income, expense and net amounts plus a count as one kotlinx-serializable record.
 */
package com.lorsarix.accounting.data.api

import java.math.BigDecimal
import kotlinx.serialization.Serializable

/**
 * Each amount needs BigDecimalSerializer because kotlinx.serialization has no built-in serializer
 * for BigDecimal.
 */
@Serializable
data class SummaryDto(
    @Serializable(with = BigDecimalSerializer::class) val income: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val expense: BigDecimal,
    @Serializable(with = BigDecimalSerializer::class) val net: BigDecimal,
    val count: Int
)
