/*
 * Declares the app-level settings contract: ad and consent-form flows, the enjoying-app dialog
 * flag, and the current theme as observable LiveData.
 */
package com.norlefen.data.repository.app

import androidx.lifecycle.LiveData

import com.norlefen.ui.theme.Theme

import kotlinx.coroutines.flow.Flow

interface AppRepositoryInterface {
    fun prepareDataSources()
    fun showAds(): Flow<Boolean>
    fun canShowAdmobConsentForm(): Flow<Boolean>
    fun setConsentedToAdmobForm(consented: Boolean)
    fun showIsEnjoyingAppDialog(): Flow<Boolean>
    fun setEnjoyingAppDialogToShown()
    fun getCurrentTheme(): LiveData<Theme>
    fun setCurrentTheme(theme: Theme)
}
