/*
 * Drives a login or register form. It keeps one LoginUiState in a StateFlow that the setters
 * change field by field. saveBaseUrl checks and stores the server address in ServiceLocator
 * settings. submit sends a snapshot of the form to AuthRepository and then either clears the
 * password or shows the server's message.
 */
package com.lorsarix.accounting.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.AuthRepository
import com.lorsarix.accounting.data.ServiceLocator
import com.lorsarix.accounting.data.api.UserDto

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(private val repo: AuthRepository = AuthRepository()) : ViewModel() {

    private val _ui = MutableStateFlow(LoginUiState(baseUrl = ServiceLocator.settings.baseUrl))
    val ui: StateFlow<LoginUiState> = _ui

    /**
     * Each edit to a form field clears any shown error, but setBaseUrl below leaves it in place.
     */
    fun setUsername(v: String) = _ui.update { it.copy(username = v, errorMessage = null) }
    fun setPassword(v: String) = _ui.update { it.copy(password = v, errorMessage = null) }
    fun setDisplayName(v: String) = _ui.update { it.copy(displayName = v, errorMessage = null) }
    fun toggleMode() = _ui.update { it.copy(isRegisterMode = !it.isRegisterMode, errorMessage = null) }
    fun setBaseUrl(v: String) = _ui.update { it.copy(baseUrl = v) }

    /** 儲存使用者輸入的伺服器 Base URL。 */
    fun saveBaseUrl() {
        // Read before the update so a real change of host can be detected afterwards.
        val previous = ServiceLocator.settings.baseUrl
        // On rejection the settings and the typed text stay as they were, and only the error is
        // shown.
        if (!ServiceLocator.settings.updateBaseUrl(_ui.value.baseUrl)) {
            _ui.update {
                it.copy(errorMessage = "伺服器網址無效；請使用 HTTPS，或已允許的本機 HTTP 主機。")
            }
            return
        }
        if (previous != ServiceLocator.settings.baseUrl) {
            // 別台主機＝不同部署，舊 session 對它無效；清 cookie。
            ServiceLocator.cookieJar.clear()
        }
        // Shows the value the settings now hold rather than the raw input.
        _ui.update { it.copy(baseUrl = ServiceLocator.settings.baseUrl, errorMessage = null) }
    }

    fun submit(onSuccess: (UserDto) -> Unit) {
        val state = _ui.value
        // Blocks a second request while one is running; fields edited during it do not affect the
        // snapshot sent.
        if (state.isLoading) return
        _ui.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            when (val result = if (state.isRegisterMode) {
                repo.register(state.username.trim(), state.password, state.displayName.trim())
            } else {
                repo.login(state.username.trim(), state.password)
            }) {
                is ApiResult.Success -> {
                    // The password is cleared only on success; after a failure it stays for a
                    // retry.
                    _ui.update { it.copy(isLoading = false, password = "") }
                    onSuccess(result.data)
                }
                is ApiResult.Failure -> _ui.update {
                    it.copy(isLoading = false, errorMessage = result.message)
                }
            }
        }
    }
}
