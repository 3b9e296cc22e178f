package app.media;

import android.text.TextUtils;

import com.daltavex.video_public.helpers.ProfileTab;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.CardListState;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What a profile screen shows, kept apart from its views: the profile, the cards of each tab
 * (posts, saves, mentions, replies, with the replies of each card by its key), the tab on screen,
 * and the message shown instead of the cards (set when loading fails). POSTS and FULL_VIEW_POSTS
 * are two layouts of the same posts. ownProfile tells the user's own profile from another's.
 */
public class ProfileCardState {

    private final boolean ownProfile;

    private final Map<ProfileTab, CardListState> lists = new EnumMap<>(ProfileTab.class);

    private ProfileTab currentTab = ProfileTab.FULL_VIEW_POSTS;

    private UserProfile userProfile;

    private String query;

    /** The profile has the posts grid (POSTS) tab. */
    private boolean hasPosts;

    /** The profile has the analytics section. */
    private boolean loading;

    public ProfileCardState(boolean ownProfile) {
        this.ownProfile = ownProfile;
        CardListState posts = new CardListState();
        lists.put(ProfileTab.POSTS, posts);
        lists.put(ProfileTab.FULL_VIEW_POSTS, posts);
        lists.put(ProfileTab.SAVES, new CardListState());
        lists.put(ProfileTab.MENTIONS, new CardListState());
        lists.put(ProfileTab.REPLIES, new CardListState());
        lists.put(ProfileTab.ANALYTICS, new CardListState());
    }

    public boolean isOwnProfile() {
        return ownProfile;
    }

    public CardListState getListForTab(ProfileTab tab) {
        return lists.get(tab != null ? tab : currentTab);
    }

    public CardListState getPostsList() {
        return lists.get(ProfileTab.POSTS);
    }

    public CardListState getSavesList() {
        return lists.get(ProfileTab.SAVES);
    }

    public CardListState getMentionsList() {
        return lists.get(ProfileTab.MENTIONS);
    }

    public CardListState getRepliesList() {
        return lists.get(ProfileTab.REPLIES);
    }

    public ProfileTab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(ProfileTab currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * The replies kept under a card's key in the tab on screen; null when it has none.
     */
    public List<GenericCard> getItemsByKey(String key) {
        return getListForTab(currentTab).getCardsByKey().get(key);
    }

    /**
     * Adds replies under a card's key, in every tab that already holds that key.
     */
    public void appendCards(String key, List<GenericCard> replies) {
        for (Map.Entry<ProfileTab, CardListState> entry : lists.entrySet()) {
            if (entry.getKey() == ProfileTab.FULL_VIEW_POSTS) {
                continue;
            }
            entry.getValue().addGenericCards(key, new ArrayList<>(replies));
        }
    }

    /**
     * Takes the card, with its replies, out of every tab.
     */
    public void removeCard(String cardId) {
        if (cardId == null) {
            return;
        }
        for (CardListState list : lists.values()) {
            Iterator<Card> cards = list.getCards().iterator();
            while (cards.hasNext()) {
                if (cardId.equals(Card.getCardId(cards.next()))) {
                    cards.remove();
                }
            }
            list.getCardsByKey().remove(cardId);
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean hasQueryText() {
        return !TextUtils.isEmpty(query);
    }

    public boolean hasPosts() {
        return hasPosts;
    }

    public void setHasPosts(boolean hasPosts) {
        this.hasPosts = hasPosts;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Empties every tab and drops the message; the profile and the tab on screen stay.
     */
    public void clear() {
        for (CardListState list : lists.values()) {
            list.clear();
        }
        query = null;
    }
}
