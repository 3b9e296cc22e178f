/*
 * Holder for a list row whose item view is an InfluenceItemFollowView; binding hands the profile
 * to that view.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.networks.models.UserProfile;

public class InfluenceViewHolder extends RecyclerView.ViewHolder {

    public InfluenceViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(UserProfile profile) {
        // Throws ClassCastException if the adapter built the holder with another kind of view.
        InfluenceItemFollowView view = (InfluenceItemFollowView) itemView;
        view.bindUser(profile);
    }
}
