/*
 * Receives updates of two kinds, a UserProfile or a SearchTag, each through its own method.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.UserProfile;

public interface ModelListener {

    void onNetworkModelUpdated(UserProfile networkModel);
    void onModelUpdated(SearchTag model);

}
