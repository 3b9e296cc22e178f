/*
 * Stores and reads chat message rows in the `messages_table` SQLite table through Room, mapping
 * each row to a MessageEntity with seventeen columns. The constructor builds three entity adapters
 * and one shared statement, all tied to the same RoomDatabase. The insert, update, single-row
 * delete and delete-all methods each wrap their statement in a transaction. The read methods bind
 * a thread or server id, run the query and map cursor columns back by name. loadMessagesByThread
 * returns LiveData that re-runs its query when the table is invalidated. The other reads return at
 * once: a count, one offset string or null, or a list. Nullable Booleans are stored as 1, 0 or
 * NULL.
 */
package com.taptap.postal.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.taptap.postal.db.entities.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  // The database every statement and query in this DAO runs against; the adapters below hold a
  // reference to it too, so all work goes through one connection pool and one invalidation
  // tracker.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR IGNORE, so a row that breaks a uniqueness rule, such as
  // an existing messageId, is skipped and the stored row is left as it was.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Deletes by primary key only; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  // Rewrites all columns of the row whose messageId matches. OR REPLACE means a row that would
  // clash on a unique column is removed so that the update can go through.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  // One reusable DELETE statement for deleteAll, handed out by acquire and given back by release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a messageId of 0 into NULL, so SQLite picks the key itself. For
        // example, a new entity with messageId 0 may be stored with key 42, and insert returns 42.
        // The placeholder order here must match the bind positions below.
        return "INSERT OR IGNORE INTO `messages_table` (`messageId`,`serverMessageId`,`text`,`createdAt`,`senderId`,`recieverId`,`friendId`,`myId`,`friendName`,`friendPhoto`,`threadId`,`minOffset`,`maxOffset`,`sendStatus`,`friendUserName`,`isBlocked`,`isMuted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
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
        // createdAt is a primitive long, which lets the read queries sort on it with no null
        // ordering to worry about.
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
        // The nullable Boolean has three states: null is stored as NULL, true as 1 and false as 0.
        // The readers below turn these back, so a row never set stays NULL and doesn't read back
        // as false.
        final Integer _tmp;
        if (value.getIsBlocked() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsBlocked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        final Integer _tmp_1;
        if (value.getIsMuted() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsMuted() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `messages_table` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Only the key is bound, so deleting an entity whose messageId matches no row changes
        // nothing and raises no error.
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // There are eighteen placeholders: seventeen for the new values and a last one for the
        // WHERE key.
        return "UPDATE OR REPLACE `messages_table` SET `messageId` = ?,`serverMessageId` = ?,`text` = ?,`createdAt` = ?,`senderId` = ?,`recieverId` = ?,`friendId` = ?,`myId` = ?,`friendName` = ?,`friendPhoto` = ?,`threadId` = ?,`minOffset` = ?,`maxOffset` = ?,`sendStatus` = ?,`friendUserName` = ?,`isBlocked` = ?,`isMuted` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Positions 1 to 17 follow the same order as the insert binding. A change to one of the
        // two bind methods must be made in the other as well.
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
        final Integer _tmp;
        if (value.getIsBlocked() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsBlocked() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        final Integer _tmp_1;
        if (value.getIsMuted() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsMuted() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        // The WHERE key takes the same messageId bound at position 1, so an update finds its row
        // by id and leaves the key unchanged.
        stmt.bindLong(18, value.getMessageId());
      }
    };
    // The statement has no parameters, so the single compiled copy can be reused as it is on every
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages_table";
        return _query;
      }
    };
  }

  @Override
  public long insert(MessageEntity message) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(message);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows that handle returns is dropped here, so callers can't tell
      // whether a row was removed.
      __deletionAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMessage(MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    // The total starts at 0 and gains the affected-row count: 0 if no row has this messageId, 1 if
    // one was rewritten.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so the shared statement goes back even when the delete throws.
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

  @Override
  public LiveData<List<MessageEntity>> loadMessagesByThread(String threadId) {
    // Newest first: with createdAt values 100, 300 and 200, rows come back in the order 300, 200,
    // 100.
    final String _sql = "SELECT * FROM messages_table where threadId = ? order by createdAt desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threadId is bound as NULL. Because `threadId = NULL` is never true in SQL, the list
    // comes back empty and does not hold the rows that have no thread.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    // The query re-runs each time Room reports that messages_table was invalidated, so any insert,
    // update or delete made through this DAO pushes a fresh list to active observers. The false
    // flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"messages_table"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        // A new cursor is opened on each run, while the bound statement is shared across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so SELECT * keeps working if the column
          // order changes. A missing column throws before any row is read.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfServerMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageId");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
          final int _cursorIndexOfRecieverId = CursorUtil.getColumnIndexOrThrow(_cursor, "recieverId");
          final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
          final int _cursorIndexOfMyId = CursorUtil.getColumnIndexOrThrow(_cursor, "myId");
          final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
          final int _cursorIndexOfFriendPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "friendPhoto");
          final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
          final int _cursorIndexOfMinOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "minOffset");
          final int _cursorIndexOfMaxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "maxOffset");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
          final int _cursorIndexOfFriendUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendUserName");
          final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          // The cursor's row count sizes the list up front; with zero rows the result is an empty
          // list, never null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = new MessageEntity();
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpServerMessageId;
            // getString returns null for a NULL column, which matches the null binding used on
            // write.
            _tmpServerMessageId = _cursor.getString(_cursorIndexOfServerMessageId);
            _item.setServerMessageId(_tmpServerMessageId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final String _tmpSenderId;
            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
            _item.setSenderId(_tmpSenderId);
            final String _tmpRecieverId;
            _tmpRecieverId = _cursor.getString(_cursorIndexOfRecieverId);
            _item.setRecieverId(_tmpRecieverId);
            final String _tmpFriendId;
            _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
            _item.setFriendId(_tmpFriendId);
            final String _tmpMyId;
            _tmpMyId = _cursor.getString(_cursorIndexOfMyId);
            _item.setMyId(_tmpMyId);
            final String _tmpFriendName;
            _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
            _item.setFriendName(_tmpFriendName);
            final String _tmpFriendPhoto;
            _tmpFriendPhoto = _cursor.getString(_cursorIndexOfFriendPhoto);
            _item.setFriendPhoto(_tmpFriendPhoto);
            final String _tmpThreadId;
            _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
            _item.setThreadId(_tmpThreadId);
            final String _tmpMinOffset;
            _tmpMinOffset = _cursor.getString(_cursorIndexOfMinOffset);
            _item.setMinOffset(_tmpMinOffset);
            final String _tmpMaxOffset;
            _tmpMaxOffset = _cursor.getString(_cursorIndexOfMaxOffset);
            _item.setMaxOffset(_tmpMaxOffset);
            final String _tmpSendStatus;
            _tmpSendStatus = _cursor.getString(_cursorIndexOfSendStatus);
            _item.setSendStatus(_tmpSendStatus);
            final String _tmpFriendUserName;
            _tmpFriendUserName = _cursor.getString(_cursorIndexOfFriendUserName);
            _item.setFriendUserName(_tmpFriendUserName);
            final Boolean _tmpIsBlocked;
            final Integer _tmp;
            // isNull is checked first because getInt would read NULL as 0, which would turn an
            // unset flag into false. Any nonzero value reads as true.
            if (_cursor.isNull(_cursorIndexOfIsBlocked)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            }
            _tmpIsBlocked = _tmp == null ? null : _tmp != 0;
            _item.setIsBlocked(_tmpIsBlocked);
            final Boolean _tmpIsMuted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            _tmpIsMuted = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setIsMuted(_tmpIsMuted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must outlive the run so that a
          // later invalidation can query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement goes back to Room's pool only when this callable is
        // garbage-collected, since it is reused for as long as the LiveData lives.
        _statement.release();
      }
    });
  }

  @Override
  public int count() {
    // The table row count, read at once and not observed.
    final String _sql = "SELECT COUNT(*) from messages_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even on an empty table, so the 0 fallback only covers a cursor
      // with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor is closed, which returns it to Room's shared
      // pool for reuse.
      _statement.release();
    }
  }

  @Override
  public String loadLatestMinOffset(String threadId) {
    // Picks the minOffset of the newest row in the thread whose sendStatus is 'done'. The check
    // `<> ''` skips both empty strings and NULLs, because a comparison with NULL is not true. For
    // example, rows at 300 (minOffset '') and 200 (minOffset 'a7') give 'a7'.
    final String _sql = "SELECT minOffset FROM messages_table where threadId = ? and sendStatus = 'done' and minOffset <> '' order by createdAt desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // No matching row, whether from an unknown or null threadId or no finished messages, gives
        // null and not an empty string.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String loadMaxOffset(String threadId) {
    // Same filter and order as loadLatestMinOffset, but reads maxOffset: the value on the newest
    // 'done' row whose maxOffset is set.
    final String _sql = "SELECT maxOffset FROM messages_table where threadId = ? and sendStatus = 'done' and maxOffset <> '' order by createdAt desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String loadMinOffset(String threadId) {
    // Ascending order with limit 1 picks the oldest 'done' row with a set minOffset. With rows at
    // 100 ('x') and 300 ('y'), the result is 'x', where loadLatestMinOffset would give 'y'.
    final String _sql = "SELECT minOffset FROM messages_table where threadId = ? and sendStatus = 'done' and minOffset <> '' order by createdAt asc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> loadMessageByServerId(String serverMessageId) {
    // The result is a list because the query puts no limit on matches: it can return none, one or
    // several rows that share a server id. A null argument matches nothing.
    final String _sql = "SELECT * FROM messages_table where serverMessageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverMessageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverMessageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfServerMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfRecieverId = CursorUtil.getColumnIndexOrThrow(_cursor, "recieverId");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
      final int _cursorIndexOfMyId = CursorUtil.getColumnIndexOrThrow(_cursor, "myId");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
      final int _cursorIndexOfFriendPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "friendPhoto");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfMinOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "minOffset");
      final int _cursorIndexOfMaxOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "maxOffset");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfFriendUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendUserName");
      final int _cursorIndexOfIsBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlocked");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
      // The mapping below repeats the one in loadMessagesByThread field by field. A new column
      // must be added to both mappings and to both bind methods.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpServerMessageId;
        _tmpServerMessageId = _cursor.getString(_cursorIndexOfServerMessageId);
        _item.setServerMessageId(_tmpServerMessageId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpSenderId;
        _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        _item.setSenderId(_tmpSenderId);
        final String _tmpRecieverId;
        _tmpRecieverId = _cursor.getString(_cursorIndexOfRecieverId);
        _item.setRecieverId(_tmpRecieverId);
        final String _tmpFriendId;
        _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
        _item.setFriendId(_tmpFriendId);
        final String _tmpMyId;
        _tmpMyId = _cursor.getString(_cursorIndexOfMyId);
        _item.setMyId(_tmpMyId);
        final String _tmpFriendName;
        _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        _item.setFriendName(_tmpFriendName);
        final String _tmpFriendPhoto;
        _tmpFriendPhoto = _cursor.getString(_cursorIndexOfFriendPhoto);
        _item.setFriendPhoto(_tmpFriendPhoto);
        final String _tmpThreadId;
        _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        _item.setThreadId(_tmpThreadId);
        final String _tmpMinOffset;
        _tmpMinOffset = _cursor.getString(_cursorIndexOfMinOffset);
        _item.setMinOffset(_tmpMinOffset);
        final String _tmpMaxOffset;
        _tmpMaxOffset = _cursor.getString(_cursorIndexOfMaxOffset);
        _item.setMaxOffset(_tmpMaxOffset);
        final String _tmpSendStatus;
        _tmpSendStatus = _cursor.getString(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final String _tmpFriendUserName;
        _tmpFriendUserName = _cursor.getString(_cursorIndexOfFriendUserName);
        _item.setFriendUserName(_tmpFriendUserName);
        final Boolean _tmpIsBlocked;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsBlocked)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
        }
        // A NULL flag reads as null, 0 as false and any other integer as true, the reverse of the
        // 1/0/NULL encoding used on write.
        _tmpIsBlocked = _tmp == null ? null : _tmp != 0;
        _item.setIsBlocked(_tmpIsBlocked);
        final Boolean _tmpIsMuted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsMuted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsMuted);
        }
        _tmpIsMuted = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsMuted(_tmpIsMuted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are both freed here, since this query runs only once and isn't
      // observed.
      _cursor.close();
      _statement.release();
    }
  }
}
