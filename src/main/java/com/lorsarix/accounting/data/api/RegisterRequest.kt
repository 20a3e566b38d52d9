/*
 * Register call body: the credentials plus the user's display name.
 */
package com.lorsarix.accounting.data.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val username: String,
    val password: String,
    val displayName: String,
)
