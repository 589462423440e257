/*
 * Applies the app's Material 3 theme. It combines the palette from Color.kt and the Typography
 * from Type.kt, and paints the system status and navigation bars white so they match the surfaces.
 * The window changes run as a side effect, after composition.
 */
package `in`.obvonix.hotelflexi.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Maps palette constants onto Material roles; any role not listed here keeps the lightColorScheme
 * default.
 */
private val LightColorScheme = lightColorScheme(
    primary = BrandBlue, onPrimary = SurfaceWhite,
    primaryContainer = BrandBlueSurface, onPrimaryContainer = BrandBlue,
    secondary = BrandBlueHover, onSecondary = SurfaceWhite,
    background = BackgroundLight, onBackground = TextPrimary,
    surface = SurfaceWhite, onSurface = TextPrimary,
    surfaceVariant = SurfaceLight, onSurfaceVariant = TextSecondary,
    outline = BorderLight
)

/**
 * Always passes LightColorScheme to MaterialTheme, whatever arguments the caller supplies.
 */
@Composable
fun HotelFlexiTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    val view = LocalView.current
    // In edit mode (layout previews) the view's context is not an Activity, so the cast below
    // would fail; the window styling is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colours are applied again
        // each time this recomposes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = SurfaceWhite.toArgb()
            window.navigationBarColor = SurfaceWhite.toArgb()
            val insetsController = WindowCompat.getInsetsController(window, view)
            // Light appearance switches the bar icons to dark so they stay visible on the white
            // bars set above.
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true
        }
    }
    MaterialTheme(colorScheme = LightColorScheme, typography = Typography, content = content)
}
