/*
 * Supplies a reusable Room delete that removes experiment rows whose placement and experiment id
 * both equal the two bound parameters.
 */
package app.mediation.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteExperimentStatement extends SharedSQLiteStatement {

    public DeleteExperimentStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM experiment WHERE placement = ? and experiment_id = ?";
    }
}
