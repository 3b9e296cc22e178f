/*
 * Supplies the deck-specific hooks of FeedLoadTask: the feed id, the request for one deck's cards,
 * an enabled check, and the conversion of the response into DeckCardData. The request sends the
 * current tenant string, the deck id, false and an empty CardGroup.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.DeckResponse;

import app.cards.callbacks.GenericMapCallback;

import java.util.ArrayList;

public class DeckCardsTask extends FeedLoadTask<DeckResponse, DeckCardData> {

    private final String deckId;

    public DeckCardsTask(String deckId, GenericMapCallback<DeckCardData> listener) {
        super(listener);
        this.deckId = deckId;
    }

    @Override
    protected String getFeedId() {
        return Constants.CategoryTab.DECK_FEED.toString();
    }

    @Override
    protected Call<DeckResponse> buildRequest() {
        CardGroup cardGroup = new CardGroup(new ArrayList<>());
        return api.getCardService().fetchDeckCards(
                AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                deckId,
                false,
                cardGroup);
    }

    @Override
    protected boolean isEnabled() {
        // A null or empty deck id disables the load.
        return !TextUtils.isEmpty(deckId);
    }

    @Override
    protected DeckCardData toResult(DeckResponse response) {
        // The object returned is the one held by the response and is filled in place.
        DeckCardData data = response.getDeckCardInfo();
        // Slots are copied only when present, so a missing slot in the response does not overwrite
        // a value already on the card data.
        if(response.getBottomBarSlot() != null) {
            data.setBottomBarSlot(response.getBottomBarSlot());
        }

        if(response.getDfpAdSlots() != null) {
            data.setDfpAdSlots(response.getDfpAdSlots());
        }
        return data;
    }

    @Override
    protected String getCursor() {
        // Always an empty cursor; together with isMetaOnly false and includeReplies true, it is
        // the same for every deck request.
        return "";
    }

    @Override
    protected boolean isMetaOnly() {
        return false;
    }

    @Override
    protected boolean includeReplies() {
        return true;
    }
}
