/*
 * Receives cards with a cursor and a flag, an extra value of type T, and cards grouped by string
 * key.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.GenericCard;

import java.util.List;
import java.util.Map;

public interface GenericMapCallback<T> {
    void onGenericMapLoaded(boolean success, List<GenericCard> list, String cursor, boolean flag, T extra, Map<String, List<GenericCard>> cardsByKey);
}
