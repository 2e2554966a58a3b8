/*
 * Room data access for the app. rawQuery runs any SupportSQLiteQuery and returns its rows as
 * strings. The two @Query methods insert or delete a BOOK_MARKS row by ROW_ID.
 */
package com.fendavia.telugu.quotations.collection

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface AppDao {
 @RawQuery
 fun rawQuery(qry: SupportSQLiteQuery):Array<String>

 fun getItem(topicId:Int?,menuId:Int?):LiveData<String>
 fun getMenus(topicId:Int?):LiveData<Array<Menus>>
 fun getAllTopics(): LiveData<Array<Topics>>
 fun getAllBookMarks():LiveData<Array<Menus>>

    @Query("INSERT INTO BOOK_MARKS(ROW_ID)  VALUES (:rowId)")
    fun addBookMark(rowId:Int)

    @Query("DELETE FROM BOOK_MARKS WHERE ROW_ID = :rowId")
    fun deleteBookMark(rowId:Int)



}
