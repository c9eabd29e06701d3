/*
 * Shows the Compose UI only after the view model reports both data sources ready, and also starts
 * the ads SDK and the AdmobForm request. onCreate starts preparation, a pre-draw listener copies
 * the view model's flag into local Compose state and holds drawing until it is true, then
 * setContent renders NorleFen.
 */
package com.norlefen.ui

import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.ads.MobileAds
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepositoryInterface
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val mainActivityViewModel: MainActivityViewModel by viewModels()

    @Inject
    lateinit var appRepository: AppRepositoryInterface

    @Inject
    lateinit var factsRepository: FactsRepositoryInterface

    /**
     * Compose state, so the setContent block recomposes and shows NorleFen when this flips to
     * true.
     */
    private var areDataSourcesReady = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) {}

        handleSplashScreen()
        AdmobForm(this, appRepository).handleFormRequest()

        setContent {
            if (areDataSourcesReady.value) NorleFen()
        }

    }

    /**
     * Holds back drawing of the content until the data sources are ready.
     **/
    private fun handleSplashScreen() {
        mainActivityViewModel.prepareDataSources()
        val content: View = findViewById(android.R.id.content)!!
        // Returning false cancels each frame's draw, so the window stays blank until the LiveData
        // value becomes true.
        content.viewTreeObserver.addOnPreDrawListener { mainActivityViewModel.areDataSourcesReady.value?.let { areDataSourcesReady.value = it };areDataSourcesReady.value }
    }
}
