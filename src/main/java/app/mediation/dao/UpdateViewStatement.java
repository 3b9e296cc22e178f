/*
 * Supplies a reusable Room update setting view_count and last_view_time, parameters 1 and 2, on
 * adunit_vc rows matching placement id 3 and adunit id 4.
 */
package app.mediation.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateViewStatement extends SharedSQLiteStatement {

    public UpdateViewStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String s =  "UPDATE adunit_vc SET view_count = ? , last_view_time = ? "
                + "WHERE placement_id = ? AND adunit_id = ?";
        return s;
    }
}
