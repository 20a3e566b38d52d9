/*
 * Serializable transaction listing for a date range, holding a summary and day groups.
 */
package com.lorsarix.accounting.data.api

import java.time.LocalDate
import kotlinx.serialization.Serializable

/**
 * Absent days and truncated fields decode to an empty list and false.
 */
@Serializable
data class TransactionListDto(
    @Serializable(with = LocalDateSerializer::class) val from: LocalDate,
    @Serializable(with = LocalDateSerializer::class) val to: LocalDate,
    val summary: SummaryDto,
    val days: List<DayGroupDto> = emptyList(),
    val truncated: Boolean = false,
)
