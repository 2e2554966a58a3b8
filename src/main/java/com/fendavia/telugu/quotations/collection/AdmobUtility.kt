package com.fendavia.telugu.quotations.collection

import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import java.sql.Timestamp
import java.util.Date
import java.util.concurrent.TimeUnit

/***
 * AdmobUtility utility to show the Admob interstitial ad.
 * It also caches the interstitial Ad so the app can load the new screens faster without showing the ad.
 *
 *  AdmobUtility implements the callbacks for when the interstitials are opened, closed, left or failed to load.
 *
 *  Then : it shows the interstitial ad, continues with the loading of the next screen or checks for network connectivity.
 *
 *
 */
class AdmobUtility constructor(val mainActivity: FragmentActivity?, val appInterfaces: AppInterfaces) {

    private val mInterstitialAd = InterstitialAd(mainActivity)

    var callback:()->Unit={
        Toast.makeText(mainActivity,"Ad failed to Load.Callback Not set.No connection.",Toast.LENGTH_SHORT).show()
    }

    /**
     * The ad unit id must be set before the first loadAd call, and the listener is attached right
     * after that request.
     */
    init {
        mInterstitialAd.adUnitId = getInterstitialIDFromStrings()
        loadAdWithConnectivityCheck()
        setupInterstitialAdListeners()
    }

    /**
     * Null when mainActivity is null.
     */
    private fun getInterstitialIDFromStrings()=mainActivity?.getString(R.string.INTERSTITIAL_ID)

    private fun setupInterstitialAdListeners() {
        val mInterstitialAdListener: AdListener = object : AdListener() {
            override fun onAdLoaded() {}
            // Stamping the time here makes the interval count from when the ad is shown. A fresh
            // ad is also requested for next time.
            override fun onAdOpened() {
                saveAdLoadedTime()
                loadAdWithConnectivityCheck()
                callback()
            }

            override fun onAdLeftApplication() {
                loadAdWithConnectivityCheck()
                saveAdLoadedTime()
                callback()
            }

            override fun onAdClosed() {
                loadAdWithConnectivityCheck()
                callback()
            }
            // The time is still recorded, so no retry happens until the interval passes.
            // Navigation continues without an ad.
            override fun onAdFailedToLoad(errorCode: Int) {
                Toast.makeText(mainActivity,"Ad Failed to Load",Toast.LENGTH_SHORT).show()
                saveAdLoadedTime()
                callback()
            }
        }
        mInterstitialAd.adListener = mInterstitialAdListener
    }


    /**
     * If an ad is shown, cb is run by the listener rather than here. Otherwise it runs right away.
     * Either way it runs once: later ad callbacks find it cleared.
     */
    fun loadNextScreen(cb: () -> Unit) {
        callback={ callback={}; cb() }

        when{
            isNotConnectedORNotTimedOut() -> callback()
            isInterstitialLoadingOrLoaded()->if(!showAdWithConnectivityCheck())callback()
            else->{
                loadAdWithConnectivityCheck()
                Log.d("ERROR","The interstitial wasn't loaded yet. Loading it now and will show it next time.")
                callback()
            }
        }
    }

    private fun isInterstitialLoadingOrLoaded():Boolean = mInterstitialAd.isLoaded or mInterstitialAd.isLoading

    /**
     * A null IsOnline value does not count as offline here, so only an explicit false skips the
     * ad.
     */
    private fun isNotConnectedORNotTimedOut()=!showAdOrNot() or (AdObject.IsOnline.value==false)
    fun loadAdWithConnectivityCheck() {
        if(isConnectedAndInterstitialLoadingNotCalled())
            mInterstitialAd.loadAd(AdRequest.Builder().build())

    }

    /**
     * Here null counts as not online, so no request is made until true has been posted.
     */
    private fun isConnectedAndInterstitialLoadingNotCalled() =(AdObject.IsOnline.value==true) and (!mInterstitialAd.isLoading and !mInterstitialAd.isLoaded)

    private fun showAdWithConnectivityCheck():Boolean{
        var retVal=true
        if (mInterstitialAd.isLoaded)
            mInterstitialAd.show()
        else
            retVal=false
        return retVal
    }

    companion object{
        fun saveAdLoadedTime() {
            AdObject.TIME_LAST_LOADED= Timestamp(Date().time)
        }

        /**
         * Same interval rule as AdObject.showAdOrNot, without the logging.
         */
        fun showAdOrNot():Boolean{
            var retVal=true
            if(AdObject.TIME_LAST_LOADED!=null){
                val diff: Long = TimeUnit.MILLISECONDS.toSeconds(Timestamp(Date().time).time - AdObject.TIME_LAST_LOADED!!.time)
                if(diff<AdObject.TIME_INTERVAL_AD)
                    retVal=false
            }
            return retVal
        }
    }

}
