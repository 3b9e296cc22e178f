/*
 * Supplies a reusable Room delete that removes every adunit_vc row of one placement id, bound as
 * parameter 1.
 */
package app.mediation.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlacementStatement extends SharedSQLiteStatement {

    public DeletePlacementStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM adunit_vc WHERE placement_id = ?";
    }
}
