// Stand-in for the ad service's AdListener (com.google.android.gms.ads is not served here): the
// callbacks the app overrides, each doing nothing by default.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
    open fun onAdLeftApplication() {}
}
