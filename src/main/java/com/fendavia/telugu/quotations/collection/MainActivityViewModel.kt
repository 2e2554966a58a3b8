/*
 * Keeps the screen state that fragments share (the chosen topic, menus, list positions and ids)
 * across configuration changes, and passes database reads and writes to AppDBRepository. Reads
 * return the repository's LiveData, and bookmark writes are wrapped in AppUtils.RunCodeAsync and
 * started with execute().
 */
package com.fendavia.telugu.quotations.collection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    private var appDbRepository: AppDBRepository = AppDBRepository(application)
    lateinit var allTopics: LiveData<Array<Topics>>
    var selectedMenus: Array<Menus> = arrayOf()
    /**
     * This placeholder has id 0 and empty strings until a topic is chosen.
     */
    var selectedTopic: Topics = Topics(0, "", "", "")
    var position: Int = 0
    var positionBookmark: Int = 0
    var allBookMarks: Array<Menus> = arrayOf()
    var topicID: Int = 0
    var menuID: Int = 0
    lateinit var admob: AdmobUtility

    /**
     * Assigned during construction, so allTopics is set before any caller can read it.
     */
    init {
        allTopics = appDbRepository.allTopics
    }

    fun getMenus(rowId: Int): LiveData<Array<Menus>> {
        return appDbRepository.getMenus(rowId)
    }

    fun getAllBookmarks(): LiveData<Array<Menus>> {
        return appDbRepository.allBookMarks
    }

    fun addBookMark(rowId: Int) {
        // The call returns once the write has been handed to RunCodeAsync, not when it finishes.
        AppUtils.RunCodeAsync {
            appDbRepository.addBookMark(rowId)
        }.execute()
    }

    fun deleteBookMark(rowId: Int) {
        AppUtils.RunCodeAsync {
            appDbRepository.deleteBookMark(rowId)
        }.execute()
    }

}
