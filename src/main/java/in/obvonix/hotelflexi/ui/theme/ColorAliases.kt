package `in`.obvonix.hotelflexi.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * lowerCamel names used by the screens: aliases of the Color.kt colours, plus three profile
 * accents. They sit in their own file because an alias and its PascalCase twin compile to the
 * same JVM getter (getBrandBlue), which would clash inside one file class.
 */
val backgroundLight = BackgroundLight
val borderLight = BorderLight
val brandBlue = BrandBlue
val brandBlueSurface = BrandBlueSurface
val surfaceWhite = SurfaceWhite
val surfaceLight = SurfaceLight
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val statusEmerald = StatusEmerald
val statusEmeraldBg = StatusEmeraldBg
val statusEmeraldBorder = StatusEmeraldBorder
val statusEmeraldText = StatusEmeraldText
val statusBlueBg = StatusBlueBg
val statusBlueBorder = StatusBlueBorder
val statusBlueText = StatusBlueText
val statusAmber = StatusAmber
val statusAmberBg = StatusAmberBg
val statusAmberBorder = StatusAmberBorder
val statusAmberText = StatusAmberText
val statusRose = StatusRose
val statusRoseBg = StatusRoseBg
val statusRoseBorder = StatusRoseBorder
val statusRoseText = StatusRoseText
val statusGrayBg = StatusGrayBg
val statusGrayBorder = StatusGrayBorder
val statusGrayText = StatusGrayText
/**
 * The three profile accents have no Color.kt twin, so they are defined here. The leading FF is the
 * alpha byte, making each fully opaque.
 */
val primaryNavy = Color(0xFF1E3A8A)
val accentGold = Color(0xFFB7791F)
val successGreenText = Color(0xFF15803D)
