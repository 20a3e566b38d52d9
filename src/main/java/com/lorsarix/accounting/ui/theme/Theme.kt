/*
 * Builds a dark (Dusk) and a light (Dawn) Material 3 color scheme from the package's dusk and dawn
 * color values, and wraps content in MaterialTheme with one of them plus the app's shared shapes
 * and typography. AccountingTheme picks the scheme from its darkTheme flag, which defaults to
 * appIsDark(). Because appIsDark() returns true unconditionally, the Dawn scheme is applied only
 * when a caller passes darkTheme = false.
 */
package com.lorsarix.accounting.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Dark scheme: any color role not passed here, such as the inverse colors or scrim, keeps
 * darkColorScheme's built-in default.
 */
private val DuskColors = darkColorScheme(
    primary = duskPrimary,
    onPrimary = duskOnPrimary,
    primaryContainer = duskPrimaryContainer,
    onPrimaryContainer = duskOnPrimaryContainer,
    secondary = duskSecondary,
    onSecondary = duskOnSecondary,
    secondaryContainer = duskSecondaryContainer,
    onSecondaryContainer = duskOnSecondaryContainer,
    tertiary = duskTertiary,
    onTertiary = duskOnTertiary,
    tertiaryContainer = duskTertiaryContainer,
    onTertiaryContainer = duskOnTertiaryContainer,
    background = duskBackground,
    onBackground = duskOnBackground,
    surface = duskSurface,
    onSurface = duskOnSurface,
    surfaceVariant = duskSurfaceVariant,
    onSurfaceVariant = duskOnSurfaceVariant,
    surfaceContainerLowest = duskSurfaceContainerLowest,
    surfaceContainerLow = duskSurfaceContainerLow,
    surfaceContainer = duskSurfaceContainer,
    surfaceContainerHigh = duskSurfaceContainerHigh,
    surfaceContainerHighest = duskSurfaceContainerHighest,
    error = duskError,
    onError = duskOnError,
    errorContainer = duskErrorContainer,
    onErrorContainer = duskOnErrorContainer,
    outline = duskOutline,
    outlineVariant = duskOutlineVariant,
    surfaceBright = duskSurfaceBright,
    surfaceDim = duskSurfaceDim,
)

/**
 * Light scheme overriding the same roles as the dark one, so switching the flag swaps every
 * customised role together and leaves the rest on lightColorScheme defaults.
 */
private val DawnColors = lightColorScheme(
    primary = dawnPrimary,
    onPrimary = dawnOnPrimary,
    primaryContainer = dawnPrimaryContainer,
    onPrimaryContainer = dawnOnPrimaryContainer,
    secondary = dawnSecondary,
    onSecondary = dawnOnSecondary,
    secondaryContainer = dawnSecondaryContainer,
    onSecondaryContainer = dawnOnSecondaryContainer,
    tertiary = dawnTertiary,
    onTertiary = dawnOnTertiary,
    tertiaryContainer = dawnTertiaryContainer,
    onTertiaryContainer = dawnOnTertiaryContainer,
    background = dawnBackground,
    onBackground = dawnOnBackground,
    surface = dawnSurface,
    onSurface = dawnOnSurface,
    surfaceVariant = dawnSurfaceVariant,
    onSurfaceVariant = dawnOnSurfaceVariant,
    surfaceContainerLowest = dawnSurfaceContainerLowest,
    surfaceContainerLow = dawnSurfaceContainerLow,
    surfaceContainer = dawnSurfaceContainer,
    surfaceContainerHigh = dawnSurfaceContainerHigh,
    surfaceContainerHighest = dawnSurfaceContainerHighest,
    error = dawnError,
    onError = dawnOnError,
    errorContainer = dawnErrorContainer,
    onErrorContainer = dawnOnErrorContainer,
    outline = dawnOutline,
    outlineVariant = dawnOutlineVariant,
    surfaceBright = dawnSurfaceBright,
    surfaceDim = dawnSurfaceDim,
)

/**
 * App is theme-locked to Dusk (dark). The Dawn light scheme is defined above and is only
 * used when `darkTheme = false` is passed explicitly.
 */
@Composable
fun appIsDark(): Boolean = true

/**
 * The default for darkTheme is computed during composition through appIsDark(), so callers that
 * omit the argument always get the dark scheme.
 */
@Composable
fun AccountingTheme(
    darkTheme: Boolean = appIsDark(),
    content: @Composable () -> Unit,
) {
    // Only the color scheme depends on darkTheme; shapes and typography are identical in both
    // modes.
    MaterialTheme(
        colorScheme = if (darkTheme) DuskColors else DawnColors,
        shapes = appShapes,
        typography = appTypography,
        content = content,
    )
}
