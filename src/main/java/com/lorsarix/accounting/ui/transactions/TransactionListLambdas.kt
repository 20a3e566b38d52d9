/*
 * Holds the transaction list screen's fixed composable pieces, namely its title, back icon, month
 * navigation icons and a truncation notice, as properties of a singleton object. Each lambda is
 * therefore created once, and the same instance is handed over on every recomposition instead of a
 * new lambda per call. Icon's second argument is the accessibility content description.
 */
package com.lorsarix.accounting.ui.transactions

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object TransactionListLambdas {
    val title: @Composable () -> Unit = { Text("交易明細", fontWeight = FontWeight.Bold) }
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
    }
    /**
     * AutoMirrored arrows flip in right-to-left layouts, so previous and next keep matching the
     * reading direction.
     */
    val previousMonthIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "上個月")
    }
    val nextMonthIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "下個月")
    }
    /**
     * LazyItemScope receiver lets this be passed directly as a lazy list item's content; the error
     * color and bodySmall style come from whichever theme is active.
     */
    val truncatedMessage: @Composable LazyItemScope.() -> Unit = {
        Text(
            "資料量過大，僅顯示部分交易",
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
