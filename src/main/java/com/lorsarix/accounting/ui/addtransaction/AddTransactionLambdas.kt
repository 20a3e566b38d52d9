/*
 * Holds fixed Compose content for the add-transaction screen: icons with accessibility
 * descriptions, field labels, button texts and the delete-confirmation dialog texts. Each is a val
 * in a singleton object, so each lambda is built once and the same instance is passed on every
 * recomposition instead of a new one.
 */
package com.lorsarix.accounting.ui.addtransaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object AddTransactionLambdas {

  /**
   * contentDescription is the text that screen readers announce for this icon.
   */
  val backIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
            )
        }


  val deleteIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Filled.Delete,
                contentDescription = "刪除",
            )
        }


  val amountLabel: @Composable () -> Unit =
        {
            Text(text = "金額")
        }


  val noteLabel: @Composable () -> Unit =
        {
            Text(text = "備註（選填）")
        }


  /**
   * The RowScope receiver matches the content slot of Material3 buttons; the text takes the
   * theme's error colour rather than the button's default content colour.
   */
  val deleteButtonText: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "刪除",
                color = MaterialTheme.colorScheme.error,
            )
        }


  val cancelButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = "取消")
        }


  val deleteDialogTitle: @Composable () -> Unit =
        {
            Text(text = "刪除交易")
        }


  /**
   * The dialog body warns that the deletion cannot be undone.
   */
  val deleteDialogText: @Composable () -> Unit =
        {
            Text(text = "確定要刪除這筆交易嗎？此動作無法復原。")
        }


  val confirmButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = "確定")
        }


  val dismissButtonText: @Composable RowScope.() -> Unit =
        {
            Text(text = "取消")
        }


  val categoryLabel: @Composable () -> Unit =
        {
            Text(text = "分類")
        }

}
