/*
 * Home screen composable content held as stored lambdas, so each use reads the same instance
 * instead of building a new one. The title and logout label use the theme's primary color, and the
 * section header uses bold titleSmall.
 */
package com.lorsarix.accounting.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object HomeLambdas {
  val appTitle: @Composable () -> Unit = {
    Text(text = "\u8a18\u5e33", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Black)
  }

  /**
   * The RowScope and LazyItemScope receivers let these lambdas be passed as content where a row or
   * lazy-list item body is expected.
   */
  val logoutLabel: @Composable RowScope.() -> Unit = {
    Text(text = "\u767b\u51fa", color = MaterialTheme.colorScheme.primary)
  }

  val transactionsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "\u4ea4\u6613\u660e\u7d30")
  }

  val balancesButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "\u5e33\u6236\u9918\u984d")
  }

  val recentTransactionsHeader: @Composable LazyItemScope.() -> Unit = {
    Text(text = "\u6700\u8fd1\u4ea4\u6613", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
  }
}
