/*
 * Shows user profiles with their follow state in a RecyclerView. setInfluencers stores the list
 * and builds an id-to-position map. A follow event whose text matches a known id updates that
 * profile's followed flag and refreshes only its row. Ten unbound placeholder rows are reported
 * until a list arrives.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.customviews.InfluenceItemFollowView;
import com.daltavex.video_public.ui.customviews.InfluenceViewHolder;

import java.util.HashMap;
import java.util.List;

import app.media.FollowStatusChangedEvent;

public class InfluenceFollowAdapter extends RecyclerView.Adapter<InfluenceViewHolder> {

    List<UserProfile> items;
    /**
     * Rebuilt on every setInfluencers call; a repeated id keeps its last position.
     */
    HashMap<String, Integer> positionById;


    @NonNull
    @Override
    public InfluenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        InfluenceItemFollowView itemFollowView = new InfluenceItemFollowView(parent.getContext());
        return new InfluenceViewHolder(itemFollowView);
    }

    @Override
    public void onBindViewHolder(@NonNull InfluenceViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            holder.bind(items.get(position));
        }
    }


    public void setInfluencers(List<UserProfile> influencers) {
        this.items = influencers;
        positionById = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            positionById.put(items.get(i).getId(), i);
        }
        notifyDataSetChanged();
    }


    public void setFollowed2(String userId, boolean isFollowed) {
        if (Utils.isNullOrEmpty(positionById)) return;
        // The map entry is unboxed, so the id must be present; handleFollowEvent checks this
        // before calling.
        int position = positionById.get(userId);
        items.get(position).setFollowed(isFollowed);
        notifyItemChanged(position);
    }

    public void handleFollowEvent(FollowStatusChangedEvent flag2) {
        // The event's text is used as the user id and its flag as the new followed state.
        if (!Utils.isNullOrEmpty(positionById) && positionById.containsKey(flag2.getText()))
            setFollowed2(flag2.getText(), flag2.isFlag());
    }

    // Shows placeholder items until data is set.
    @Override
    public int getItemCount() {
        return items == null ? 10 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the hash of the profile id, so items must already be set.
        return items.get(position).getId().hashCode();
    }
}
