/*
 * Shows place search results in a RecyclerView using four row kinds: previously used places,
 * search suggestions, a header above history and a logo footer below suggestions. setItems stores
 * the list and checks whether its first element is a PlaceModel. That flag, together with the
 * selection type, decides whether an extra row is added and where it goes. getItemViewType maps
 * each position to a row kind, and onCreateViewHolder inflates the matching layout. The two data
 * holders forward taps to the shared PlaceCallback with the place and the text they display.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.PlaceModel;
import com.daltavex.video_public.models.Item;
import com.daltavex.video_public.models.PlaceSuggestion;

import app.cards.callbacks.PlaceCallback;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Item> items;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * code makes onCreateViewHolder throw.
     */
    int previousType = 0;
    int googleType = 1;
    int headerType = 2;
    int footerType = 4;
    private final PlaceCallback listener;
    private final Constants.LocationSelectionType selectionType;
    /**
     * True when the current list starts with a PlaceModel; it puts the header at position 0 and
     * shifts item indexes up by one.
     */
    private boolean hasPlaceResults;

    public AutoCompleteAdapter(PlaceCallback listener, Constants.LocationSelectionType selectionType) {
        this.listener = listener;
        this.selectionType = selectionType;
    }

    public void setItems(List<Item> items) {
        // A null list leaves the flag as the previous call set it, while an empty list clears it.
        if(items != null) {
            if(items.size() > 0 && (items.get(0) instanceof PlaceModel)) {
                hasPlaceResults = true;
            } else {
                hasPlaceResults = false;
            }
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Example: 5 items starting with a PlaceModel give 6 rows. 5 items not starting with one give
     * 6 rows under the Google selection type and 5 rows otherwise. If both conditions hold, only
     * one row is added.
     */
    @Override
    public int getItemCount() {
        // one extra row for the history header or the Google logo footer
        return items == null ? 0 : items.size() + ((hasPlaceResults || selectionType == Constants.LocationSelectionType.Google)? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows default to the history kind; only PlaceSuggestion items switch to the suggestion
        // kind.
        int type = previousType;
        // The footer needs no place results and the header needs them, so header and footer never
        // appear together.
        if(hasPlaceResults && position == 0) {
            return headerType;
        }

        // Example: 3 items with no place results under the Google type give 4 rows; position 3
        // becomes the footer, and positions 0 to 2 read items 0 to 2.
        if(selectionType == Constants.LocationSelectionType.Google && !hasPlaceResults && position == getItemCount() - 1) {
            return footerType;
        }
        Item item = items.get(hasPlaceResults? position - 1 : position);
        if(item instanceof PlaceSuggestion) {
            type = googleType;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no data, so only the two item kinds are bound.
        if(holder.getItemViewType() == previousType){
            ((PreviousTypeViewHolder) holder).bind((PlaceModel) items.get(position - 1));
        } else if(holder.getItemViewType() == googleType){
            ((GoogleTypeViewHolder) holder).bind((PlaceSuggestion) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == previousType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_history_item, parent, false);
            return new PreviousTypeViewHolder(view, listener);
        } else if(viewType == googleType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmi_search_list_item, parent, false);
            return new GoogleTypeViewHolder(view, listener);
        } else if(viewType == headerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_history_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else if(viewType == footerType){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_logo_footer_item, parent, false);
            return new FooterViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Row for a PlaceModel from history; the whole row view is the click target.
     */
    public class PreviousTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.place_name)
        TextView placeName;

        @BindView(R.id.place_details)
        TextView placeDetails;

        private PlaceModel place;
        private final PlaceCallback listener;

        public PreviousTypeViewHolder(@NonNull View view, PlaceCallback callback) {
            super(view);
            view.setOnClickListener(this);
            this.listener = callback;
            ButterKnife.bind(this, view);
        }

        /**
         * Joins name and locality with a comma, dropping empty parts and dropping the locality
         * when it equals the name ignoring case. Example: name "Park" and locality "park" give
         * "Park"; an empty name with locality "Town" gives "Town".
         */
        private String buildName(PlaceModel place) {
            List<String> names = new ArrayList<>();
            if(!TextUtils.isEmpty(place.getName())) {
                names.add(place.getName());
            }
            if(!TextUtils.isEmpty(place.getLocality())) {
                names.add(place.getLocality());
            }

            if(names.size() == 2) {
                if(names.get(0).equalsIgnoreCase(names.get(1))) {
                    names.remove(1);
                }
            }

            return TextUtils.join(", ", names);
        }

        /**
         * Joins sub-district and sub-admin area the same way but without the duplicate check; if
         * both are empty the result is an empty string.
         */
        private String buildDetails(PlaceModel place) {
            List<String> details = new ArrayList<>();
            if(!TextUtils.isEmpty(place.getSubDistrict())) {
                details.add(place.getSubDistrict());
            }

            if(!TextUtils.isEmpty(place.getSubAdminArea())) {
                details.add(place.getSubAdminArea());
            }
            return TextUtils.join(", ", details);
        }

        public void bind(PlaceModel place) {
            this.place = place;
            placeName.setText(buildName(place));
            placeDetails.setText(buildDetails(place));
        }

        /**
         * Passes the displayed text along with the model, so the callback receives the same joined
         * strings the user saw.
         */
        @Override
        public void onClick(View v) {
            listener.onPlacePicked(place, placeName.getText().toString(), placeDetails.getText().toString());
        }
    }

    /**
     * Row for a PlaceSuggestion, showing its area as the name and its address as details; taps go
     * to onHostPicked rather than onPlacePicked.
     */
    public class GoogleTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.place_name)
        TextView placeName;

        @BindView(R.id.place_details)
        TextView placeDetails;

        private PlaceSuggestion place;
        PlaceCallback listener;

        public GoogleTypeViewHolder(@NonNull View view, PlaceCallback callback) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = callback;
            view.setOnClickListener(this);
        }

        public void bind(PlaceSuggestion place) {
            this.place = place;
            placeName.setText(place.getArea());
            placeDetails.setText(this.place.getAddress());
        }

        @Override
        public void onClick(View v) {
            listener.onHostPicked(place, placeName.getText().toString(), placeDetails.getText().toString());
        }
    }

    /**
     * Header and footer rows hold only their inflated layout; nothing is bound to them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
