/*
 * Implements suspend-style access to the experiment table. Each method hands a Callable to
 * CoroutinesRoom.execute, which runs it as a suspending call and resumes the given Continuation
 * with the result. Writes use the shared delete statement or the insertion adapter, both built
 * once in the constructor for the same database, inside an explicit begin, mark-successful and end
 * transaction. Reads bind a pooled RoomSQLiteQuery and release it, with the cursor, in a finally
 * block. A null string argument is bound as SQL NULL, and because NULL = NULL is never true in
 * SQL, such calls match no rows.
 */
package app.mediation.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvador.sdk.mediation.database.ExperimentEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ExperimentDaoImpl implements ExperimentDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ExperimentEntity> insertionAdapter;
    /**
     * One compiled delete shared across calls; each acquire must be paired with a release so the
     * next call can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;
    public ExperimentDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ExperimentInsertionAdapter(database);
        this.deleteStatement = new DeleteExperimentStatement(database);
    }

    @Override
    public Object deleteExperiment(final String placement, final String experimentId,
                                   Continuation<? super Unit> continuation) {
        // true routes this write through Room's transaction executor.
        return CoroutinesRoom.execute(database, true,new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Parameters are bound before the transaction starts; positions 1 and 2 follow the
                // placeholders of DeleteExperimentStatement.
                SupportSQLiteStatement stmt = deleteStatement.acquire();
                if (placement == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, placement);
                }
                if (experimentId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, experimentId);
                }
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back; deleting zero rows still commits normally.
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Release runs even after a failure, so the shared statement returns to its
                    // slot instead of later calls compiling new ones.
                    deleteStatement.release(stmt);
                }
            }
        },continuation);
    }

    @Override
    public Object getExperimentValue(final String placement, final String experimentId,
                                     final long timeStamp, Continuation<? super String> continuation) {
        // Only rows whose end timestamp is strictly later than timeStamp count: with an end of
        // 1000, a timeStamp of 999 finds the value but 1000 does not.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT value FROM experiment WHERE placement = ? and experiment_id = ? "
                + "and experiment_end_timestamp > ?", 3);
        if (placement == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, placement);
        }
        if (experimentId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, experimentId);
        }
        _statement.bindLong(3, timeStamp);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final String _result;
                    // Only the first row is read; with no ORDER BY, SQLite decides which of
                    // several matches comes first. No row, or a NULL value, yields null.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query goes back to the pool only after its cursor is closed.
                    _statement.release();
                }
            }
        },continuation);
    }

    @Override
    public Object insertExperiment(final ExperimentEntity experiment, Continuation<? super Unit> continuation) {
        // An INSERT OR ABORT conflict throws inside the try, so the transaction ends unmarked and
        // is rolled back.
        return CoroutinesRoom.execute(database, true,new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(experiment);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        },continuation);
    }

    @Override
    public Object getExperimentCount(final String placement, final String experimentId,
                                     Continuation<? super Integer> continuation) {
        // COUNT() always yields exactly one row, so a pair with no stored rows returns 0 rather
        // than null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM experiment WHERE placement = ? and experiment_id = ?", 2);
        if (placement == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, placement);
        }
        if (experimentId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, experimentId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        },continuation);
    }

    /**
     * Reports no type converters; every bound value here is a string or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
