/*
 * Holds the app's root Compose UI as lambda fields and routes between the login screen and the
 * signed-in screens. rootScreens reads the session state from SessionViewModel and shows a spinner
 * while it loads, LoginScreen when logged out, and one screen when logged in. Which signed-in
 * screen shows depends on remembered state: the current screen, the transaction being edited and
 * the screen to return to. Child screens change that state through their callbacks, and
 * BackHandler blocks make the system back gesture match each screen's onBack. themedRoot wraps the
 * whole tree in AccountingTheme.
 */
package com.lorsarix.accounting

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.ui.SessionState
import com.lorsarix.accounting.ui.SessionViewModel
import com.lorsarix.accounting.ui.accounts.AccountsScreen
import com.lorsarix.accounting.ui.addtransaction.AddTransactionScreen
import com.lorsarix.accounting.ui.addtransaction.AddTransactionViewModel
import com.lorsarix.accounting.ui.home.HomeScreen
import com.lorsarix.accounting.ui.login.LoginScreen
import com.lorsarix.accounting.ui.theme.AccountingTheme
import com.lorsarix.accounting.ui.transactions.TransactionListScreen

/**
 * Destinations that exist only inside the LoggedIn branch; while logged out or loading, the value
 * is kept but not read.
 */
private enum class MainScreen {
    Home,
    AddTransaction,
    TransactionList,
    EditTransaction,
    Accounts,
}

internal object MainActivityLambdas {
    /**
     * These remember calls sit above the session branch, so the chosen screen and edit target
     * persist through a logout and a later login.
     */
    @JvmField
    val rootScreens: @Composable () -> Unit = {
        val sessionViewModel: SessionViewModel = viewModel()
        val sessionState by sessionViewModel.state.collectAsState()
        var screen by remember { mutableStateOf(MainScreen.Home) }
        var editDto by remember { mutableStateOf<TransactionDto?>(null) }
        var previousScreen by remember { mutableStateOf(MainScreen.Home) }

        // Opens the editor and remembers which screen to return to on back.
        fun openEdit(
            dto: TransactionDto,
            from: MainScreen,
        ) {
            // Setting editDto before switching screens means the EditTransaction branch finds a
            // non-null transaction on its first composition.
            editDto = dto
            previousScreen = from
            screen = MainScreen.EditTransaction
        }

        when (val session = sessionState) {
            is SessionState.Loading ->
                Scaffold(modifier = Modifier.fillMaxSize(), content = loadingPlaceholder)

            is SessionState.LoggedOut ->
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    LoginScreen(
                        onLoggedIn = sessionViewModel::onLoggedIn,
                        modifier = Modifier.padding(innerPadding),
                    )
                }

            is SessionState.LoggedIn ->
                when (screen) {
                    // Home registers no BackHandler, so a back press here goes to the activity's
                    // default back handling.
                    MainScreen.Home ->
                        HomeScreen(
                            user = session.user,
                            onAddTransaction = { screen = MainScreen.AddTransaction },
                            onTransactionList = { screen = MainScreen.TransactionList },
                            onAccounts = { screen = MainScreen.Accounts },
                            onTransactionClick = { dto -> openEdit(dto, MainScreen.Home) },
                            onLogout = sessionViewModel::logout,
                        )

                    MainScreen.AddTransaction -> {
                        BackHandler { screen = MainScreen.Home }
                        // The fixed key returns the same ViewModel on every visit, so a
                        // half-filled form survives leaving and reopening this screen while the
                        // owner lives.
                        val addVm: AddTransactionViewModel = viewModel(key = "add")
                        AddTransactionScreen(
                            onBack = { screen = MainScreen.Home },
                            viewModel = addVm,
                        )
                    }

                    MainScreen.EditTransaction -> {
                        val dto = editDto
                        // The back target is whichever screen called openEdit: Home or
                        // TransactionList.
                        BackHandler { screen = previousScreen }
                        // If no transaction has been set, nothing is drawn, but the BackHandler
                        // above still lets the user leave.
                        if (dto != null) {
                            val editVm: AddTransactionViewModel =
                                viewModel(key = "edit-${dto.id}")
                            AddTransactionScreen(
                                onBack = { screen = previousScreen },
                                initialTransaction = dto,
                                viewModel = editVm,
                            )
                        }
                    }

                    MainScreen.TransactionList -> {
                        BackHandler { screen = MainScreen.Home }
                        TransactionListScreen(
                            onBack = { screen = MainScreen.Home },
                            onEdit = { dto -> openEdit(dto, MainScreen.TransactionList) },
                        )
                    }

                    MainScreen.Accounts -> {
                        BackHandler { screen = MainScreen.Home }
                        AccountsScreen(onBack = { screen = MainScreen.Home })
                    }
                }
        }
    }

    /**
     * Scaffold passes its inner padding to this lambda, so the spinner is centred in the area left
     * after the scaffold's insets.
     */
    @JvmField
    val loadingPlaceholder: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }

    @JvmField
    val themedRoot: @Composable () -> Unit = {
        AccountingTheme { rootScreens() }
    }
}
