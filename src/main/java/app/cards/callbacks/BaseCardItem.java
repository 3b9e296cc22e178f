/*
 * Abstract base for a feed card view: subclasses supply the card type, views, texts and the bind,
 * recycle, visibility and detach hooks, while this class holds the bound FeedDimensions and
 * whether it changed. inflateView binds the item before it calls createView, so createView can
 * already read cardItem and isItemChanged.
 */
package app.cards.callbacks;

import android.view.View;
import android.view.ViewGroup;

import com.daltavex.video_public.models.cards.Card;

import app.media.FeedDimensions;

public abstract class BaseCardItem {
    protected FeedDimensions cardItem;
    private boolean itemChanged;
    private boolean visible;

    public abstract Card.Type getCardType();

    public abstract View getPlayerView();

    public abstract String getSubtitle();

    public abstract String getTitle3();

    public abstract View createView(ViewGroup viewGroup);

    public abstract void onBind();

    public abstract void onRecycle();

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void setPlayerListener(CardPlayerCallback cardPlayerCallback);

    public abstract void onDetach();

    public abstract View getActionView();

    public abstract void bindCard(Card card, int position);

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void bindItem(FeedDimensions feedDimensions) {
        // Compares by reference, not equals: rebinding the same instance gives false, a new but
        // equal instance gives true, and any bind made while nothing was held, even of null, gives
        // true.
        this.itemChanged = getItem() == null || getItem() != feedDimensions;
        this.cardItem = feedDimensions;
    }

    public boolean isItemChanged() {
        return this.itemChanged;
    }

    protected int getItemHeight() {
        return this.cardItem.getWidth();
    }

    public FeedDimensions getItem() {
        return this.cardItem;
    }

    public View inflateView(ViewGroup viewGroup, FeedDimensions item) {
        bindItem(item);
        return createView(viewGroup);
    }
}
