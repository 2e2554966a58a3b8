package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class SplashActivity : AppCompatActivity() {

    /**
     * Created during construction, with this activity as its context.
     */
    private val interstitialAd = InterstitialAd(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AdObject.connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // With no ad due, MainActivity opens at once. Otherwise it opens only from an ad callback,
        // a back press or a failed connectivity check.
        if (AdmobUtility.showAdOrNot()) {
            interstitialAd.adUnitId = getString(R.string.INTERSTITIAL_ID)
            loadInterstitialAd()
            setupInterstitialAdListeners()
        }
        else gotoMainActivity()
    }

    private fun loadInterstitialAd() {
        if (Worker.isConnectedToWifiOrMobileNetwork()) {
            interstitialAd.loadAd(AdRequest.Builder().build())
        }
        else gotoMainActivity()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        gotoMainActivity()
    }
    private fun setupInterstitialAdListeners() {
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The load time is recorded before showing the ad, and onAdClosed moves on
                // afterwards.
                AdmobUtility.saveAdLoadedTime()
                interstitialAd.show()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                gotoMainActivity()
            }

            override fun onAdLeftApplication() {
                gotoMainActivity()
            }

            override fun onAdClosed() {
                gotoMainActivity()
            }

        }
    }

    private fun gotoMainActivity() {
        // finish() keeps the splash out of the back stack. The ad time is saved on every exit
        // path, whether or not an ad was shown. The ad's listener is dropped, so a later ad
        // callback neither shows the ad nor opens MainActivity again.
        interstitialAd.adListener = null
        finish()
        AdmobUtility.saveAdLoadedTime()
        startActivity(Intent(this, MainActivity::class.java))
    }
}
