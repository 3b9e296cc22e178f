/*
 * Wraps a promotional client, which may be null, for a card list, pairing it with the layout of
 * the client-selection row.
 */
package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;

/**
 * A promotional client row, shown by SelectPromotionClientItemView.
 */
public class ClientItem extends CardItem<PromotionalClientModel> {

    public ClientItem(@Nullable PromotionalClientModel client) {
        super(client, R.layout.list_item_select_promotional_video_client);
    }
}
