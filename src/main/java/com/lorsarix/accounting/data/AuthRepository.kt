/*
 * Runs the authentication requests through apiCall, fetching the API from ServiceLocator inside
 * each call, so every method returns an ApiResult rather than throwing.
 */
package com.lorsarix.accounting.data

import com.lorsarix.accounting.data.api.LoginRequest
import com.lorsarix.accounting.data.api.RegisterRequest

class AuthRepository {
    suspend fun login(username: String, password: String) =
        apiCall { ServiceLocator.api().login(LoginRequest(username, password)) }

    suspend fun register(username: String, password: String, displayName: String) =
        apiCall { ServiceLocator.api().register(RegisterRequest(username, password, displayName)) }

    suspend fun me() = apiCall { ServiceLocator.api().me() }

    suspend fun logout(): ApiResult<Unit> {
        // apiCall catches the request's failures, so the cookie clearing below still runs when
        // logout fails.
        val result = apiCall { ServiceLocator.api().logout() }
        // 不論伺服器結果如何，本機 Cookie 一律清除。
        ServiceLocator.cookieJar.clear()
        return result
    }
}
