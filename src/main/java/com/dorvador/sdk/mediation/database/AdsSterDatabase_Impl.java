/*
 * Creates and checks the SQLite file behind AdsSterDatabase, which holds two tables: experiment,
 * the variant value assigned per placement and experiment with its end time, and adunit_vc, a view
 * count and last view time per ad unit and placement. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates both tables, drops both when a destructive migration runs, and checks
 * both shapes after creation or migration. The invalidation tracker watches both tables, and
 * clearAllTables empties them together. experimentDao and placementViewDao each build their DAO
 * once, locking on this database object.
 */
package com.dorvador.sdk.mediation.database;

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

import app.mediation.dao.ExperimentDao;
import app.mediation.dao.ExperimentDaoImpl;
import app.mediation.dao.PlacementViewDao;
import app.mediation.dao.PlacementViewDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room generates for AdsSterDatabase (missing from the sources), written as Room
 * writes it: Room.databaseBuilder finds it by name. Its tables are the ones ExperimentDaoImpl and
 * PlacementViewDaoImpl query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsSterDatabase_Impl extends AdsSterDatabase {
  // Built once in experimentDao and read without the lock. Because it is volatile, the unlocked
  // fast path sees a fully constructed object.
  private volatile ExperimentDao _experimentDao;

  // Same pattern as _experimentDao, guarded by the same monitor in placementViewDao.
  private volatile PlacementViewDao _placementViewDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1. On every open, RoomOpenHelper compares the first hash string passed after
    // the delegate with the hash row written below, and refuses a file whose hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // value is the only nullable column, so an experiment row can exist with no variant.
        db.execSQL("CREATE TABLE IF NOT EXISTS `experiment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `placement` TEXT NOT NULL, `experiment_id` TEXT NOT NULL, `value` TEXT, `experiment_end_timestamp` INTEGER NOT NULL)");
        // view_count is REAL, not INTEGER, so a count can hold a fraction. Changing the column
        // type also requires changing the expected column in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `adunit_vc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `adunit_id` TEXT NOT NULL, `placement_id` TEXT NOT NULL, `view_count` REAL NOT NULL, `last_view_time` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. It must stay equal to the first hash string given to
        // RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f2b9c41d8e07a35b1c4e92f0d7a6b58')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Both tables are dropped and their data is lost. RoomOpenHelper then calls
        // createAllTables, which rebuilds them and rewrites the hash row.
        db.execSQL("DROP TABLE IF EXISTS `experiment`");
        db.execSQL("DROP TABLE IF EXISTS `adunit_vc`");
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
        // Removes Room's FTS sync triggers before a migration. Neither table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected shape of experiment. The not-null flags mirror the CREATE statement, with
        // value false, and primary-key position 1 marks id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsExperiment = new HashMap<String, TableInfo.Column>(5);
        _columnsExperiment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperiment.put("placement", new TableInfo.Column("placement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperiment.put("experiment_id", new TableInfo.Column("experiment_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperiment.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExperiment.put("experiment_end_timestamp", new TableInfo.Column("experiment_end_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoExperiment = new TableInfo("experiment", _columnsExperiment, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingExperiment = TableInfo.read(db, "experiment");
        // Returns at the first mismatch, so a file with both tables altered reports only
        // experiment, and adunit_vc is checked only after experiment passes.
        if (!_infoExperiment.equals(_existingExperiment)) {
          return new RoomOpenHelper.ValidationResult(false, "experiment(com.dorvador.sdk.mediation.database.ExperimentEntity).\n"
              + " Expected:\n" + _infoExperiment + "\n"
              + " Found:\n" + _existingExperiment);
        }
        final HashMap<String, TableInfo.Column> _columnsAdunitVc = new HashMap<String, TableInfo.Column>(5);
        _columnsAdunitVc.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdunitVc.put("adunit_id", new TableInfo.Column("adunit_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdunitVc.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared REAL to match view_count as created. A file holding it as INTEGER fails
        // validation here, and Room throws with the Expected and Found text.
        _columnsAdunitVc.put("view_count", new TableInfo.Column("view_count", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdunitVc.put("last_view_time", new TableInfo.Column("last_view_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAdunitVc = new TableInfo("adunit_vc", _columnsAdunitVc, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAdunitVc = TableInfo.read(db, "adunit_vc");
        if (!_infoAdunitVc.equals(_existingAdunitVc)) {
          return new RoomOpenHelper.ValidationResult(false, "adunit_vc(com.dorvador.sdk.mediation.database.PlacementViewEntity).\n"
              + " Expected:\n" + _infoAdunitVc + "\n"
              + " Found:\n" + _existingAdunitVc);
        }
        // Reached only when both tables match column for column and neither has foreign keys or
        // indexes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f2b9c41d8e07a35b1c4e92f0d7a6b58", "c83e1a5f7b2d40e9a6f15c0b8d3e7a24");
    // The name comes from the builder. A null name, as Room's in-memory builder passes, gives a
    // database held in memory only.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are registered, so a write to either one notifies the observers of queries that
    // read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "experiment", "adunit_vc");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes and
    // VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so if the second one throws, the first is rolled back
      // in finally and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `experiment`");
      _db.execSQL("DELETE FROM `adunit_vc`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, a full WAL checkpoint moves the freed pages into the main file for
      // VACUUM to reclaim. VACUUM is skipped while an outer transaction is still open, because it
      // cannot run inside one.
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
    // Lists the converter classes each DAO implementation needs. Room checks them against the
    // converters given to the builder.
    _typeConvertersMap.put(ExperimentDao.class, ExperimentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlacementViewDao.class, PlacementViewDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because version 1 has no earlier schema to migrate from automatically.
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
  public ExperimentDao experimentDao() {
    if (_experimentDao != null) {
      return _experimentDao;
    } else {
      // Both DAO getters lock on this same object, so a first call to one can briefly wait on a
      // first call to the other.
      synchronized(this) {
        if(_experimentDao == null) {
          _experimentDao = new ExperimentDaoImpl(this);
        }
        return _experimentDao;
      }
    }
  }

  @Override
  public PlacementViewDao placementViewDao() {
    if (_placementViewDao != null) {
      return _placementViewDao;
    } else {
      synchronized(this) {
        if(_placementViewDao == null) {
          _placementViewDao = new PlacementViewDaoImpl(this);
        }
        return _placementViewDao;
      }
    }
  }
}
