/*
 * Holds process-wide state and helpers shared by screens: ad timing, a date gate, connectivity
 * checks, a store rating link and the app font. TIME_LAST_LOADED and TIME_INTERVAL_AD drive
 * showAdOrNot, which decides whether an interstitial may be shown. The lateinit fields admob,
 * LAST_LOADED_SCREEN and connectivityManager must be assigned before they are read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.fendavia.telugu.quotations.collection

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import java.io.IOException
import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object AdObject {
    val fragmentsStack = NoDuplicateStack()
    var FRAGMENT_LOADED: Boolean = false
    lateinit var admob: AdmobUtility
    lateinit var LAST_LOADED_SCREEN:()->Unit
    val INTERSTITIAL_TEST_ID = "ca-app-pub-0000000000000000/0000000000"

    var PACKAGE_NAME: String=""
    val BANNER_TEST_ID = "ca-app-pub-3940256099942544/6300978111"
    var TARGET_DATE_STRING="10-AUG-2018"
    var THRESHOLD_TARGET_HOURS=12
    var SPLASH_CALLED=false
    val ADS_MODE="TEST"
    val ADS_MODE_TEST="TEST"
    val ADS_MODE_PROD="PROD"
    var INTERSTITIAL_ID="ca-app-pub-0000000000000000/0000000000"
    var BANNER_ID=""
    var GRID_IMAGE_WIDTH:Int=500
        private set
    var GRID_THRESHOLD:Int=5
        private set
    /**
     * Keeps the screen loader so it can be run again later, and flags that a fragment has loaded.
     */
    fun setLastLoaded(cb:()->Unit){
        LAST_LOADED_SCREEN=cb
        FRAGMENT_LOADED=true
    }

    var TIME_LAST_LOADED: Timestamp?=null
    var TIME_INTERVAL_AD=20
    /**
     * True when no ad time is recorded or at least TIME_INTERVAL_AD seconds have passed; a last ad
     * 15 s ago with an interval of 20 gives false.
     */
    fun showAdOrNot():Boolean{
        var retVal=true
        if(TIME_LAST_LOADED!=null){
            val diff: Long  =
                TimeUnit.MILLISECONDS.toSeconds(Timestamp(Date().time).time - TIME_LAST_LOADED!!.time)
            Log.e("TIME:",diff.toString())

            if(diff<TIME_INTERVAL_AD)
                retVal=false

        }

        return retVal
    }

    /**
     * Takes the hours from now until TARGET_DATE_STRING, truncated toward zero, and returns true
     * once that is at most THRESHOLD_TARGET_HOURS. A target 30 hours ahead gives false, and a past
     * target gives a negative count and so true. An unparsable string throws ParseException.
     */
    @Throws(ParseException::class)
    fun showAppOrNot():Boolean{
        val date_in_db=TARGET_DATE_STRING
        val date_field: Timestamp =
            Timestamp(SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(date_in_db).time)
        val difference:Long=TimeUnit.MILLISECONDS.toHours(date_field.time-Timestamp(Date().time).time);
        Log.e("Date diff:", date_field.toString()+":"+difference)
        val targetHours=THRESHOLD_TARGET_HOURS
        return if( difference <= targetHours)
            true
        else
            false
    }
    /**
     * Reads the lateinit connectivityManager, and a missing active network counts as offline.
     */
    @Throws(InterruptedException::class, IOException::class)
    fun isConnected(): Boolean {
        val nInfo = connectivityManager.activeNetworkInfo
        return nInfo != null && nInfo.isConnectedOrConnecting
    }
    lateinit var connectivityManager:ConnectivityManager

    fun rateApp(ctx:Context){
        try {
            // Opens the store page for the calling context's own package in a separate task that
            // is left out of history.
            ContextCompat.startActivity(ctx, Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + ctx.packageName)).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK), null)
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(ctx, "You don't have any app that can open this link", Toast.LENGTH_SHORT).show()
        }
    }
    var IsOnline = MutableLiveData<Boolean>()

    /**
     * postValue delivers on the main thread later, so IsOnline.value stays null until then.
     */
    init {
        IsOnline.postValue(true)
    }

    /**
     * Unlike isConnected, this fetches the ConnectivityManager from the given context on each
     * call.
     */
    fun isOnline(ctx:Context): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var isOnline = false
        if (cm.activeNetworkInfo != null) {
            if (cm.activeNetworkInfo!!.isConnectedOrConnecting) {
                isOnline = true
            }

        }

        return isOnline
    }
    var DB_NAME=""
    var typeface: Typeface =Typeface.DEFAULT
    const val FONT_NAME:String="Sree Krushnadevaraya.ttf"

}
