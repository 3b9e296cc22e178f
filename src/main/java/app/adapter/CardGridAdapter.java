/*
 * Feeds a RecyclerView with pages of classified ads, and each page binds one list of ads into a
 * grid view that fills the parent. Until setCardGroups supplies data, the adapter reports ten
 * items whose holders are created but never bound. After that, the item count and the stable ids
 * both come from the group list.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.customviews.CardsGridViewHolder;
import com.daltavex.video_public.ui.customviews.ClassifiedCardsGridView;

import java.util.List;

public class CardGridAdapter extends RecyclerView.Adapter<CardsGridViewHolder> {


    List<List<ClassifiedAd>> cardGroups;

    @Override
    public void onBindViewHolder(@NonNull CardsGridViewHolder holder, int position) {
        // The size check skips binding for placeholder positions and for any position beyond a
        // shorter list.
        if (cardGroups != null && cardGroups.size() > position) {
            List<ClassifiedAd> cards = cardGroups.get(position);
            holder.bindCards(cards);
        }

    }

    @NonNull
    @Override
    public CardsGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ClassifiedCardsGridView classifiedCardsGridView = new ClassifiedCardsGridView(parent.getContext());
        classifiedCardsGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CardsGridViewHolder(classifiedCardsGridView);
    }


    public void setCardGroups(List<List<ClassifiedAd>> cardGroups) {
        this.cardGroups = cardGroups;
        notifyDataSetChanged();
    }

    // Shows placeholder items until data is set.
    @Override
    public int getItemCount() {
        return cardGroups == null ? 10 : cardGroups.size();
    }

    @Override
    public long getItemId(int position) {
        if (cardGroups != null && cardGroups.size() > position) {
            // Keyed on the hash of the first ad's id, so each group needs at least one ad. Groups
            // led by the same ad get the same id.
            return cardGroups.get(position).get(0).getId().hashCode();
        } else {
            return super.getItemId(position);
        }
    }
}
