/*
 * Keeps three user settings in the default shared preferences: whether ads are removed, the chosen
 * theme, and whether the enjoying-app dialog has been shown. Writes use apply, so disk saving is
 * asynchronous; reads fall back to defaults for unset keys, with the theme defaulting to the
 * system night mode.
 */
package com.norlefen.data.local.app

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.norlefen.ui.theme.Theme

class AppLocalDataSource(
    private val context: Context
) {
    /**
     * Opened on first use, so constructing this class does no preference I/O.
     */
    private val preferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun setRemoveAds(removeAds: Boolean) {
        preferences.edit()
            .putBoolean(REMOVED_ADS_KEY, removeAds)
            .apply()
    }

    fun hasRemovedAds(): Boolean {
        return preferences.getBoolean(REMOVED_ADS_KEY, false)
    }

    fun getCurrentTheme(): Theme {
        val theme = if (isDarkThemeOn(context)) {
            Theme.DARK
        } else {
            Theme.LIGHT
        }
        // A stored name matching no Theme constant makes valueOf throw; the night-mode default is
        // never written back.
        return Theme.valueOf(
            preferences.getString(CURRENT_THEME_KEY, theme.toString())!!
        )
    }

    fun setCurrentTheme(theme: Theme) {
        preferences.edit().putString(CURRENT_THEME_KEY, theme.toString()).apply()
    }

    fun setEnjoyingAppDialogToShown() {
        preferences.edit().putBoolean(ENJOYING_DIALOG_KEY, true).apply()
    }

    fun hasEnjoyingAppDialogBeenShown(): Boolean {
        return preferences.getBoolean(ENJOYING_DIALOG_KEY, false)
    }

    private fun isDarkThemeOn(context: Context): Boolean {
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    companion object {
        private const val REMOVED_ADS_KEY = "removed_ads_key"
        private const val CURRENT_THEME_KEY = "current_theme_key"
        private const val ENJOYING_DIALOG_KEY = "enjoying_dialog_key"
    }
}
