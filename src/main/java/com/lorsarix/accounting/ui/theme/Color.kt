package com.lorsarix.accounting.ui.theme

import androidx.compose.ui.graphics.Color

// ── 金色 ──────────────────────────────────────

val Gold = Color(0xFFEAB85E)
/**
 * goldButtonBrush paints GoldSoft at the top, fading to GoldDeep at the bottom.
 */
val GoldSoft = Color(0xFFF6D48A)
val GoldDeep = Color(0xFFDB9038)

// ── 夜间配色 ──────────────────────────────────────

/** 深色主色 */
val DuskPrimary = Color(0xFFEAB85E)
val DuskOnPrimary = Color(0xFF43290C)
/** 深色主容器 */
val DuskPrimaryContainer = Color(0xFF5A4326)
val DuskOnPrimaryContainer = Color(0xFFFBE6BF)

/** 次色 */
val DuskSecondary = Color(0xFFD8C4A0)
val DuskOnSecondary = Color(0xFF3A2E18)
val DuskSecondaryContainer = Color(0xFF4B3D26)
val DuskOnSecondaryContainer = Color(0xFFF3E2C4)

/** 第三色 */
val DuskTertiary = Color(0xFFE68F62)
val DuskOnTertiary = Color(0xFF44160A)
val DuskTertiaryContainer = Color(0xFF7A3B26)
val DuskOnTertiaryContainer = Color(0xFFFFDBC9)

/** 深色背景 */
val DuskBackground = Color(0xFF2A1B2C)
val DuskOnBackground = Color(0xFFF5EBDC)

/** 深色表面 */
val DuskSurface = Color(0xFF2E2135)
val DuskOnSurface = Color(0xFFF5EBDC)
val DuskSurfaceVariant = Color(0xFF40324A)
val DuskOnSurfaceVariant = Color(0xFFC9B9A8)

/** 深色表面容器 */
val DuskSurfaceContainerLowest = Color(0xFF241830)
val DuskSurfaceContainerLow = Color(0xFF2A1E32)
/**
 * DuskSurfaceContainer repeats the middle stop of DuskSky, and DuskBackground its last stop. They
 * are separate literals, so retune them together.
 */
val DuskSurfaceContainer = Color(0xFF33253F)
val DuskSurfaceContainerHigh = Color(0xFF3D2D49)
/**
 * In the dark ramp each step from Lowest to Highest is lighter than the one before; keep that
 * order when retuning.
 */
val DuskSurfaceContainerHighest = Color(0xFF483654)

val DuskSurfaceDim = Color(0xFF201528)
val DuskSurfaceBright = Color(0xFF3B2D45)
val DuskOutline = Color(0xFF6F5F74)
val DuskOutlineVariant = Color(0xFF473A51)
val DuskError = Color(0xFFF0908A)
val DuskOnError = Color(0xFF5A1712)
val DuskErrorContainer = Color(0xFF7A2A25)
val DuskOnErrorContainer = Color(0xFFFFDAD6)

// ── 日间配色 ──────────────────────────────────────

/** 浅色主色 */
val DawnPrimary = Color(0xFFB26A22)
val DawnOnPrimary = Color(0xFFFFFFFF)
val DawnPrimaryContainer = Color(0xFFFBDDB0)
val DawnOnPrimaryContainer = Color(0xFF4A2E00)

val DawnSecondary = Color(0xFF7C6656)
val DawnOnSecondary = Color(0xFFFFFFFF)
val DawnSecondaryContainer = Color(0xFFF3E2CE)
val DawnOnSecondaryContainer = Color(0xFF362619)

val DawnTertiary = Color(0xFFC25E37)
val DawnOnTertiary = Color(0xFFFFFFFF)
val DawnTertiaryContainer = Color(0xFFFFDBC9)
val DawnOnTertiaryContainer = Color(0xFF491A05)

/** 浅色背景 */
val DawnBackground = Color(0xFFFCEFDD)
val DawnOnBackground = Color(0xFF3E2C28)

/** 浅色表面 */
val DawnSurface = Color(0xFFFFF8EE)
val DawnOnSurface = Color(0xFF3E2C28)
val DawnSurfaceVariant = Color(0xFFEFE0CE)
val DawnOnSurfaceVariant = Color(0xFF7C6656)

/** 浅色表面容器 */
val DawnSurfaceContainerLowest = Color(0xFFFFFFFF)
/**
 * The light ramp runs the other way, from pure white at Lowest to the darkest tone at Highest.
 */
val DawnSurfaceContainerLow = Color(0xFFFBEEDC)
val DawnSurfaceContainer = Color(0xFFF7E7D2)
val DawnSurfaceContainerHigh = Color(0xFFF2E0C8)
val DawnSurfaceContainerHighest = Color(0xFFECD9BE)

val DawnSurfaceDim = Color(0xFFE6D5BF)
/**
 * Same value as DawnSurface.
 */
val DawnSurfaceBright = Color(0xFFFFF8EE)
val DawnOutline = Color(0xFFA38C74)
val DawnOutlineVariant = Color(0xFFDECBB4)
val DawnError = Color(0xFFB4271F)
val DawnOnError = Color(0xFFFFFFFF)
val DawnErrorContainer = Color(0xFFFFDAD5)
val DawnOnErrorContainer = Color(0xFF410001)

// 收支专用色
val ExpenseRed = Color(0xFFC6473C)
val IncomeGreen = Color(0xFF2C8A5F)
/**
 * Holds the same value as DuskError but is its own literal, so changing one leaves the other.
 */
val ExpenseRedDark = Color(0xFFF0908A)
val IncomeGreenDark = Color(0xFF82CFA1)
