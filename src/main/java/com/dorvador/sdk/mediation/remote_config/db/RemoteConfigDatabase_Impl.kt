/*
 * Implements the Room database over two tables, remote_config and remote_config_amazon. It builds
 * the SQLite open helper from the database configuration, registers both tables with the
 * invalidation tracker, and empties them on request. It hands out one lazily created DAO per
 * table, using double-checked locking on the database object so that the first caller wires the
 * DAO and later callers reuse it.
 */
package com.dorvador.sdk.mediation.remote_config.db

import E2.a_2
import E2.b
import E2.d

import android.content.Context

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper

import converter.ConfigConverter


import roomdb.RemoteConfigInsertAdapter
import roomdb.RemoteConfigOpenHelperDelegate

import statement.DatabaseStatement

import java.util.Arrays
import java.util.Collections

class RemoteConfigDatabase_Impl : RemoteConfigDatabase() {
  /**
   * Volatile so that the unlocked null check in remoteConfigDao sees a DAO only after the locked
   * block has published it.
   */
  @JvmField
  @Volatile
  var _remoteConfigDao: RemoteConfigDao? = null

  @JvmField
  @Volatile
  var _remoteConfigAmazonDao: RemoteConfigAmazonDao? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): d {
    // The delegate receives this database, and the two fixed strings are handed to RoomOpenHelper
    // as given.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, RemoteConfigOpenHelperDelegate(this), "60d92bee392704cedd40845b2620563d", "a541be402ced8bb6e112fe0aea999a2a")
    val context: Context = config.context
    val _sqliteConfig: b = b(context, config.name, _openCallback, false, false)
    val _helper: d = config.sqliteOpenHelperFactory.c(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // No shadow tables or views are registered; the two names listed here are the same tables that
    // clearAllTables empties.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "remote_config", "remote_config_amazon")
  }

  public override fun clearAllTables() {
    // Room throws here when this is called on the main thread, before any table is touched.
    super.assertNotMainThread()
    val _db: a_2 = (super.getOpenHelper() as FrameworkSQLiteOpenHelper).a()
    try {
      // Both deletes share one transaction, so the tables are cleared together; endTransaction in
      // finally closes the transaction even when a delete throws.
      super.beginTransaction()
      _db.g("DELETE FROM `remote_config`")
      _db.g("DELETE FROM `remote_config_amazon`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The WAL checkpoint runs after the transaction has ended, and its returned object is closed
      // at once; VACUUM follows only when s0 returns false.
      _db.i0("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.s0()) {
        _db.g("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap()
    // Both DAOs map to an empty list, so no type converters are required up front.
    val _emptyConverters: List<Class<out Any>> = Collections.emptyList()
    _typeConvertersMap.put(RemoteConfigAmazonDao::class.java, _emptyConverters)
    _typeConvertersMap.put(RemoteConfigDao::class.java, _emptyConverters)
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
    val _autoMigrationSpecsSet: HashSet<Class<*>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are registered, and the spec map is not read.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<*, *>): List<z2.a_2> {
    return Arrays.asList(*arrayOf<z2.a_2>())
  }

  public override fun remoteConfigDao(): RemoteConfigDao {
    if (_remoteConfigDao != null) {
      return _remoteConfigDao!!
    }
    return synchronized(this) {
      // Checked again under the lock: two threads may both pass the first check, but only the one
      // that still finds the field null builds the DAO.
      if (_remoteConfigDao == null) {
        val dao = RemoteConfigDao()
        dao.converter = ConfigConverter(16)
        dao.database = this
        dao.insertionAdapter = RemoteConfigInsertAdapter(dao, this)
        dao.sharedStatement = DatabaseStatement(this, 5)
        // A second statement is built here but not kept.
        DatabaseStatement(this, 6)
        // The field is set last, so a non-null value means every DAO field above is already wired.
        _remoteConfigDao = dao
      }
      _remoteConfigDao!!
    }
  }

  public override fun remoteConfigAmazonDao(): RemoteConfigAmazonDao {
    if (_remoteConfigAmazonDao != null) {
      return _remoteConfigAmazonDao!!
    }
    // Same pattern as remoteConfigDao, locking on the same database object, with its own
    // statements.
    return synchronized(this) {
      if (_remoteConfigAmazonDao == null) {
        val dao = RemoteConfigAmazonDao()
        dao.converter = ConfigConverter(16)
        dao.database = this
        dao.insertionAdapter = RemoteConfigInsertAdapter(dao, this)
        dao.sharedStatement = DatabaseStatement(this, 7)
        // A second statement is built here but not kept.
        DatabaseStatement(this, 8)
        _remoteConfigAmazonDao = dao
      }
      _remoteConfigAmazonDao!!
    }
  }
}
