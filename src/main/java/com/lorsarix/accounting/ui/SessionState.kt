package com.lorsarix.accounting.ui

import com.lorsarix.accounting.data.api.UserDto

/** 登入狀態：啟動時先是 Loading，確認 session 後轉為 LoggedIn 或 LoggedOut。 */
sealed class SessionState {
    object Loading : SessionState()
    object LoggedOut : SessionState()
    data class LoggedIn(val user: UserDto) : SessionState()
}
