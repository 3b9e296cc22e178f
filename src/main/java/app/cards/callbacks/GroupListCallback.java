package app.cards.callbacks;

import com.daltavex.video_public.models.SearchGroup;

import java.util.List;

/**
 * Takes two leading booleans, then the groups and a campaign id string.
 */
public interface GroupListCallback {
    void onOffersLoaded(boolean success, boolean flag, List<SearchGroup> groups, String campaignId);
}
