/*
 * Holds the app's sign-in state as a StateFlow that starts at Loading. A server check at creation
 * moves it to LoggedIn or LoggedOut, and later a login callback or a logout moves it again. The UI
 * only collects state, and every write goes through this class.
 */
package com.lorsarix.accounting.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorsarix.accounting.data.ApiResult
import com.lorsarix.accounting.data.AuthRepository
import com.lorsarix.accounting.data.api.UserDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SessionViewModel(private val repo: AuthRepository = AuthRepository()) : ViewModel() {

    private val _state = MutableStateFlow<SessionState>(SessionState.Loading)
    val state: StateFlow<SessionState> = _state

    init {
        // Any failure, including a network error, leads to the login screen.
        viewModelScope.launch {
            _state.value = when (val result = repo.me()) {
                is ApiResult.Success -> SessionState.LoggedIn(result.data)
                is ApiResult.Failure -> SessionState.LoggedOut
            }
        }
    }

    /**
     * Takes a user already signed in by the login screen, so no server call is made here.
     */
    fun onLoggedIn(user: UserDto) {
        _state.value = SessionState.LoggedIn(user)
    }

    fun logout() {
        viewModelScope.launch {
            // The server result is ignored: local cookies are cleared either way.
            repo.logout()
            _state.value = SessionState.LoggedOut
        }
    }
}
