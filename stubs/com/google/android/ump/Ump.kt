// Stand-in for the User Messaging Platform (com.google.android.ump), which is not served here.
// The consent status lives in memory, one per application; an info update always succeeds, a form
// is available while consent is REQUIRED, loading one always hands it over, and showing it records
// the user's answer as OBTAINED before calling the dismiss listener.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import java.util.WeakHashMap

class FormError

class ConsentDebugSettings private constructor() {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_EEA = 1
    }

    class Builder(context: Context) {
        /**
         * The debug geography and test device hash are ignored in this stub, whereas the real
         * builder applies them to the consent request.
         */
        fun setDebugGeography(debugGeography: Int) = this
        fun addTestDeviceHashedId(hashedId: String) = this
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setConsentDebugSettings(debugSettings: ConsentDebugSettings) = this
        /**
         * The under-age tag is dropped here, while the real library sends it with the request.
         */
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation internal constructor() {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val REQUIRED = 2
        const val NOT_REQUIRED = 1
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    var consentStatus = ConsentStatus.UNKNOWN
        internal set

    val isConsentFormAvailable: Boolean
        get() = consentStatus == ConsentStatus.REQUIRED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        // The activity and parameters are ignored, and the status never becomes NOT_REQUIRED here,
        // unlike the real library, which asks its server and can report that status.
        if (consentStatus == ConsentStatus.UNKNOWN) consentStatus = ConsentStatus.REQUIRED
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

class ConsentForm internal constructor(private val consentInformation: ConsentInformation) {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener) {
        consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        onDismissed.onConsentFormDismissed(null)
    }
}

object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    private val consentInformations = WeakHashMap<Context, ConsentInformation>()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        consentInformations.getOrPut(context.applicationContext) { ConsentInformation() }

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener,
    ) {
        onSuccess.onConsentFormLoadSuccess(ConsentForm(getConsentInformation(context)))
    }
}
