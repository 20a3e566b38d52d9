/*
 * Draws a pill-shaped button: a transparent Material Surface handles clicks and the enabled state,
 * and a gradient Box inside it supplies the visible fill, minimum height and centred bold label.
 * While the button is enabled the fill comes from the theme's goldButtonBrush. When disabled it
 * switches to the translucent gradient from disabledBrush.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorsarix.accounting.ui.theme.goldButtonBrush

@Composable
fun GoldButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A 50 percent corner size rounds the shorter side completely into a pill. The same shape is
    // given to the Surface and used to clip the inner Box, so the gradient keeps to the outline
    // the Surface draws.
    val shape = RoundedCornerShape(50)
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = Color.Transparent,
    ) {
        // 可用时取主题渐变, 不可用时取半透明的禁用渐变
        val gradient = if (enabled) goldButtonBrush() else disabledBrush()
        // fillMaxWidth plus a 52 dp minimum height makes the gradient cover the Surface even when
        // the label is short.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(gradient)
                .heightIn(min = 52.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF43290C),
            )
        }
    }
}

/**
 * Both stops use alpha 0x66 (102/255, about 40 percent), so a disabled button lets the backdrop
 * behind it show through.
 */
private fun disabledBrush(): Brush {
    return Brush.verticalGradient(
        colors = listOf(
            Color(0x66B08A4A),
            Color(0x66916A2A),
        ),
    )
}
