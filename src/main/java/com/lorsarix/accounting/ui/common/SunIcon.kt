/*
 * Draws a sun icon on a Canvas, scaled to the smaller side of whatever size the modifier gives it.
 * Eight rays are stroked first and the gradient disc is painted over their inner ends.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import kotlin.math.cos
import kotlin.math.sin

/**
 * Sun mark: an 8-ray disc with a vertical warm gradient.
 */
@Composable
fun SunIcon(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val c = Offset(size.width / 2f, size.height / 2f)
        val min = size.minDimension
        // The disc radius is 28% of the smaller side, and the ray lengths below are multiples of
        // it.
        val r = min * 0.28f
        val sunTop = Color(0xFFEFC468)
        val sunMid = Color(0xFFDB9038)

        repeat(8) { i ->
            val rad = Math.toRadians((i * 45).toDouble())
            // Rays start at 1.5r and end at 2r from the centre, every 45 degrees. On a 100-pixel
            // square, r = 28, so each ray runs from 42 to 56 pixels out.
            val s = Offset(c.x + cos(rad).toFloat() * r * 1.5f, c.y + sin(rad).toFloat() * r * 1.5f)
            val e = Offset(c.x + cos(rad).toFloat() * r * 2.0f, c.y + sin(rad).toFloat() * r * 2.0f)
            drawLine(sunTop, s, e, strokeWidth = r * 0.22f, cap = StrokeCap.Round)
        }

        drawCircle(
            brush = Brush.verticalGradient(listOf(sunTop, sunMid), startY = c.y - r, endY = c.y + r),
            radius = r,
            center = c,
        )
    }
}
