/*
 * Holds app-wide mutable state in one object: ID counters, topics, menus, bookmarks, the database
 * handle and the app directory. Its lateinit fields must be assigned before they are read.
 */
package com.fendavia.telugu.quotations.collection

import java.io.File

object ItemDataset {
    var TOPIC_ID=1
    var MENU_ID=1

    lateinit var items: Collection<Item>
    const val ASSET_URI = "file:///android_asset/app_images/"
    var appRoomDatabase: AppRoomDatabase? = null

    lateinit var selectedTopic:Topics
    lateinit var allTopics:Array<Topics>
    lateinit var selectedMenus:Array<Menus>
    var allBookmarks: ArrayList<Menus>? = arrayListOf<Menus>()

    lateinit var admob: AdmobUtility
    var position=0
    var position_bookmark=0
    lateinit var APP_DIR: File

    /**
     * Passes rowId to the DAO through AppUtils.RunCodeAsync and returns true whatever the DAO call
     * does.
     */
    fun addBookmark (rowId:Int): Boolean {
        AppUtils.RunCodeAsync {
            appRoomDatabase!!.appDao().addBookMark(rowId)
        }.execute()
        return true
    }

    fun deleteBookmark (rowId:Int): Boolean {
        AppUtils.RunCodeAsync {
            appRoomDatabase!!.appDao().deleteBookMark(rowId)
        }.execute()
        return true
    }

}
