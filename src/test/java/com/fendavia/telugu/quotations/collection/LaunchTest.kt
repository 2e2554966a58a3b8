/*
 * Covers SplashActivity's choice between waiting for an interstitial and going straight on to
 * MainActivity. It also covers the start screen that MainActivity opens and the app's crash
 * handler. Splash activities are built by hand, sometimes only created, so the ad listener can be
 * fired directly. AdObject.TIME_LAST_LOADED and the network state pick which path the splash
 * takes.
 */
package com.fendavia.telugu.quotations.collection

import android.net.ConnectivityManager
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.sql.Timestamp

class LaunchTest : AppTestBase() {
    @Test
    fun splashShowsTheAdThenMainActivityOpensOnTheStartScreen() {
        val main = launch()
        assertNotNull(AdObject.TIME_LAST_LOADED)
        assertTrue(screen(main) is StartScreenFragment)
        // The fragment stack's top entry names the screen that is shown.
        assertEquals("START_SCREEN", AdObject.fragmentsStack.peek())
        assertTrue(shows(main.window.decorView, "Privacy Policy"))
    }

    /**
     * nextStartedActivity removes what it returns, so a second call after one start gives null;
     * the tests use this to catch a second launch.
     */
    private fun opensMain(splash: SplashActivity) =
            shadowOf(splash).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun splashGoesOnAtOnceWithNoAdDueNoNetworkOnBackOrOnAFailedAd() {
        val recently = Timestamp(System.currentTimeMillis() - 5000)
        AdObject.TIME_LAST_LOADED = recently
        assertTrue(opensMain(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))
        // No ad is due, yet the splash still stamps the time anew after going on.
        assertTrue(AdObject.TIME_LAST_LOADED!!.after(recently))

        val app = RuntimeEnvironment.getApplication()
        // With no network and an ad due, the splash still goes on at once and stamps the time.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AdObject.TIME_LAST_LOADED = null
        assertTrue(opensMain(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))
        assertNotNull(AdObject.TIME_LAST_LOADED)
    }

    @Test
    fun withAnAdDueTheSplashWaitsForItButBackOrAFailedLoadGoOn() {
        // Only created, not set up, so with an ad due the splash waits and starts nothing.
        val waiting = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertNull(shadowOf(waiting).nextStartedActivity)
        waiting.onBackPressed()
        assertTrue(opensMain(waiting))
        assertNotNull(AdObject.TIME_LAST_LOADED)
        // Callbacks that run later must not start MainActivity a second time.
        idle()
        assertNull(shadowOf(waiting).nextStartedActivity)

        AdObject.TIME_LAST_LOADED = null
        val failing = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        ad(failing).adListener!!.onAdFailedToLoad(3)
        assertTrue(opensMain(failing))
        assertNotNull(AdObject.TIME_LAST_LOADED)
    }

    private fun ad(splash: SplashActivity) =
            SplashActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }.get(splash) as InterstitialAd

    @Test
    fun anAdThatLeavesTheAppAndIsClosedLaterOpensMainActivityOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // Leaving the app and closing the ad later must together start MainActivity exactly once.
        ad(splash).adListener?.onAdLeftApplication()
        ad(splash).adListener?.onAdClosed()
        assertTrue(opensMain(splash))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun anUncaughtExceptionStillReachesTheHandlerThatWasThereBefore() {
        // The recording handler is installed before launch, so the app's handler wraps it. The
        // finally block restores the runner's handler even if an assertion fails.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val caught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
        try {
            launch()
            val e = IllegalStateException("uncaught")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), e)
            assertEquals(listOf(e), caught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
