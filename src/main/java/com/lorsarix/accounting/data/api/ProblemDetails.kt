package com.lorsarix.accounting.data.api

import kotlinx.serialization.Serializable

/** The server's error body. */
@Serializable
data class ProblemDetails(
    val title: String? = null,
    val detail: String? = null,
    val status: Int? = null,
) {
    /** The detail, else the title; null when both are blank, so the generic HTTP message shows. */
    fun userMessage(): String? = detail?.takeIf { it.isNotBlank() } ?: title?.takeIf { it.isNotBlank() }
}
