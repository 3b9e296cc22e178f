/*
 * Row view for one promotional client in the selection list: it shows the client as "name - id",
 * highlights itself when its id matches the caller's selected id, and on tap hands its model back
 * as the host activity's result and closes that activity. The host's factory creates it, and each
 * bind calls formatData and then setSelected(String).
 */
package com.daltavex.video_public.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;

public class SelectPromotionClientItemView extends LinearLayout implements CardFormatter<PromotionalClientModel>, View.OnClickListener {

    /**
     * Set by formatData and may be null; onClick and setSelected(String) both read it, so a row
     * with no model can never match an id.
     */
    public PromotionalClientModel model;
    boolean selected = false;

    @BindView(R.id.client_text_title)
    TextView clientTitleText;
    @BindView(R.id.container)
    ConstraintLayout containerLayout;
    @BindView(R.id.selectedTick)
    ImageView selectedTick;


    public SelectPromotionClientItemView(Context context) {
        super(context);
        this.setOnClickListener(this);
        // The layout is inflated into this LinearLayout itself, and the views are bound from it;
        // the click listener covers the whole row.
        ButterKnife.bind(inflate(context, R.layout.list_item_select_promotional_video_client, this));
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Padding is not applied to this item.
    }

    @Override
    public void formatData(@Nullable PromotionalClientModel model) {
        this.model = model;
        // A null model returns before setText, so the row keeps the title it showed before.
        if (model == null) {
            return;
        }

        // For example, name "North" and id "12" give "North - 12".
        clientTitleText.setText(String.format("%s - %s", model.getName(), model.getId()));
    }


    @Override
    public void onClick(View v) {
        // The context must be an Activity; a failed cast or extra shows an error toast, and finish
        // below still runs, even when the model is null.
        if (model != null) {
            try {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT, model);
                ((Activity) getContext()).setResult(Activity.RESULT_OK, returnIntent);
            } catch (Exception e) {
                ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.native_error_message));
            }

        }
        ((Activity) getContext()).finish();

    }

    @Override
    public void setSelected(boolean sel) {
        selected = sel;
        updateSelectionState();
    }

    /**
     * A null id or an unbound model counts as unselected; otherwise the match is exact, so model
     * id "12" with selId "12" is selected and "120" is not.
     */
    public void setSelected(String selId) {
        if (selId != null && model != null) {
            setSelected(model.getId().equals(selId));
        } else {
            setSelected(false);
        }
    }

    private void updateSelectionState() {
        containerLayout.setBackgroundResource(selected ? R.color.item_selected_background : R.color.white);
        // INVISIBLE rather than GONE keeps the tick's space, so the title does not shift as
        // selection changes.
        selectedTick.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

}
