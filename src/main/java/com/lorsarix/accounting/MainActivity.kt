package com.lorsarix.accounting

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.lorsarix.accounting.data.ServiceLocator

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialised before setContent so the composed UI can already use ServiceLocator.
        ServiceLocator.init(applicationContext)
        enableEdgeToEdge()
        setContent { AppRoot() }
    }
}
