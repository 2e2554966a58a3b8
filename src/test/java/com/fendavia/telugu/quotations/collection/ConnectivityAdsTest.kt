/*
 * Drives network changes and ad timing through the app as the system would. The network helper
 * sets the connectivity state and broadcasts it, so Worker's receiver updates AdObject.IsOnline.
 * Ad timing is steered by setting AdObject.TIME_LAST_LOADED directly: null means an ad is due, and
 * a recent stamp means it is not. Private ad objects are reached by reflection to see whether an
 * interstitial was requested or to fire its listener.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.sql.Timestamp
import java.time.Duration

class ConnectivityAdsTest : AppTestBase() {
    private val offline = "You are Offline.Please check internet connection."

    /** Switches the network as the system would: the new state, then its broadcast. */
    private fun network(on: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(if (on)
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        else null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    private fun interstitial() = AdmobUtility::class.java.getDeclaredField("mInterstitialAd")
            .apply { isAccessible = true }.get(AdObject.admob) as InterstitialAd

    /**
     * For example, 5 gives now minus 5000 ms.
     */
    private fun secondsAgo(seconds: Int) = Timestamp(System.currentTimeMillis() - seconds * 1000L)

    private fun gallery(main: MainActivity) {
        main.findViewById<View>(R.id.btnGallery).performClick()
        idle()
    }

    @Test
    fun isOnlineFollowsTheNetwork() {
        launch()
        network(false)
        assertEquals(false, AdObject.IsOnline.value)
        network(true)
        assertEquals(true, AdObject.IsOnline.value)
        mainController.pause().stop().destroy()
        // Destroying the activity must remove its observer from the shared LiveData, which lives
        // in AdObject across activities.
        assertFalse(AdObject.IsOnline.hasObservers())
    }

    @Test
    fun offlineNoticeShowsOncePerOfflineStretch() {
        val main = launch()
        network(false)
        assertTrue(shows(main.window.decorView, offline))
        // Lets the notice time out; the second offline broadcast must not show it again until an
        // online one has come in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(shows(main.window.decorView, offline))
        network(false)
        assertFalse(shows(main.window.decorView, offline))
        network(true)
        network(false)
        assertTrue(shows(main.window.decorView, offline))
    }

    @Test
    fun bannerIsAskedForOnScreenChangesWhileOnlineUntilOneLoads() {
        // The app starts offline, so no banner request is made and no listener is set.
        network(false)
        val main = launch()
        val banner = main.findViewById<AdView>(R.id.adBanner)
        gallery(main)
        assertNull(banner.adListener)
        network(true)
        // Back while online asks for the banner. isLoading stays true until the posted load
        // callback runs on idle. Once loaded, a later screen change asks for nothing.
        main.onBackPressed()
        assertTrue(banner.isLoading)
        idle()
        assertFalse(banner.isLoading)
        gallery(main)
        assertFalse(banner.isLoading)
    }

    @Test
    fun aDueAndLoadedInterstitialIsShownBeforeTheNextScreen() {
        val main = launch()
        AdObject.TIME_LAST_LOADED = null
        gallery(main)
        assertNotNull(AdObject.TIME_LAST_LOADED)
        assertTrue(screen(main) is TopicFragment)

        var opened = 0
        AdObject.TIME_LAST_LOADED = null
        // With no stamp an ad is due, and loadNextScreen still runs its callback exactly once.
        AdObject.admob.loadNextScreen { opened++ }
        assertEquals(1, opened)
    }

    @Test
    fun theNextScreenOpensAtOnceWhenNoAdIsDueOfflineOrOnAFailedLoad() {
        val main = launch()
        val recently = secondsAgo(5)
        AdObject.TIME_LAST_LOADED = recently
        gallery(main)
        assertTrue(screen(main) is TopicFragment)
        // With a stamp 5 seconds old no ad is due, so the same Timestamp object stays in place.
        assertSame(recently, AdObject.TIME_LAST_LOADED)

        main.onBackPressed()
        idle()
        AdObject.TIME_LAST_LOADED = null
        AdObject.IsOnline.value = false
        gallery(main)
        assertTrue(screen(main) is TopicFragment)
        assertNull(AdObject.TIME_LAST_LOADED)

        var opened = 0
        AdObject.admob.loadNextScreen { opened++ }
        // Error code 3 must still open the next screen once and show the failure toast.
        interstitial().adListener!!.onAdFailedToLoad(3)
        assertEquals(1, opened)
        assertEquals("Ad Failed to Load", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAdIsDueOnlyOnceTheIntervalHasPassed() {
        // @Before leaves TIME_LAST_LOADED null, so both checks report an ad as due.
        // TIME_INTERVAL_AD is counted in seconds here: 5 seconds short of it is not due, and 5
        // seconds past it is.
        assertTrue(AdObject.showAdOrNot() && AdmobUtility.showAdOrNot())
        AdObject.TIME_LAST_LOADED = secondsAgo(AdObject.TIME_INTERVAL_AD - 5)
        assertFalse(AdObject.showAdOrNot() || AdmobUtility.showAdOrNot())
        AdObject.TIME_LAST_LOADED = secondsAgo(AdObject.TIME_INTERVAL_AD + 5)
        assertTrue(AdObject.showAdOrNot() && AdmobUtility.showAdOrNot())
    }

    @Test
    fun anUnknownNetworkStateCountsAsOnlineForShowingButNotForLoading() {
        val main = launch()
        AdObject.TIME_LAST_LOADED = null
        // A null online state still stamps the time as if an ad were shown, but no interstitial
        // starts loading.
        AdObject.IsOnline.value = null
        gallery(main)
        assertNotNull(AdObject.TIME_LAST_LOADED)
        assertFalse(interstitial().isLoading || interstitial().isLoaded)
    }
}
