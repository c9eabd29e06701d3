package com.norlefen.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Every color uses alpha 0xFF, so all are fully opaque.
 */
val Black = Color(0xFF000000)

val DarkGrey = Color(0xFF262626)
val DarkWhite = Color(0xFFFCFCFC)
val White = Color(0xFFFFFFFF)
val IGLikeRed = Color(0xFFFF3040)
val Yellow = Color(0xFFFDD835)
val DarkTeal = Color(0xFF00C1B2)
val Teal = Color(0xFF00CCBC)

val Brown0 = Color(0xFFF2F0E0)
val Brown1 = Color(0xFFFEDDBD)
val Brown2 = Color(0xFFFFB869)
val Brown3 = Color(0xFFAD7F4D)
val Brown4 = Color(0xFFB28F5A)
val Brown5 = Color(0xFF885200) // darkest
