package com.lorsarix.accounting.ui.login

/** 登入 / 註冊畫面的狀態（包含伺服器 Base URL 設定）。 */
data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val displayName: String = "",
    val isRegisterMode: Boolean = false,
    val baseUrl: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
