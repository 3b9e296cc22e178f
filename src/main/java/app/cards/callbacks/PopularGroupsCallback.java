package app.cards.callbacks;

import com.daltavex.video_public.models.SearchGroup;

import java.util.List;

/**
 * Same groups list as GroupListCallback, but with a cursor and a trailing flag.
 */
public interface PopularGroupsCallback {
    void onOfferListLoaded(boolean success, List<SearchGroup> groups, String cursor, boolean reloadRequired);
}
