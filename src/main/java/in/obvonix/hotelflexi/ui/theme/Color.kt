/*
 * Defines the app's fixed colour palette as top-level constants: brand blues, neutral surfaces,
 * borders and text, then six status hues. Each status hue comes as a set of solid, background,
 * border and text shades, so a badge can take all four from one family. Theme.kt builds its
 * Material colour scheme from these values.
 */
package `in`.obvonix.hotelflexi.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is an ARGB literal whose leading FF alpha byte makes the colour fully opaque.
 */
val BrandBlue          = Color(0xFF2563EB)
val BrandBlueHover     = Color(0xFF1D4ED8)
val BrandBlueLight     = Color(0xFF3B82F6)
val BrandBlueSurface   = Color(0xFFEFF6FF)

val BackgroundLight    = Color(0xFFF8FAFC)
val SurfaceWhite       = Color(0xFFFFFFFF)
val SurfaceLight       = Color(0xFFF1F5F9)
val SurfaceCard        = Color(0xFFFFFFFF)
val BorderLight        = Color(0xFFE2E8F0)
val BorderSubtle       = Color(0xFFCBD5E1)

val TextPrimary        = Color(0xFF0F172A)
val TextSecondary      = Color(0xFF64748B)
val TextMuted          = Color(0xFF94A3B8)

/**
 * Every status family follows the same order: solid accent, pale Bg fill, Border, then a darker
 * Text shade meant for use on the Bg fill.
 */
val StatusEmerald        = Color(0xFF10B981)
val StatusEmeraldBg      = Color(0xFFECFDF5)
val StatusEmeraldBorder  = Color(0xFFA7F3D0)
val StatusEmeraldText    = Color(0xFF047857)

val StatusBlue           = Color(0xFF3B82F6)
val StatusBlueBg         = Color(0xFFEFF6FF)
val StatusBlueBorder     = Color(0xFFBFDBFE)
val StatusBlueText       = Color(0xFF1D4ED8)

val StatusAmber          = Color(0xFFF59E0B)
val StatusAmberBg        = Color(0xFFFFFBEB)
val StatusAmberBorder    = Color(0xFFFDE68A)
val StatusAmberText      = Color(0xFFB45309)

val StatusRose           = Color(0xFFEF4444)
val StatusRoseBg         = Color(0xFFFEF2F2)
val StatusRoseBorder     = Color(0xFFFECACA)
val StatusRoseText       = Color(0xFFB91C1C)

val StatusPurple         = Color(0xFF8B5CF6)
val StatusPurpleBg       = Color(0xFFF5F3FF)
val StatusPurpleBorder   = Color(0xFFDDD6FE)
val StatusPurpleText     = Color(0xFF6D28D9)

val StatusGray           = Color(0xFF6B7280)
val StatusGrayBg         = Color(0xFFF3F4F6)
val StatusGrayBorder     = Color(0xFFE5E7EB)
val StatusGrayText       = Color(0xFF4B5563)

/**
 * These dark names are aliases of light values, so any code that uses them draws the same colours
 * as the light palette.
 */
val BackgroundDark = BackgroundLight
val SurfaceDark = SurfaceWhite
val BorderDark = BorderLight
val BrandBlueDark = BrandBlueHover
