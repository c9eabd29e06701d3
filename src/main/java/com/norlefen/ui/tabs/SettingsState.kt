/*
 * Holds two observable Compose boolean flags, both starting false.
 */
package com.norlefen.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SettingsState(
    val isExpanded: MutableState<Boolean> = mutableStateOf(false),
    val showAnimation: MutableState<Boolean> = mutableStateOf(false)
)
