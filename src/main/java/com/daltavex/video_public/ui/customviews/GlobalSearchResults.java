/*
 * Holds five separately loaded lists of global search results, each in its own CardListHolder, and
 * derives a display state for each one. The list getters return new ArrayList copies, or an empty
 * list when the holder has none, so callers can change what they receive without touching the
 * holder. The holder getters expose the live holders for loading, and clearAll and sortAll act on
 * all five at once.
 */
package com.daltavex.video_public.ui.customviews;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.GlobalSearchState;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.SearchCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.SearchTypeProvider;

public class GlobalSearchResults {

    private CardListHolder<UserProfile, UserProfile> cardResults = new CardListHolder<>();
    private CardListHolder<SearchTag, SearchTag> userResults = new CardListHolder<>();
    private CardListHolder<SearchGroup, SearchGroup> tagResults = new CardListHolder<>();
    private CardListHolder<SearchCard, SearchCard> videoResults = new CardListHolder<>();
    private CardListHolder<RecentSearchModel, RecentSearchModel> recentSearches = new CardListHolder<>();

    /**
     * An empty list gives EMPTY_RESULT, whatever the reload flag says. Otherwise a holder that
     * still needs reloading gives RESULTS_WITH_LOADER, and one that does not gives RESULTS.
     */
    private GlobalSearchState stateOf(CardListHolder holder) {
        return AppUtils.isCollectionEmpty(holder.getList()) ? GlobalSearchState.EMPTY_RESULT
                : holder.isReloadRequired() ? GlobalSearchState.RESULTS_WITH_LOADER : GlobalSearchState.RESULTS;
    }

    public void clearAll() {
        cardResults.clearData();
        userResults.clearData();
        tagResults.clearData();
        videoResults.clearData();
        recentSearches.clearData();
    }

    /**
     * Copies the SearchTag results held in userResults.
     */
    public List<SearchTypeProvider> getHashTags() {
        return userResults.getList() != null ? new ArrayList<>(userResults.getList())
                : new ArrayList<>();
    }

    public List<SearchTypeProvider> getTopItems() {
        return recentSearches.getList() != null ? new ArrayList<>(recentSearches.getList())
                : new ArrayList<>();
    }

    /**
     * Copies the UserProfile results held in cardResults.
     */
    public List<SearchTypeProvider> getUsers() {
        return cardResults.getList() != null ? new ArrayList<>(cardResults.getList())
                : new ArrayList<>();
    }

    public List<SearchTypeProvider> getVideos() {
        return videoResults.getList() != null ? new ArrayList<>(videoResults.getList())
                : new ArrayList<>();
    }

    public CardListHolder<SearchGroup, SearchGroup> getTagResults() {
        return tagResults;
    }

    public CardListHolder<SearchTag, SearchTag> getUserResults() {
        return userResults;
    }

    public CardListHolder<RecentSearchModel, RecentSearchModel> getRecentSearchResults() {
        return recentSearches;
    }

    GlobalSearchState userState() {
        return stateOf(userResults);
    }

    GlobalSearchState recentState() {
        return stateOf(recentSearches);
    }

    GlobalSearchState cardState() {
        return stateOf(cardResults);
    }

    GlobalSearchState videoState() {
        return stateOf(videoResults);
    }

    public CardListHolder<UserProfile, UserProfile> getCardResults() {
        return cardResults;
    }

    public CardListHolder<SearchCard, SearchCard> getVideoResults() {
        return videoResults;
    }

    /**
     * Sorts each holder in place with its own sort method.
     */
    public void sortAll() {
        cardResults.sort();
        tagResults.sort();
        videoResults.sort();
        userResults.sort();
        recentSearches.sort();
    }
}
