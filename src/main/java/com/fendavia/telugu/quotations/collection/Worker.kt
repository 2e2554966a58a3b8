/*
 * enqueueWork registers one receiver on the application context, so it outlives any single
 * activity. Each CONNECTIVITY_ACTION broadcast then re-reads the active network through
 * AdObject.connectivityManager. postValue hands that result to observers on the main thread later,
 * not at once.
 */
package com.fendavia.telugu.quotations.collection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Watches the network: every connectivity change posts to AdObject.IsOnline whether Wi-Fi or mobile
 * data is connected.
 */
object Worker {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AdObject.IsOnline.postValue(isConnectedToWifiOrMobileNetwork())
        }
    }

    fun enqueueWork(context: Context) {
        context.applicationContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * False with no active network, when it is not connected, or when its type is neither Wi-Fi
     * nor mobile.
     */
    fun isConnectedToWifiOrMobileNetwork(): Boolean {
        val info = AdObject.connectivityManager.activeNetworkInfo
        return info != null && info.isConnected &&
                (info.type == ConnectivityManager.TYPE_WIFI || info.type == ConnectivityManager.TYPE_MOBILE)
    }
}
