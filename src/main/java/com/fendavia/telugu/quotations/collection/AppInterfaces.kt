/*
 * Screen-switching callbacks that a host implements; AdmobUtility takes one at construction.
 */
package com.fendavia.telugu.quotations.collection

interface AppInterfaces {
    fun loadStartScreen()
    fun loadTopicsScreen()
    fun loadMenuItemlistScreen()
    fun loadMenuItemDetailScreen()
    fun loadPrivacyPolicy()
    fun loadBookmarkItemlistScreen()

    fun loadBookMarkItemDetailScreen()

}
