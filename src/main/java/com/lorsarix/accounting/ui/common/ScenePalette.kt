package com.lorsarix.accounting.ui.common

import androidx.compose.ui.graphics.Color

/** 场景配色。 */
private class ScenePalette(
    val sky: List<Color>,        // 天空渐变
    val glow: Color,             // 光晕中心色
    val sun: List<Color>,        // 太阳圆渐变
    val ridgeBack: Color,        // 远山
    val ridgeFront: Color,       // 近山
    val cloud: Color,            // 云
    val cloudAlpha: Float,
    val bird: Color,             // 飞鸟
)
