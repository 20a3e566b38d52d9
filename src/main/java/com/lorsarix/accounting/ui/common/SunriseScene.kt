/*
 * Paints a sunrise landscape on a Canvas, with every coordinate given as a fraction of the canvas
 * width or height so the scene scales with its size. SunriseScene chooses one of two private
 * ScenePalette values, and drawScene paints in layers. The layers go sky, two glows, sun, back
 * ridge, front ridge, clouds, then birds. Later layers cover earlier ones, so this order decides
 * what hides what. The ridge and bird helpers only build or stroke paths for drawScene.
 */
package com.lorsarix.accounting.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.lorsarix.accounting.ui.theme.appIsDark

/** Sunrise/sunset scene drawn on a canvas; the palette follows the app's dark mode. */
@Composable
fun SunriseScene(modifier: Modifier = Modifier) {
    // The palette is chosen while composing, outside the draw lambda, because appIsDark is a
    // composable call.
    val p = if (appIsDark()) DuskPalette else DawnPalette
    Canvas(modifier = modifier) { drawScene(this, p) }
}

/**
 * Sizes such as sunR are fractions of the width, while vertical positions are fractions of the
 * height, so the proportions change with the aspect ratio.
 */
private fun drawScene(scope: DrawScope, p: ScenePalette) = with(scope) {
    val w = size.width
    val h = size.height

    // Full backdrop sky.
    drawRect(brush = Brush.verticalGradient(p.sky))

    // Double glow: one high in the sky, one at the horizon.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(p.glow.copy(alpha = 0.55f), Color.Transparent),
            center = Offset(w * 0.5f, h * 0.30f),
            radius = w * 0.62f,
        ),
        radius = w * 0.62f,
        center = Offset(w * 0.5f, h * 0.30f),
    )
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(p.glow.copy(alpha = 0.72f), Color.Transparent),
            center = Offset(w * 0.5f, h * 0.99f),
            radius = w * 0.80f,
        ),
        radius = w * 0.80f,
        center = Offset(w * 0.5f, h * 0.99f),
    )

    // Sun disc, half-risen at the bottom.
    val sunR = w * 0.34f
    val sunCx = w * 0.5f
    // Centering the sun at 99% of the height leaves only its upper half on screen. The hills drawn
    // next hide part of that as well.
    val sunCy = h * 0.99f
    drawCircle(
        brush = Brush.verticalGradient(p.sun, startY = sunCy - sunR, endY = sunCy + sunR),
        radius = sunR,
        center = Offset(sunCx, sunCy),
    )

    // Two rolling hills silhouetted over the sun's lower edge: back = lighter/farther,
    // front = darker/nearer.
    drawPath(
        ridge(w, h, listOf(0.880f, 0.855f, 0.885f, 0.860f, 0.875f, 0.860f)),
        p.ridgeBack,
    )
    // The front ridge is drawn after the back one so that it overlaps it.
    drawPath(
        ridge(w, h, listOf(0.905f, 0.925f, 0.965f, 0.925f, 0.905f)),
        p.ridgeFront,
    )

    // Two wispy clouds (flat ovals for a thin streak).
    drawOval(p.cloud.copy(alpha = p.cloudAlpha), Offset(w * 0.52f, h * 0.160f), Size(sunR, h * 0.020f))
    // The top-left corner is given here, not a centre. This cloud is fainter than the first; with
    // the dawn alpha of 0.5 it gets 0.4.
    drawOval(p.cloud.copy(alpha = p.cloudAlpha * 0.8f), Offset(w * 0.06f, h * 0.240f), Size(w * 0.26f, h * 0.016f))

    // Three birds.
    bird(scope, Offset(w * 0.300f, h * 0.150f), w * 0.045f, p.bird)
    bird(scope, Offset(w * 0.400f, h * 0.130f), w * 0.038f, p.bird)
    bird(scope, Offset(w * 0.660f, h * 0.200f), w * 0.040f, p.bird)
}

/**
 * Spreads the peaks evenly across the full width, each peak being a fraction of the height. Then
 * it runs down to the bottom corners and closes the path, so a fill covers everything below the
 * ridge line.
 */
private fun ridge(w: Float, h: Float, peaks: List<Float>): Path = Path().apply {
    moveTo(0f, peaks.first() * h)
    val n = peaks.size
    // With 5 peaks, the x positions are 0, w/4, w/2, 3w/4 and w.
    for (i in 1 until n) lineTo(w * i / (n - 1), peaks[i] * h)
    lineTo(w, h)
    lineTo(0f, h)
    close()
}

/**
 * Span is the distance from the centre to each wing tip, so the full wingspan is twice the span.
 */
private fun bird(scope: DrawScope, center: Offset, span: Float, color: Color) {
    val path = Path().apply {
        moveTo(center.x - span, center.y)
        // Each control point sits 0.6 × span above the wing line, since a smaller y is higher on
        // screen. This bends both wings upward into an arch.
        quadraticBezierTo(center.x - span * 0.5f, center.y - span * 0.6f, center.x, center.y)
        quadraticBezierTo(center.x + span * 0.5f, center.y - span * 0.6f, center.x + span, center.y)
    }
    // The path stays open and is stroked rather than filled, with a line width of 14% of the span.
    scope.drawPath(path, color, style = Stroke(width = span * 0.14f))
}

/** Per-mode colors: dawn (light) vs. dusk (dark). */
private class ScenePalette(
    val sky: List<Color>,
    val glow: Color,
    val sun: List<Color>,
    val ridgeBack: Color,
    val ridgeFront: Color,
    val cloud: Color,
    val cloudAlpha: Float,
    val bird: Color,
)

/**
 * Used when appIsDark is false, with the cloud alpha at 0.5.
 */
private val DawnPalette = ScenePalette(
    sky = listOf(Color(0xFFFDEBCF), Color(0xFFFBD7AF), Color(0xFFF6C4BB)),
    sun = listOf(Color(0xFFFFEEB6), Color(0xFFF4B257)),
    ridgeBack = Color(0xFFEBB183),
    ridgeFront = Color(0xFFE39A6A),
    cloud = Color(0xFFFFFFFF),
    bird = Color(0xFFC77E3A),
    cloudAlpha = 0.5f,
    glow = Color(0xFFF4B98A),
)

/**
 * Used in dark mode, where the same colour serves for both glow and cloud and the clouds are drawn
 * much fainter.
 */
private val DuskPalette = ScenePalette(
    sky = listOf(Color(0xFF4A3454), Color(0xFF33253F), Color(0xFF2A1B2C)),
    sun = listOf(Color(0xFFFBDE95), Color(0xFFE79A47)),
    ridgeBack = Color(0xFF5A3A48),
    ridgeFront = Color(0xFF3A2434),
    cloud = Color(0xFFC56A45),
    bird = Color(0xFFE8B778),
    cloudAlpha = 0.28f,
    glow = Color(0xFFC56A45),
)
