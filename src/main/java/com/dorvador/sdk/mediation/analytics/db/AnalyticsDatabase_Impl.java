/*
 * Creates and checks the SQLite file behind AnalyticsDatabase, which holds one table,
 * PersistedEvent, of event log text and a timestamp. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates the table, drops it when a destructive migration runs, and checks its
 * shape after creation or migration. The invalidation tracker reports writes on PersistedEvent to
 * query observers. clearAllTables empties the table and compacts the file, and analyticsDao builds
 * one AnalyticsDao_Impl and returns it on every later call.
 */
package com.dorvador.sdk.mediation.analytics.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room generates for AnalyticsDatabase (missing from the sources), written as
 * Room writes it: Room.databaseBuilder finds it by name. Its table is the one AnalyticsDao_Impl
 * queries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  // Set once under the lock in analyticsDao and read without it. Because it is volatile, threads
  // on the unlocked fast path see the fully built DAO.
  private volatile AnalyticsDao _analyticsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is schema version 1. On every open, RoomOpenHelper compares the first hash
    // string given after the delegate with the one stored in room_master_table, and only then
    // calls onOpen.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `PersistedEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. It must equal the first hash string passed to
        // RoomOpenHelper, or opening the file throws instead of reading a table of unknown shape.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d7e2a9c1b8f0e35a6c2d9174be8f053')");
      }

      // Only PersistedEvent is dropped here. RoomOpenHelper then calls createAllTables, which
      // recreates the table and rewrites the hash row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `PersistedEvent`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts, because the tracker sets up its change log
        // on this connection.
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
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Column takes the name, type, not-null flag and primary-key position, where 1 is id and 0
        // is any column outside the key. For example, if an existing file had log as nullable,
        // equals fails and Room throws with the Expected and Found text.
        final HashMap<String, TableInfo.Column> _columnsPersistedEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsPersistedEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersistedEvent.put("log", new TableInfo.Column("log", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPersistedEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPersistedEvent = new TableInfo("PersistedEvent", _columnsPersistedEvent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPersistedEvent = TableInfo.read(db, "PersistedEvent");
        if (!_infoPersistedEvent.equals(_existingPersistedEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "PersistedEvent(com.dorvador.sdk.mediation.analytics.db.PersistedEvent).\n"
              + " Expected:\n" + _infoPersistedEvent + "\n"
              + " Found:\n" + _existingPersistedEvent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4d7e2a9c1b8f0e35a6c2d9174be8f053", "9b1f6c3e8a2d47f0b5e1c7a4d2f9e068");
    // The file name comes from the builder. A null name, which is what Room's in-memory builder
    // passes, keeps the database in memory only.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PersistedEvent");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the delete
    // and VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PersistedEvent`");
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so that a delete which throws before setTransactionSuccessful is rolled
      // back.
      super.endTransaction();
      // A full WAL checkpoint moves the freed pages into the main file so that VACUUM can shrink
      // it. VACUUM cannot run inside a transaction, so inside an outer transaction the rows are
      // still deleted but the file is not compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks the converter classes listed for the DAO against the converters given to the
    // builder.
    _typeConvertersMap.put(AnalyticsDao.class, AnalyticsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because version 1 has no earlier schema to migrate from.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AnalyticsDao analyticsDao() {
    // After the first call, the unlocked read serves every call. The second check under the lock
    // stops two racing first calls from each building a DAO.
    if (_analyticsDao != null) {
      return _analyticsDao;
    } else {
      synchronized(this) {
        if(_analyticsDao == null) {
          _analyticsDao = new AnalyticsDao_Impl(this);
        }
        return _analyticsDao;
      }
    }
  }
}
