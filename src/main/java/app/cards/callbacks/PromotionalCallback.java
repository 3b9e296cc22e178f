/*
 * Receives a list of PromotionalClientModel entries with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;

import java.util.List;

public interface PromotionalCallback {
    void onPromotionsLoaded(boolean success, List<PromotionalClientModel> promotions);
}
