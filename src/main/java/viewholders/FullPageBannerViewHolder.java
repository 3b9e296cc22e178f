package viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import app.cards.callbacks.BaseCardItem;

/**
 * The feed's holder for one card type; BaseCardViewHolder does the binding.
 */
public class FullPageBannerViewHolder extends BaseCardViewHolder {
    public FullPageBannerViewHolder(@NonNull View itemView, @NonNull BaseCardItem cardItem) {
        super(itemView, cardItem);
    }
}
