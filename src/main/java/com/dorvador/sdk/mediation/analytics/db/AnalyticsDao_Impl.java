/*
 * Each method wraps its SQL in a Callable that CoroutinesRoom.execute runs, so the suspend call
 * resumes with the result. The two writes run in a database transaction, and the two reads carry a
 * cancellation signal. A row has three columns, and the log column passes through EventConverter:
 * fromEvent on insert, toEvent on read. Statements acquired for the reads are released in finally
 * blocks, whatever the query does.
 */
package com.dorvador.sdk.mediation.analytics.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvador.sdk.mediation.analytics.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The DAO class Room generates for AnalyticsDao (missing from the sources), written as Room writes
 * it. An event's log is stored as EventConverter's JSON text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDao_Impl implements AnalyticsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PersistedEvent> __insertionAdapterOfPersistedEvent;

  // One converter serves every call. fromEvent and toEvent must stay inverse, so a read returns
  // the event that was inserted.
  private final EventConverter __eventConverter = new EventConverter();

  public AnalyticsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersistedEvent = new EntityInsertionAdapter<PersistedEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an event with id 0 does not insert a literal 0
        // key. OR ABORT makes an existing id fail the statement.
        return "INSERT OR ABORT INTO `PersistedEvent` (`id`,`log`,`timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final PersistedEvent entity) {
        // Indexes follow the column list in createQuery: 1 is the id, 2 the log as JSON text, 3
        // the timestamp.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, __eventConverter.fromEvent(entity.getLog()));
        statement.bindLong(3, entity.getTimestamp());
      }
    };
  }

  @Override
  public Object insert(final PersistedEvent event, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        // setTransactionSuccessful is reached only when the insert returns. An exception, such as
        // an aborted duplicate id, skips it, so endTransaction rolls back and the exception
        // reaches the caller.
        try {
          final Long _result = __insertionAdapterOfPersistedEvent.insertAndReturnId(event);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object countEvents(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM PersistedEvent", 0);
    // The signal lets a cancelled coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty cursor yields 0.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getEvents(final int limit, final Continuation<? super List<PersistedEvent>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PersistedEvent ORDER BY timestamp ASC LIMIT ?", 1);
    // SQLite treats a negative limit as no bound. For example, with five stored rows and a limit
    // of 3, the three rows with the earliest timestamps come back, oldest first.
    _statement.bindLong(1, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PersistedEvent>>() {
      @Override
      @NonNull
      public List<PersistedEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the read does not depend on the table's column
          // order; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<PersistedEvent> _result = new ArrayList<PersistedEvent>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Event _tmpLog = __eventConverter.toEvent(_cursor.getString(_cursorIndexOfLog));
            _result.add(new PersistedEvent(_cursor.getLong(_cursorIndexOfId), _tmpLog, _cursor.getLong(_cursorIndexOfTimestamp)));
          }
          return _result;
        } finally {
          // The cursor is closed and the statement handed back to Room's pool even when a
          // conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Set<Long> ids, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM PersistedEvent WHERE id IN (");
        // There is one placeholder per id, so three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : ids) {
          // Ids are bound in the set's iteration order; each one fills the next placeholder, so
          // the order does not change which rows are removed.
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Only the execution is inside the transaction. A delete that throws ends the transaction
        // without marking it successful.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because EventConverter is created by this class itself and not supplied from outside.
    return Collections.emptyList();
  }
}
