/*
 * Binds an ExperimentEntity's fields into a Room insert for the experiment table, in the same
 * order as the column list in createQuery.
 */
package app.mediation.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvador.sdk.mediation.database.ExperimentEntity;

public final class ExperimentInsertionAdapter extends EntityInsertionAdapter {
    public ExperimentInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt,Object value) {
        final ExperimentEntity entity = (ExperimentEntity) value;
        // Position 1 feeds nullif(?, 0), so an id of 0 is inserted as NULL, letting SQLite assign
        // a rowid when id is the integer primary key.
        stmt.bindLong(1, entity.getId());
        if (entity.getPlacement() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getPlacement());
        }
        if (entity.getExperimentId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.getExperimentId());
        }
        if (entity.getValue() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, entity.getValue());
        }
        stmt.bindLong(5, entity.getExperimentEndTimeStamp());
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `experiment` (`id`,`placement`,`experiment_id`"
                + ",`value`,`experiment_end_timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
