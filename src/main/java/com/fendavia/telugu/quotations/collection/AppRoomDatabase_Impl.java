/*
 * Room's concrete database. It opens the SQLite file through the configured open-helper factory,
 * creates TOPICS and MENUS on first use, and checks their layout after a migration. On open, the
 * database is handed to the invalidation tracker, which watches the same two tables that
 * AppDao_Impl's LiveData queries subscribe to. appDao lazily builds one AppDao_Impl per instance,
 * and clearAllTables empties both tables.
 */
package com.fendavia.telugu.quotations.collection;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  /**
   * Volatile so that the unsynchronized first read in appDao sees a fully built instance published
   * by another thread.
   */
  private volatile AppDao _appDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room is given schema version 2 and the identity hash strings, which it checks against
    // room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags here must agree with the TableInfo columns in validateMigration, or
        // opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TOPICS` (`TOPIC_ID` INTEGER NOT NULL, `TOPIC_NAME` TEXT NOT NULL, `STATUS` TEXT NOT NULL, `IMAGE_NAME` TEXT, PRIMARY KEY(`TOPIC_ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MENUS` (`ID` INTEGER NOT NULL, `TYPE_ID` INTEGER NOT NULL, `SUB_TYPE_ID` INTEGER NOT NULL, `NAME` TEXT NOT NULL, `DESCRIPTION` TEXT NOT NULL, `DESCRIPTION_ADD` TEXT, `IMAGE` TEXT, `STATUS` TEXT, `BOOKMARK_STATUS` TEXT, PRIMARY KEY(`ID`))");
        // Records the identity hash in room_master_table so Room can read it back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"83cc7ddb0f076d326ce611c222a4bad5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TOPICS`");
        _db.execSQL("DROP TABLE IF EXISTS `MENUS`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised first, so both are ready
        // before any user callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after a migration. It rebuilds the expected layout of each table and compares it with
      // what TableInfo.read finds in the file. Any difference in column name, type, not-null flag
      // or primary-key position throws, with both layouts in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTOPICS = new HashMap<String, TableInfo.Column>(4);
        // The last argument is the primary-key position: 1 for the single key column, 0 for the
        // other columns.
        _columnsTOPICS.put("TOPIC_ID", new TableInfo.Column("TOPIC_ID", "INTEGER", true, 1));
        _columnsTOPICS.put("TOPIC_NAME", new TableInfo.Column("TOPIC_NAME", "TEXT", true, 0));
        _columnsTOPICS.put("STATUS", new TableInfo.Column("STATUS", "TEXT", true, 0));
        _columnsTOPICS.put("IMAGE_NAME", new TableInfo.Column("IMAGE_NAME", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTOPICS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTOPICS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTOPICS = new TableInfo("TOPICS", _columnsTOPICS, _foreignKeysTOPICS, _indicesTOPICS);
        final TableInfo _existingTOPICS = TableInfo.read(_db, "TOPICS");
        if (! _infoTOPICS.equals(_existingTOPICS)) {
          throw new IllegalStateException("Migration didn't properly handle TOPICS(com.fendavia.telugu.quotations.collection.Topics).\n"
                  + " Expected:\n" + _infoTOPICS + "\n"
                  + " Found:\n" + _existingTOPICS);
        }
        final HashMap<String, TableInfo.Column> _columnsMENUS = new HashMap<String, TableInfo.Column>(9);
        _columnsMENUS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsMENUS.put("TYPE_ID", new TableInfo.Column("TYPE_ID", "INTEGER", true, 0));
        _columnsMENUS.put("SUB_TYPE_ID", new TableInfo.Column("SUB_TYPE_ID", "INTEGER", true, 0));
        _columnsMENUS.put("NAME", new TableInfo.Column("NAME", "TEXT", true, 0));
        _columnsMENUS.put("DESCRIPTION", new TableInfo.Column("DESCRIPTION", "TEXT", true, 0));
        _columnsMENUS.put("DESCRIPTION_ADD", new TableInfo.Column("DESCRIPTION_ADD", "TEXT", false, 0));
        _columnsMENUS.put("IMAGE", new TableInfo.Column("IMAGE", "TEXT", false, 0));
        _columnsMENUS.put("STATUS", new TableInfo.Column("STATUS", "TEXT", false, 0));
        _columnsMENUS.put("BOOKMARK_STATUS", new TableInfo.Column("BOOKMARK_STATUS", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMENUS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMENUS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMENUS = new TableInfo("MENUS", _columnsMENUS, _foreignKeysMENUS, _indicesMENUS);
        final TableInfo _existingMENUS = TableInfo.read(_db, "MENUS");
        if (! _infoMENUS.equals(_existingMENUS)) {
          throw new IllegalStateException("Migration didn't properly handle MENUS(com.fendavia.telugu.quotations.collection.Menus).\n"
                  + " Expected:\n" + _infoMENUS + "\n"
                  + " Found:\n" + _existingMENUS);
        }
      }
    }, "83cc7ddb0f076d326ce611c222a4bad5", "422fae7f4621148895c992bcb3b18191");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Registers TOPICS and MENUS, the table names AppDao_Impl passes to createLiveData; the empty
    // maps mean there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TOPICS","MENUS");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TOPICS`");
      _db.execSQL("DELETE FROM `MENUS`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended. VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDao appDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads from each creating an AppDao_Impl.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
