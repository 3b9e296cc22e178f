package app.cards.callbacks;

import com.daltavex.video_public.models.SearchTag;

import java.util.List;

/**
 * The offset arrives as a String after the tag list.
 */
public interface FollowedHashtagsCallback {
    void onPackagesLoaded(boolean success, boolean reloadRequired, List<SearchTag> tags, String offset);
}
