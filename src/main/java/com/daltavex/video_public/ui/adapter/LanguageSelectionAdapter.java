/*
 * Lists Tenant languages and shows a check icon on the single selected entry, which is tracked by
 * index in selectedPosition. selectTenant sets that index by matching full names and notifies
 * nothing. setSelectedPosition moves the index and refreshes the old and new rows, which lets the
 * holder animate the icon in or out. Row taps go to LanguageSelectionActivity.onLanguageSelected
 * with the row position; they do not change the selection here.
 */
package com.daltavex.video_public.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.ui.activity.LanguageSelectionActivity;
import com.daltavex.video_public.ui.customviews.GradientShape;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageViewHolder> {
    List<Tenant> tenants;
    /**
     * -1 means nothing is selected. onBindViewHolder compares this value with each row's position.
     */
    int selectedPosition = -1;

    public boolean selectTenant(Tenant selectedTenant) {
        if (selectedTenant != null && tenants != null && tenants.size() > 0) {
            for (int i = 0; i < tenants.size(); i++) {
                // The first entry whose fullName matches, ignoring case, wins; for example,
                // "English" matches "english". Rows already on screen are not redrawn by this
                // call.
                if (tenants.get(i).fullName().equalsIgnoreCase(selectedTenant.fullName())) {
                    selectedPosition = i;
                    return true;
                }
            }
        }

        return false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.bind(tenants.get(position), selectedPosition == position);
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_selection_list_item, parent, false);
        return new LanguageViewHolder(this, view);
    }

    public Tenant setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            int oldSelectedPosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(oldSelectedPosition);
        }
        // The new row is notified even when the position is unchanged, so selecting the same row
        // again still redraws it.
        notifyItemChanged(position);

        // Passing -1 clears the selection and returns null. Any other value is used as an index
        // into the list.
        return selectedPosition == -1 ? null : tenants.get(selectedPosition);
    }

    public void setTenants(List<Tenant> updatedTenants) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter. A
        // null argument throws in addAll.
        tenants = new ArrayList<>();
        tenants.addAll(updatedTenants);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tenants == null ? 0 : tenants.size();
    }

    @Override
    public long getItemId(int position) {
        return tenants.get(position).hashCode();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.lang_title)
        TextView langTitleTv;

        @BindView(R.id.checked_icon)
        ImageView checkedIcon;

        private final LanguageSelectionAdapter adapter;

        public LanguageViewHolder(@NonNull LanguageSelectionAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;

            // Each row gets its own rounded 12dp background with no shadow, filled with the
            // resolved list_item_background_color.
            GradientDrawable gradientDrawable = GradientShape.Builder.create()
                    .noShadow()
                    .setCornerRadius(AppUtils.dpToPxInt(12))
                    .setFillColor(R.color.list_item_background_color)
                    .build();
            gradientDrawable.setColor(ContextCompat.getColor(itemView.getContext(), R.color.list_item_background_color));
            itemView.setBackground(gradientDrawable);

            itemView.setOnClickListener(this);
        }

        public void bind(Tenant tenant, boolean isSelected) {
            langTitleTv.setText(tenant.getLabel());

            // The alpha checks keep an icon that is already shown or hidden from replaying its
            // animation on each rebind. An icon caught mid-animation, with alpha between 0 and 1,
            // is left to finish.
            if (isSelected && checkedIcon.getAlpha() == 0) {
                checkedIcon.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
            }

            if (!isSelected && checkedIcon.getAlpha() == 1) {
                checkedIcon.animate().scaleX(0f).scaleY(0f).alpha(0f).start();
            }
        }

        @Override
        public void onClick(View v) {
            ((LanguageSelectionActivity) itemView.getContext()).onLanguageSelected(getAdapterPosition());
        }
    }
}
