package app.cards.callbacks;

import com.daltavex.video_public.models.SearchTag;

import java.util.List;

/**
 * duration arrives as a String, not a number, after the package list.
 */
public interface FollowedHashtagsCallback {
    void onPackagesLoaded(boolean success, boolean flag, List<SearchTag> packages, String duration);
}
