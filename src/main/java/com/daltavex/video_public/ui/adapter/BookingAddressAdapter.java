/*
 * Shows the chosen places followed by one trailing add-button row in a RecyclerView, and passes
 * add and remove taps to the two callbacks given at construction. The places list starts null and
 * is created by the first addPlace. getItemCount always counts one extra slot, which
 * getItemViewType places at index places.size() for the add button. Adding a place hides the add
 * button through the shared addButtonVisible flag and the last add-button view that was inflated,
 * and a cross tap shows it again. A cross tap only reports the place and its position to the
 * remove callback; the row disappears only when removePlace is called.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.PlaceModel;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.IndexCallback;

public class BookingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids: address rows use 1, and addButtonViewType keeps its default of 0, so the two
     * types stay distinct.
     */
    public static int addressItemViewType = 1;
    public static int addButtonViewType;
    List<PlaceModel> places;
    IndexCallback<Void> onAddClick;
    IndexCallback<PlaceModel> onRemoveClick;
    boolean addButtonVisible = true;
    View addButtonView;

    public BookingAddressAdapter(IndexCallback<Void> onAddClick, IndexCallback<PlaceModel> onRemoveClick) {
        this.onAddClick = onAddClick;
        this.onRemoveClick = onRemoveClick;
    }

    /**
     * Hides the add button first, then appends and notifies only the new index. For example, with
     * two places the new one lands at position 2 and the add button shifts to position 3.
     */
    public void addPlace(PlaceModel place) {
        hideAddButton();
        if (places == null) {
            places = new ArrayList<>();
        }
        int position = places.size();
        places.add(place);
        notifyItemInserted(position);
    }

    public PlaceModel getFirstPlace() {
        if (places == null || places.isEmpty()) return null;
        return places.get(0);
    }

    public boolean hasPlaces() {
        return places != null && !places.isEmpty();
    }

    /**
     * Positions at or past the list size are ignored. addButtonVisible is left unchanged here;
     * onCrossClick is what shows the button again.
     */
    public void removePlace(int position) {
        if (places == null) {
            return;
        }
        if (position < places.size()) {
            places.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void hideAddButton() {
        addButtonVisible = false;
        if (addButtonView != null) {
            addButtonView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of places, even while the list is null. Three places give four
        // rows, and the last row is the add button.
        return places == null ? 1 : places.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (places == null || position == places.size()) {
            return addButtonViewType;
        } else {
            return addressItemViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Any position outside the places list is bound as the add button. Inside the list, the
        // holder's own type decides, so an add-button holder at a place index is still bound as an
        // add button.
        if (places == null || position >= places.size() || position < 0) {
            ((AddButtonViewHolder) viewHolder).bind(onAddClick, addButtonVisible);
        } else {
            if (viewHolder instanceof AddressItemViewHolder) {
                ((AddressItemViewHolder) viewHolder).bind(places.get(position), position, onRemoveClick);
            } else {
                ((AddButtonViewHolder) viewHolder).bind(onAddClick, addButtonVisible);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == addButtonViewType) {
            // Stored so that hideAddButton and onCrossClick can change the button's visibility
            // without a rebind; it points only at the most recently inflated add-button view.
            addButtonView =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_button_view, viewGroup, false);
            return new AddButtonViewHolder(addButtonView);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.address_item_view, viewGroup, false);
            return new AddressItemViewHolder(view);
        }
    }

    /**
     * Non-static, so onCrossClick can reach the adapter's addButtonVisible flag and addButtonView.
     */
    public class AddressItemViewHolder extends RecyclerView.ViewHolder {

        PlaceModel place;
        @BindView(R.id.location_name)
        TextView locationNameTv;
        int position;
        IndexCallback<PlaceModel> removeListener;

        public AddressItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Keeps the place, listener and position from this bind; onCrossClick uses the place and listener.
         */
        public void bind(PlaceModel place, int position, IndexCallback<PlaceModel> removeListener) {
            locationNameTv.setText(place.getName());
            this.place = place;
            this.removeListener = removeListener;
            this.position = position;
        }

        @OnClick(R.id.cross_icon)
        public void onCrossClick() {
            // Reports the holder's current adapter position, then makes the add button visible again.
            int adapterPosition = getAdapterPosition();
            // NO_POSITION means the holder has no current adapter row, so the tap is dropped
            // before the callback runs.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            removeListener.onIndexed(place, adapterPosition);
            // The flag is set along with the live view, so a later bind of the add-button holder
            // keeps the button visible.
            addButtonVisible = true;
            if (addButtonView != null) {
                addButtonView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class AddButtonViewHolder extends RecyclerView.ViewHolder {

        IndexCallback<Void> addClickListener;

        public AddButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(IndexCallback<Void> addClickListener, boolean addButtonVisible) {
            this.addClickListener = addClickListener;
            // A bind with the flag off uses GONE, so the row collapses, while hideAddButton sets
            // INVISIBLE on the live view, which keeps the row's space.
            itemView.setVisibility(addButtonVisible ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.add_button)
        public void onAddButtonClick() {
            AnalyticsLogger.logLabelButtonClick("ADD_LOCATION_BUTTON");
            // No item or index applies to the add action, so the callback receives null and 0.
            addClickListener.onIndexed(null, 0);
        }
    }
}
