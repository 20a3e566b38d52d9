/*
 * Paints a decorative background on a Canvas in three layers: a vertical sky gradient, a large
 * radial glow near the top centre, and a translucent ridge band along the bottom edge. The colours
 * and the glow and ridge alphas depend on whether the app theme is dark. The drawing lambda is
 * remembered against those inputs, so it is rebuilt only when they change.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.lorsarix.accounting.ui.theme.appIsDark

@Composable
fun HomeBackdrop(modifier: Modifier = Modifier) {
    val dark = appIsDark()
    // 天空、光晕与山脊的颜色随深浅色主题切换。
    val sky: List<Color> = if (dark) {
        listOf(Color(0xFF3A2942), Color(0xFF2C2038), Color(0xFF261B30))
    } else {
        listOf(Color(0xFFFDEFD9), Color(0xFFFBE4C8), Color(0xFFF8DAC5))
    }
    val glow: Color = Color(if (dark) 0xFFB5613F else 0xFFF3C093)
    val ridgeBack: Color = Color(if (dark) 0xFF3A2434 else 0xFFEBC49E)
    // dark is part of the key even though the colours already follow it, because the glow and
    // ridge alphas read dark directly.
    val draw: DrawScope.() -> Unit = remember(sky, glow, dark, ridgeBack) {
        {
            val w = size.width
            val h = size.height
            // —— 天空 ——
            drawRect(brush = Brush.verticalGradient(sky))

            // —— 金阳 ——
            val sunC = Offset(w * 0.5f, h * 0.02f)
            // The glow centre sits just below the top edge. Its radius is tied to width: on a 1000
            // px wide canvas the glow fades out 850 px from the centre.
            val sunR = w * 0.85f
            val radial = Brush.radialGradient(listOf(glow.copy(if (dark) 0.5f else 0.6f), Color.Transparent), sunC, sunR)
            drawCircle(radial, sunR, sunC)

            // 山脊轮廓各点相对画布高度的比例, 沿宽度均匀分布
            val curve = listOf(0.965f, 0.95f, 0.970f, 0.955f, 0.965f)

            // 远山
            val back = Path().apply {
                moveTo(0f, h * curve.first())
                for (i in 1 until curve.size) {
                    // With five points, i runs from 1 to 4 and x = w*i/4, giving 0.25w, 0.5w,
                    // 0.75w and w. All heights fall between 0.95 and 0.97, so the ridge fills
                    // roughly the bottom 3 to 5 percent.
                    lineTo(w * i / (curve.size - 1), h * curve[i])
                }
                // These lines run down to the bottom corners and back, closing the outline into a
                // filled area under the ridge line.
                lineTo(w, h); lineTo(0f, h); close()
            }
            drawPath(back, color = ridgeBack.copy(alpha = if (dark) 0.5f else 0.6f))

        }
    }
    Canvas(modifier = modifier, onDraw = draw)
}
