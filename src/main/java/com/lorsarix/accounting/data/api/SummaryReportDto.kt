/*
 * Holds a serializable summary report for the date range from to to, with its income, expense,
 * net, prevIncome, prevExpense, totalAssets and its account and transaction counts.
 */
package com.lorsarix.accounting.data.api

import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization has no built-in serializer for LocalDate or BigDecimal, so each such
 * property names its own serializer; net is a stored field and is not computed from income and
 * expense here.
 */
@Serializable
data class SummaryReportDto(
    @Serializable(LocalDateSerializer::class) val from: LocalDate,
    @Serializable(LocalDateSerializer::class) val to: LocalDate,
    @Serializable(BigDecimalSerializer::class) val income: BigDecimal,
    @Serializable(BigDecimalSerializer::class) val expense: BigDecimal,
    @Serializable(BigDecimalSerializer::class) val net: BigDecimal,
    @Serializable(BigDecimalSerializer::class) val prevIncome: BigDecimal,
    @Serializable(BigDecimalSerializer::class) val prevExpense: BigDecimal,
    @Serializable(BigDecimalSerializer::class) val totalAssets: BigDecimal,
    val accountCount: Int,
    val transactionCount: Int,
)
