/*
 * Lists District names as tappable chips for LocationActivity. setLocations swaps in a list and
 * redraws every row. Each holder remembers the position it was bound at and reads the adapter's
 * current list when clicked. A click switches the chip to the accent background and, 50 ms later,
 * passes the district to LocationActivity.onLocationSelected.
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
import androidx.appcompat.content.res.AppCompatResources;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, and null means zero rows. The holders' click handler reads it as well.
     */
    List<District> locations;
    /**
     * The constructor only accepts a LocationActivity, which the click handler casts back to.
     */
    private Activity activity;

    public LocationAdapter(LocationActivity activity) {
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
        // onCreateViewHolder only creates LocationViewHolder, so this cast holds.
        LocationViewHolder textViewHolder = (LocationViewHolder) holder;
        District locationItem = locations.get(position);
        textViewHolder.bind(locationItem, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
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
            // -1 marks a holder that has not been bound; onUserClicked ignores clicks until bind
            // stores a real position.
            this.position = -1;
            ButterKnife.bind(this, itemView);
        }

        public void bind(District locationItem, int position) {
            // A null item leaves the previous position and text in place on a recycled holder.
            if (locationItem == null) {
                return;
            }

            this.position = position;
            // String concatenation turns a null name into the text "null" instead of throwing.
            String name = "" + locationItem.getName();

            // Background and colour are reset on every bind because a click switches this recycled
            // view to the accent background.
            displayName.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.district_rounded_corner_bg));
            displayName.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.list_item_text_color));
            displayName.setText(name);

        }

        @OnClick(R.id.district_name)
        public void onUserClicked() {
            // Checks the stored position against the current list, so a list cleared or shortened
            // by setLocations after bind cannot index out of range.
            if (position >= 0 && !Utils.isNullOrEmpty(locations) && position < locations.size()) {

                if (locations.get(position) != null) {
                    // The district is captured now, so the delayed callback uses it even if the
                    // list is replaced within the 50 ms.
                    final District item = locations.get(position);
                    // The accent background is set at once, and onLocationSelected runs 50 ms
                    // later through the view's handler.
                    displayName.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.district_rounded_accent_bg));
                    displayName.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.list_item_text_color));

                    displayName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LocationActivity) activity).onLocationSelected(item);
                        }
                    }, 50);
                }
            }
        }
    }
}
