package com.lorsarix.accounting.data

import android.content.Context
import com.lorsarix.accounting.data.api.ApiService
import com.lorsarix.accounting.data.net.PersistentCookieJar
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Process-wide object graph.
 */
object ServiceLocator {

    private lateinit var appContext: Context

    /** Stores the application context used by the lazily built dependencies. */
    fun init(context: Context) {
        // Must run before settings, cookieJar or api() are first touched.
        appContext = context.applicationContext
    }

    val settings: AppSettings by lazy { AppSettings(appContext) }

    val cookieJar: PersistentCookieJar by lazy { PersistentCookieJar(appContext) }

    /** Shared JSON config: ignores unknown keys and coerces input values. */
    val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * One client is shared across rebuilds, so cookies persist after a base URL change.
     */
    private val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    private var cachedApi: Pair<String, ApiService>? = null

    /**
     * Builds (and caches) a Retrofit [ApiService] against the currently
     * configured base URL. Rebuilt when the configured base URL changes.
     */
    @Synchronized
    fun api(): ApiService {
        val baseUrl = settings.baseUrl.trimEnd('/') + "/"
        // Reused only while the normalized URL matches; a changed setting triggers a rebuild.
        cachedApi?.let { (url, service) -> if (url == baseUrl) return service }
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ApiService::class.java)
        cachedApi = baseUrl to service
        return service
    }
}
