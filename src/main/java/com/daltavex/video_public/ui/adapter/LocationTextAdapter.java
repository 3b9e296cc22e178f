/*
 * Shows District search results as plain text rows for LocationActivity and reports a tapped row
 * through onSearchResultSelected. Its structure matches LocationAdapter, but rows are never
 * restyled and the callback runs immediately rather than after a delay. Each holder stores its
 * bound position and looks the district up in the adapter's current list at click time.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.R;
import com.daltavex.video_public.networks.models.District;
import com.daltavex.video_public.ui.activity.LocationActivity;

import java.util.List;

public class LocationTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, and null yields zero rows. The holders read it on click as well.
     */
    List<District> locations;
    /**
     * Always the LocationActivity given to the constructor; onUserClicked casts it back.
     */
    private Activity activity;

    public LocationTextAdapter(LocationActivity activity) {
        this.activity = activity;
    }

    public void setLocations(List<District> locations) {
        this.locations = locations;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only LocationViewHolder is created by onCreateViewHolder, so the cast holds.
        LocationViewHolder textViewHolder = (LocationViewHolder) holder;
        District locationItem = locations.get(position);
        textViewHolder.bind(locationItem, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_text_list_item, parent, false);
        return new LocationViewHolder(view, activity);
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.district_name)
        TextView displayName;


        int position;
        Activity activity;

        public LocationViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            // -1 until bind runs, so a click on a holder that has not been bound is ignored.
            this.position = -1;
            ButterKnife.bind(this, itemView);
        }

        public void bind(District locationItem, int position) {
            if (locationItem == null)
                return;

            this.position = position;

            // Shows getSearchName, not getName, and a null value appears as the text "null".
            displayName.setText("" + locationItem.getSearchName());

        }

        @OnClick(R.id.district_name)
        public void onUserClicked() {
            // Rejects a position left over from a list that setLocations has since shortened or
            // cleared.
            if (position >= 0 && !Utils.isNullOrEmpty(locations) && position < locations.size()) {

                // The district is read from the list at click time, so it reflects the current
                // contents rather than those at bind time.
                if (locations.get(position) != null) {
                    ((LocationActivity) activity).onSearchResultSelected(locations.get(position));
                }
            }
        }
    }
}
