/*
 * Implements AppDao over a Room database. The two bookmark writers update MENUS.BOOKMARK_STATUS
 * through reusable prepared statements inside a transaction. The readers return LiveData built on
 * the database's invalidation tracker, and each LiveData reruns its query whenever a table it
 * names changes. So a call to addBookMark or deleteBookMark makes observers of getMenus,
 * getAllBookMarks and getItem read MENUS again. Cursors are mapped row by row into Topics or Menus
 * arrays sized from the row count, and are closed in finally blocks. rawQuery is the one
 * synchronous reader and returns the first column of whatever query it is given.
 */
package com.fendavia.telugu.quotations.collection;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class AppDao_Impl implements AppDao {
  /**
   * Database shared by every statement and query here; its transaction methods wrap the writes,
   * and its invalidation tracker turns those writes into LiveData refreshes.
   */
  private final RoomDatabase __db;

  /**
   * Statement compiled once and reused between calls through acquire and release, rather than
   * being rebuilt for each bookmark change.
   */
  private final SharedSQLiteStatement __preparedStmtOfAddBookMark;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBookMark;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfAddBookMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks a row as bookmarked by writing the text '1', the exact value getAllBookMarks
        // filters on.
        final String _query = "UPDATE MENUS SET BOOKMARK_STATUS='1' WHERE ID =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBookMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unbookmarks by writing an empty string rather than NULL; the row then no longer matches
        // the '1' filter in getAllBookMarks.
        final String _query = "UPDATE MENUS SET BOOKMARK_STATUS='' WHERE ID =?";
        return _query;
      }
    };
  }

  @Override
  public void addBookMark(final int id) {
    // The id is the statement's only parameter, and the update runs inside a transaction; an id
    // with no matching row changes nothing and raises no error. If the update throws,
    // endTransaction runs without setTransactionSuccessful and rolls back. The finally block still
    // releases the statement for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddBookMark.acquire();
    int _argIndex = 1;
    __db.beginTransaction();
    try {
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddBookMark.release(_stmt);
    }
  }

  @Override
  public void deleteBookMark(final int id) {
    // Same sequence as addBookMark, but with the clearing statement. Calling it for a row that was
    // never bookmarked simply writes the empty value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookMark.acquire();
    int _argIndex = 1;
    __db.beginTransaction();
    try {
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookMark.release(_stmt);
    }
  }

  @Override
  public LiveData<Topics[]> getAllTopics() {
    final String _sql = "SELECT * FROM TOPICS ORDER BY TOPIC_ID";
    // Takes no bind arguments, so the query is acquired with zero slots. It is not run here: the
    // callable below runs it each time TOPICS is invalidated while the LiveData is observed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TOPICS"}, new Callable<Topics[]>() {
      @Override
      public Topics[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are looked up by name on each run; a missing column throws instead of
          // reading the wrong data.
          final int _cursorIndexOfTOPICID = CursorUtil.getColumnIndexOrThrow(_cursor, "TOPIC_ID");
          final int _cursorIndexOfTOPICNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "TOPIC_NAME");
          final int _cursorIndexOfSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfIMAGENAME = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE_NAME");
          // The array is sized from the row count, so an empty TOPICS table yields an empty array,
          // never null. Entries keep the TOPIC_ID order given by the query.
          final Topics[] _result = new Topics[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final int _item_tOPIC_ID;
            _item_tOPIC_ID = _cursor.getInt(_cursorIndexOfTOPICID);
            final String _item_tOPIC_NAME;
            _item_tOPIC_NAME = _cursor.getString(_cursorIndexOfTOPICNAME);
            final String _item_sTATUS;
            _item_sTATUS = _cursor.getString(_cursorIndexOfSTATUS);
            final String _item_iMAGE_NAME;
            // IMAGE_NAME is a nullable column in the schema, so this value may be null.
            _item_iMAGE_NAME = _cursor.getString(_cursorIndexOfIMAGENAME);
            _result[_index] = new Topics(_item_tOPIC_ID,_item_tOPIC_NAME,_item_sTATUS,_item_iMAGE_NAME);
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because the LiveData
      // may rerun it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Menus[]> getMenus(final Integer typeId) {
    final String _sql = "SELECT * FROM MENUS WHERE TYPE_ID=? ORDER BY TYPE_ID,SUB_TYPE_ID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null typeId binds SQL NULL. TYPE_ID=NULL is never true in SQL, so the result is then an
    // empty array, not all rows.
    if (typeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, typeId);
    }
    // Watches MENUS only, so bookmark updates made by addBookMark and deleteBookMark cause this
    // query to run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MENUS"}, new Callable<Menus[]>() {
      @Override
      public Menus[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTYPEID = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_ID");
          final int _cursorIndexOfSUBTYPEID = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE_ID");
          final int _cursorIndexOfNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
          final int _cursorIndexOfDESCRIPTION = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
          final int _cursorIndexOfDESCRIPTIONADD = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION_ADD");
          final int _cursorIndexOfIMAGE = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE");
          final int _cursorIndexOfSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfBOOKMARKSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOKMARK_STATUS");
          final Menus[] _result = new Menus[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final int _item_iD;
            _item_iD = _cursor.getInt(_cursorIndexOfID);
            final int _item_tYPE_ID;
            _item_tYPE_ID = _cursor.getInt(_cursorIndexOfTYPEID);
            final int _item_sUB_TYPE_ID;
            _item_sUB_TYPE_ID = _cursor.getInt(_cursorIndexOfSUBTYPEID);
            final String _item_nAME;
            _item_nAME = _cursor.getString(_cursorIndexOfNAME);
            final String _item_dESCRIPTION;
            _item_dESCRIPTION = _cursor.getString(_cursorIndexOfDESCRIPTION);
            final String _item_dESCRIPTION_ADD;
            _item_dESCRIPTION_ADD = _cursor.getString(_cursorIndexOfDESCRIPTIONADD);
            final String _item_iMAGE;
            _item_iMAGE = _cursor.getString(_cursorIndexOfIMAGE);
            final String _item_sTATUS;
            _item_sTATUS = _cursor.getString(_cursorIndexOfSTATUS);
            final String _item_bOOKMARK_STATUS;
            _item_bOOKMARK_STATUS = _cursor.getString(_cursorIndexOfBOOKMARKSTATUS);
            // Constructor arguments follow column order. DESCRIPTION_ADD, IMAGE, STATUS and
            // BOOKMARK_STATUS are nullable columns and may arrive as null.
            _result[_index] = new Menus(_item_iD,_item_tYPE_ID,_item_sUB_TYPE_ID,_item_nAME,_item_dESCRIPTION,_item_dESCRIPTION_ADD,_item_iMAGE,_item_sTATUS,_item_bOOKMARK_STATUS);
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Menus[]> getAllBookMarks() {
    // Matches only the literal '1' written by addBookMark. The ordering by TYPE_ID then
    // SUB_TYPE_ID puts, for example, (1,2) before (1,5) before (2,1).
    final String _sql = "SELECT * FROM MENUS WHERE BOOKMARK_STATUS='1' ORDER BY TYPE_ID,SUB_TYPE_ID";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"MENUS"}, new Callable<Menus[]>() {
      @Override
      public Menus[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTYPEID = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_ID");
          final int _cursorIndexOfSUBTYPEID = CursorUtil.getColumnIndexOrThrow(_cursor, "SUB_TYPE_ID");
          final int _cursorIndexOfNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
          final int _cursorIndexOfDESCRIPTION = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION");
          final int _cursorIndexOfDESCRIPTIONADD = CursorUtil.getColumnIndexOrThrow(_cursor, "DESCRIPTION_ADD");
          final int _cursorIndexOfIMAGE = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGE");
          final int _cursorIndexOfSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
          final int _cursorIndexOfBOOKMARKSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOKMARK_STATUS");
          final Menus[] _result = new Menus[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final int _item_iD;
            _item_iD = _cursor.getInt(_cursorIndexOfID);
            final int _item_tYPE_ID;
            _item_tYPE_ID = _cursor.getInt(_cursorIndexOfTYPEID);
            final int _item_sUB_TYPE_ID;
            _item_sUB_TYPE_ID = _cursor.getInt(_cursorIndexOfSUBTYPEID);
            final String _item_nAME;
            _item_nAME = _cursor.getString(_cursorIndexOfNAME);
            final String _item_dESCRIPTION;
            _item_dESCRIPTION = _cursor.getString(_cursorIndexOfDESCRIPTION);
            final String _item_dESCRIPTION_ADD;
            _item_dESCRIPTION_ADD = _cursor.getString(_cursorIndexOfDESCRIPTIONADD);
            final String _item_iMAGE;
            _item_iMAGE = _cursor.getString(_cursorIndexOfIMAGE);
            final String _item_sTATUS;
            _item_sTATUS = _cursor.getString(_cursorIndexOfSTATUS);
            final String _item_bOOKMARK_STATUS;
            _item_bOOKMARK_STATUS = _cursor.getString(_cursorIndexOfBOOKMARKSTATUS);
            _result[_index] = new Menus(_item_iD,_item_tYPE_ID,_item_sUB_TYPE_ID,_item_nAME,_item_dESCRIPTION,_item_dESCRIPTION_ADD,_item_iMAGE,_item_sTATUS,_item_bOOKMARK_STATUS);
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<String> getItem(final Integer typeId, final Integer subTypeId) {
    // Both parameters must match. With no matching row, or with either argument null, the LiveData
    // emits null.
    final String _sql = "SELECT DESCRIPTION FROM MENUS WHERE TYPE_ID=? and SUB_TYPE_ID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (typeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, typeId);
    }
    _argIndex = 2;
    if (subTypeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, subTypeId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"MENUS"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final String _result;
          // Only the first matching row is read. Column 0 is DESCRIPTION, the single selected
          // column.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String[] rawQuery(SupportSQLiteQuery query) {
    // Runs at once on the calling thread, with no LiveData or invalidation tracking. The caller
    // supplies the query and so decides which column comes first.
    final Cursor _cursor = DBUtil.query(__db, query, false);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        // Only the first column of each row is kept, read as text; a query selecting NAME, ID
        // returns just the names.
        _item = _cursor.getString(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
