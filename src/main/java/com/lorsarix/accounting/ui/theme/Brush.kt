package com.lorsarix.accounting.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// ── 晨昏天幕 ──────────────────────────────────────

/** 夜间天幕渐变 */
private val DuskSky = listOf(
    Color(0xFF4A3454),
    Color(0xFF33253F),
    Color(0xFF2A1B2C),
)

/** 日间天幕渐变 */
private val DawnSky = listOf(
    Color(0xFFFDEBCF),
    Color(0xFFFBD7AF),
    Color(0xFFF6C4BB),
)

/** 背景主画笔 — 按深浅模式选用晨昏天幕 */
@Composable
fun daybreakBackground(): Brush =
    Brush.verticalGradient(
        colors = if (appIsDark()) DuskSky else DawnSky
    )

/** 地平线暖辉颜色 */
@Composable
fun horizonGlow(): Color =
    if (appIsDark()) Color(0xFFC56A45) else Color(0xFFF4B98A)

/** 鎏金按钮画笔 */
fun goldButtonBrush(): Brush =
    Brush.verticalGradient(listOf(GoldSoft, GoldDeep))

/**
 * 日轮画笔 — 深色与浅色模式各一组渐变
 *
 * Takes dark as a parameter instead of calling appIsDark(), so it needs no composition.
 * Both gradients run from a pale top stop to a deeper bottom stop.
 */
fun sunBrush(dark: Boolean): Brush =
    if (dark)
        Brush.verticalGradient(listOf(Color(0xFFFBDE95), Color(0xFFE79A47)))
    else
        Brush.verticalGradient(listOf(Color(0xFFFFEEB6), Color(0xFFF4B257)))
