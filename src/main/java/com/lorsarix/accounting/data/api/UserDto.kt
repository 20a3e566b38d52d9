/*
 * Serializable user record pairing a numeric id with a username and display name.
 */
package com.lorsarix.accounting.data.api

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: Long,
    val username: String,
    val displayName: String,
)
