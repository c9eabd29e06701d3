// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: an ad
// service is not rebuilt, so an AdView is a plain view of the ad's size that never loads an ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var isLoading: Boolean = false
        private set

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd(adRequest: AdRequest) {
        isLoading = false
    }

    // No ad is ever loaded, so there is nothing to release.
    fun destroy() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        setMeasuredDimension((size.width * density).toInt(), (size.height * density).toInt())
    }
}
