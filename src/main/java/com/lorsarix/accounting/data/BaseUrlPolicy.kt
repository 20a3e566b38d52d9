/*
 * Validates a user-supplied API base URL, returning a canonical form or null.
 */
package com.lorsarix.accounting.data

import com.lorsarix.accounting.BuildConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object BaseUrlPolicy {
    private val cleartextHosts = BuildConfig.CLEARTEXT_HTTP_HOSTS.toSet()

    fun normalize(value: String): String? {
        val url = value.trim().toHttpUrlOrNull() ?: return null
        if (url.username.isNotEmpty() || url.password.isNotEmpty()) return null
        if (url.query != null || url.fragment != null) return null
        // Plain http is allowed only for hosts in the build's cleartext list; https passes for any
        // host.
        if (url.scheme == "http" && url.host !in cleartextHosts) return null
        return url.toString().trimEnd('/')
    }
}
