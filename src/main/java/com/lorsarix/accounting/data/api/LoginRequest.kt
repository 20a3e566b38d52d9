/*
 * Body sent to the login call: the username and password pair.
 */
package com.lorsarix.accounting.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String,
    val password: String,
)
