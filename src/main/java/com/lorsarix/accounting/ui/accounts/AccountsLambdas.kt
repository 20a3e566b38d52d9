/*
 * Holds the accounts screen's fixed composable pieces (a bold title, a back-arrow icon and an
 * empty-list message) as vals on one object, so each lambda is created once and the same instance
 * is handed out on every use.
 */
package com.lorsarix.accounting.ui.accounts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object AccountsLambdas {
  val titleLambda: @Composable () -> Unit = {
    Text("帳戶", fontWeight = FontWeight.Bold)
  }

  val backIconLambda: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
  }

  /**
   * Typed as a LazyItemScope extension so it can be passed directly as the content of a lazy list
   * item.
   */
  val emptyTextLambda: @Composable LazyItemScope.() -> Unit = {
    Text("還沒有帳戶", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }
}
