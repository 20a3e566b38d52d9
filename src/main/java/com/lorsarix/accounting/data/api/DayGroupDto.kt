package com.lorsarix.accounting.data.api

import java.time.LocalDate
import kotlinx.serialization.Serializable

/** One day of a transaction list, its items newest first. */
@Serializable
data class DayGroupDto(
    @Serializable(with = LocalDateSerializer::class) val date: LocalDate,
    val items: List<TransactionDto> = emptyList(),
)
