/*
 * Wraps AppDao for callers. It takes the DAO from the AppRoomDatabase singleton at construction,
 * where a null database throws from !!, and exposes the topic and bookmark LiveData. The other
 * calls pass straight through to the DAO.
 */
package com.fendavia.telugu.quotations.collection

import android.app.Application
import androidx.lifecycle.LiveData

class AppDBRepository(application: Application) {
    private var appDao:AppDao;
    var allTopics:LiveData<Array<Topics>>
    var allBookMarks:LiveData<Array<Menus>>
    init {
        val appRoomSingleton=AppRoomDatabase.getDatabase(application)
        appDao=appRoomSingleton!!.appDao()
        allTopics=appDao.getAllTopics()
        allBookMarks=appDao.getAllBookMarks()
    }

    fun getMenus(rowId:Int):LiveData<Array<Menus>>{
        return appDao.getMenus(rowId)
    }
    fun addBookMark(rowId:Int){
         appDao.addBookMark(rowId)
    }
    fun deleteBookMark(rowId:Int){
        appDao.deleteBookMark(rowId)
    }


}
