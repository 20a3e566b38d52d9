package com.lorsarix.accounting.data.net

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Keeps the server's cookies in SharedPreferences, session cookies included, so a sign-in
 * survives a restart of the app. Each is sent only where it matches and while unexpired.
 */
class PersistentCookieJar(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE)

    // Keyed by name, domain and path: a newer cookie with the same key replaces the older one.
    private val cookies: MutableMap<String, Cookie> =
        prefs.all.values.filterIsInstance<String>()
            .mapNotNull { stored ->
                val (url, header) = stored.split('\n', limit = 2)
                Cookie.parse(url.toHttpUrl(), header)
            }
            .associateByTo(mutableMapOf(), ::key)

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            this.cookies[key(cookie)] = cookie
            editor.putString(key(cookie), "${url.scheme}://${cookie.domain}/\n$cookie")
        }
        editor.apply()
        removeExpired()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        removeExpired()
        return cookies.values.filter { it.matches(url) }
    }

    /** Forgets every cookie, in memory and on disk. */
    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit().clear().apply()
    }

    private fun removeExpired() {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt <= now }.keys
        if (expired.isEmpty()) return
        val editor = prefs.edit()
        expired.forEach { cookies.remove(it); editor.remove(it) }
        editor.apply()
    }

    private fun key(cookie: Cookie) = "${cookie.name}|${cookie.domain}|${cookie.path}"
}
