package viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.models.cards.Card;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.media.FeedDimensions;

/**
 * Feed list holder that owns one BaseCardItem for its whole life: binding swaps the card, not the
 * view. The list tells it when it gains or loses focus, is attached, detached or recycled.
 */
public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {
    private final BaseCardItem cardItem;
    protected Card card;
    protected boolean needsRefresh;
    private boolean focused;

    public BaseCardViewHolder(@NonNull View itemView, @NonNull BaseCardItem cardItem) {
        super(itemView);
        this.cardItem = cardItem;
    }

    public BaseCardItem getCardItem() {
        return cardItem;
    }

    public BaseCardItem getPresenter() {
        return cardItem;
    }

    public BaseCardItem getCard() {
        return cardItem;
    }

    /** A recycled holder may still carry its previous card's state: the item is reset and unfocused. */
    protected void prepareForBind() {
        focused = false;
        cardItem.setVisible(false);
        cardItem.onBind();
    }

    /**
     * Binds the card at this holder's position: the feed's dimensions and player callback first,
     * then the card itself. A change of dimensions leaves the layout to be redone on attach.
     */
    public void bind(Card card, FeedDimensions feedDimensions, CardPlayerCallback cardPlayerCallback) {
        this.card = card;
        cardItem.bindItem(feedDimensions);
        cardItem.setPlayerListener(cardPlayerCallback);
        prepareForBind();
        cardItem.bindCard(card, getAdapterPosition());
        needsRefresh = cardItem.isItemChanged();
    }

    public void setFocused(boolean focused) {
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        cardItem.setVisible(focused);
        cardItem.onVisibilityChanged(focused);
    }

    /** Lays the card out again for the dimensions its item was last bound with. */
    public void refreshLayout() {
        needsRefresh = false;
        if (cardItem instanceof BaseCardPresenter) {
            ((BaseCardPresenter) cardItem).bindAndLayout();
        }
    }

    public void onAttached() {
        if (needsRefresh) {
            refreshLayout();
        }
    }

    public void onDetached() {
        setFocused(false);
        cardItem.onDetach();
    }

    public void onRecycled() {
        cardItem.onRecycle();
    }
}
