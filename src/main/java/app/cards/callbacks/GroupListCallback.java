package app.cards.callbacks;

import com.daltavex.video_public.models.SearchGroup;

import java.util.List;

/**
 * Takes two leading booleans, then the groups and the offset string.
 */
public interface GroupListCallback {
    void onOffersLoaded(boolean success, boolean reloadRequired, List<SearchGroup> groups, String offset);
}
