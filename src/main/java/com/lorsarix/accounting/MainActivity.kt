/*
 * Entry activity: initializes shared services with the application context, then shows the root
 * composable drawn edge to edge.
 */
package com.lorsarix.accounting

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import com.lorsarix.accounting.data.ServiceLocator

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done before setContent so anything the root content reads from the locator is already
        // set up.
        ServiceLocator.init(applicationContext)
        enableEdgeToEdge()
        setContent { AppRoot() }
    }
}

/** The app's root content: the session-driven screens in the app theme. */
@Composable
fun AppRoot() = MainActivityLambdas.themedRoot()
