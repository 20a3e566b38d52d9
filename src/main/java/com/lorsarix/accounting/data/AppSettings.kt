/*
 * Keeps the API base URL in private shared preferences, checking both reads and writes with
 * BaseUrlPolicy.
 */
package com.lorsarix.accounting.data

import android.content.Context

/**
 * 使用者可變更的設定（目前只有 API base URL）。
 */
class AppSettings(context: Context) {
    private val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    val baseUrl: String get() {
        val value = prefs.getString(KEY_BASE_URL, "https://ledger-server.example")
            ?: "https://ledger-server.example"
        // A saved value that fails normalization, such as http to a host outside the cleartext
        // list, yields the default.
        return BaseUrlPolicy.normalize(value) ?: "https://ledger-server.example"
    }

    fun updateBaseUrl(value: String): Boolean {
        // Rejected input returns false and leaves the saved URL unchanged.
        val normalized = BaseUrlPolicy.normalize(value) ?: return false
        setBaseUrl(normalized)
        return true
    }

    private fun setBaseUrl(value: String) {
        prefs.edit().putString(KEY_BASE_URL, value).apply()
    }

    companion object {
        private const val KEY_BASE_URL = "base_url"
    }
}
