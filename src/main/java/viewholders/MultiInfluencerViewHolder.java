package viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import app.cards.callbacks.BaseCardItem;

/**
 * The feed's holder for one card type; BaseCardViewHolder does the binding.
 */
public class MultiInfluencerViewHolder extends BaseCardViewHolder {
    public MultiInfluencerViewHolder(@NonNull View itemView, @NonNull BaseCardItem cardItem) {
        super(itemView, cardItem);
    }
}
