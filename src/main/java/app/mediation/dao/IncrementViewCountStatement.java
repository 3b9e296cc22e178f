/*
 * Supplies a reusable Room update that adds 1 to view_count of the adunit_vc rows matching a
 * placement id and adunit id; unmatched pairs change nothing.
 */
package app.mediation.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IncrementViewCountStatement extends SharedSQLiteStatement {

    public IncrementViewCountStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String s =  "UPDATE adunit_vc SET view_count = view_count + 1 "
                + "WHERE placement_id = ? AND adunit_id = ?";
        return s;
    }
}
