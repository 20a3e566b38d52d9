/*
 * Draws a round badge for one transaction. The fill comes from the category's hex color, falls
 * back to the kind's amount color when the hex is missing or unparseable, and is the theme primary
 * for transfers. The label is the first character of the category name, or a fixed character for
 * transfers. The text color is picked from the fill's luminance so it stays readable.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionKind

/** 類別顏色圓點 + 類別名首字 */
@Composable
fun CategoryBadge(
    tx: TransactionDto,
    modifier: Modifier = Modifier,
    size: Dp = 42.dp,
) {
    // Transfers ignore categoryColor entirely, even when one is set.
    val bg = when (tx.kind) {
        TransactionKind.Transfer -> MaterialTheme.colorScheme.primary
        else -> parseHexColor(tx.categoryColor) ?: amountColor(tx.kind)
    }
    // A null category name shows "?". An empty name yields an empty label because take(1) returns
    // "".
    val label = when (tx.kind) {
        TransactionKind.Transfer -> "轉"
        else -> (tx.categoryName ?: "?").take(1)
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = onColor(bg),
            fontSize = (size.value * 0.4f).sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Fills brighter than 0.55 luminance get dark brown text. Darker fills get white.
 */
private fun onColor(bg: Color): Color = if (bg.luminance() > 0.55f) Color(0xFF3A2410) else Color.White

fun parseHexColor(s: String?): Color? {
    if (s.isNullOrBlank()) return null
    // parseColor throws on unknown formats, and runCatching turns that into null so CategoryBadge
    // can fall back to amountColor.
    return runCatching { Color(android.graphics.Color.parseColor(s.trim())) }.getOrNull()
}
