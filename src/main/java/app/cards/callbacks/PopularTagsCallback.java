package app.cards.callbacks;

import com.daltavex.video_public.models.SearchTag;

import java.util.List;

/**
 * Same data as FollowedHashtagsCallback, but the arguments come in a different order.
 */
public interface PopularTagsCallback {
    void onPackagesResult(boolean success, List<SearchTag> tags, String offset, boolean reloadRequired);
}
