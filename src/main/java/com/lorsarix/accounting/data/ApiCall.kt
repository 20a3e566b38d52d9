/*
 * Turns a suspending call's outcome into an ApiResult: a returned value becomes Success, and HTTP,
 * I/O or serialization exceptions become Failure with a user-facing message.
 */
package com.lorsarix.accounting.data

import com.lorsarix.accounting.data.api.ProblemDetails
import java.io.IOException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

/**
 * 把 Retrofit 呼叫包成 ApiResult：HTTP 錯誤、連線錯誤與解析錯誤一律轉成 Failure。
 */
suspend fun <T> apiCall(block: suspend () -> T): ApiResult<T> =
    try {
        ApiResult.Success(block())
    } catch (e: HttpException) {
        val body = e.response()?.errorBody()?.string()
        val message = body
            ?.let { text ->
                try {
                    // SerializationException is a subclass of IllegalArgumentException, so a
                    // malformed error body falls back to the HTTP-code message here rather than
                    // reaching the outer handler.
                    ServiceLocator.json
                        .decodeFromString(ProblemDetails.serializer(), text)
                        .userMessage()
                } catch (ignored: IllegalArgumentException) {
                    null
                }
            }
            ?: "伺服器回應錯誤（HTTP ${e.code()}）"
        ApiResult.Failure(message, e.code())
    } catch (e: IOException) {
        ApiResult.Failure("無法連線到伺服器，請確認網路與伺服器位址", null)
    } catch (e: SerializationException) {
        ApiResult.Failure("伺服器回應格式無法解析，請稍後再試", null)
    }
