package `in`.obvonix.hotelflexi.ui.screens

/**
 * Four values in one, for the four-way destructuring of a status into label and colours; the
 * standard library stops at Triple.
 */
data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
