/*
 * Card row that shows a booking group's name. The constructor inflates the layout into the view
 * itself and binds the name field with ButterKnife.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;

public class BookingGroupNameItemView extends LinearLayout implements CardFormatter<BookingTemplateGroups.BookingGroup> {

    @BindView(R.id.group_name)
    TextView groupName;

    public BookingGroupNameItemView(Context context) {
        super(context);
        inflate(context, R.layout.ad_booking_group_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Padding and margins are ignored; the row uses its layout as inflated.
     */
    @Override
    public void setContentPadding(int horizontalPadding, int verticalPadding, int marginTop, int marginBottom) {

    }

    @Override
    public void formatData(@Nullable BookingTemplateGroups.BookingGroup formatData) {
        // Null data leaves the text unchanged, so a reused row keeps its previous name.
        if(formatData!=null){
            groupName.setText(formatData.getName());
        }
    }
}
