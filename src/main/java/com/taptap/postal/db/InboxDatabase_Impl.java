/*
 * Opens the inbox database through Room: on the first open it creates the two tables and Room's
 * master table, on every open it checks that each table still has the columns the entities expect,
 * and it passes create, open and destructive-migration events on to the callbacks registered on
 * the builder. The invalidation tracker built here watches messages_table and threads_table, so
 * any LiveData query over either table runs again after a write to it. clearAllTables empties both
 * tables together. The two DAOs are created on first request and then reused by every caller of
 * the one database instance.
 */
package com.taptap.postal.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taptap.postal.db.dao.MessageDao;
import com.taptap.postal.db.dao.MessageDaoImpl;
import com.taptap.postal.db.dao.ThreadDao;
import com.taptap.postal.db.dao.ThreadDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room generates for InboxDatabase (missing from the sources), written as Room
 * writes it: Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InboxDatabase_Impl extends InboxDatabase {
  // Set by messageDao() on its first call. It is volatile so that the unlocked first check in
  // messageDao() sees a fully built instance written by another thread.
  private volatile MessageDao _messageDao;

  // Set by threadDao() on its first call, and volatile for the same reason as _messageDao.
  private volatile ThreadDao _threadDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 here must equal the version in @Database on InboxDatabase. The two strings passed
    // after the delegate are the identity hashes the helper compares with the one stored in
    // room_master_table to decide whether the file on disk holds this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each column name, type and NOT NULL flag here must match the TableInfo that
        // onValidateSchema builds for this table, or every later open fails validation. messageId
        // is AUTOINCREMENT, so SQLite assigns it whenever a row is inserted with a NULL id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages_table` (`messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverMessageId` TEXT, `text` TEXT, `createdAt` INTEGER NOT NULL, `senderId` TEXT, `recieverId` TEXT, `friendId` TEXT, `myId` TEXT, `friendName` TEXT, `friendPhoto` TEXT, `threadId` TEXT, `minOffset` TEXT, `maxOffset` TEXT, `sendStatus` TEXT, `friendUserName` TEXT, `isBlocked` INTEGER, `isMuted` INTEGER)");
        // threads_table repeats every column of messages_table and adds read as TEXT NOT NULL. It
        // keeps its own messageId sequence, separate from the one in messages_table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `threads_table` (`messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverMessageId` TEXT, `text` TEXT, `createdAt` INTEGER NOT NULL, `senderId` TEXT, `recieverId` TEXT, `friendId` TEXT, `myId` TEXT, `friendName` TEXT, `friendPhoto` TEXT, `threadId` TEXT, `minOffset` TEXT, `maxOffset` TEXT, `sendStatus` TEXT, `friendUserName` TEXT, `isBlocked` INTEGER, `isMuted` INTEGER, `read` TEXT NOT NULL)");
        // Room's own bookkeeping table. It holds the identity hash that is checked on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps exactly one row. The hash written here is the
        // same string passed as the first hash at the end of this delegate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1e8f0b2d94c6e8f7a5b3c2d1e0f9a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when Room falls back to a destructive migration. Both tables are dropped, then
        // the registered callbacks are told.
        db.execSQL("DROP TABLE IF EXISTS `messages_table`");
        db.execSQL("DROP TABLE IF EXISTS `threads_table`");
        // Reads the callback list into a local once, so the loop goes over a single list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the database file is first created, after createAllTables. It forwards
        // the event to the registered callbacks, such as the logging callback that
        // InboxDatabase.addCallBack adds.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before any callback runs, so
        // a callback that queries through this database finds it open and tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops any full-text-search sync triggers before a migration. No table in this schema is
        // a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing has to be restored after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected shape of messages_table. Each Column gives its name, type, NOT NULL flag,
        // position in the primary key (1 for messageId, 0 for every other column) and no default.
        // The initial capacity, 17, is the number of columns.
        final java.util.HashMap<String, TableInfo.Column> _columnsMessagesTable = new java.util.HashMap<String, TableInfo.Column>(17);
        _columnsMessagesTable.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("serverMessageId", new TableInfo.Column("serverMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("recieverId", new TableInfo.Column("recieverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("friendId", new TableInfo.Column("friendId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("myId", new TableInfo.Column("myId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("friendName", new TableInfo.Column("friendName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("friendPhoto", new TableInfo.Column("friendPhoto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("threadId", new TableInfo.Column("threadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("minOffset", new TableInfo.Column("minOffset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("maxOffset", new TableInfo.Column("maxOffset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("sendStatus", new TableInfo.Column("sendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("friendUserName", new TableInfo.Column("friendUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesTable.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMessagesTable = new TableInfo("messages_table", _columnsMessagesTable, new java.util.HashSet<TableInfo.ForeignKey>(0), new java.util.HashSet<TableInfo.Index>(0));
        // TableInfo.read reads the live table's columns, foreign keys and indices. If they differ
        // from the expected shape, the failed result carries both descriptions, and Room stops the
        // open with an exception.
        final TableInfo _existingMessagesTable = TableInfo.read(db, "messages_table");
        if (!_infoMessagesTable.equals(_existingMessagesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "messages_table(com.taptap.postal.db.entities.MessageEntity).\n"
              + " Expected:\n" + _infoMessagesTable + "\n"
              + " Found:\n" + _existingMessagesTable);
        }
        // The expected shape of threads_table: the same 17 columns as messages_table plus read,
        // for 18 in all.
        final java.util.HashMap<String, TableInfo.Column> _columnsThreadsTable = new java.util.HashMap<String, TableInfo.Column>(18);
        _columnsThreadsTable.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("serverMessageId", new TableInfo.Column("serverMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("recieverId", new TableInfo.Column("recieverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("friendId", new TableInfo.Column("friendId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("myId", new TableInfo.Column("myId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("friendName", new TableInfo.Column("friendName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("friendPhoto", new TableInfo.Column("friendPhoto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("threadId", new TableInfo.Column("threadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("minOffset", new TableInfo.Column("minOffset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("maxOffset", new TableInfo.Column("maxOffset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("sendStatus", new TableInfo.Column("sendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("friendUserName", new TableInfo.Column("friendUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThreadsTable.put("isMuted", new TableInfo.Column("isMuted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // read is the only TEXT column marked not-null. This flag has to agree with the NOT NULL
        // on read in the CREATE TABLE statement above.
        _columnsThreadsTable.put("read", new TableInfo.Column("read", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoThreadsTable = new TableInfo("threads_table", _columnsThreadsTable, new java.util.HashSet<TableInfo.ForeignKey>(0), new java.util.HashSet<TableInfo.Index>(0));
        final TableInfo _existingThreadsTable = TableInfo.read(db, "threads_table");
        if (!_infoThreadsTable.equals(_existingThreadsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "threads_table(com.taptap.postal.db.entities.InboxMessage).\n"
              + " Expected:\n" + _infoThreadsTable + "\n"
              + " Found:\n" + _existingThreadsTable);
        }
        // Both tables matched their expected shape, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1e8f0b2d94c6e8f7a5b3c2d1e0f9a", "5e0b6f1c9d2a4e7b8c3f0a1d2e9b7c6f");
    // The file name comes from the builder. The factory is the one set on the builder, or Room's
    // default if none was set.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no full-text shadow tables and no views, so both maps are empty. Only the two
    // table names are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages_table", "threads_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction, so either both tables end up empty or neither changes.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messages_table`");
      _db.execSQL("DELETE FROM `threads_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes succeeded. It checkpoints the write-ahead log and then
      // vacuums to shrink the file. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list: no type converters are needed.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ThreadDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs: the schema has only version 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are supplied, for the same reason.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked creation. The fast path reads the volatile field without a lock. Inside the
  // lock the field is checked again, so two threads racing on the first call still share one
  // MessageDaoImpl.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  // Same double-checked creation as messageDao(), here for the single ThreadDaoImpl.
  @Override
  public ThreadDao threadDao() {
    if (_threadDao != null) {
      return _threadDao;
    } else {
      synchronized(this) {
        if(_threadDao == null) {
          _threadDao = new ThreadDaoImpl(this);
        }
        return _threadDao;
      }
    }
  }
}
