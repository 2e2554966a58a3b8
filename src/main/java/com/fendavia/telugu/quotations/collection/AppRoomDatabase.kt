/*
 * Hands out one shared Room database, built lazily on the first getDatabase call from the
 * application context under the name AdObject.DB_NAME; tables are reached through appDao().
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.os.AsyncTask
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class AppRoomDatabase : RoomDatabase() {
    lateinit var ctx : Context
    abstract fun appDao(): AppDao

    companion object {
        /**
         * Volatile so threads reading it outside the lock see an instance another thread has
         * assigned.
         */
        @Volatile
        private var INSTANCE: AppRoomDatabase? = null

        internal fun getDatabase(context: Context) : AppRoomDatabase?{
        	// Rechecked inside the lock so two threads that both saw null build only one database.
        	if(INSTANCE ==null){
        		synchronized(AppRoomDatabase::class.java){
        			if(INSTANCE ==null){
        				val appBuilder=Room.databaseBuilder(context.applicationContext,AppRoomDatabase::class.java, AdObject.DB_NAME)
        				// A schema version change without a migration makes Room drop and recreate
        				// the tables, losing stored rows.
        				appBuilder.fallbackToDestructiveMigration()
				        INSTANCE=appBuilder.build()
        			}
        		}
        	}
        	return INSTANCE
        }

	    private class OnDBOpenCallback(val ctx:Context): Callback() {
									    
		    override fun onOpen(db: SupportSQLiteDatabase) {
			    super.onOpen(db)
			    PopulateDbAsync(INSTANCE ?: throw NullPointerException(), ctx).execute()
		    }
	    }
    }
	private class PopulateDbAsync(db: AppRoomDatabase, ctx: Context) : AsyncTask<Void, Void, Void>() {
		private val mDao : AppDao = db.appDao()
		override fun doInBackground(vararg params: Void?): Void? {
			return null
		}
	}


}
