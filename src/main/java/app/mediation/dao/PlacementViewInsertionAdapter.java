/*
 * Binds a PlacementViewEntity into a Room insert for adunit_vc, following the column order given
 * in createQuery.
 */
package app.mediation.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvador.sdk.mediation.database.PlacementViewEntity;

public final class PlacementViewInsertionAdapter extends EntityInsertionAdapter {
    public PlacementViewInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt,Object value) {
        final PlacementViewEntity entity = (PlacementViewEntity) value;
        // An id of 0 reaches nullif(?, 0) and is inserted as NULL.
        stmt.bindLong(1, entity.getId());
        // Adunit id takes position 2 and placement id position 3, matching this column list, which
        // reverses the placement-first order of the update and delete statements.
        if (entity.getAdUnitId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.getAdUnitId());
        }
        if (entity.getPlacementId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.getPlacementId());
        }
        stmt.bindDouble(4, entity.getViewCount());
        stmt.bindLong(5, entity.getLastViewTime());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `adunit_vc` (`id`,`adunit_id`"
                + ",`placement_id`,`view_count`,`last_view_time`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
