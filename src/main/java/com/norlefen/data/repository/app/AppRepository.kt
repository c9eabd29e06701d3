/*
 * Serves app-wide settings: whether ads show, when the ad consent form and the enjoying-app dialog
 * may appear, and the current theme. It combines two local data sources with in-memory state. The
 * ads flow joins an in-memory consent flag with the stored removed-ads value. The eligibility
 * flows compare the home fact position with fixed thresholds. The theme is kept in one LiveData
 * that is reloaded from storage whenever it is read.
 */
package com.norlefen.data.repository.app

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norlefen.SHOW_ADS_FACT_POSITION
import com.norlefen.SHOW_ENJOYING_APP_DIALOG_FACT_POSITION
import com.norlefen.data.local.app.AppLocalDataSource
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.local.legacy.generalValuesDatabase.GeneralDbObject
import com.norlefen.ui.theme.Theme

import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class AppRepository(
    @ApplicationContext private val context: Context,
    internal val appLocalDataSource: AppLocalDataSource,
    private val factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
) : AppRepositoryInterface {
    private val currentTheme = MutableLiveData<Theme>()
    /**
     * Starts false, so showAds emits false until setConsentedToAdmobForm(true) is called.
     */
    private var consentedToAdmob: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun prepareDataSources() {
        // The removed-ads value is copied only when the legacy database file exists; otherwise the
        // stored value is left as it is. Ads count as removed only when isPurchasedAds returns
        // exactly 1.
        if (context.getDatabasePath("generalValues.db").exists())
            appLocalDataSource.setRemoveAds(
                GeneralDbObject.get(context).generalValues.isPurchasedAds() == 1
            )
    }

    /**
     * hasRemovedAds is read each time a consent value is mapped, not observed, so a later change
     * to it appears only with the next consent emission.
     */
    override fun showAds(): Flow<Boolean> =
        consentedToAdmob.map { it && !appLocalDataSource.hasRemovedAds() }

    override fun canShowAdmobConsentForm(): Flow<Boolean> =
        factsIdsPositionLocalDataSource.getFactHomePositionFlow()
            .map { it.factIndex >= SHOW_ADS_FACT_POSITION }

    override fun setConsentedToAdmobForm(consented: Boolean) {
        consentedToAdmob.value = consented
    }

    override fun showIsEnjoyingAppDialog(): Flow<Boolean> {
        // The shown check runs once per call, so an already returned flow keeps following the fact
        // position after setEnjoyingAppDialogToShown.
        if (appLocalDataSource.hasEnjoyingAppDialogBeenShown()) return flowOf(false)
        else return factsIdsPositionLocalDataSource.getFactHomePositionFlow()
            .map { it.factIndex >= SHOW_ENJOYING_APP_DIALOG_FACT_POSITION }
    }

    override fun setEnjoyingAppDialogToShown() {
        appLocalDataSource.setEnjoyingAppDialogToShown()
    }

    /**
     * Reloads the stored theme on every call, so observers get it again even if it is unchanged.
     */
    override fun getCurrentTheme(): LiveData<Theme> {
        currentTheme.value = appLocalDataSource.getCurrentTheme()
        return currentTheme
    }

    override fun setCurrentTheme(theme: Theme) {
        // Compares with the freshly stored theme, so setting an equal theme writes nothing.
        if (theme != getCurrentTheme().value) {
            appLocalDataSource.setCurrentTheme(theme)
            currentTheme.value = theme
        }
    }
}
