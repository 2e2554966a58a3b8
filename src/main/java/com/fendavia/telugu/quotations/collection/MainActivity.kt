/*
 * Hosts one frame where screens are swapped in as fragments, and records each shown screen's key
 * on the shared AdObject.fragmentsStack so that back navigation and resume can rebuild a screen.
 * onCreate runs a fixed order: it enqueues background work, copies the database and creates the
 * view model, fills shared AdObject and ItemDataset fields, loads the font, watches connectivity,
 * requests the banner and then shows a screen. Each load*Screen method replaces the fragment, sets
 * FRAGMENT_LOADED, pushes its key and retries the banner.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(), AppInterfaces {

    /**
     * Set only by onAdLoaded; once true, loadBannerWithConnectivityCheck makes no further requests
     * for this activity instance.
     */
    private var BANNER_LOADED: Boolean = false
    var mainActivityViewModel: MainActivityViewModel? = null
    /**
     * Limits the offline snackbar to one showing per offline stretch; it is cleared when IsOnline
     * reports true again.
     */
    private var MSG_DISPLAYED: Boolean = false
    private lateinit var assetsDbFileToBeCopied: String
    /**
     * These keys are pushed onto fragmentsStack and matched in loadPreviousScreen, so each must
     * stay distinct.
     */
    private val START_SCREEN = "START_SCREEN"
    private val TOPICS = "TOPICS"
    private val MENUS = "MENUS"
    private val ITEM = "ITEM"
    private val BOOKMARK_MENU = "BOOKMARK_MENU"
    private val BOOKMARK_ITEM = "BOOKMARK_ITEM"
    private var DB_NAME: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        startInternetMonitoringService()
        initializeDatabase()
        initializeAdobjectItemDataset()
        setupCustomFontForTextviewFromAssets()
        setupOfflineMessageObserver()
        loadBannerWithConnectivityCheck()
        loadAppScreenFragment()
        // The new handler chains to whichever handler was installed before, so default crash
        // handling still runs after the stack trace is printed.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            System.err.println(e.printStackTrace())
            defaultHandler?.uncaughtException(t, e)
        }
    }

    /**
     * When a fragment was already loaded, the key on top of the stack is peeked and that screen is
     * rebuilt; otherwise the start screen is shown.
     */
    private fun loadAppScreenFragment() {
        if (AdObject.FRAGMENT_LOADED) {
            val s: String = AdObject.fragmentsStack.peek() as String
            loadPreviousScreen(s)
        } else {
            loadStartScreen()
        }
    }

    private fun setupOfflineMessageObserver() {
        AdObject.IsOnline.observe(this) {
            // `and` evaluates both sides; the notice appears only for false while no notice is
            // pending.
            if ((it == false) and !MSG_DISPLAYED) {
                Snackbar.make(findViewById<ConstraintLayout>(R.id.clMainActivity), "You are Offline.Please check internet connection.", Snackbar.LENGTH_SHORT).show()
                MSG_DISPLAYED = true
            } else if (it == true) MSG_DISPLAYED = false
        }
    }

    /**
     * Fills static fields that other classes read; mkdirs leaves an existing bookmarks directory
     * as it is.
     */
    private fun initializeAdobjectItemDataset() {
        AdObject.connectivityManager = this.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        AdObject.INTERSTITIAL_ID = AdObject.INTERSTITIAL_TEST_ID
        ItemDataset.APP_DIR = File(filesDir, "bookmarks")
        ItemDataset.APP_DIR.mkdirs()
        ItemDataset.appRoomDatabase = AppRoomDatabase.getDatabase(this)
        AdObject.PACKAGE_NAME = packageName
        AdObject.admob = AdmobUtility(this, this)
    }

    private fun initializeDatabase() {
        // For example, "com.fendavia.telugu.quotations.collection" becomes
        // "com_fendavia_telugu_quotations_collection.db".
        DB_NAME = "${packageName.replace(".", "_")}.db"
        AdObject.DB_NAME = DB_NAME
        // The asset copy runs before the view model is created, because that creation builds the
        // repository.
        copyDbFromAssets()
        createRoomDatabase()
    }

    private fun createRoomDatabase() {
        // ViewModelProviders returns the same instance for this activity across configuration
        // changes.
        mainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    private fun copyDbFromAssets() {
        assetsDbFileToBeCopied = getString(R.string.ASSETS_DB_TO_BE_COPIED)
        AppUtils.copyDbFromAssetsToApp(this, assetsDbFileToBeCopied, DB_NAME)
    }

    private fun startInternetMonitoringService() {
        Worker.enqueueWork(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        Log.d("Awww", "App in background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        Log.d("Yeeey", "App in foreground")
    }

    /**
     * The top key is the current screen. Both it and the key below are popped, because reloading
     * the lower screen pushes its key again; for example [START_SCREEN, TOPICS, MENUS] becomes
     * [START_SCREEN, TOPICS].
     */
    override fun onBackPressed() {
        if (AdObject.fragmentsStack.size > 1) {
            AdObject.fragmentsStack.pop()
            val s: String = AdObject.fragmentsStack.pop() as String
            loadPreviousScreen(s)

        } else {
            // Clearing these flags makes the next loadAppScreenFragment choose the start screen.
            AdObject.FRAGMENT_LOADED = false
            AdObject.SPLASH_CALLED = false
            super.onBackPressed()
        }

    }

    private fun loadPreviousScreen(prevScreen: String) {
        // A key that matches no branch loads nothing.
        when (prevScreen) {
            START_SCREEN -> loadStartScreen()
            TOPICS -> loadTopicsScreen()
            MENUS -> loadMenuItemlistScreen()
            ITEM -> loadMenuItemDetailScreen()
            BOOKMARK_ITEM -> loadBookMarkItemDetailScreen()
            BOOKMARK_MENU -> loadBookmarkItemlistScreen()
        }
    }

    private fun loadFragmentToActivity(frag: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_holder, frag)
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, but
        // the transaction may be lost if the activity is later restored.
        ft.commitAllowingStateLoss()
    }

    override fun loadStartScreen() {
        // While finishing, both the fragment swap and the push are skipped, so the stack and the
        // shown screen stay in step.
        if (!isFinishing) {
            loadFragmentToActivity(StartScreenFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(START_SCREEN)
            loadBannerWithConnectivityCheck()
        }
    }

    override fun loadPrivacyPolicy() {
        startActivity(Intent(this, PrivacyPolicy::class.java))
    }

    override fun loadTopicsScreen() {
        if (!isFinishing) {
            loadFragmentToActivity(TopicFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(TOPICS)
            loadBannerWithConnectivityCheck()
        }
    }

    override fun loadMenuItemlistScreen() {
        if (!isFinishing) {
            loadFragmentToActivity(MenuItemListFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(MENUS)
            loadBannerWithConnectivityCheck()
        }
    }

    override fun loadMenuItemDetailScreen() {
        if (!isFinishing) {
            loadFragmentToActivity(MenuItemDetailFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(ITEM)
            loadBannerWithConnectivityCheck()
        }
    }

    override fun loadBookmarkItemlistScreen() {
        if (!isFinishing) {
            loadFragmentToActivity(BookmarkItemListFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(BOOKMARK_MENU)
            loadBannerWithConnectivityCheck()
        }

    }

    override fun loadBookMarkItemDetailScreen() {
        if (!isFinishing) {
            loadFragmentToActivity(BookmarkItemDetailFragment())
            AdObject.FRAGMENT_LOADED = true
            AdObject.fragmentsStack.push(BOOKMARK_ITEM)
            loadBannerWithConnectivityCheck()
        }
    }

    fun setupCustomFontForTextviewFromAssets() {
        loadFontFromAssets()
    }

    private fun loadFontFromAssets() {
        // Typeface.createFromAsset throws if the "fonts/" asset named by FONT_NAME is missing.
        AdObject.typeface = Typeface.createFromAsset(assets, "fonts/${AdObject.FONT_NAME}")
    }


    /**
     * The runOnUiThread block is queued without waiting for the doAsync block, so the dialog and
     * the parse run independently; the parsed collection is discarded and true is returned in
     * every case.
     */
    fun parseJSON(array: String): Boolean {
       doAsync {
           streamingArray(array)
       }
       runOnUiThread {
            alert("JSON parsing done!") {
                yesButton {
                    Toast.makeText(this@MainActivity, "Yat", Toast.LENGTH_SHORT).show()
                }
                noButton {
                    Toast.makeText(this@MainActivity, "haha", Toast.LENGTH_SHORT).show()
                }
            }
        }

        return true
    }

    fun streamingArray(array: String): Collection<Item> {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds Item
        // elements.
        val listType = object : TypeToken<Collection<Item>?>() {}.type
        return Gson().fromJson<Collection<Item>>(array, listType)
    }
    private fun loadBannerWithConnectivityCheck() {
        val connected = AdObject.isConnected()
        // All three conditions must hold: online, no request in flight and no banner shown yet.
        if (connected and  !findViewById<AdView>(R.id.adBanner).isLoading and !BANNER_LOADED) {
            val adRequest = AdRequest.Builder()
                    .build()
            findViewById<AdView>(R.id.adBanner).loadAd(adRequest)
            // The listener is set after loadAd. A failure shows its error code and leaves
            // BANNER_LOADED false, so the next screen load tries again.
            findViewById<AdView>(R.id.adBanner).adListener = object : AdListener() {
                override fun onAdLoaded() {
                    BANNER_LOADED = true
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Snackbar.make(findViewById<ConstraintLayout>(R.id.clMainActivity), "Banner Failed:$errorCode", Snackbar.LENGTH_SHORT).show()
                }

                override fun onAdOpened() {

                }

                override fun onAdLeftApplication() {

                }

                override fun onAdClosed() {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, rebuilding the screen recorded on top of the stack.
        loadAppScreenFragment()
    }


}
