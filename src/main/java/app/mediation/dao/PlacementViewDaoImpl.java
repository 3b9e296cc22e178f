/*
 * Implements suspend-style access to the adunit_vc table, which keeps a view count and last view
 * time per placement and adunit pair. Each method wraps its work in a Callable passed to
 * CoroutinesRoom.execute. Writes use one of the shared statements or the insertion adapter, all
 * built once in the constructor for the same database, inside an explicit transaction. Reads bind
 * a pooled RoomSQLiteQuery and map the cursor to entities. getTopPlacements pairs a ranking
 * subquery with grouping in Java to give each of the busiest placements its adunits in view order.
 */
package app.mediation.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvador.sdk.mediation.database.PlacementViewEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PlacementViewDaoImpl implements PlacementViewDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<PlacementViewEntity> insertionAdapter;

    private final SharedSQLiteStatement incrementStatement;

    /**
     * Sets view_count to an absolute value, whereas incrementStatement adds 1 to it.
     */
    private final SharedSQLiteStatement updateStatement;

    private final SharedSQLiteStatement deleteByPlacementStatement;

    private final SharedSQLiteStatement deleteByPlacementAndAdunitStatement;

    public PlacementViewDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new PlacementViewInsertionAdapter(database);
        this.incrementStatement = new IncrementViewCountStatement(database);
        this.updateStatement = new UpdateViewStatement(database);
        this.deleteByPlacementStatement = new DeletePlacementStatement(database);
        this.deleteByPlacementAndAdunitStatement = new DeletePlacementAdunitStatement(database);
    }

    /**
     * Overwrites, rather than adds to, view_count and last_view_time on every row matching the
     * pair; if no row matches, nothing is inserted and the call still completes.
     */
    @Override
    public Object updateViewCount(final String placementId, final String adunitId,
                                  final double viewCount, final long lastViewTime,
                                  Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true,new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = updateStatement.acquire();
                // Positions follow UpdateViewStatement: the two SET values come first, then
                // placement id and adunit id for the WHERE clause.
                stmt.bindDouble(1, viewCount);
                stmt.bindLong(2, lastViewTime);
                if (placementId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, placementId);
                }
                if (adunitId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, adunitId);
                }
                // A throw before setTransactionSuccessful makes endTransaction roll back, and the
                // finally still releases the shared statement for reuse.
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateStatement.release(stmt);
                }
            }
        },continuation);
    }

    @Override
    public Object getPlacementViews(final String placementId, final String adunitId,
                                    Continuation<? super List<PlacementViewEntity>> continuation) {
        // A null argument matches nothing, because placement_id = NULL is never true in SQL; the
        // result is then an empty list, not null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM adunit_vc WHERE placement_id = ? AND adunit_id = ?", 2);
        if (placementId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, placementId);
        }
        if (adunitId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, adunitId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PlacementViewEntity>>() {
            @Override
            public List<PlacementViewEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter;
                    // a missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "adunit_id");
                    final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
                    final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "view_count");
                    final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_view_time");
                    // getCount presizes the list to the number of matching rows.
                    final List<PlacementViewEntity> _result = new ArrayList<PlacementViewEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlacementViewEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpAdUnitId;
                        if (_cursor.isNull(_cursorIndexOfAdUnitId)) {
                            _tmpAdUnitId = null;
                        } else {
                            _tmpAdUnitId = _cursor.getString(_cursorIndexOfAdUnitId);
                        }
                        final String _tmpPlacementId;
                        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                            _tmpPlacementId = null;
                        } else {
                            _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
                        }
                        final double _tmpViewCount;
                        _tmpViewCount = _cursor.getDouble(_cursorIndexOfViewCount);
                        final long _tmpLastViewTime;
                        _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
                        // Constructor order is id, adunit id, placement id, view count, last view
                        // time.
                        _item = new PlacementViewEntity(_tmpId, _tmpAdUnitId, _tmpPlacementId, _tmpViewCount, _tmpLastViewTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        },continuation);
    }

    @Override
    public Object insertPlacementView(final PlacementViewEntity view, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true,new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // insertAndReturnId yields the new row's rowid; a conflict under INSERT OR
                    // ABORT throws and the transaction rolls back.
                    Long objectId = insertionAdapter.insertAndReturnId(view);
                    database.setTransactionSuccessful();
                    return objectId;
                } finally {
                    database.endTransaction();
                }
            }
        },continuation);
    }

    @Override
    public Object deletePlacement(final String placementId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true,new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes every adunit row of the placement in one statement; a null id deletes
                // nothing.
                SupportSQLiteStatement stmt = deleteByPlacementStatement.acquire();
                if (placementId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, placementId);
                }
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByPlacementStatement.release(stmt);
                }
            }
        },continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Example: if P1 has adunits at view counts 5 and 2 and P2 one at 9, size 1 yields only P2,
     * while size 2 yields P2 first, then P1 with its 5-count adunit before its 2-count one.
     */
    @Override
    public Object getTopPlacements(int size, Continuation<? super Map<String, ? extends List<String>>> continuation) {
        // The subquery ranks placements by their highest view_count, and every adunit of each
        // ranked placement is returned.
        final String _sql = "SELECT a.placement_id AS placement_id,a.adunit_id AS adunit_id FROM adunit_vc a "
                + "JOIN (SELECT placement_id,MAX(view_count) AS top_vc FROM adunit_vc GROUP BY placement_id "
                + "ORDER BY top_vc DESC LIMIT ?) t ON a.placement_id IS t.placement_id "
                + "ORDER BY t.top_vc DESC,a.placement_id,a.view_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // size becomes the subquery's LIMIT: 0 gives an empty map, and SQLite treats a negative
        // LIMIT as no limit.
        _statement.bindLong(1, size);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Map<String, ? extends List<String>>>() {
            @Override
            public Map<String, ? extends List<String>> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_id");
                    final int _cursorIndexOfAdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "adunit_id");
                    // LinkedHashMap keeps keys in first-seen order, preserving the SQL ranking;
                    // rows arrive sorted by placement, so each placement's adunits come together
                    // and already in descending view_count order.
                    final Map<String, List<String>> _collectionPlacementId =
                            new LinkedHashMap<String, List<String>>();
                    while (_cursor.moveToNext()) {
                        final String _tmpKey;
                        // A NULL placement_id becomes a null key, which LinkedHashMap accepts; IS
                        // in the join lets such rows match their ranked NULL group.
                        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_cursorIndexOfPlacementId);
                        }
                        List<String> _collection = _collectionPlacementId.get(_tmpKey);
                        if (_collection == null) {
                            _collection = new ArrayList<String>();
                            _collectionPlacementId.put(_tmpKey, _collection);
                        }
                        // A NULL adunit_id adds nothing, but the key already exists, so a
                        // placement can map to an empty list.
                        if (!_cursor.isNull(_cursorIndexOfAdUnitId)) {
                            String _item;
                            if (_cursor.isNull(_cursorIndexOfAdUnitId)) {
                                _item = null;
                            } else {
                                _item = _cursor.getString(_cursorIndexOfAdUnitId);
                            }
                            _collection.add(_item);
                        }
                    }
                    return _collectionPlacementId;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        },continuation);
    }
}
