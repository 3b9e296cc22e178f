/*
 * Supplies a reusable Room delete of adunit_vc rows matching a placement id and an adunit id,
 * bound as parameters 1 and 2.
 */
package app.mediation.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePlacementAdunitStatement extends SharedSQLiteStatement {

    public DeletePlacementAdunitStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM adunit_vc WHERE placement_id = ? AND adunit_id = ?";
    }
}
