/*
 * Defines the app's fixed colors: gold accents, a dark (dusk) and a light (dawn) palette with
 * matching role names, and income and expense colors for each mode. Each value is a top-level ARGB
 * literal with no state or computation, and other theme code reads them directly; for example,
 * goldButtonBrush draws GoldSoft above GoldDeep. Several values repeat across constants as
 * separate literals, so changing one never updates its twin.
 */
package com.lorsarix.accounting.ui.theme

import androidx.compose.ui.graphics.Color

// ── 金色 ──────────────────────────────────────

val Gold = Color(0xFFEAB85E)
/**
 * Top stop of the gold button gradient in goldButtonBrush, with GoldDeep as its bottom stop, so
 * swapping the two flips the button's shading.
 */
val GoldSoft = Color(0xFFF6D48A)
val GoldDeep = Color(0xFFDB9038)

// ── 夜间配色 ──────────────────────────────────────

/** 深色主色 */
val duskPrimary = Color(0xFFEAB85E)
/**
 * Dark brown drawn over duskPrimary, which repeats Gold's literal; in each palette, every on-color
 * reverses the lightness of the color it pairs with.
 */
val duskOnPrimary = Color(0xFF43290C)
/** 深色主容器 */
val duskPrimaryContainer = Color(0xFF5A4326)
val duskOnPrimaryContainer = Color(0xFFFBE6BF)

/** 次色 */
val duskSecondary = Color(0xFFD8C4A0)
val duskOnSecondary = Color(0xFF3A2E18)
val duskSecondaryContainer = Color(0xFF4B3D26)
val duskOnSecondaryContainer = Color(0xFFF3E2C4)

/** 第三色 */
val duskTertiary = Color(0xFFE68F62)
val duskOnTertiary = Color(0xFF44160A)
val duskTertiaryContainer = Color(0xFF7A3B26)
/**
 * Same literal as dawnTertiaryContainer.
 */
val duskOnTertiaryContainer = Color(0xFFFFDBC9)

/** 深色背景 */
val duskBackground = Color(0xFF2A1B2C)
val duskOnBackground = Color(0xFFF5EBDC)

/** 深色表面 */
val duskSurface = Color(0xFF2E2135)
val duskOnSurface = Color(0xFFF5EBDC)
val duskSurfaceVariant = Color(0xFF40324A)
val duskOnSurfaceVariant = Color(0xFFC9B9A8)

/** 深色表面容器 */
val duskSurfaceContainerLowest = Color(0xFF241830)
/**
 * Dusk container tiers brighten from Lowest to Highest, while dawn tiers darken from Lowest to
 * Highest; keep that order when retuning any single step.
 */
val duskSurfaceContainerLow = Color(0xFF2A1E32)
/**
 * duskSurfaceContainer repeats the middle stop of DuskSky, and duskBackground its last stop. They
 * are separate literals, so retune them together.
 */
val duskSurfaceContainer = Color(0xFF33253F)
val duskSurfaceContainerHigh = Color(0xFF3D2D49)
val duskSurfaceContainerHighest = Color(0xFF483654)

/**
 * Darker than every dusk container tier, while duskSurfaceBright falls between
 * duskSurfaceContainer and duskSurfaceContainerHigh.
 */
val duskSurfaceDim = Color(0xFF201528)
val duskSurfaceBright = Color(0xFF3B2D45)
val duskOutline = Color(0xFF6F5F74)
val duskOutlineVariant = Color(0xFF473A51)
val duskError = Color(0xFFF0908A)
val duskOnError = Color(0xFF5A1712)
val duskErrorContainer = Color(0xFF7A2A25)
val duskOnErrorContainer = Color(0xFFFFDAD6)

// ── 日间配色 ──────────────────────────────────────

/** 浅色主色 */
val dawnPrimary = Color(0xFFB26A22)
val dawnOnPrimary = Color(0xFFFFFFFF)
val dawnPrimaryContainer = Color(0xFFFBDDB0)
val dawnOnPrimaryContainer = Color(0xFF4A2E00)

val dawnSecondary = Color(0xFF7C6656)
val dawnOnSecondary = Color(0xFFFFFFFF)
val dawnSecondaryContainer = Color(0xFFF3E2CE)
val dawnOnSecondaryContainer = Color(0xFF362619)

val dawnTertiary = Color(0xFFC25E37)
val dawnOnTertiary = Color(0xFFFFFFFF)
val dawnTertiaryContainer = Color(0xFFFFDBC9)
val dawnOnTertiaryContainer = Color(0xFF491A05)

/** 浅色背景 */
val dawnBackground = Color(0xFFFCEFDD)
val dawnOnBackground = Color(0xFF3E2C28)

/** 浅色表面 */
val dawnSurface = Color(0xFFFFF8EE)
/**
 * Same literal as dawnOnBackground.
 */
val dawnOnSurface = Color(0xFF3E2C28)
val dawnSurfaceVariant = Color(0xFFEFE0CE)
/**
 * Same literal as dawnSecondary.
 */
val dawnOnSurfaceVariant = Color(0xFF7C6656)

/** 浅色表面容器 */
val dawnSurfaceContainerLowest = Color(0xFFFFFFFF)
val dawnSurfaceContainerLow = Color(0xFFFBEEDC)
val dawnSurfaceContainer = Color(0xFFF7E7D2)
val dawnSurfaceContainerHigh = Color(0xFFF2E0C8)
val dawnSurfaceContainerHighest = Color(0xFFECD9BE)

/**
 * Darker than every dawn container tier, mirroring duskSurfaceDim.
 */
val dawnSurfaceDim = Color(0xFFE6D5BF)
/**
 * Same value as dawnSurface.
 */
val dawnSurfaceBright = Color(0xFFFFF8EE)
val dawnOutline = Color(0xFFA38C74)
val dawnOutlineVariant = Color(0xFFDECBB4)
val dawnError = Color(0xFFB4271F)
val dawnOnError = Color(0xFFFFFFFF)
val dawnErrorContainer = Color(0xFFFFDAD5)
val dawnOnErrorContainer = Color(0xFF410001)

// 收支专用色
val expenseRed = Color(0xFFC6473C)
/**
 * Light-mode income color; incomeGreenDark and expenseRedDark are the lighter dark-mode
 * counterparts, and nothing in this file chooses between the two sets.
 */
val incomeGreen = Color(0xFF2C8A5F)
/**
 * Holds the same value as duskError but is its own literal, so changing one leaves the other.
 */
val expenseRedDark = Color(0xFFF0908A)
val incomeGreenDark = Color(0xFF82CFA1)
