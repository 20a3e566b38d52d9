package com.lorsarix.accounting.data

/**
 * API 呼叫結果：成功時有 data，失敗時有錯誤訊息與可選的 HTTP 狀態碼。
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * status stays null when no HTTP response arrived, as with connection or parse errors.
     */
    data class Failure(val message: String, val status: Int? = null) : ApiResult<Nothing>()
}
