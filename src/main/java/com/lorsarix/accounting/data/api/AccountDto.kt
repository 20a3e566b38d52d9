/*
 * Describes one account in the server's JSON, with its balance decoded exactly as a BigDecimal.
 */
package com.lorsarix.accounting.data.api

import java.math.BigDecimal
import kotlinx.serialization.Serializable

@Serializable
data class AccountDto(
    val id: Int,
    val name: String,
    @Serializable(with = BigDecimalSerializer::class) val balance: BigDecimal,
    val sortOrder: Int = 0,
)
