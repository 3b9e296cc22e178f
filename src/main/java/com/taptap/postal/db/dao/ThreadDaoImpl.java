/*
 * Runs every read and write on threads_table for ThreadDao, against the database passed to its
 * constructor. The insert, update and delete statements are prepared once per DAO. The list and
 * count queries either return LiveData that runs the query again whenever threads_table changes,
 * or run at once on the calling thread. The two offset queries return one string each, through a
 * shared single-value helper. Every full-row read turns rows into InboxMessage objects through one
 * cursor converter. Each write runs in its own transaction.
 */
package com.taptap.postal.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taptap.postal.db.entities.InboxMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for threads_table, written as Room writes it (the generated class was missing).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ThreadDaoImpl implements ThreadDao {
  // The database every query and transaction in this DAO goes through.
  private final RoomDatabase __db;

  // Holds the compiled insert statement and binds an InboxMessage into it.
  private final EntityInsertionAdapter<InboxMessage> __insertionAdapterOfInboxMessage;

  // Holds the compiled update statement and binds an InboxMessage into it, including the key for
  // its WHERE clause.
  private final EntityDeletionOrUpdateAdapter<InboxMessage> __updateAdapterOfInboxMessage;

  // One DELETE statement, reused across deleteAll calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ThreadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a row whose messageId is already stored replaces the old row. nullif(?, 0)
    // turns an id of 0 into NULL, so SQLite assigns the next id. For example, a new InboxMessage
    // with messageId 0 gets a fresh row, while one with messageId 7 overwrites row 7.
    this.__insertionAdapterOfInboxMessage = new EntityInsertionAdapter<InboxMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `threads_table` (`messageId`,`serverMessageId`,`text`,`createdAt`,`senderId`,`recieverId`,`friendId`,`myId`,`friendName`,`friendPhoto`,`threadId`,`minOffset`,`maxOffset`,`sendStatus`,`friendUserName`,`isBlocked`,`isMuted`,`read`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InboxMessage value) {
        // Bind positions follow the column order in the query, from 1 to 18. Nullable strings go
        // through bindNull, because bindString does not accept null.
        stmt.bindLong(1, value.getMessageId());
        if (value.getServerMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerMessageId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        // createdAt is a primitive long, so it is always bound, which matches its NOT NULL column.
        stmt.bindLong(4, value.getCreatedAt());
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getRecieverId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecieverId());
        }
        if (value.getFriendId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFriendId());
        }
        if (value.getMyId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMyId());
        }
        if (value.getFriendName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFriendName());
        }
        if (value.getFriendPhoto() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFriendPhoto());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThreadId());
        }
        if (value.getMinOffset() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMinOffset());
        }
        if (value.getMaxOffset() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMaxOffset());
        }
        if (value.getSendStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSendStatus());
        }
        if (value.getFriendUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFriendUserName());
        }
        // Booleans are stored as 1 or 0. A null stays NULL, and __entityCursorConverter reads it
        // back as null.
        if (value.getIsBlocked() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIsBlocked() ? 1 : 0);
        }
        if (value.getIsMuted() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getIsMuted() ? 1 : 0);
        }
        // read is bound as text. countUnread compares it with the exact string 'unread'.
        if (value.getRead() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRead());
        }
      }
    };
    // Sets all 18 columns on the row with the same messageId, which is bound a second time as
    // parameter 19. An InboxMessage whose id is not stored changes no row.
    this.__updateAdapterOfInboxMessage = new EntityDeletionOrUpdateAdapter<InboxMessage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `threads_table` SET `messageId` = ?,`serverMessageId` = ?,`text` = ?,`createdAt` = ?,`senderId` = ?,`recieverId` = ?,`friendId` = ?,`myId` = ?,`friendName` = ?,`friendPhoto` = ?,`threadId` = ?,`minOffset` = ?,`maxOffset` = ?,`sendStatus` = ?,`friendUserName` = ?,`isBlocked` = ?,`isMuted` = ?,`read` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InboxMessage value) {
        // Parameters 1 to 18 mirror the insert binding, in the same column order.
        stmt.bindLong(1, value.getMessageId());
        if (value.getServerMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerMessageId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        stmt.bindLong(4, value.getCreatedAt());
        if (value.getSenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderId());
        }
        if (value.getRecieverId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecieverId());
        }
        if (value.getFriendId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFriendId());
        }
        if (value.getMyId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMyId());
        }
        if (value.getFriendName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFriendName());
        }
        if (value.getFriendPhoto() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFriendPhoto());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getThreadId());
        }
        if (value.getMinOffset() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMinOffset());
        }
        if (value.getMaxOffset() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMaxOffset());
        }
        if (value.getSendStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSendStatus());
        }
        if (value.getFriendUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFriendUserName());
        }
        if (value.getIsBlocked() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIsBlocked() ? 1 : 0);
        }
        if (value.getIsMuted() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getIsMuted() ? 1 : 0);
        }
        if (value.getRead() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRead());
        }
        // Parameter 19 is the WHERE key. It is the same id as parameter 1, so the row keeps its
        // key.
        stmt.bindLong(19, value.getMessageId());
      }
    };
    // Prepared once and shared. deleteAll acquires it for each call and releases it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM threads_table";
      }
    };
  }

  // Looks up each column by name and throws if the cursor lacks one. Callers must therefore pass
  // the result of a SELECT * on threads_table.
  private static InboxMessage __entityCursorConverter(Cursor cursor) {
    final InboxMessage item = new InboxMessage();
    item.setMessageId(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "messageId")));
    item.setServerMessageId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "serverMessageId")));
    item.setText(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "text")));
    item.setCreatedAt(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "createdAt")));
    item.setSenderId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "senderId")));
    item.setRecieverId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "recieverId")));
    item.setFriendId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "friendId")));
    item.setMyId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "myId")));
    item.setFriendName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "friendName")));
    item.setFriendPhoto(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "friendPhoto")));
    item.setThreadId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "threadId")));
    item.setMinOffset(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "minOffset")));
    item.setMaxOffset(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "maxOffset")));
    item.setSendStatus(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sendStatus")));
    item.setFriendUserName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "friendUserName")));
    // isBlocked and isMuted are checked for NULL first, because getInt returns 0 for NULL, which
    // would turn an unknown value into false.
    final int _indexIsBlocked = CursorUtil.getColumnIndexOrThrow(cursor, "isBlocked");
    item.setIsBlocked(cursor.isNull(_indexIsBlocked) ? null : cursor.getInt(_indexIsBlocked) != 0);
    final int _indexIsMuted = CursorUtil.getColumnIndexOrThrow(cursor, "isMuted");
    item.setIsMuted(cursor.isNull(_indexIsMuted) ? null : cursor.getInt(_indexIsMuted) != 0);
    item.setRead(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "read")));
    return item;
  }

  private static List<InboxMessage> __readAll(Cursor cursor) {
    // The list is sized to the row count. moveToNext starts before the first row and visits each
    // row once; an empty cursor gives an empty list.
    final List<InboxMessage> result = new ArrayList<InboxMessage>(cursor.getCount());
    while (cursor.moveToNext()) {
      result.add(__entityCursorConverter(cursor));
    }
    return result;
  }

  // Used for queries that return one value. It gives the first column of the first row, or null
  // when there is no row. The cursor and the pooled statement are released even if the read
  // throws.
  private String __queryString(String sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // Refuses to run while a coroutine transaction holds the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Newest conversation first.
  @Override
  public LiveData<List<InboxMessage>> loadThreads() {
    // The statement is acquired once and kept for the whole life of the LiveData. It is released
    // only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM threads_table order by createdAt desc", 0);
    // Room runs this callable off the main thread while the LiveData is observed, and again after
    // each write to threads_table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"threads_table"}, false, new Callable<List<InboxMessage>>() {
      @Override
      public List<InboxMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readAll(_cursor);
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
  public LiveData<Integer> countUnread() {
    // Counts only rows whose read is exactly 'unread'; any other value, such as 'read', is not
    // counted. COUNT(*) always yields one row, so the 0 fallback covers only a cursor with no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM threads_table where read = 'unread'", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"threads_table"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
  public List<InboxMessage> loadThreadByThreadId(String threadId) {
    // A null threadId binds NULL. In SQL, threadId = NULL is never true, so a null id returns an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM threads_table where threadId = ?", 1);
    if (threadId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, threadId);
    }
    // Unlike the LiveData queries, this one runs on the calling thread and returns at once.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The oldest stored conversation's minOffset: where a page further back starts.
  @Override
  public String loadInboxMinOffset() {
    // Rows with a NULL or empty minOffset are skipped. For example, with rows at createdAt 100
    // ("a"), 200 ("") and 300 ("c"), the result is "a". With no qualifying row the result is null.
    return __queryString("SELECT minOffset FROM threads_table where minOffset <> '' order by createdAt asc limit 1");
  }

  // The newest stored conversation's maxOffset: where a refresh for newer ones starts.
  @Override
  public String loadInboxMaxOffset() {
    // Same filter, newest first. For the rows 100 ("a"), 200 ("") and 300 ("c") the result is "c";
    // with no qualifying row it is null.
    return __queryString("SELECT maxOffset FROM threads_table where maxOffset <> '' order by createdAt desc limit 1");
  }

  @Override
  public long insertThread(InboxMessage thread) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. For an entity with messageId 0, this is the id SQLite
      // just assigned.
      long _result = __insertionAdapterOfInboxMessage.insertAndReturnId(thread);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateThread(InboxMessage thread) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when the messageId was found, 0 otherwise.
      int _total = __updateAdapterOfInboxMessage.handle(thread);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
