/*
 * Receives either a picked PlaceModel or an Item, each with a tag and a URL string.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.Item;
import com.daltavex.video_public.models.PlaceModel;

public interface PlaceCallback {
    void onPlacePicked(PlaceModel place, String tag, String url);
    void onHostPicked(Item modelPair, String tag, String url);
}
