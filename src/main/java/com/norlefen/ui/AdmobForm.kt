/*
 * Runs the User Messaging Platform consent flow and stores its outcome in the app repository as a
 * consented flag. handleFormRequest collects canShowAdmobConsentForm in the activity's lifecycle
 * scope, and each emission requests a consent info update. If a form is available, loadForm loads
 * it and shows it only when consent is REQUIRED and the emitted flag was true. Each completed path
 * ends in setConsentedToAdmobForm, which is true only for OBTAINED or NOT_REQUIRED and false on
 * any load or update error.
 */
package com.norlefen.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.norlefen.data.repository.app.AppRepositoryInterface
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AdmobForm(
    private val activity: ComponentActivity,
    private val appRepository: AppRepositoryInterface
) {
    /**
     * Set only in loadForm's success callback, so reading it before a form has loaded would throw.
     */
    private lateinit var consentForm: ConsentForm
    /**
     * Reassigned on every emission before the update request, so the callbacks and loadForm read
     * the latest instance.
     */
    private lateinit var consentInformation: ConsentInformation

    fun handleFormRequest() {

        activity.lifecycleScope.launch {
            appRepository.canShowAdmobConsentForm().collect { canShowForm ->
                val showAds = appRepository.showAds().first()
                if(showAds) {
                    // When showAds is already true, the whole launched coroutine is cancelled,
                    // which ends collection, so later emissions make no consent request.
                    cancel()
                    return@collect
                }

                // These debug settings make the listed hashed device report EEA geography.
                val debugSettings = ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("0A7F0EFAF72E94BF6E45C2E6563833AD")
                    .build()

                val params = ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(false)
                    .build()

                consentInformation = UserMessagingPlatform.getConsentInformation(activity)

                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    {
                        if(consentInformation.isConsentFormAvailable) {
                            loadForm(canShowForm)
                        } else {
                            // Consent counts as given when it was obtained or is not required
                            appRepository.setConsentedToAdmobForm(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)
                        }
                    },
                    {
                        // Any failure of the update request is stored as not consented.
                        appRepository.setConsentedToAdmobForm(false)
                    }
                )
            }
        }
    }

    private fun loadForm(showDelayedForm: Boolean) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                this.consentForm = consentForm
                // showDelayedForm gates only the display: when it is false, a REQUIRED status
                // falls to the else branch and is stored as not consented.
                if(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED && showDelayedForm) {
                    this.consentForm.show(
                        activity
                    ) {
                        // After dismissal the form is reloaded with the flag forced true, so the
                        // fresh status either shows the form again or is stored.
                        loadForm(true)
                    }
                } else {
                    appRepository.setConsentedToAdmobForm(consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED || consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)
                }
            },
            {
                appRepository.setConsentedToAdmobForm(false)
            }
        )
    }
}
