/*
 * Abstract list of string options with one marked as selected. The matching row gets the accent
 * colour and a visible current-value image, and every other row is grey with the image gone. A tap
 * records the row's text as the new selection and redraws all rows. It then passes the holder's
 * value and layout position to onOptionSelected, which a subclass implements. setOptions must
 * supply the list before any rows exist.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;

import java.util.List;

public abstract class OptionItemValueRecyclerAdapter extends RecyclerView.Adapter<OptionItemValueRecyclerAdapter.OptionSelectorViewHolder> {

    private Context context;
    /**
     * Compared with equals against each option, so it must be non-null whenever rows bind.
     */
    private String selectedValue;
    private List<String> options;

    public OptionItemValueRecyclerAdapter(Context context, String selectedValue) {
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    public void onBindViewHolder(OptionSelectorViewHolder holder, int position) {
        holder.txtOptionItemValue.setText(options.get(position));
        holder.setValue(options.get(position));
        // Example: with selectedValue "Medium" and options [Low, Medium, High], only row 1 gets
        // the accent colour and shows the image.
        if (selectedValue.equals(options.get(position))) {
            holder.txtOptionItemValue.setTextColor(ActivityUtils.getColorSafe(context, R.color.colorAccent));
            holder.imgCurrentValue.setVisibility(View.VISIBLE);
        } else {
            holder.txtOptionItemValue.setTextColor(ActivityUtils.getColorSafe(context, R.color.gray));
            holder.imgCurrentValue.setVisibility(View.GONE);
        }
    }

    public abstract void onOptionSelected(String selectedValue, int position);

    @Override
    public OptionSelectorViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_item_value, parent, false);
        return new OptionSelectorViewHolder(view);
    }

    public void setOptions(List<String> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    class OptionSelectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_option_item_value)
        TextView txtOptionItemValue;

        @BindView(R.id.img_current_value)
        ImageView imgCurrentValue;

        private String value;

        OptionSelectorViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        void setValue(String value) {
            this.value = value;
        }

        @Override
        public void onClick(View view) {
            // The new selection is the shown text, which onBindViewHolder set from the same option
            // string as value.
            selectedValue = txtOptionItemValue.getText().toString();
            int position = getLayoutPosition();
            // All rows are redrawn so the previous selection loses its highlight and the new one
            // gains it.
            notifyDataSetChanged();
            // position is the layout position, which can differ from the adapter position while
            // updates are still pending.
            onOptionSelected(value, position);
        }

    }
}
