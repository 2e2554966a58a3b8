// Stand-in for the ad service's banner view (com.google.android.gms.ads is not served here): a plain
// view with no network; every loadAd ends in onAdLoaded, posted on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var adListener: AdListener? = null
    var isLoading = false
        private set

    fun loadAd(request: AdRequest) {
        isLoading = true
        post {
            isLoading = false
            adListener?.onAdLoaded()
        }
    }
}
